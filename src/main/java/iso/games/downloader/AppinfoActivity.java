/*
 * Shows one game's detail page from the JSON map passed in the "data" intent extra, and lets the
 * user like the game, keep it on a wishlist, install it, or move on to a related game. onResume
 * parses that extra into dataMap and calls _loadData, which fills the views and then runs
 * _seeWishlist, _misc and _type_parse. The last two start one-shot Firebase Realtime Database
 * reads whose callbacks fill listmap, high_rated_list, free_games_list and premium_games_list and
 * pass each list to a _gridview method, which builds a one-row GridView of Listview1Adapter cells.
 * Tapping a cell rebuilds dataMap from that entry, writes it back into the intent extra and reruns
 * _loadData, so the page switches games in place. Likes go to the "likes" and "Apps" nodes,
 * wishlist entries are saved as JSON in SharedPreferences, and paid installs poll the coin balance
 * on a Timer before launching DownloadsActivity.
 */
package iso.games.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AppinfoActivity extends AppCompatActivity {
	
	/**
	 * The one Timer that runs every delayed or repeating task here: the balance poll, its timeout
	 * and the _blink reveal. onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear47;
	private ScrollView vscroll1;
	private LinearLayout header;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private ImageView imageview3;
	private TextView textview20;
	private ImageView add_to_wish;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear9;
	private LinearLayout linear22;
	private LinearLayout linear29;
	private LinearLayout linear31;
	private LinearLayout features_container;
	private LinearLayout rating_line;
	private LinearLayout grid_title1;
	private HorizontalScrollView grid_scroll1;
	private LinearLayout grid_title4;
	private HorizontalScrollView gridscroll4;
	private LinearLayout grid_title2;
	private HorizontalScrollView gridscroll2;
	private LinearLayout grid_title3;
	private HorizontalScrollView gridscroll3;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout gamephoto;
	private ImageView icon_image;
	private TextView game_name_text;
	private TextView console_text;
	private TextView category_text;
	private LinearLayout linear10;
	private LinearLayout linear11;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private LinearLayout linear16;
	private LinearLayout linear18;
	private TextView likes_text;
	private ImageView heart;
	private LinearLayout linear19;
	private TextView size_text;
	private ImageView imageview5;
	private LinearLayout linear21;
	private TextView textview8;
	private TextView downloads_count;
	private LinearLayout install_button;
	private TextView install_text;
	private TextView textview12;
	private LinearLayout linear30;
	private ImageView imageview6;
	private TextView description_text;
	private LinearLayout linear34;
	private TextView features_text;
	private TextView textview14;
	private LinearLayout linear32;
	private TextView expand_text;
	private TextView textview16;
	private LinearLayout linear38;
	private ImageView imageview7;
	private LinearLayout gridview_line1;
	private ListView listview1;
	private TextView textview19;
	private LinearLayout linear46;
	private ImageView imageview10;
	private LinearLayout gridview_line4;
	private TextView textview17;
	private LinearLayout linear42;
	private ImageView imageview8;
	private LinearLayout gridview_line2;
	private TextView textview18;
	private LinearLayout linear44;
	private ImageView imageview9;
	private LinearLayout gridview_line3;
	
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private SharedPreferences prefs;
	/**
	 * A single dialog builder reused by each purchase prompt; every prompt sets its title, message
	 * and both buttons again before create().show().
	 */
	private AlertDialog.Builder dl;
	/**
	 * Hands the chosen game to DownloadsActivity as the "data" JSON string plus a "used" flag,
	 * which is set to "no" before each launch.
	 */
	private SharedPreferences intentData;
	/**
	 * Holds the wishlist as one JSON array under the "mywish" key, rewritten in full on every add
	 * or remove.
	 */
	private SharedPreferences wishes;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * The game on screen. The code reads the keys name, desc, feat, likes, size, category, logo,
	 * game, cost and downloads, and a missing key throws as soon as it is read.
	 */
	private HashMap<String, Object> dataMap = new HashMap<>();
	private double rate = 0;
	private HashMap<String, Object> rating_data = new HashMap<>();
	private String msg = "";
	/**
	 * Loop index shared by several database callbacks. Each loop resets it to 0 and advances it in
	 * step with its own for counter, so it always equals that counter.
	 */
	private double iteration = 0;
	private HashMap<String, Object> temp_map = new HashMap<>();
	private HashMap<String, Object> tempmap2 = new HashMap<>();
	/**
	 * Whether the current user has liked this game. _misc sets it from the likes node and the
	 * heart click flips it.
	 */
	private boolean isLiked = false;
	/**
	 * Category flags set by _checkCategories from the current game's category string. The
	 * related-games filter in _misc reads them.
	 */
	private boolean isAction = false;
	private boolean isAdventure = false;
	private boolean isRoleP = false;
	private boolean isSimulation = false;
	private boolean isStratergy = false;
	private boolean isSports = false;
	private boolean isPuzzle = false;
	private boolean isFighting = false;
	private boolean isRacing = false;
	private boolean isShooting = false;
	private boolean toAdd = false;
	/**
	 * True for any "game" value other than exactly "PSP". It chooses which console string the
	 * most-liked list in _type_parse filters on.
	 */
	private boolean WII = false;
	private String category = "";
	private HashMap<String, Object> myMap = new HashMap<>();
	/**
	 * Set by _loadData from whether "cost" is non-empty. It decides whether the install button
	 * checks coins before launching.
	 */
	private boolean isPaid = false;
	private String username = "";
	private String balance = "";
	private double interation = 0;
	/**
	 * Last balance read by _refresh_balance, with -1 meaning no balance could be parsed yet. The
	 * install click resets it to -1.
	 */
	private double blnc = 0;
	/**
	 * Timeout task for the balance poll: after 8 seconds it cancels tm and reports failure, unless
	 * _refresh_balance cancels it first.
	 */
	private TimerTask ntm;
	private String price = "";
	/**
	 * Holds either the repeating balance poll started by the install button or the one-shot reveal
	 * scheduled by _blink, whichever was assigned last.
	 */
	private TimerTask tm;
	private String rtn = "";
	/**
	 * Download count taken from dataMap in _misc. Both install paths add one and write the total
	 * back to Apps/<name>.
	 */
	private double downloadsNum = 0;
	private String mywish = "";
	/**
	 * Whether this game is on the wishlist; wishAt is its index there. Both are set by
	 * _seeWishlist and by the wishlist click.
	 */
	private boolean alreadyWish = false;
	private double wishAt = 0;
	
	/**
	 * Related games: same console, at least one shared category, and not this game. Built in _misc
	 * and shown by _gridview.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> rating_list_map = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> preserve = new ArrayList<>();
	private ArrayList<String> mapKeys = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> likesList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> newTemp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> temp_list = new ArrayList<>();
	/**
	 * Other games on this console with a non-empty cost, filled by the second query in _type_parse
	 * and shown by _gridview3.
	 */
	private ArrayList<HashMap<String, Object>> premium_games_list = new ArrayList<>();
	/**
	 * Other games on this console with an empty cost, shown by _gridview2.
	 */
	private ArrayList<HashMap<String, Object>> free_games_list = new ArrayList<>();
	/**
	 * Most-liked games on this console, most-liked first, shown by _gridview1.
	 */
	private ArrayList<HashMap<String, Object>> high_rated_list = new ArrayList<>();
	/**
	 * Every child of user_info as loaded by the latest single read. It is scanned by email to find
	 * the current user's username and coins.
	 */
	private ArrayList<HashMap<String, Object>> user_info = new ArrayList<>();
	private ArrayList<String> spinner_data = new ArrayList<>();
	/**
	 * Wishlist as loaded from the "mywish" preference. The wishlist click appends the whole
	 * current dataMap to it.
	 */
	private ArrayList<HashMap<String, Object>> wishlist = new ArrayList<>();
	
	/**
	 * One Intent reused for every activity launch here. addFlags accumulates across launches,
	 * while onResume's setFlags replaces all flags with SINGLE_TOP alone.
	 */
	private Intent i = new Intent();
	/**
	 * The likes node has one child per game name, holding uid to "LIKED"/"UNLIKED" pairs plus a
	 * "name" field.
	 */
	private DatabaseReference likes = _firebase.getReference("likes");
	private ChildEventListener _likes_child_listener;
	/**
	 * The Apps node has one child per game name with the fields this page reads, such as likes,
	 * downloads, cost, category, game and timestamp.
	 */
	private DatabaseReference myDb = _firebase.getReference("Apps");
	private ChildEventListener _myDb_child_listener;
	/**
	 * The user_info node has one child per username, holding email, username and coins; purchases
	 * write the new coins value here.
	 */
	private DatabaseReference users = _firebase.getReference("user_info");
	private ChildEventListener _users_child_listener;
	
	/**
	 * Views and listeners are bound in initialize before initializeLogic styles them and reads the
	 * intent extra. The page data itself is loaded later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.appinfo);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view, opens the three SharedPreferences files, attaches click handlers, and
	 * registers child listeners on likes, Apps and user_info that stay attached until onDestroy.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear47 = findViewById(R.id.linear47);
		vscroll1 = findViewById(R.id.vscroll1);
		header = findViewById(R.id.header);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		imageview3 = findViewById(R.id.imageview3);
		textview20 = findViewById(R.id.textview20);
		add_to_wish = findViewById(R.id.add_to_wish);
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		linear9 = findViewById(R.id.linear9);
		linear22 = findViewById(R.id.linear22);
		linear29 = findViewById(R.id.linear29);
		linear31 = findViewById(R.id.linear31);
		features_container = findViewById(R.id.features_container);
		rating_line = findViewById(R.id.rating_line);
		grid_title1 = findViewById(R.id.grid_title1);
		grid_scroll1 = findViewById(R.id.grid_scroll1);
		grid_title4 = findViewById(R.id.grid_title4);
		gridscroll4 = findViewById(R.id.gridscroll4);
		grid_title2 = findViewById(R.id.grid_title2);
		gridscroll2 = findViewById(R.id.gridscroll2);
		grid_title3 = findViewById(R.id.grid_title3);
		gridscroll3 = findViewById(R.id.gridscroll3);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		gamephoto = findViewById(R.id.gamephoto);
		icon_image = findViewById(R.id.icon_image);
		game_name_text = findViewById(R.id.game_name_text);
		console_text = findViewById(R.id.console_text);
		category_text = findViewById(R.id.category_text);
		linear10 = findViewById(R.id.linear10);
		linear11 = findViewById(R.id.linear11);
		linear12 = findViewById(R.id.linear12);
		linear13 = findViewById(R.id.linear13);
		linear16 = findViewById(R.id.linear16);
		linear18 = findViewById(R.id.linear18);
		likes_text = findViewById(R.id.likes_text);
		heart = findViewById(R.id.heart);
		linear19 = findViewById(R.id.linear19);
		size_text = findViewById(R.id.size_text);
		imageview5 = findViewById(R.id.imageview5);
		linear21 = findViewById(R.id.linear21);
		textview8 = findViewById(R.id.textview8);
		downloads_count = findViewById(R.id.downloads_count);
		install_button = findViewById(R.id.install_button);
		install_text = findViewById(R.id.install_text);
		textview12 = findViewById(R.id.textview12);
		linear30 = findViewById(R.id.linear30);
		imageview6 = findViewById(R.id.imageview6);
		description_text = findViewById(R.id.description_text);
		linear34 = findViewById(R.id.linear34);
		features_text = findViewById(R.id.features_text);
		textview14 = findViewById(R.id.textview14);
		linear32 = findViewById(R.id.linear32);
		expand_text = findViewById(R.id.expand_text);
		textview16 = findViewById(R.id.textview16);
		linear38 = findViewById(R.id.linear38);
		imageview7 = findViewById(R.id.imageview7);
		gridview_line1 = findViewById(R.id.gridview_line1);
		listview1 = findViewById(R.id.listview1);
		textview19 = findViewById(R.id.textview19);
		linear46 = findViewById(R.id.linear46);
		imageview10 = findViewById(R.id.imageview10);
		gridview_line4 = findViewById(R.id.gridview_line4);
		textview17 = findViewById(R.id.textview17);
		linear42 = findViewById(R.id.linear42);
		imageview8 = findViewById(R.id.imageview8);
		gridview_line2 = findViewById(R.id.gridview_line2);
		textview18 = findViewById(R.id.textview18);
		linear44 = findViewById(R.id.linear44);
		imageview9 = findViewById(R.id.imageview9);
		gridview_line3 = findViewById(R.id.gridview_line3);
		auth = FirebaseAuth.getInstance();
		prefs = getSharedPreferences("users", Activity.MODE_PRIVATE);
		dl = new AlertDialog.Builder(this);
		intentData = getSharedPreferences("intentData", Activity.MODE_PRIVATE);
		wishes = getSharedPreferences("wishlist", Activity.MODE_PRIVATE);
		
		// Both the header area and its back icon close the page.
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Toggles the wishlist. Removal uses the index wishAt saved by _seeWishlist or by the last
		// add. Adding appends dataMap and records its slot: with 3 entries already, the new one
		// lands at index 2 and wishAt becomes 2. Each branch saves the whole list with commit,
		// which writes synchronously.
		add_to_wish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (alreadyWish) {
					wishlist.remove((int) wishAt);
					add_to_wish.setColorFilter(0xff424242, PorterDuff.Mode.MULTIPLY);
					wishes.edit().putString("mywish", new Gson().toJson(wishlist)).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "removed from wishlist");
					alreadyWish = false;
				}
				else {
					wishlist.add(dataMap);
					wishAt = wishlist.size() - 1;
					wishes.edit().putString("mywish", new Gson().toJson(wishlist)).commit();
					add_to_wish.setColorFilter(0xff43a047, PorterDuff.Mode.MULTIPLY);
					SketchwareUtil.showMessage(getApplicationContext(), "added to wishlist");
					alreadyWish = true;
				}
			}
		});
		
		// Flips the like state. It writes uid to LIKED or UNLIKED under likes/<name>, writes the
		// new total to Apps/<name>, and updates the label. A signed-in user is required, because
		// getCurrentUser().getUid() is called directly.
		heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (isLiked) {
					temp_map = new HashMap<>();
					temp_map.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "UNLIKED");
					temp_map.put("name", dataMap.get("name").toString());
					likes.child(dataMap.get("name").toString()).updateChildren(temp_map);
					tempmap2 = new HashMap<>();
					// Each total is derived from the string in dataMap: "12" parses to 12.0, one
					// is subtracted, the result is truncated to long, and "11" is written.
					tempmap2.put("likes", String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) - 1)));
					myDb.child(dataMap.get("name").toString()).updateChildren(tempmap2);
					likes_text.setText(String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) - 1)));
					heart.setColorFilter(0xffe0e0e0, PorterDuff.Mode.MULTIPLY);
					isLiked = false;
					// dataMap is updated last, so the database write, the label and this line all
					// start from the same old count.
					dataMap.put("likes", String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) - 1)));
				}
				else {
					temp_map = new HashMap<>();
					temp_map.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "LIKED");
					temp_map.put("name", dataMap.get("name").toString());
					likes.child(dataMap.get("name").toString()).updateChildren(temp_map);
					tempmap2 = new HashMap<>();
					tempmap2.put("likes", String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) + 1)));
					myDb.child(dataMap.get("name").toString()).updateChildren(tempmap2);
					likes_text.setText(String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) + 1)));
					heart.setColorFilter(0xfff44336, PorterDuff.Mode.MULTIPLY);
					isLiked = true;
					dataMap.put("likes", String.valueOf((long)(Double.parseDouble(dataMap.get("likes").toString()) + 1)));
				}
			}
		});
		
		// Free games launch straight away. Paid games start two timer tasks: tm polls the balance
		// and ntm gives up after 8 seconds.
		install_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Resets to "unknown" so a balance from a previous press is not reused.
				blnc = -1;
				if (isPaid) {
					SketchwareUtil.showMessage(getApplicationContext(), "Checking please wait");
					// Timeout: if the poll has not stopped itself within 8000 ms, this cancels tm
					// and tells the user the check failed. Swallowing the exception keeps a late
					// run from crashing.
					ntm = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										tm.cancel();
										SketchwareUtil.showMessage(getApplicationContext(), "Failed checking your balance. Please try again.");
									} catch(Exception e) {}
								}
							});
						}
					};
					_timer.schedule(ntm, (int)(8000));
					// Runs on the UI thread every 500 ms, starting after 200 ms. _refresh_balance
					// cancels both tm and ntm once it parses a balance, so at most one dialog
					// follows a successful read.
					tm = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// While the balance is still unknown, blnc is -1, which is
									// below any positive price, and the inner blnc != -1 check
									// shows nothing, so polling simply continues. With a price of
									// "50" and coins of "30", the not-enough-coins dialog appears.
									blnc = _refresh_balance();
									if (_refresh_balance() < Double.parseDouble(price)) {
										if (blnc != -1) {
											dl.setTitle("Not enough coins.");
											dl.setMessage("You don't have enough coins for the purchase.\nEarn coins by watching ads.");
											dl.setPositiveButton("Watch now", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
													i.setClass(getApplicationContext(), EarnCoinsActivity.class);
													startActivity(i);
												}
											});
											dl.setNegativeButton("No thanks.", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
												}
											});
											dl.create().show();
										}
									}
									else {
										// Enough coins: asks for confirmation. The price string is
										// spliced into the message, e.g. "...buy this game for 50
										// coins?".
										dl.setTitle("Buying Game");
										dl.setMessage("Are you sure you want to buy this game for ".concat(price.concat(" coins?")));
										dl.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _dialog, int _which) {
												temp_map = new HashMap<>();
												// The new coin total is computed from a fresh
												// balance read when Yes is tapped. For example, 120
												// minus 50 is truncated to long and written as "70"
												// under user_info/<username>.
												temp_map.put("coins", String.valueOf((long)(_refresh_balance() - Double.parseDouble(price))));
												users.child(username).updateChildren(temp_map);
												// DownloadsActivity reads the game from these
												// preferences, not from the intent.
												intentData.edit().putString("data", new Gson().toJson(dataMap)).commit();
												intentData.edit().putString("used", "no").commit();
												// These flags are added to the shared Intent i, so
												// they stay on it for any later launch through i
												// until setFlags replaces them.
												i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
												i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												tempmap2 = new HashMap<>();
												// Counts the purchase as a download and writes the
												// new total to Apps/<name>.
												downloadsNum = downloadsNum + 1;
												tempmap2.put("downloads", String.valueOf((long)(downloadsNum)));
												myDb.child(dataMap.get("name").toString()).updateChildren(tempmap2);
												i.setClass(getApplicationContext(), DownloadsActivity.class);
												startActivity(i);
											}
										});
										dl.setNegativeButton("No", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _dialog, int _which) {
											}
										});
										dl.create().show();
									}
								}
							});
						}
					};
					_timer.scheduleAtFixedRate(tm, (int)(200), (int)(500));
				}
				else {
					tempmap2 = new HashMap<>();
					downloadsNum = downloadsNum + 1;
					tempmap2.put("downloads", String.valueOf((long)(downloadsNum)));
					myDb.child(dataMap.get("name").toString()).updateChildren(tempmap2);
					intentData.edit().putString("data", new Gson().toJson(dataMap)).commit();
					intentData.edit().putString("used", "no").commit();
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setClass(getApplicationContext(), DownloadsActivity.class);
					startActivity(i);
				}
			}
		});
		
		// The label text itself holds the expand state. "See more" shows the full description and,
		// if "feat" is non-empty, the features. The other branch collapses back to the
		// 180-character rule.
		expand_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (expand_text.getText().toString().equals("See more")) {
					expand_text.setText("See less");
					description_text.setText(dataMap.get("desc").toString());
					if (dataMap.get("feat").toString().length() > 0) {
						features_container.setVisibility(View.VISIBLE);
					}
				}
				else {
					expand_text.setText("See more");
					features_container.setVisibility(View.GONE);
					// Descriptions longer than 180 characters are cut to 175 characters plus
					// "...", e.g. 200 characters become 178. Descriptions of 180 or fewer are
					// shown whole.
					if (dataMap.get("desc").toString().length() > 180) {
						description_text.setText(dataMap.get("desc").toString().substring(0, 175).concat("..."));
					}
					else {
						description_text.setText(dataMap.get("desc").toString());
					}
				}
				// Starts delayed transitions on these containers so the visibility and text
				// changes above animate over 400 ms. _TransitionManager casts each view to
				// LinearLayout.
				_TransitionManager(linear31, 400);
				_TransitionManager(linear32, 400);
				_TransitionManager(linear34, 400);
				_TransitionManager(grid_title1, 400);
				_TransitionManager(gridview_line1, 400);
				_TransitionManager(rating_line, 400);
				_TransitionManager(features_container, 400);
			}
		});
		
		// These callbacks only unpack each snapshot into locals and change no fields. The
		// registration stays in place until onDestroy removes it.
		_likes_child_listener = new ChildEventListener() {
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
		// Registered after the listener is built, because addChildEventListener needs the listener
		// instance.
		likes.addChildEventListener(_likes_child_listener);
		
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
		
		_users_child_listener = new ChildEventListener() {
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
		users.addChildEventListener(_users_child_listener);
		
		// Each of these completion listeners only reads the success flag and error message into
		// locals.
		auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
			}
		};
		
		// On success, loads every user_info child and keeps the username and coins of the entry
		// whose email matches the signed-in user. On failure, opens LoginActivity and closes this
		// page.
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				if (_success) {
					users.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _dataSnapshot) {
							user_info = new ArrayList<>();
							try {
								GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								for (DataSnapshot _data : _dataSnapshot.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									user_info.add(_map);
								}
							}
							catch (Exception _e) {
								_e.printStackTrace();
							}
							iteration = 0;
							for(int _repeat17 = 0; _repeat17 < (int)(user_info.size()); _repeat17++) {
								// If several entries share the email, the last one in iteration
								// order wins. An entry without an "email" field throws inside this
								// callback.
								if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals(user_info.get((int)iteration).get("email").toString())) {
									username = user_info.get((int)iteration).get("username").toString();
									balance = user_info.get((int)iteration).get("coins").toString();
								}
								iteration++;
							}
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
						}
					});
				}
				else {
					i.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(i);
					finish();
				}
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Two identical white stops, zero radii and a zero-width stroke give a flat white
		// background. The elevation of 16 supplies the header's shadow.
		int[] colors = {Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setCornerRadii(new float[]{
			0, 0,
			0, 0,
			0, 0,
			0, 0
		});
		gd.setStroke(0, Color.parseColor("#000000"));
		header.setElevation(16);
		header.setBackground(gd);
		spinner_data.add("options");
		spinner_data.add("add to whishlist");
		// No balance has been read yet.
		blnc = -1;
		// All four related-game sections stay hidden until their query returns. Each _gridview
		// method then shows its title again, or hides it when its list is empty.
		grid_title1.setVisibility(View.GONE);
		grid_title2.setVisibility(View.GONE);
		grid_title3.setVisibility(View.GONE);
		grid_title4.setVisibility(View.GONE);
		// Parsed here so dataMap exists before onResume. onResume parses the extra again and loads
		// the views from it.
		dataMap = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<HashMap<String, Object>>(){}.getType());
		// Wraps the cover and the install button in rounded cards. The install button then gets a
		// lighter green ripple on its own background.
		_addCardView(gamephoto, 10, 30, 8, 10, true, "#ffffff");
		_addCardView(install_button, 10, 10, 8, 10, true, "#43a047");
		_click_effect(install_button, "#81c784");
		_removeScollBar(vscroll1);
		_removeScollBar(grid_scroll1);
		_removeScollBar(gridscroll2);
		_removeScollBar(gridscroll3);
		_removeScollBar(gridscroll4);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Detaches the three child listeners and cancels the timer, which also stops any pending
	 * balance poll or reveal task. A cancelled Timer accepts no new tasks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		likes.removeEventListener(_likes_child_listener);
		myDb.removeEventListener(_myDb_child_listener);
		users.removeEventListener(_users_child_listener);
		_timer.cancel();
	}
	
	/**
	 * Re-reads the extra on every resume. A tapped related game writes its JSON into the same
	 * extra, so returning to the page shows the last game chosen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			dataMap = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<HashMap<String, Object>>(){}.getType());
			_loadData();
		} catch(Exception e) {
			i.setClass(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
	}
	
	/**
	 * Moves _view into a new CardView with the given margin, radius, elevation and background
	 * color, but only when the view's parent is a LinearLayout. Otherwise nothing changes.
	 */
	public void _addCardView(final View _view, double _margin, double _radius, double _elevation, double _max_elevation, final boolean _preventCornerOverlap, final String _hex_color) {
		CardView cardView = new CardView(this);
			LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			cardLayoutParams.setMargins((int)(_margin),(int)(_margin),(int)(_margin),(int)(_margin));
			cardView.setLayoutParams(cardLayoutParams);
			cardView.setCardBackgroundColor(Color.parseColor(_hex_color));
			cardView.setRadius((float) _radius);
			cardView.setCardElevation((float) _elevation);
			cardView.setMaxCardElevation((float) _max_elevation);
			cardView.setPreventCornerOverlap(_preventCornerOverlap);
		// Once a view is wrapped, its parent is the CardView, so a second call on the same view
		// does nothing. Listview1Adapter relies on this when cells are recycled.
		if (_view.getParent() instanceof LinearLayout) {
			ViewGroup parent = (ViewGroup) _view.getParent(); 
				 parent.removeView(_view);
			 // addView appends, so the card lands at the end of the parent's children rather than
			 // in the view's former slot, and it uses MATCH_PARENT in both directions.
			 parent.addView(cardView);
			 cardView.addView(_view);
		};
	}
	
	
	/**
	 * Hides both scrollbars while leaving scrolling itself enabled.
	 */
	public void _removeScollBar(final View _view) {
		_view.setVerticalScrollBarEnabled(false); _view.setHorizontalScrollBarEnabled(false);
	}
	
	
	/**
	 * Formats the download count, resets the heart, then starts two reads. The first sets the like
	 * state for this user; the second builds the related-games list.
	 */
	public void _misc() {
		// Kept as a number so both install paths can add one to it.
		downloadsNum = Double.parseDouble(dataMap.get("downloads").toString());
		// Counts are truncated, never rounded. 2,500,000,000 shows "2B", 1,234,567 shows "1M",
		// 45,678 shows "45K", and anything up to 999 shows the raw string.
		if (Double.parseDouble(dataMap.get("downloads").toString()) > 999999999) {
			downloads_count.setText(String.valueOf((long)(Double.parseDouble(dataMap.get("downloads").toString()) / 1000000000)).concat("B"));
		}
		else {
			if (Double.parseDouble(dataMap.get("downloads").toString()) > 999999) {
				downloads_count.setText(String.valueOf((long)(Double.parseDouble(dataMap.get("downloads").toString()) / 1000000)).concat("M"));
			}
			else {
				if (Double.parseDouble(dataMap.get("downloads").toString()) > 999) {
					downloads_count.setText(String.valueOf((long)(Double.parseDouble(dataMap.get("downloads").toString()) / 1000)).concat("K"));
				}
				else {
					downloads_count.setText(dataMap.get("downloads").toString());
				}
			}
		}
		// The heart shows "not liked" until the likes read finishes.
		isLiked = false;
		heart.setColorFilter(0xffe0e0e0, PorterDuff.Mode.MULTIPLY);
		// Scans every likes entry. An entry whose name matches this game and whose current-user
		// value is "LIKED" turns the heart red; "UNLIKED" turns it grey. Entries without this uid
		// are skipped.
		likes.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				likesList = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						likesList.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				iteration = 0;
				for(int _repeat15 = 0; _repeat15 < likesList.size(); _repeat15++) {
					if ((likesList.get((int)iteration)).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						// The "name" field of the entry is compared, not its node key. An entry
						// holding the uid but no "name" throws here.
						if (likesList.get((int)iteration).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("LIKED") && likesList.get((int)iteration).get("name").toString().equals(dataMap.get("name").toString())) {
							heart.setColorFilter(0xfff44336, PorterDuff.Mode.MULTIPLY);
							isLiked = true;
						}
						else {
							if (likesList.get((int)iteration).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("UNLIKED") && likesList.get((int)iteration).get("name").toString().equals(dataMap.get("name").toString())) {
								heart.setColorFilter(0xffe0e0e0, PorterDuff.Mode.MULTIPLY);
								isLiked = false;
							}
						}
					}
					iteration++;
				}
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// Reads only the first 30 Apps children in ascending timestamp order, so related games
		// come from that window alone.
		myDb.orderByChild("timestamp").limitToFirst(30).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				newTemp = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						newTemp.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// The category flags must match the current game before the loop below reads them.
				_checkCategories();
				iteration = 0;
				listmap.clear();
				for(int _repeat53 = 0; _repeat53 < newTemp.size(); _repeat53++) {
					toAdd = false;
					// A candidate qualifies when its name differs from this game and its category
					// contains at least one keyword this game also has. For example, "ACTION
					// RACING" matches a game tagged "RACING".
					if (!newTemp.get((int)iteration).get("name").toString().equals(dataMap.get("name").toString())) {
						if (isAction && newTemp.get((int)iteration).get("category").toString().contains("ACTION")) {
							toAdd = true;
						}
						if (isAdventure && newTemp.get((int)iteration).get("category").toString().contains("ADVENTURE")) {
							toAdd = true;
						}
						if (isRoleP && newTemp.get((int)iteration).get("category").toString().contains("ROLE PLAYING")) {
							toAdd = true;
						}
						if (isSimulation && newTemp.get((int)iteration).get("category").toString().contains("SIMULATION")) {
							toAdd = true;
						}
						if (isStratergy && newTemp.get((int)iteration).get("category").toString().contains("STRATEGY")) {
							toAdd = true;
						}
						if (isSports && newTemp.get((int)iteration).get("category").toString().contains("SPORTS")) {
							toAdd = true;
						}
						if (isPuzzle && newTemp.get((int)iteration).get("category").toString().contains("PUZZLE")) {
							toAdd = true;
						}
						if (isFighting && newTemp.get((int)iteration).get("category").toString().contains("FIGHTING")) {
							toAdd = true;
						}
						if (isRacing && newTemp.get((int)iteration).get("category").toString().contains("RACING")) {
							toAdd = true;
						}
						if (isShooting && newTemp.get((int)iteration).get("category").toString().contains("SHOOTING")) {
							toAdd = true;
						}
					}
					// It must also share the console: the candidate's "game" string has to contain
					// this game's, e.g. "PSP" matches "PSP".
					if (toAdd && newTemp.get((int)iteration).get("game").toString().contains(dataMap.get("game").toString())) {
						temp_map = new HashMap<>();
						// The map added is the same object held in newTemp.
						temp_map = newTemp.get((int)iteration);
						listmap.add(temp_map);
					}
					iteration++;
				}
				// Called inside the callback, so the grid is built only after the list is
				// complete.
				_gridview();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * Gives the view a ripple of the given color over a transparent background and makes it
	 * clickable so the ripple can show.
	 */
	public void _click_effect(final View _v, final String _color) {
		_v.setBackground(Drawables.getSelectableDrawableFor(Color.parseColor(_color)));
		_v.setClickable(true);
	}
	/**
	 * Builds press-feedback backgrounds. Below Lollipop it uses a state list that is white when
	 * pressed; otherwise it uses a RippleDrawable in the given color.
	 */
	public static class Drawables {
	            public static Drawable getSelectableDrawableFor(int color) {
	                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
	                            StateListDrawable stateListDrawable = new StateListDrawable();
	                            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
	                            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
	                            stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#00ffffff")));
	                            return stateListDrawable;
	                    } else {
	                            // The ripple colour is the given colour, the content is fully
	                            // transparent, and the rounded shape from getRippleColor serves as
	                            // the mask that bounds the ripple.
	                            ColorStateList colorStateList = ColorStateList.valueOf(color);
	                            Drawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));

	                            Drawable ripple;

	                            ripple = getRippleColor(color);
	                            return new RippleDrawable(colorStateList, colorDrawable , ripple);
	                    }
	            }
	
		/**
		 * RoundRectShape reads the first eight values of the array, so every corner gets a radius
		 * of 10 px. The paint colour fills the mask shape.
		 */
		private static Drawable getRippleColor(int color)
		{
		   float[] outerRadii = new float[100];
			Arrays.fill(outerRadii, 10);
			RoundRectShape r = new RoundRectShape(outerRadii, null, null);
			ShapeDrawable shapeDrawable = new ShapeDrawable(r);
			shapeDrawable.getPaint().setColor(color);
			return shapeDrawable;
		}
		
		/**
		 * Chooses lighten when canLighten approves the colour, and darken otherwise.
		 */
		private static int lightenOrDarken(int baseColor, double fraction) {
		    return canLighten(baseColor, fraction) ? lighten(baseColor, fraction) : darken(baseColor, fraction);
		}
		
		private static boolean canLighten(int bClr, double fraction){  
		    int intColor = bClr; int red = Color.red(intColor); int green = Color.green(intColor); int blue = Color.blue(intColor);
		    return canLightenComponent(red, fraction) && canLightenComponent(green, fraction) && canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int bClr,double fraction){
		    int c = bClr; int red = Color.red(c); int green = Color.green(c); int blue = Color.blue(c);
		    return (int) (red + (red * fraction)) < 255  && (int) (green * fraction + green) < 255 && (int) (fraction * blue + blue) < 255;
		}
		
		/**
		 * Scales each RGB channel up by the fraction and keeps alpha. For example, 200 with 0.2
		 * becomes 240, and 200 with 0.5 would be 300, so it is capped at 255.
		 */
		private static int lighten(int bClr, double fraction) {
		    int color = bClr; 
		     int r=Color.red(color), g=Color.green(color), b = Color.blue(color);
		    return Color.argb(Color.alpha(color), lightenColor(r,fraction),lightenColor(g,fraction),lightenColor(b,fraction));   
		}
		
		/**
		 * Scales each channel down by the fraction and keeps alpha. For example, 200 with 0.2
		 * becomes 160, and 5 with 0.2 would be 4, so it is raised to the floor of 10.
		 */
		private static int darken(int baseColor, double fraction) {
		    int color = baseColor;
		     int r= Color.red(color), g=Color.green(color), b=Color.blue(color);
		    return Color.argb(Color.alpha(color), darkenColor(r,fraction),darkenColor(g,fraction),darkenColor(b,fraction));
		}
		
		private static int darkenColor(int bClr,double fraction) {
		    return (int) Math.max(bClr - (bClr * fraction), 10);
		}
		private static int lightenColor(int bClr,double fraction) {
		    return (int) Math.min(bClr + (bClr * fraction), 255);
		}
	}
	
	/**
	 * Built the same way as Drawables. The mask's corners also get a radius of 10 px, because
	 * RoundRectShape reads only the first eight entries of the longer array.
	 */
	public static class CircleDrawables {
	            public static Drawable getSelectableDrawableFor(int color) {
	                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
	                            StateListDrawable stateListDrawable = new StateListDrawable();
	                            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
	                            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
	                            stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#00ffffff")));
	                            return stateListDrawable;
	                    } else {
	                            ColorStateList colorStateList = ColorStateList.valueOf(color);
	                            Drawable colorDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));

	                            Drawable ripple;

	                            ripple = getRippleColor(color);
	                            return new RippleDrawable(colorStateList, colorDrawable , ripple);
	                    }
	            }
	
		private static Drawable getRippleColor(int color)
		{
		   float[] outerRadii = new float[180];
			Arrays.fill(outerRadii, 10);
			RoundRectShape r = new RoundRectShape(outerRadii, null, null);
			ShapeDrawable shapeDrawable = new ShapeDrawable(r);
			shapeDrawable.getPaint().setColor(color);
			return shapeDrawable;
		}
		
		private static int lightenOrDarken(int baseColor, double fraction) {
		    return canLighten(baseColor, fraction) ? lighten(baseColor, fraction) : darken(baseColor, fraction);
		}
		
		private static boolean canLighten(int bClr, double fraction){  
		    int intColor = bClr; int red = Color.red(intColor); int green = Color.green(intColor); int blue = Color.blue(intColor);
		    return canLightenComponent(red, fraction) && canLightenComponent(green, fraction) && canLightenComponent(blue, fraction);
		}
		
		private static boolean canLightenComponent(int bClr,double fraction){
		    int c = bClr; int red = Color.red(c); int green = Color.green(c); int blue = Color.blue(c);
		    return (int) (red + (red * fraction)) < 255  && (int) (green * fraction + green) < 255 && (int) (fraction * blue + blue) < 255;
		}
		
		private static int lighten(int bClr, double fraction) {
		    int color = bClr; 
		     int r=Color.red(color), g=Color.green(color), b = Color.blue(color);
		    return Color.argb(Color.alpha(color), lightenColor(r,fraction),lightenColor(g,fraction),lightenColor(b,fraction));   
		}
		
		private static int darken(int baseColor, double fraction) {
		    int color = baseColor;
		     int r= Color.red(color), g=Color.green(color), b=Color.blue(color);
		    return Color.argb(Color.alpha(color), darkenColor(r,fraction),darkenColor(g,fraction),darkenColor(b,fraction));
		}
		
		private static int darkenColor(int bClr,double fraction) {
		    return (int) Math.max(bClr - (bClr * fraction), 10);
		}
		private static int lightenColor(int bClr,double fraction) {
		    return (int) Math.min(bClr + (bClr * fraction), 255);
		}
	}
	
	public void drawableclass() {
		
	}
	
	
	/**
	 * Shows listmap as one horizontal row under grid_title1. It hides the title when the list is
	 * empty and replaces any grid left from an earlier game.
	 */
	public void _gridview() {
		grid_title1.setVisibility(View.VISIBLE);
		if (listmap.size() > 0) {
			GridView gridView = new GridView(this);
			// Width is the item count times 186 dp, so 4 items make a grid 744 dp wide. That lets
			// grid_scroll1 scroll one row sideways.
			gridView.setLayoutParams(new android.widget.AbsListView.LayoutParams(listmap.size() * (int)getDip(186), ViewGroup.LayoutParams.WRAP_CONTENT));
			// One column per item keeps all items in a single row.
			gridView.setNumColumns(listmap.size());
			gridView.setVerticalSpacing(4);
			gridView.setHorizontalSpacing(4);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setAdapter(new Listview1Adapter(listmap));
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			gridview_line1.removeAllViews();
			gridview_line1.addView(gridView);
		}
		else {
			grid_title1.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fills the page from dataMap and then chains _seeWishlist, _misc and _type_parse. Any missing
	 * required key throws out to the caller, which is onResume or the cell click handler.
	 */
	public void _loadData() {
		game_name_text.setText(dataMap.get("name").toString());
		if (dataMap.get("desc").toString().length() > 180) {
			description_text.setText(dataMap.get("desc").toString().substring(0, 175).concat("..."));
		}
		else {
			description_text.setText(dataMap.get("desc").toString());
		}
		// Features start collapsed. The "See more" click shows them only when "feat" is non-empty.
		features_container.setVisibility(View.GONE);
		if (dataMap.get("feat").toString().length() > 0) {
			features_text.setText(dataMap.get("feat").toString());
		}
		likes_text.setText(dataMap.get("likes").toString());
		size_text.setText(dataMap.get("size").toString());
		category_text.setText(dataMap.get("category").toString());
		Glide.with(getApplicationContext()).load(Uri.parse(dataMap.get("logo").toString())).into(icon_image);
		// Only the exact string "PSP" counts as PSP; every other value is labelled WII and sets
		// WII to true.
		if (dataMap.get("game").toString().equals("PSP")) {
			console_text.setText("(PSP ISOS) ROMS");
			WII = false;
		}
		else {
			console_text.setText("(WII ISOS) ROMS");
			WII = true;
		}
		Glide.with(getApplicationContext()).load(Uri.parse(dataMap.get("logo").toString())).into(icon_image);
		// Any non-empty cost marks the game as paid and shows the price as "¢ " plus the string,
		// e.g. "¢ 50". A cost of "0" also takes this path with a price of 0.
		if (dataMap.get("cost").toString().length() > 0) {
			isPaid = true;
			price = dataMap.get("cost").toString();
			install_text.setText("¢ ".concat(dataMap.get("cost").toString()));
		}
		else {
			isPaid = false;
			install_text.setText("Install");
		}
		// Runs after the views are filled. _misc also needs "downloads", and _type_parse needs the
		// WII flag set just above.
		_seeWishlist(wishlist);
		_misc();
		_type_parse();
	}
	
	
	/**
	 * Sets each category flag by substring match on this game's category. "ACTION, RACING" sets
	 * isAction and isRacing and clears the other eight flags.
	 */
	public void _checkCategories() {
		if (dataMap.get("category").toString().contains("ACTION")) {
			isAction = true;
		}
		else {
			isAction = false;
		}
		if (dataMap.get("category").toString().contains("ADVENTURE")) {
			isAdventure = true;
		}
		else {
			isAdventure = false;
		}
		if (dataMap.get("category").toString().contains("ROLE PLAYING")) {
			isRoleP = true;
		}
		else {
			isRoleP = false;
		}
		if (dataMap.get("category").toString().contains("SIMULATION")) {
			isSimulation = true;
		}
		else {
			isSimulation = false;
		}
		if (dataMap.get("category").toString().contains("STRATEGY")) {
			isStratergy = true;
		}
		else {
			isStratergy = false;
		}
		if (dataMap.get("category").toString().contains("SPORTS")) {
			isSports = true;
		}
		else {
			isSports = false;
		}
		if (dataMap.get("category").toString().contains("PUZZLE")) {
			isPuzzle = true;
		}
		else {
			isPuzzle = false;
		}
		if (dataMap.get("category").toString().contains("FIGHTING")) {
			isFighting = true;
		}
		else {
			isFighting = false;
		}
		if (dataMap.get("category").toString().contains("RACING")) {
			isRacing = true;
		}
		else {
			isRacing = false;
		}
		if (dataMap.get("category").toString().contains("SHOOTING")) {
			isShooting = true;
		}
		else {
			isShooting = false;
		}
	}
	
	
	/**
	 * Starts two independent reads. One gives the 25 most-liked games for this console; the other
	 * gives every game, split into free and premium. Each read draws its own grids when its data
	 * arrives.
	 */
	public void _type_parse() {
		high_rated_list.clear();
		// orderByChild sorts ascending, so limitToLast(25) keeps the 25 highest like counts. The
		// reverse further down puts the most-liked first.
		myDb.orderByChild("likes").limitToLast(25).addListenerForSingleValueEvent(new ValueEventListener() {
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
				// The console filter is a substring test on "game" for "WII" or "PSP", chosen by
				// the WII flag that _loadData set.
				if (WII) {
					for(int _repeat11 = 0; _repeat11 < temp_list.size(); _repeat11++) {
						if (temp_list.get((int)iteration).get("category").toString().contains(category) && temp_list.get((int)iteration).get("game").toString().contains("WII")) {
							myMap = temp_list.get((int)iteration);
							high_rated_list.add(myMap);
						}
						iteration++;
					}
				}
				else {
					for(int _repeat11 = 0; _repeat11 < temp_list.size(); _repeat11++) {
						if (temp_list.get((int)iteration).get("category").toString().contains(category) && temp_list.get((int)iteration).get("game").toString().contains("PSP")) {
							myMap = temp_list.get((int)iteration);
							high_rated_list.add(myMap);
						}
						iteration++;
					}
				}
				Collections.reverse(high_rated_list);
				_gridview1();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		temp_list.clear();
		// Unordered read of all Apps. Every game on the same console, other than this one, goes to
		// premium when its cost is non-empty and to free otherwise.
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
				premium_games_list.clear();
				free_games_list.clear();
				for(int _repeat14 = 0; _repeat14 < temp_list.size(); _repeat14++) {
					myMap = temp_list.get((int)iteration);
					// Uses the same console test as _misc: the candidate's "game" must contain
					// this game's value.
					if (temp_list.get((int)iteration).get("game").toString().contains(dataMap.get("game").toString()) && !temp_list.get((int)iteration).get("name").toString().equals(dataMap.get("name").toString())) {
						if (temp_list.get((int)iteration).get("cost").toString().length() > 0) {
							premium_games_list.add(myMap);
						}
						else {
							free_games_list.add(myMap);
						}
					}
					iteration++;
				}
				// Both grids are drawn from this callback, after both lists are complete.
				_gridview2();
				_gridview3();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		temp_list.clear();
	}
	
	
	/**
	 * Shows free_games_list under grid_title2, built the same way as _gridview: 186 dp per item in
	 * one row.
	 */
	public void _gridview2() {
		grid_title2.setVisibility(View.VISIBLE);
		if (free_games_list.size() > 0) {
			GridView gridView = new GridView(this);
			gridView.setLayoutParams(new android.widget.AbsListView.LayoutParams(free_games_list.size() * (int)getDip(186), ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(free_games_list.size());
			gridView.setVerticalSpacing(4);
			gridView.setHorizontalSpacing(4);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setAdapter(new Listview1Adapter(free_games_list));
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			gridview_line2.removeAllViews();
			gridview_line2.addView(gridView);
		}
		else {
			grid_title2.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Shows premium_games_list under grid_title3, with the same single-row layout.
	 */
	public void _gridview3() {
		grid_title3.setVisibility(View.VISIBLE);
		if (premium_games_list.size() > 0) {
			GridView gridView = new GridView(this);
			gridView.setLayoutParams(new android.widget.AbsListView.LayoutParams(premium_games_list.size() * (int)getDip(186), ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(premium_games_list.size());
			gridView.setVerticalSpacing(4);
			gridView.setHorizontalSpacing(4);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setAdapter(new Listview1Adapter(premium_games_list));
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			gridview_line3.removeAllViews();
			gridview_line3.addView(gridView);
		}
		else {
			grid_title3.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Shows high_rated_list, most-liked first, in gridview_line4 under grid_title4.
	 */
	public void _gridview1() {
		grid_title4.setVisibility(View.VISIBLE);
		if (high_rated_list.size() > 0) {
			GridView gridView = new GridView(this);
			gridView.setLayoutParams(new android.widget.AbsListView.LayoutParams(high_rated_list.size() * (int)getDip(186), ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(high_rated_list.size());
			gridView.setVerticalSpacing(4);
			gridView.setHorizontalSpacing(4);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setAdapter(new Listview1Adapter(high_rated_list));
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			gridview_line4.removeAllViews();
			gridview_line4.addView(gridView);
		}
		else {
			grid_title4.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Animates the next layout changes inside the view for the given number of milliseconds. The
	 * cast means the view must be a LinearLayout, or a ClassCastException is thrown.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout ll = (LinearLayout) (_view);
		
		AutoTransition transition = new AutoTransition();
		transition.setDuration((long) _duration);
		
		// Only changes made after this call, in the same frame, are animated.
		TransitionManager.beginDelayedTransition(ll, transition);
	}
	
	
	/**
	 * Hides every content section, then reveals them again 200 ms later on the UI thread. This
	 * gives a blink while a tapped related game is loaded.
	 */
	public void _blink() {
		linear3.setVisibility(View.GONE);
		linear9.setVisibility(View.GONE);
		linear22.setVisibility(View.GONE);
		linear29.setVisibility(View.GONE);
		linear31.setVisibility(View.GONE);
		features_container.setVisibility(View.GONE);
		rating_line.setVisibility(View.GONE);
		grid_title1.setVisibility(View.GONE);
		textview16.setVisibility(View.GONE);
		linear38.setVisibility(View.GONE);
		grid_scroll1.setVisibility(View.GONE);
		grid_title4.setVisibility(View.GONE);
		textview19.setVisibility(View.GONE);
		linear46.setVisibility(View.GONE);
		gridscroll4.setVisibility(View.GONE);
		grid_title2.setVisibility(View.GONE);
		textview17.setVisibility(View.GONE);
		linear42.setVisibility(View.GONE);
		gridscroll2.setVisibility(View.GONE);
		grid_title3.setVisibility(View.GONE);
		textview18.setVisibility(View.GONE);
		linear44.setVisibility(View.GONE);
		gridscroll3.setVisibility(View.GONE);
		// Assigns tm, the same field the install button's balance poll uses.
		tm = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resets the expand label to match the collapsed state. features_container
						// is not shown again here, so it stays hidden until "See more".
						expand_text.setText("See more");
						linear3.setVisibility(View.VISIBLE);
						linear9.setVisibility(View.VISIBLE);
						linear22.setVisibility(View.VISIBLE);
						linear29.setVisibility(View.VISIBLE);
						linear31.setVisibility(View.VISIBLE);
						grid_title1.setVisibility(View.VISIBLE);
						textview16.setVisibility(View.VISIBLE);
						linear38.setVisibility(View.VISIBLE);
						grid_scroll1.setVisibility(View.VISIBLE);
						grid_title4.setVisibility(View.VISIBLE);
						textview19.setVisibility(View.VISIBLE);
						linear46.setVisibility(View.VISIBLE);
						gridscroll4.setVisibility(View.VISIBLE);
						grid_title2.setVisibility(View.VISIBLE);
						textview17.setVisibility(View.VISIBLE);
						linear42.setVisibility(View.VISIBLE);
						gridscroll2.setVisibility(View.VISIBLE);
						grid_title3.setVisibility(View.VISIBLE);
						textview18.setVisibility(View.VISIBLE);
						linear44.setVisibility(View.VISIBLE);
						gridscroll3.setVisibility(View.VISIBLE);
						rating_line.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		_timer.schedule(tm, 200);
	}
	
	
	/**
	 * Starts a fresh user_info read whose callback later updates balance and username. It then
	 * parses the balance already held, so each call returns the value from an earlier read. On the
	 * first poll tick balance is empty, parsing fails, and the result is -1. Once the callback
	 * stores, say, "120", the next tick returns 120.0 and stops both tasks.
	 */
	public double _refresh_balance() {
		try {
			users.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					user_info = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : _dataSnapshot.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							user_info.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					interation = 0;
					for(int _repeat16 = 0; _repeat16 < (int)(user_info.size()); _repeat16++) {
						if (FirebaseAuth.getInstance().getCurrentUser().getEmail().equals(user_info.get((int)interation).get("email").toString())) {
							balance = user_info.get((int)interation).get("coins").toString();
							username = user_info.get((int)interation).get("username").toString();
						}
						interation++;
					}
				}
				@Override
				public void onCancelled(DatabaseError _databaseError) {
				}
			});
			// Reached only when the stored balance parses. Cancelling tm and ntm here is what ends
			// the 500 ms poll and the 8-second timeout.
			blnc = Double.parseDouble(balance);
			tm.cancel();
			ntm.cancel();
		} catch(Exception e){
			blnc = -1;
		}
		return blnc;
	}
	
	
	/**
	 * Reloads the wishlist from preferences, finds this game by name, and tints the wishlist icon
	 * green if found or dark grey if not.
	 */
	public void _seeWishlist(final ArrayList<HashMap<String, Object>> _me) {
		try {
			// An empty stored value leaves the current in-memory wishlist untouched.
			if (!wishes.getString("mywish", "").equals("")) {
				wishlist = new Gson().fromJson(wishes.getString("mywish", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			}
		} catch(Exception e) {
			msg = e.getMessage();
			SketchwareUtil.showMessage(getApplicationContext(), msg);
		}
		iteration = 0;
		// Cleared before the scan. If the name appears more than once, the last index found is
		// kept in wishAt.
		alreadyWish = false;
		try {
			if (wishlist.size() > 0) {
				for(int _repeat5 = 0; _repeat5 < wishlist.size(); _repeat5++) {
					if (wishlist.get((int)iteration).get("name").toString().equals(dataMap.get("name").toString())) {
						wishAt = iteration;
						alreadyWish = true;
					}
					iteration++;
				}
			}
		} catch(Exception e) {
			msg = e.getMessage();
			SketchwareUtil.showMessage(getApplicationContext(), msg);
		}
		if (alreadyWish) {
			add_to_wish.setColorFilter(0xff43a047, PorterDuff.Mode.MULTIPLY);
		}
		else {
			add_to_wish.setColorFilter(0xff424242, PorterDuff.Mode.MULTIPLY);
		}
	}
	
	
	/**
	 * Shows a short Toast with the given text.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's x position in the window from getLocationInWindow.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int[] _location = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int[] _location = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: for 3 and 5, nextInt(3) yields 0 to 2, giving 3 to 5.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the positions marked true in the list's checked set. Entries the SparseBooleanArray
	 * holds as false are skipped.
	 */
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
	
	/**
	 * Converts dp to pixels for the current screen: at density 2.0, 186 dp becomes 372 px.
	 */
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
	
	/**
	 * Adapter over one of the game lists. It keeps the list it is given rather than a copy, and
	 * each cell, when tapped, switches the page to its game.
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
		
		/**
		 * Inflates a cell only when there is no view to recycle, then refills the logo, card
		 * wrappers, name, size and price on every call.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.my_custom, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView price_text = _view.findViewById(R.id.price);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			
			try {
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get("logo").toString())).into(imageview1);
				// On a recycled cell, linear2 and linear3 already sit inside CardViews, so
				// _addCardView finds a non-LinearLayout parent and does not wrap them again.
				_addCardView(linear2, 10, 30, 8, 10, true, "#ffffff");
				_addCardView(linear3, 10, 0, 0, 0, true, "#00ffffff");
				textview1.setText(_data.get(_position).get("name").toString());
				textview2.setText(_data.get(_position).get("file_size").toString());
				// The price is shown with "$" only when cost parses above zero. An empty cost
				// throws here, and the empty catch leaves the price text as inflated.
				if (Double.parseDouble(_data.get(_position).get("cost").toString()) > 0) {
					price_text.setText("$".concat(_data.get(_position).get("cost").toString()));
				}
			} catch(Exception e) {}
			// Switches the page to this cell's game without starting a new activity.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// Hides the sections first; the 200 ms reveal runs after the new data has
						// been filled in.
						_blink();
						dataMap.clear();
						dataMap = new HashMap<>();
						// Copies fields into the key names that _loadData and DownloadsActivity
						// read: description to desc, features to feat, file_size to size and
						// download_location to path. A missing field throws and ends the copy with
						// a toast.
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
						// A game without cost gets "0", which _loadData then treats as paid with
						// price 0.
						try {
							dataMap.put("cost", _data.get(_position).get("cost").toString());
						} catch(Exception e) {
							dataMap.put("cost", "0");
						}
						// Up to five optional extra files. Each one present copies its file, name
						// and path; each one absent is marked "no" under its extra_file key.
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
						// Writes the new game back into this activity's intent, so the next
						// onResume reloads this game rather than the one that opened the page.
						getIntent().putExtra("data", new Gson().toJson(dataMap));
						_loadData();
					} catch(Exception e) {
						msg = e.getMessage();
						SketchwareUtil.showMessage(getApplicationContext(), msg);
					}
				}
			});
			
			return _view;
		}
	}
}
