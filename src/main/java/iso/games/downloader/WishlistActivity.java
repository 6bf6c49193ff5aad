/*
 * Shows the user's saved game wishlist as a list and opens a detail screen for a tapped entry.
 * onCreate binds the views, styles the header and reads the username extra. Each onResume parses
 * the JSON string stored under "mywish" into a list of maps and hands it to the inner adapter. The
 * adapter draws each map as a row and, on a click, copies the row's fields into a new map that it
 * sends to AppinfoActivity as JSON. The fields listmap, dataMap, username, page and msg are shared
 * between the activity and the adapter.
 */
package iso.games.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WishlistActivity extends AppCompatActivity {

	/**
	 * Holds the last caught exception message, which is shown through SketchwareUtil.showMessage.
	 */
	private String msg = "";
	/**
	 * Scratch map that is reassigned, never cleared: onResume uses it for the placeholder row and
	 * the click handler for the outgoing payload, so maps already in listmap are not touched.
	 */
	private HashMap<String, Object> dataMap = new HashMap<>();
	private String username = "";
	
	/**
	 * Rows shown by the list. It is replaced only when the stored string is non-empty. Otherwise
	 * it keeps its old contents, so after the placeholder is added once its size is 1 and later
	 * resumes add no second placeholder.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private LinearLayout linear2;
	private LinearLayout linear1;
	private LinearLayout header;
	private ImageView back_button_img;
	private TextView title;
	private ListView listview1;
	
	/**
	 * Private preferences file "wishlist"; key "mywish" holds the JSON array of game maps.
	 */
	private SharedPreferences wishes;
	/**
	 * One Intent reused for every click; each putExtra("data") overwrites the previous payload.
	 */
	private Intent page = new Intent();
	
	/**
	 * initialize must run before initializeLogic, because initializeLogic uses the header and
	 * listview1 fields it assigns.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wishlist);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
		linear1 = findViewById(R.id.linear1);
		header = findViewById(R.id.header);
		back_button_img = findViewById(R.id.back_button_img);
		title = findViewById(R.id.title);
		listview1 = findViewById(R.id.listview1);
		wishes = getSharedPreferences("wishlist", Activity.MODE_PRIVATE);
		
		// The back image finishes the activity, which returns to whatever screen started it.
		back_button_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		{
				// Both gradient colors are equal, so the header is solid white; all-zero radii
				// give square corners, a zero-width stroke draws no border, and elevation 16 adds
				// a shadow.
				int _color1 = Color.parseColor("#ffffff");
				int _color2 = Color.parseColor("#ffffff");
				GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {_color1, _color2});
				
				float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};
				gradientDrawable.setCornerRadii(radii);
				gradientDrawable.setStroke(0, Color.parseColor("#000000"));
				header.setElevation(16);
				header.setBackground(gradientDrawable);
			}
		_removeScollBar(listview1);
		// Null when the caller sent no "username" extra; it is only forwarded in the click
		// payload.
		username = getIntent().getStringExtra("username");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * The list is loaded here rather than in onCreate, so wishlist changes made on other screens
	 * appear when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// The "" default stands for a missing key. Gson fills Object values with Double for
			// JSON numbers, so toString later yields strings such as "5.0".
			if (!wishes.getString("mywish", "").equals("")) {
				listmap = new Gson().fromJson(wishes.getString("mywish", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			}
			// The placeholder has only logo, name and size. Tapping it fails at the lookup of
			// "desc", and the catch shows the exception message instead of opening the detail
			// screen.
			if (listmap.size() == 0) {
				dataMap = new HashMap<>();
				dataMap.put("logo", "https://storage.example/misc%2F45129-200.png?alt=media&token=YOUR_TOKEN");
				dataMap.put("name", "There are no games in your wish list");
				dataMap.put("size", "");
				listmap.add(dataMap);
			}
			// A new adapter is built on every resume, bound to the current listmap without copying
			// it.
			listview1.setAdapter(new Listview1Adapter(listmap));
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			// Malformed JSON lands here; the list view keeps whatever adapter it had before.
			msg = e.getMessage();
			SketchwareUtil.showMessage(getApplicationContext(), msg);
		}
	}
	
	/**
	 * Renders wishlist maps as rows; an item's id is simply its position.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Inflates the row layout only when no recycled view is offered.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.searxh_view, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			
			// A missing logo, name or size key throws, and the empty catch skips the remaining
			// setup steps for that row.
			try {
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get("logo").toString())).into(imageview1);
				// A white card with margin 10, radius 30, elevation 8 and max elevation 10 wraps
				// linear2; linear3 gets a transparent, flat card. On a recycled row each view's
				// parent is already a CardView, so _addCardView's parent check fails and no second
				// card is added.
				_addCardView(linear2, 10, 30, 8, 10, true, "#ffffff");
				_addCardView(linear3, 10, 0, 0, 0, true, "#00ffffff");
				textview1.setText(_data.get(_position).get("name").toString());
				textview2.setText(_data.get(_position).get("size").toString());
			} catch (Exception e) {
				
			}
			
			// The listener is reattached on every bind, so it captures the row's current position.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// Builds a fresh map so the wishlist entry itself is not changed. Any
						// missing required key makes toString throw, which the outer catch
						// reports.
						dataMap = new HashMap<>();
						dataMap.put("username", username);
						dataMap.put("name", _data.get(_position).get("name").toString());
						dataMap.put("desc", _data.get(_position).get("desc").toString());
						dataMap.put("feat", _data.get(_position).get("feat").toString());
						dataMap.put("downloads", _data.get(_position).get("downloads").toString());
						dataMap.put("size", _data.get(_position).get("size").toString());
						dataMap.put("file_link", _data.get(_position).get("file_link").toString());
						dataMap.put("path", _data.get(_position).get("path").toString());
						dataMap.put("filename", _data.get(_position).get("filename").toString());
						dataMap.put("logo", _data.get(_position).get("logo").toString());
						dataMap.put("category", _data.get(_position).get("category").toString());
						dataMap.put("game", _data.get(_position).get("game").toString());
						dataMap.put("likes", _data.get(_position).get("likes").toString());
						try {
						// "cost" is optional; when it is absent the payload gets "".
						dataMap.put("cost", _data.get(_position).get("cost").toString());
						} catch (Exception e) {
							dataMap.put("cost", "");
						}
						// In each of the five extra slots, "no" marks an empty slot and only "no"
						// is copied. Any other value also requires the matching name and path
						// keys.
						if (!_data.get(_position).get("extra_file1").toString().equals("no")) {
							dataMap.put("extra_file1", _data.get(_position).get("extra_file1").toString());
							dataMap.put("extra_name1", _data.get(_position).get("extra_name1").toString());
							dataMap.put("extra_path1", _data.get(_position).get("extra_path1").toString());
						} else {
							dataMap.put("extra_file1", "no");
						}
						if (!_data.get(_position).get("extra_file2").toString().equals("no")) {
							dataMap.put("extra_file2", _data.get(_position).get("extra_file2").toString());
							dataMap.put("extra_name2", _data.get(_position).get("extra_name2").toString());
							dataMap.put("extra_path2", _data.get(_position).get("extra_path2").toString());
						} else {
							dataMap.put("extra_file2", "no");
						}
						if (!_data.get(_position).get("extra_file3").toString().equals("no")) {
							dataMap.put("extra_file3", _data.get(_position).get("extra_file3").toString());
							dataMap.put("extra_name3", _data.get(_position).get("extra_name3").toString());
							dataMap.put("extra_path3", _data.get(_position).get("extra_path3").toString());
						} else {
							dataMap.put("extra_file3", "no");
						}
						if (!_data.get(_position).get("extra_file4").toString().equals("no")) {
							dataMap.put("extra_file4", _data.get(_position).get("extra_file4").toString());
							dataMap.put("extra_name4", _data.get(_position).get("extra_name4").toString());
							dataMap.put("extra_path4", _data.get(_position).get("extra_path4").toString());
						} else {
							dataMap.put("extra_file4", "no");
						}
						if (!_data.get(_position).get("extra_file5").toString().equals("no")) {
							dataMap.put("extra_file5", _data.get(_position).get("extra_file5").toString());
							dataMap.put("extra_name5", _data.get(_position).get("extra_name5").toString());
							dataMap.put("extra_path5", _data.get(_position).get("extra_path5").toString());
						} else {
							dataMap.put("extra_file5", "no");
						}
						// The detail screen receives the whole entry as one JSON string under
						// "data".
						page.putExtra("data", new Gson().toJson(dataMap));
						page.setClass(getApplicationContext(), AppinfoActivity.class);
						startActivity(page);
					} catch (Exception e) {
						msg = e.getMessage();
						SketchwareUtil.showMessage(getApplicationContext(), msg);
					}
				}
			});
			
			return _view;
		}
	}
	
	
	/**
	 * Wraps _view in a new CardView with the given styling; the margin is cast to int pixels on
	 * all four sides. Nothing happens unless the parent is a LinearLayout. The view is removed
	 * before it is added to the card because a view can have only one parent. addView appends the
	 * card, so the wrapped view moves to the end of its parent's children.
	 */
	public void _addCardView(final View _view, final double _margin, final double _corners, final double _elevation, final double _maxElevation, final boolean _preventCornerOverlap, final String _color) {
		CardView c = new CardView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int)_margin, (int)_margin, (int)_margin, (int)_margin);
		c.setLayoutParams(layoutParams);
		c.setCardBackgroundColor(Color.parseColor(_color));
		c.setRadius((float)_corners);
		c.setCardElevation((float)_elevation);
		c.setMaxCardElevation((float)_maxElevation);
		c.setPreventCornerOverlap(_preventCornerOverlap);
		if (_view.getParent() instanceof LinearLayout) {
			ViewGroup _parent = (ViewGroup)_view.getParent();
			_parent.removeView(_view);
			_parent.addView(c);
			c.addView(_view);
		}
	}
	
	
	/**
	 * Hides both scrollbars; scrolling itself still works.
	 */
	public void _removeScollBar(final View _view) {
		_view.setVerticalScrollBarEnabled(false);
		_view.setHorizontalScrollBarEnabled(false);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
