/*
 * Shows a titled list of game records read once from the Firebase Realtime Database node "Apps",
 * chosen by the "mode" and "category" intent extras. onCreate binds the views, attaches a child
 * listener and styles the header. _type_parse then issues a single-value read. Its callback
 * decodes every child into temp_list and keeps records whose category contains the requested
 * category and whose game field contains "PSP", or "WII" when the WII flag is set. The filtered
 * list goes to Listview1Adapter, and tapping a row packs that record into JSON and opens
 * AppinfoActivity with it.
 */
package iso.games.downloader;

import android.content.Context;
import android.content.Intent;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class AllAppsActivity extends AppCompatActivity {
	
	/**
	 * Field initializers run in declaration order, so this instance exists before myDb below asks
	 * it for a reference.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Loop cursor kept as a double. It is reset to 0 before each filter pass, advances in step
	 * with the loop index, and is cast to int for every list lookup.
	 */
	private double iteration = 0;
	/**
	 * Chooses the platform substring the game field must contain: "WII" when true, "PSP"
	 * otherwise.
	 */
	private boolean WII = false;
	/**
	 * Substring matched against each record's category. An empty value matches every record,
	 * because String.contains("") is true.
	 */
	private String category = "";
	private HashMap<String, Object> myMap = new HashMap<>();
	private HashMap<String, Object> tempMap = new HashMap<>();
	private String msg = "";
	/**
	 * Rebuilt on each row tap, serialized to JSON for the next screen, then cleared.
	 */
	private HashMap<String, Object> dataMap = new HashMap<>();
	
	/**
	 * Raw decoded children of the latest query, before category and platform filtering.
	 */
	private ArrayList<HashMap<String, Object>> temp_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> premium_games_list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> free_games_list = new ArrayList<>();
	/**
	 * Result list for mode "0". The next line holds mode "1", and the free and premium lists above
	 * hold modes "2" and "3".
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> high_rated_list = new ArrayList<>();
	/**
	 * A single Intent reused for every launch; its "data" extra is overwritten on each tap.
	 */
	private Intent i = new Intent();
	
	private LinearLayout linear4;
	private LinearLayout linear3;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView title_text;
	private ListView listview1;
	
	private DatabaseReference myDb = _firebase.getReference("Apps");
	private ChildEventListener _myDb_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.all_apps);
		// Must precede initializeLogic, which reaches linear2, title_text and listview1 through
		// the fields assigned here.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		title_text = (TextView) findViewById(R.id.title_text);
		listview1 = (ListView) findViewById(R.id.listview1);
		
		// The header image acts as a back button and simply closes this screen.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Its callbacks decode the changed child's key and value but update no list. It stays
		// attached to "Apps" until onDestroy removes it.
		_myDb_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		myDb.addChildEventListener(_myDb_child_listener);
	}
	
	private void initializeLogic() {
		// Solid white fill with square corners and a zero-width stroke gives the header a plain
		// white background under its elevation shadow.
		int[] colors = {0xffffffff, 0xffffffff};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setCornerRadii(new float[]{ 0, 0, 0, 0, 0, 0, 0, 0});
		gd.setStroke(0, 0xff000000);
		linear2.setElevation(5);
		linear2.setBackground(gd);
		_removeScollBar(listview1);
		_type_parse();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the listener registered in initialize so the database stops calling back into a
		// destroyed activity.
		myDb.removeEventListener(_myDb_child_listener);
	}
	
	
	// Wraps the view in a CardView, only when its parent is a LinearLayout.
	public void _addCardView(final View _view, final double _margin, final double _radius, final double _elevation, final double _maxElevation, final boolean _prevent, final String _backgroundColor) {
		CardView card = new CardView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins((int)_margin, (int)_margin, (int)_margin, (int)_margin);
		card.setLayoutParams(params);
		card.setCardBackgroundColor(Color.parseColor(_backgroundColor));
		card.setRadius((float)_radius);
		card.setCardElevation((float)_elevation);
		card.setMaxCardElevation((float)_maxElevation);
		card.setPreventCornerOverlap(_prevent);
		// getView calls this on every bind. On a recycled row the view's parent is already the
		// CardView, which is a FrameLayout, so this check stops a second wrap.
		if (_view.getParent() instanceof LinearLayout) {
			ViewGroup parent = (ViewGroup) _view.getParent();
			parent.removeView(_view);
			parent.addView(card);
			card.addView(_view);
		}
	}
	
	
	/**
	 * Reads the extras and runs one of three single-shot queries. Mode "0" sorts by downloads, "1"
	 * sorts by likes, and any other mode loads all records and splits them into free and premium.
	 * Each query filters in its callback, then sets a new adapter on listview1.
	 */
	public void _type_parse() {
		try {
			// A missing extra leaves category null; the try only guards this read.
			category = getIntent().getStringExtra("category");
			
		}
		catch (Exception e) {
		}
		if (getIntent().getStringExtra("mode").equals("0")) {
			title_text.setText("Most Downloaded Games");
			listmap.clear();
			// orderByChild returns children in ascending order of the field, and getChildren keeps
			// that order, so the least downloaded record comes first.
			myDb.orderByChild("downloads").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					// Each callback starts from a new list, so records from earlier reads never
					// mix in.
					temp_list = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							temp_list.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					iteration = 0;
					// Both branches apply the same category test and differ only in the platform
					// substring.
					if (WII) {
						for(int _repeat24 = 0; _repeat24 < temp_list.size(); _repeat24++) {
							if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
								if (temp_list.get((int)iteration).get("game").toString().contains("WII")) {
									myMap = temp_list.get((int)iteration);
									listmap.add(myMap);
								}
							}
							iteration++;
						}
					}
					else {
						for(int _repeat59 = 0; _repeat59 < temp_list.size(); _repeat59++) {
							if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
								if (temp_list.get((int)iteration).get("game").toString().contains("PSP")) {
									myMap = temp_list.get((int)iteration);
									listmap.add(myMap);
								}
							}
							iteration++;
						}
					}
					// Reversal turns ascending order into descending. Downloads arriving as 5, 20,
					// 100 are listed as 100, 20, 5.
					Collections.reverse(listmap);
					// A fresh adapter over the same list is installed, so the notify call that
					// follows only refreshes what was just set.
					listview1.setAdapter(new Listview1Adapter(listmap));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			// Runs right after the read is issued, not after the callback, and acts on whatever
			// list temp_list held at that moment.
			temp_list.clear();
		}
		else {
			if (getIntent().getStringExtra("mode").equals("1")) {
				title_text.setText("Most Liked Games");
				high_rated_list.clear();
				// Same flow as mode "0", but sorted by likes and collected into high_rated_list,
				// so the most liked game ends up first after reversal.
				myDb.orderByChild("likes").addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						temp_list = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								temp_list.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						iteration = 0;
						if (WII) {
							for(int _repeat27 = 0; _repeat27 < temp_list.size(); _repeat27++) {
								if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
									if (temp_list.get((int)iteration).get("game").toString().contains("WII")) {
										myMap = temp_list.get((int)iteration);
										high_rated_list.add(myMap);
									}
								}
								iteration++;
							}
						}
						else {
							for(int _repeat62 = 0; _repeat62 < temp_list.size(); _repeat62++) {
								if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
									if (temp_list.get((int)iteration).get("game").toString().contains("PSP")) {
										myMap = temp_list.get((int)iteration);
										high_rated_list.add(myMap);
									}
								}
								iteration++;
							}
						}
						Collections.reverse(high_rated_list);
						listview1.setAdapter(new Listview1Adapter(high_rated_list));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				temp_list.clear();
			}
			else {
				// Both lists are cleared because a single pass below fills them both; only the one
				// matching the mode is shown.
				free_games_list.clear();
				premium_games_list.clear();
				// With no ordering, children arrive in key order and are never reversed.
				myDb.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						temp_list = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								temp_list.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						iteration = 0;
						if (WII) {
							for(int _repeat30 = 0; _repeat30 < temp_list.size(); _repeat30++) {
								if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
									if (temp_list.get((int)iteration).get("game").toString().contains("WII")) {
										myMap = temp_list.get((int)iteration);
										// Any non-empty cost string marks a game premium and an
										// empty one marks it free. For example, "2.5" goes to
										// premium_games_list and "" to free_games_list.
										if (temp_list.get((int)iteration).get("cost").toString().length() > 0) {
											premium_games_list.add(myMap);
										}
										else {
											free_games_list.add(myMap);
										}
									}
								}
								iteration++;
							}
						}
						else {
							for(int _repeat65 = 0; _repeat65 < temp_list.size(); _repeat65++) {
								if (temp_list.get((int)iteration).get("category").toString().contains(category)) {
									if (temp_list.get((int)iteration).get("game").toString().contains("PSP")) {
										myMap = temp_list.get((int)iteration);
										if (temp_list.get((int)iteration).get("cost").toString().length() > 0) {
											premium_games_list.add(myMap);
										}
										else {
											free_games_list.add(myMap);
										}
									}
								}
								iteration++;
							}
						}
						// The mode is checked only after both lists are filled. A mode other than
						// "2" or "3" sets no adapter and leaves the title as it was.
						if (getIntent().getStringExtra("mode").equals("2")) {
							title_text.setText("Free Games");
							listview1.setAdapter(new Listview1Adapter(free_games_list));
							((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						else {
							if (getIntent().getStringExtra("mode").equals("3")) {
								title_text.setText("Premium Games");
								listview1.setAdapter(new Listview1Adapter(premium_games_list));
								((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
							}
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				temp_list.clear();
			}
		}
	}
	
	
	
	/**
	 * Renders game records from a list of maps, one row per record, with position used as item id.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		/**
		 * Holds the list passed in, not a copy, so later edits to that list show up after a
		 * notify.
		 */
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
			// A recycled row is reused as is; only a missing one is inflated, with no parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.all_app_v, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final ImageView logo = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			
			try {
				// Glide shows the placeholder drawable until the logo URL loads.
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get("logo").toString())).placeholder(R.drawable.psp_ph).into(logo);
				// Each row gets a white card with radius 30 around linear2 and a transparent, flat
				// card around linear3.
				_addCardView(linear2, 10, 30, 8, 10, true, "#ffffff");
				_addCardView(linear3, 10, 0, 0, 0, true, "#00ffffff");
				textview1.setText(_data.get(_position).get("name").toString());
				textview2.setText(_data.get(_position).get("file_size").toString());
				// Cost is parsed as a number. Above 0 it is shown with a "¢ " prefix, so "3"
				// becomes "¢ 3"; 0 or less shows " Free". A parse failure is swallowed by the
				// catch below, leaving the fields after it unset for this bind.
				if (Double.parseDouble(_data.get(_position).get("cost").toString()) > 0) {
					if (_data.get(_position).get("cost").toString().equals("none")) {
						textview3.setText(" ");
					}
					else {
						textview3.setText("¢ ".concat(_data.get(_position).get("cost").toString()));
					}
				}
				else {
					textview3.setText(" Free");
				}
			}
			catch (Exception e) {
			}
			
			// The listener captures this bind's position, so a tap reads the record currently
			// shown in the row.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						dataMap = new HashMap<>();
						// username and profile_picture are always sent empty; the rest are copied
						// from the record under the key names the next screen reads.
						dataMap.put("username", "");
						dataMap.put("profile_picture", "");
						dataMap.put("name", _data.get(_position).get("name").toString());
						dataMap.put("desc", _data.get(_position).get("description").toString());
						dataMap.put("feat", _data.get(_position).get("features").toString());
						dataMap.put("downloads", _data.get(_position).get("downloads").toString());
						dataMap.put("size", _data.get(_position).get("file_size").toString());
						dataMap.put("file_link", _data.get(_position).get("file_link").toString());
						dataMap.put("path", _data.get(_position).get("download_location").toString());
						dataMap.put("filename", _data.get(_position).get("filename").toString());
						dataMap.put("logo", _data.get(_position).get("logo").toString());
						dataMap.put("category", _data.get(_position).get("category").toString());
						dataMap.put("game", _data.get(_position).get("game").toString());
						dataMap.put("likes", _data.get(_position).get("likes").toString());
						// A record without cost sends "0" instead of aborting the launch.
						try {
							dataMap.put("cost", _data.get(_position).get("cost").toString());
						}
						catch (Exception _e) {
							dataMap.put("cost", "0");
						}
						// Up to five optional extra files. When extra_fileN is present, its name
						// and path must be present too. When it is absent, extra_fileN is "no" and
						// no name or path is sent.
						if (_data.get(_position).containsKey("extra_file1")) {
							dataMap.put("extra_file1", _data.get(_position).get("extra_file1").toString());
							dataMap.put("extra_name1", _data.get(_position).get("extra_name1").toString());
							dataMap.put("extra_path1", _data.get(_position).get("extra_path1").toString());
						}
						else {
							dataMap.put("extra_file1", "no");
						}
						if (_data.get(_position).containsKey("extra_file2")) {
							dataMap.put("extra_file2", _data.get(_position).get("extra_file2").toString());
							dataMap.put("extra_name2", _data.get(_position).get("extra_name2").toString());
							dataMap.put("extra_path2", _data.get(_position).get("extra_path2").toString());
						}
						else {
							dataMap.put("extra_file2", "no");
						}
						if (_data.get(_position).containsKey("extra_file3")) {
							dataMap.put("extra_file3", _data.get(_position).get("extra_file3").toString());
							dataMap.put("extra_name3", _data.get(_position).get("extra_name3").toString());
							dataMap.put("extra_path3", _data.get(_position).get("extra_path3").toString());
						}
						else {
							dataMap.put("extra_file3", "no");
						}
						if (_data.get(_position).containsKey("extra_file4")) {
							dataMap.put("extra_file4", _data.get(_position).get("extra_file4").toString());
							dataMap.put("extra_name4", _data.get(_position).get("extra_name4").toString());
							dataMap.put("extra_path4", _data.get(_position).get("extra_path4").toString());
						}
						else {
							dataMap.put("extra_file4", "no");
						}
						if (_data.get(_position).containsKey("extra_file5")) {
							dataMap.put("extra_file5", _data.get(_position).get("extra_file5").toString());
							dataMap.put("extra_name5", _data.get(_position).get("extra_name5").toString());
							dataMap.put("extra_path5", _data.get(_position).get("extra_path5").toString());
						}
						else {
							dataMap.put("extra_file5", "no");
						}
						// The map travels as one JSON string in the "data" extra.
						i.putExtra("data", new Gson().toJson(dataMap));
						i.setClass(getApplicationContext(), AppinfoActivity.class);
						startActivity(i);
						// The extra already holds the serialized string, so clearing the map
						// afterwards does not change what the launched screen receives.
						dataMap.clear();
					}
					catch (Exception _e) {
						msg = _e.getMessage();
						SketchwareUtil.showMessage(getApplicationContext(), msg);
					}
				}
			});
			
			return _view;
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
		// Shows a short toast using the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen; index 0 is x and index 1 is y.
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
		// Both bounds are inclusive. For min 3 and max 5, nextInt(3) yields 0 to 2, giving 3 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array may hold positions whose flag is false, so only true entries are
		// collected, each converted to a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density. At density 2.0, an input of 8
		// gives 16.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels from the current display metrics; the height helper below works the same
		// way.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
