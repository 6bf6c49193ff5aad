/*
 * Runs up to two HTTP downloads at once in fixed slots, each driven by its own AsyncTask subclass,
 * plus a queue of waiting jobs and a list of finished ones shown in two ListViews. New requests
 * arrive through the intentData preferences in onResume. They pass through _startdownload, which
 * skips a main link already queued or held by a slot, and land in slot 1, slot 2 or the unfinished
 * queue. Each slot saves its current job as a small JSON file in the package data dir, so
 * _resumeLast can restart it, and a restarted download sends a Range header sized from the partial
 * file so it appends rather than starting over. On success a task records the job as finished,
 * tries to extract it as a zip into its folder and deletes its slot file. Slot state lives in
 * paired fields (url/url1, status/status1, asytaskFinished/asytaskFinished1) shared by the UI
 * thread and the tasks.
 */
package iso.games.downloader;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DownloadsActivity extends AppCompatActivity {
	
	/**
	 * Slot states held in status and status1. DOWNLOADING is set in onPreExecute; PAUSE is set by
	 * the pause, delete and replace handlers before they cancel; COMPLETE and ERROR are set in
	 * onPostExecute. _startdownload hands a new job only to a slot whose value is not DOWNLOADING
	 * and whose finished flag is true.
	 */
	public static final int DOWNLOADING = 1;
	public static final int COMPLETE = 2;
	public static final int PAUSE = 3;
	public static final int ERROR = 4;
	
	
	private LinearLayout linear16;
	private LinearLayout parent;
	private LinearLayout header;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView imageview2;
	private LinearLayout ongoing_tasks_line;
	private LinearLayout nongoing_tasks_line;
	private LinearLayout task1;
	private LinearLayout task2;
	private LinearLayout linear14;
	private LinearLayout linear2;
	private TextView file_name;
	private TextView percentage;
	private ProgressBar progressbar1;
	private ImageView pause_icon1;
	private ImageView dl_icon1;
	private LinearLayout linear15;
	private LinearLayout linear11;
	private TextView file_name1;
	private TextView percentage1;
	private ProgressBar progressbar2;
	private ImageView pause_icon2;
	private ImageView dl_icon2;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private ScrollView log_croll;
	private LinearLayout linear13;
	private LinearLayout sliders_holder;
	private ListView unfinished_list;
	private TextView title_finished;
	private TextView title_unfinshed;
	private LinearLayout slider1;
	private LinearLayout slider2;
	private ListView finished_list;
	private TextView log_text;
	
	/**
	 * Hand-off store for new download requests: key data holds a JSON map of the request, and key
	 * used holds no until onResume consumes it.
	 */
	private SharedPreferences intentData;
	/**
	 * One builder serves both delete dialogs; each long-click overwrites its title, message and
	 * buttons before create(), so the last setup wins.
	 */
	private AlertDialog.Builder dlt;
	
	/**
	 * Task objects for slots 1 and 2. An AsyncTask can run only once, so startDownload and
	 * startDownload1 replace these with fresh instances on every start; the initial ones only
	 * serve as cancel targets before any start.
	 */
	private DownloadTask downloadTask = new DownloadTask(this);
	private DownloadTask1 downloadTask1 = new DownloadTask1(this);
	
	/**
	 * Slot 1 job: url, dPath (an absolute folder ending in a slash) and filename, giving the
	 * target file dPath+filename. asytaskFinished is false from onPreExecute until onPostExecute
	 * or onCancelled, and true otherwise.
	 */
	private String url = "";
	private String dPath = "";
	private String filename = "";
	private boolean asytaskFinished = false;
	
	/**
	 * Slot 2 job, with the same layout and rules as the slot 1 fields above.
	 */
	private String url1 = "";
	private String filename1 = "";
	private String dPath1 = "";
	private boolean asytaskFinished1 = false;
	
	private String msg = "";
	private double iteration = 0;
	private boolean fileExist = false;
	/**
	 * Scratch map reused for reading slot files and building queue and finished entries; several
	 * methods replace or clear it, so it carries no value between calls.
	 */
	private HashMap<String, Object> temMap = new HashMap<>();
	/**
	 * Current request. onResume fills it from preferences (keys file_link, filename, path,
	 * extra_fileN, extra_nameN, extra_pathN); Unfinished_listAdapter sets it to a tapped queue
	 * entry (keys link, name, path).
	 */
	private HashMap<String, Object> myMap = new HashMap<>();
	private boolean alreadyInOngoing = false;
	private String toExtrct = "";
	private String toExtrct1 = "";
	/**
	 * Length of slot 1's partial file, set in _resumeLast.
	 */
	private double file1size = 0;
	/**
	 * Queue entry built by _trfrGtoUnfinished before it is added to unfinished_files.
	 */
	private HashMap<String, Object> temp2 = new HashMap<>();
	private HashMap<String, Object> temp3 = new HashMap<>();
	/**
	 * notifying and notifying1 select the notification phase. A value of 1 posts an ongoing
	 * Downloading notice; any value above 2 adds a final notice titled with nstatus or nstatus1
	 * (Complete, Failed or Paused).
	 */
	private double notifying = 0;
	private double notifying1 = 0;
	private String nstatus = "";
	private String nstatus1 = "";
	
	/**
	 * Jobs waiting for a slot, each a map of link, name and a path relative to external storage.
	 * The list is saved as .unfinishedbusiness.json, and unfinished_list shows it through an
	 * adapter that holds this same list object.
	 */
	private ArrayList<HashMap<String, Object>> unfinished_files = new ArrayList<>();
	private ArrayList<String> liststring = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> newlistmap = new ArrayList<>();
	/**
	 * Completed jobs, saved as .finishedbusiness.json. Their path is the absolute dPath, unlike
	 * queue entries.
	 */
	private ArrayList<HashMap<String, Object>> finishedFiles = new ArrayList<>();
	
	/**
	 * Reused intent for opening AppinfoActivity. Flags set in onBackPressed stay on this object,
	 * so later clicks on imageview1 carry them too.
	 */
	private Intent i = new Intent();
	private int status;
	private int status1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloads);
		// initialize must run first, because initializeLogic and the permission path below use the
		// view fields it binds.
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		// NEEDED PERMISSIONS FOR THIS ACTIVITY >>>
                if (ContextCompat.checkSelfPermission( DownloadsActivity.this ,"android.permission.READ_EXTERNAL_STORAGE" )  != PackageManager.PERMISSION_DENIED
			 && ContextCompat.checkSelfPermission( DownloadsActivity.this ,"android.permission.WRITE_EXTERNAL_STORAGE" )  != PackageManager.PERMISSION_DENIED) {
			// Runs only when both storage permissions are not DENIED, since the logic creates
			// folders and reads and writes files under external storage.
			initializeLogic();
		} else {
			 // Request code 1000 is what onRequestPermissionsResult matches in order to continue.
			 ActivityCompat.requestPermissions(DownloadsActivity.this,new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	 {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Continues with initializeLogic for code 1000 without inspecting grantResults, so the
		// grant outcome does not change the path taken.
		if (requestCode == 1000) { 
			initializeLogic();
		}
	}
	
	/**
	 * Looks up every view from R.layout.downloads, opens the private preferences and attaches all
	 * click and long-click handlers; none of these start a download by themselves.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		parent = (LinearLayout) findViewById(R.id.parent);
		header = (LinearLayout) findViewById(R.id.header);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		ongoing_tasks_line = (LinearLayout) findViewById(R.id.ongoing_tasks_line);
		nongoing_tasks_line = (LinearLayout) findViewById(R.id.nongoing_tasks_line);
		task1 = (LinearLayout) findViewById(R.id.task1);
		task2 = (LinearLayout) findViewById(R.id.task2);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		file_name = (TextView) findViewById(R.id.file_name);
		percentage = (TextView) findViewById(R.id.percentage);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		pause_icon1 = (ImageView) findViewById(R.id.pause_icon1);
		dl_icon1 = (ImageView) findViewById(R.id.dl_icon1);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		file_name1 = (TextView) findViewById(R.id.file_name1);
		percentage1 = (TextView) findViewById(R.id.percentage1);
		progressbar2 = (ProgressBar) findViewById(R.id.progressbar2);
		pause_icon2 = (ImageView) findViewById(R.id.pause_icon2);
		dl_icon2 = (ImageView) findViewById(R.id.dl_icon2);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		log_croll = (ScrollView) findViewById(R.id.log_croll);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		sliders_holder = (LinearLayout) findViewById(R.id.sliders_holder);
		unfinished_list = (ListView) findViewById(R.id.unfinished_list);
		title_finished = (TextView) findViewById(R.id.title_finished);
		title_unfinshed = (TextView) findViewById(R.id.title_unfinshed);
		slider1 = (LinearLayout) findViewById(R.id.slider1);
		slider2 = (LinearLayout) findViewById(R.id.slider2);
		finished_list = (ListView) findViewById(R.id.finished_list);
		log_text = (TextView) findViewById(R.id.log_text);
		intentData = getSharedPreferences("intentData", Context.MODE_PRIVATE);
		dlt = new AlertDialog.Builder(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Sends the task to the background rather than finishing this activity, then opens
				// AppinfoActivity; the running AsyncTasks are not touched.
				moveTaskToBack(true);
				i.setClass(getApplicationContext(), AppinfoActivity.class);
				startActivity(i);
			}
		});
		
		// A long press on slot 1 asks for confirmation, then deletes the target file and
		// .onGoing1.json so that _resumeLast will not restart the job, and hides the row.
		task1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				dlt.setTitle("Delete");
				dlt.setMessage("This Task and the file".concat("\nfile name : ".concat(filename.concat("\nwill be deleted permanently from the storage.".concat(""))))); 
				dlt.setPositiveButton("Delete", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface _dialog, int _which) {
						FileUtil.deleteFile(dPath.concat(filename));
						FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"));
						task1.setVisibility(View.GONE);
						// Only a running task is cancelled. status is set to PAUSE first, so the
						// slot is no longer seen as DOWNLOADING by _startdownload.
						if (!asytaskFinished) {
							status = PAUSE;
							downloadTask.cancel( true );
						}
						
					}
				}); 
				dlt.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				}); 
				dlt.create().show();
				return true;
			}
		});
		
		// Same delete flow for slot 2, using dPath1, filename1 and .onGoing2.json.
		task2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				dlt.setTitle("Delete");
				dlt.setMessage("This Task and the file".concat("\nfile name : ".concat(filename1.concat("\nwill be deleted permanently from the storage.".concat(""))))); 
				dlt.setPositiveButton("Delete", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface _dialog, int _which) {
						FileUtil.deleteFile(dPath1.concat(filename1));
						FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"));
						task2.setVisibility(View.GONE);
						if (!asytaskFinished1) {
							status1 = PAUSE;
							downloadTask1.cancel( true );
						}
					}
				}); 
				dlt.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				}); 
				dlt.create().show();
				return true;
			}
		});
		
		// Pause cancels the task but keeps the partial file and .onGoing1.json, so the next start
		// resumes from the file's length through a Range request.
		pause_icon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				status = PAUSE;
				downloadTask.cancel( true );
				dl_icon1.setVisibility(View.VISIBLE);
				pause_icon1.setVisibility(View.GONE);
			}
		});
		
		// Resume starts a new DownloadTask with the current url, dPath and filename; onPreExecute
		// switches the icons as well.
		dl_icon1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startDownload();
				dl_icon1.setVisibility(View.GONE);
				pause_icon1.setVisibility(View.VISIBLE);
			}
		});
		
		pause_icon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				status1 = PAUSE;
				downloadTask1.cancel( true );
				dl_icon2.setVisibility(View.VISIBLE);
				pause_icon2.setVisibility(View.GONE);
			}
		});
		
		dl_icon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startDownload1();
				dl_icon2.setVisibility(View.GONE);
				pause_icon2.setVisibility(View.VISIBLE);
			}
		});
		
		// Shows finished_list with slider1 as the tab marker. The other marker becomes INVISIBLE
		// rather than GONE, so the header row keeps its layout.
		title_finished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				slider2.setVisibility(View.INVISIBLE);
				slider1.setVisibility(View.VISIBLE);
				unfinished_list.setVisibility(View.GONE);
				finished_list.setVisibility(View.VISIBLE);
			}
		});
		
		title_unfinshed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				slider1.setVisibility(View.INVISIBLE);
				slider2.setVisibility(View.VISIBLE);
				unfinished_list.setVisibility(View.VISIBLE);
				finished_list.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Styles the header, replaces the VM StrictMode policy with an empty one so that VM checks
	 * such as file URI exposure raise no penalty, and creates the base folders. It then wraps the
	 * task rows in cards, restores the queue and finished lists from JSON, marks both slots idle
	 * and resumes any slot job left on disk.
	 */
	private void initializeLogic() {
		
		// The header gets a flat white background without corners or stroke; the 16px elevation
		// then draws a shadow under it.
		int[] colors = { 0xffffffff, 0xffffffff };
		GradientDrawable gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM,colors);
		gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
		gd.setStroke(0, 0xff000000);
		header.setElevation(16);
		header.setBackground(gd);
		// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LOG CONTROLE
		log_text.setText(log_text.getText().toString().concat(" Activitiy Created =>\n"));
		//  >>>>>>>>>>>>>>>>>>>>> PREVENT ANDROID 7 FROM THROWING ERRORS >>>>>>>>>>>>>>>>>>>>>>>>
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> CREATING DIRECTORY
		if(!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/IGD/PSP"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/IGD/PSP"));
		}
		
		if(!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/IGD/WII"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/IGD/WII"));
		}
		
		// Tints the pause icons teal by multiplying their pixels with the colour.
		pause_icon1.setColorFilter(0xff004d40, android.graphics.PorterDuff.Mode.MULTIPLY);
		
		pause_icon2.setColorFilter(0xff004d40, android.graphics.PorterDuff.Mode.MULTIPLY);
		
		
		// >>>> creating background for captionview
		_addCardView(task1, 10, 30, 8, 10, true, "#ffffff");
		// _addCardView reparents each row into a CardView. The arguments are raw pixel values, not
		// dp.
		_addCardView(task2, 10, 30, 8, 10, true, "#ffffff");
		_addCardView(nongoing_tasks_line,10, 30, 8, 10, true, "#ffffff");
		
		// _hide runs before the lists load, so both slot rows stay hidden until a task's
		// onPreExecute shows them.
		_hide();
		try {
			// A missing file leaves the list empty. A read or parse failure jumps to the catch
			// below, which shows the message and skips the rest of this block, including the
			// finished list.
			if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json"))) {
				unfinished_files = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			}
			// The adapter keeps unfinished_files itself, so later adds to that list show once the
			// adapter is notified or replaced.
			unfinished_list.setAdapter(new Unfinished_listAdapter(unfinished_files));
			((BaseAdapter)unfinished_list.getAdapter()).notifyDataSetChanged();
			if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.finishedbusiness.json"))) {
				finishedFiles = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.finishedbusiness.json")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			}
			finished_list.setAdapter(new Finished_listAdapter(finishedFiles));
			((BaseAdapter)finished_list.getAdapter()).notifyDataSetChanged();
		}catch (Exception e) {
			msg = e.getMessage();
			SketchwareUtil.showMessage(getApplicationContext(), msg);
		}
		// Both slots are marked idle before _resumeLast, which restarts a slot only while its
		// finished flag is true.
		status = 0;
		status1 = 0;
		asytaskFinished = true;
		asytaskFinished1 = true;
		_resumeLast();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
    @Override
	public void onStart() {
		super.onStart();
		// Lifecycle steps are appended to log_text, a visible log on this screen.
		log_text.setText(log_text.getText().toString().concat(" Activitiy Started =>\n"));
	}
	@Override
	public void onResume() {
		super.onResume();
		log_text.setText(log_text.getText().toString().concat(" Activitiy Resumed =>\n"));
		try {
			// A request counts as new only while used equals no; the empty default when the key is
			// absent skips it.
			if (intentData.getString("used", "").equals("no")) {
				myMap = new HashMap<>();
				if (!myMap.isEmpty()) {
					myMap.clear();
				}
				myMap = new Gson().fromJson(intentData.getString("data", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				// Marked used with a synchronous commit before the start, so a later onResume does
				// not handle the same request again even if starting fails.
				intentData.edit().putString("used", "yes").commit();
				log_text.setText(log_text.getText().toString().concat("Got new Intent from Prefs".concat(myMap.get("name").toString())));
				// Any exception from parsing or from _startdownload ends in the catch below and is
				// shown as a message.
				_startdownload();
			}
		}catch (Exception e) {
			msg = e.getMessage();
			SketchwareUtil.showMessage(getApplicationContext(), msg);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it moves the task back and brings AppinfoActivity
		// forward with SINGLE_TOP, reusing it if already on top.
		moveTaskToBack(true);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setClass(getApplicationContext(), AppinfoActivity.class);
                    startActivity(i);
	}
	
	public void _async() {
	}
	
	/**
	 * executeOnExecutor calls onPreExecute on this thread before returning, so asytaskFinished and
	 * status are already updated for the caller's next check. THREAD_POOL_EXECUTOR lets both slots
	 * run in parallel instead of one after another on the serial default.
	 */
	private void startDownload() {
		downloadTask = new DownloadTask(DownloadsActivity.this);
		downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		log_text.setText(log_text.getText().toString().concat("\nexecuting downloadTask();\n"));
	}
	
	/**
	 * Slot 1 worker: downloads url into dPath+filename on a pool thread, writing the activity's
	 * total, count and totalSize fields, which onProgressUpdate reads on the UI thread.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		
		
		private Context context;
		
		public DownloadTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(arg0[0]);
				connection = (HttpURLConnection) url.openConnection();
				Log.d("status", "ReadTimeOut: " + connection.getReadTimeout() + "ConnectTimeOut: " + connection.getConnectTimeout());
				// Resume step: a partial file of x bytes leads to a request header of bytes=x-.
				// For example, x=1000 asks for everything from byte 1000 on.
				long x = isIncomplete();
				total = x;
				if (x > 0) {
					connection.setRequestProperty("Range", "bytes=" + x + "-");
				}
				connection.connect();
				// Only 200 and 206 proceed. Any other code becomes an error string, which
				// onPostExecute treats as a failure.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					
					return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
				}
				
				// A 200 means the server sent the whole file, so the offset is dropped and the
				// file is opened for overwrite rather than append.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					x = 0;
					total = 0;
				}
				// total size is the already downloaded part plus the remaining content
				int fileLength = connection.getContentLength();
				// Example: a 1000-byte partial file and a 206 with Content-Length 500 give
				// totalSize 1500, and progress starts at 1000. getContentLength returns -1 when
				// the length is unknown, which also stops the progress updates below.
				totalSize = (int)x + fileLength;
				input = connection.getInputStream();
				// Append mode is used only when resuming, so a 206 body extends the bytes already
				// on disk.
				output = new FileOutputStream( dPath.concat(filename), x > 0);
				byte data[] = new byte[4096];
				// Cancellation is checked once per 4096-byte chunk. After cancel the framework
				// calls onCancelled instead of onPostExecute, whatever this method returns.
				while ((count = input.read(data)) != -1) {
					if (isCancelled()) {
						input.close();
						return null;
					}
					// total counts bytes from the start of the file, including the resumed offset,
					// so publishProgress reports the absolute position.
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						publishProgress((int) total);
					
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				// Any exception becomes its text and marks the task failed in onPostExecute,
				// unless the task was cancelled, in which case onCancelled runs instead.
				return e.toString();
			} finally {
				// Streams and connection are released on every exit path, including the early
				// returns above.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			asytaskFinished = false;
			status = DOWNLOADING;
			file_name.setText(filename);
			notifying = 1;
			_notification();
			log_text.setText(log_text.getText().toString().concat("\nreached pre execute\n"));
			// dPath is created here too, because _resumeLast and the list paths start downloads
			// without making the folder first.
			if (!FileUtil.isExistFile(dPath)) {
				FileUtil.makeDir(dPath);
			} 
			SketchwareUtil.showMessage(getApplicationContext(), "Starting Download");
			task1.setVisibility(View.VISIBLE);
			progressbar1.setVisibility(View.VISIBLE);
			dl_icon1.setVisibility(View.GONE);
			pause_icon1.setVisibility(View.VISIBLE);
			temMap = new HashMap<>();
			temMap.put("link", url);
			temMap.put("name", filename);
			temMap.put("path", dPath);
			FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"), new Gson().toJson(temMap));
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			progressbar1.setIndeterminate(false);
			progressbar1.setProgress(progress[0]);
			progressbar1.setMax(totalSize);
			String size1 = size(progress[0]);
			String size2 = size(totalSize);
			percentage.setText(size1.concat("/".concat(size2)));
		}
		
		@Override
		protected void onPostExecute(String result) {
			dl_icon1.setVisibility(View.VISIBLE);
			pause_icon1.setVisibility(View.GONE);
			// The flag is set before the branch, so the slot is available again whichever way the
			// download ended.
			asytaskFinished = true;
			if (result != null) {
				status = ERROR;
				nstatus = "Failed";
				Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
			}else {
				status = COMPLETE;
				nstatus = "Complete";
				Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
				// On success the steps run in order: record the finished entry, extract in place
				// on the UI thread, then delete .onGoing1.json so _resumeLast stops restarting the
				// job. On failure the slot file stays and the next launch retries.
				_finishedTask(1);
				toExtrct = FileUtil.getExternalStorageDir().concat(dPath.concat(filename));
				_unzipNew(dPath.concat(filename), dPath);
				FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"));
			}
			notifying=3;
			_notification();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			asytaskFinished = true;
			nstatus = "Paused";
			notifying = 3;
			_notification();
			SketchwareUtil.showMessage(getApplicationContext(), "Download paused");
		}
	}
	
	//Logic for getting partial file size
	private long isIncomplete() {
		//create a file object
		File f = new File( dPath, filename );
		// The length of an existing target file counts as bytes already downloaded. A missing file
		// gives 0, which means a fresh request without Range.
		if (f.exists()) {
			Log.d( "status", "download is incomplete, filesize:" + f.length() );
			return f.length();
		} else
		return 0;
	}
	
	/**
	 * Slot 2 version of isIncomplete, reading dPath1 and filename1.
	 */
	private long isIncomplete1() {
		//create a file object
		File f = new File( dPath1, filename1 );
		if (f.exists()) {
			Log.d( "status", "download is incomplete, filesize:" + f.length() );
			return f.length();
		} else
		return 0;
	}
	
	public void _Size(final double _size) {
		
	}
	
	/**
	 * Picks the largest unit whose value exceeds 1 and formats it with two integer and two
	 * fractional digits. For example, 1536 bytes gives 01.50 KB, while exactly 1048576 gives
	 * 1024.00 KB because sizeMB is then 1, not above 1.
	 */
	public String size(final double _num) {
		double sizeCB = _num / 1024;
		double sizeMB = _num / (1024 * 1024);
		double sizeGB = _num / (1024 * 1024 * 1024);
		// The pattern 00.00 pads to two integer digits, so 3 MB shows as 03.00 MB and 3 GB as
		// 03.00 GB.
		DecimalFormat decf = new DecimalFormat("00.00" );
		String fileSize = "0.0";
		
		if (sizeGB > 1) {
			// file might be GB
			fileSize = decf.format(sizeGB);
			fileSize = fileSize.concat(" GB");
		} else if (sizeMB > 1 ) {
			// file might be MB
			fileSize = decf.format( sizeMB);
			fileSize = fileSize.concat(" MB" );
		} else if (sizeCB > 1 ) {
			// file might be KB
			fileSize = decf.format( sizeCB);
			fileSize = fileSize.concat(" KB" );
		}else {
			// Values up to 1024 bytes still show in KB: 500 bytes gives 00.49 KB and 1024 gives
			// 01.00 KB.
			fileSize = decf.format( (_num/1024));
			fileSize = fileSize.concat(" KB" );
		}
		return fileSize;
	}


	/**
	 * Dispatches the request in myMap. The main file goes to the first idle slot or the queue,
	 * extra_file1 goes to slot 2 or the queue, and extra_file2 to extra_file5 go straight to the
	 * queue; an extra whose value is no is skipped.
	 */
	public void _startdownload() {
		log_text.setText(log_text.getText().toString().concat(" \n\n => Start Download Block triggered => \n"));
		// CHECK IF FILE WITH THAT LINK EXIST INSIDE UNFINISHED DOWNLOADS >>>>>>>>>>>>>>>>>>>>>>>
		fileExist = false;
		// The duplicate check compares links against the queue. A queue entry without a link
		// throws inside the loop and is reported without stopping it.
		for(int _repeat14 = 0; _repeat14 < unfinished_files.size(); _repeat14++) {
			try {
				if (unfinished_files.get(_repeat14).get("link").toString().equals(myMap.get("file_link").toString())) {
					fileExist = true;
				}
			}catch (Exception e) {
				msg = e.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), msg);
			}
		}
		if (!fileExist)
		{
			log_text.setText(log_text.getText().toString().concat("\n  => No Duplicate Files => \n"));
			alreadyInOngoing = false;
			// Both slot files are checked as well, so a link already running or paused in a slot
			// is not started twice.
			if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"))) {
				temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json")), new TypeToken<HashMap<String, Object>>(){}.getType());
				if (myMap.get("file_link").toString().equals(temMap.get("link").toString())) {
					log_text.setText(log_text.getText().toString().concat("\n => file Link : ".concat(myMap.get("file_link").toString().concat("  ALREADY IN ONGOING DOWNLOADS  at position 1 => \n"))));
					alreadyInOngoing = true;
				}
				temMap.clear();
			}
			if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"))) {
				temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json")), new TypeToken<HashMap<String, Object>>(){}.getType());
				if (myMap.get("file_link").toString().equals(temMap.get("link").toString())) {
					log_text.setText(log_text.getText().toString().concat("\n => file Link : ".concat(myMap.get("file_link").toString().concat("  ALREADY IN ONGOING DOWNLOADS  at position 2 => \n"))));
					alreadyInOngoing = true;
				}
				temMap.clear();
			}
			if (!alreadyInOngoing) {
				log_text.setText(log_text.getText().toString().concat(" \n=> file Link : ".concat(myMap.get("file_link").toString().concat(" IS NOT ALREADY IN ONGOING  👍  => \n"))));
				try {
					// Slot 1 is used only when its task has ended and it is not DOWNLOADING;
					// otherwise slot 2 is tried next under the same test.
					if (asytaskFinished&&(status!=DOWNLOADING)) {
						//  >>>>>>>>>>>> TASK 1
						log_text.setText(log_text.getText().toString().concat("\nExecuting Task 1 from Position 1\n".concat("")));
						url = myMap.get("file_link").toString();
						filename = myMap.get("filename").toString();
						// dPath is absolute with a trailing slash, e.g. the external dir plus
						// /IGD/PSP/ for path IGD/PSP, so dPath+filename is the target file.
						dPath = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/")));
						if (!FileUtil.isExistFile( FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/"))))) {
							
							log_text.setText(log_text.getText().toString().concat("\nCreating Directory path\n".concat(FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/"))))));
							FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/"))));
						}
						//  >>>>>>>>>>> SETTING STARTING ACTIVITIES
						dl_icon1.setVisibility(View.GONE);
						pause_icon1.setVisibility(View.VISIBLE);
						//  >>>>>>>>>>>> STARTING DOWNLOAD
						startDownload();

					}
					else if(asytaskFinished1&&(status1!=DOWNLOADING)) {
						//  >>>>>>>>>>>> TASK 2
						log_text.setText(log_text.getText().toString().concat("\nExecuting Task 2 fron position 2\n".concat("")));
						// Slot 2's previous job goes back into the queue before its fields are
						// overwritten, so it stays listed and can be started again.
						_trfrGtoUnfinished(2);
						url1 = myMap.get("file_link").toString();
						filename1 = myMap.get("filename").toString();
						dPath1 = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/")));
						dl_icon2.setVisibility(View.GONE);
						pause_icon2.setVisibility(View.VISIBLE);
						startDownload1();
					}
					else {
						//  >>>> ADDING FILE TO UNFINISHEDFILES
						temMap = new HashMap<>();
						temMap.put("link", myMap.get("file_link").toString());
						temMap.put("name", myMap.get("filename").toString());
						temMap.put("path", myMap.get("path").toString());
						unfinished_files.add(temMap);
						log_text.setText(log_text.getText().toString().concat("\nAdded File Name : \n".concat(myMap.get("filename").toString().concat("       to unfinished files list ".concat("")))));
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		// Extras are handled even when the main file was a duplicate, and each is checked only
		// against the queue, not against the slot files.
		if (!myMap.get("extra_file1").toString().equals("no")) {
			fileExist = false;
			for(int _repeat28 = 0; _repeat28 < unfinished_files.size(); _repeat28++) {
				try {
					if (unfinished_files.get(_repeat28).get("link").toString().equals(myMap.get("extra_file1").toString())) {
						fileExist = true;
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
			if (!fileExist) {
				try {
					// onPreExecute has already run for any slot started above, so a main file
					// placed in slot 2 leaves asytaskFinished1 false here and extra_file1 is
					// queued instead.
					if (asytaskFinished1&&(status1!=DOWNLOADING)) {
						_trfrGtoUnfinished(2);
						url1 = myMap.get("extra_file1").toString();
						filename1 = myMap.get("extra_name1").toString();
						dPath1 = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("extra_path1").toString().concat("/")));
						dl_icon2.setVisibility(View.GONE);
						pause_icon2.setVisibility(View.VISIBLE);
						startDownload1();
					}
					else {
						temMap = new HashMap<>();
						temMap.put("link", myMap.get("extra_file1").toString());
						temMap.put("name", myMap.get("extra_name1").toString());
						temMap.put("path", myMap.get("extra_path1").toString());
						unfinished_files.add(temMap);
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		// Extras 2 to 5 are only queued; they start when picked from unfinished_list.
		if (!myMap.get("extra_file2").toString().equals("no")) {
			fileExist = false;
			for(int _repeat42 = 0; _repeat42 < unfinished_files.size(); _repeat42++) {
				try {
					if (unfinished_files.get(_repeat42).get("link").toString().equals(myMap.get("extra_file2").toString())) {
						fileExist = true;
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
			if (!fileExist) {
				try {
					temMap = new HashMap<>();
					temMap.put("link", myMap.get("extra_file2").toString());
					temMap.put("name", myMap.get("extra_name2").toString());
					temMap.put("path", myMap.get("extra_path2").toString());
					unfinished_files.add(temMap);
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		if (!myMap.get("extra_file3").toString().equals("no")) {
			fileExist = false;
			for(int _repeat56 = 0; _repeat56 < unfinished_files.size(); _repeat56++) {
				try {
					if (unfinished_files.get(_repeat56).get("link").toString().equals(myMap.get("extra_file3").toString())) {
						fileExist = true;
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
			if (!fileExist) {
				try {
					temMap = new HashMap<>();
					temMap.put("link", myMap.get("extra_file3").toString());
					temMap.put("name", myMap.get("extra_name3").toString());
					temMap.put("path", myMap.get("extra_path3").toString());
					unfinished_files.add(temMap);
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		if (!myMap.get("extra_file4").toString().equals("no")) {
			fileExist = false;
			for(int _repeat70 = 0; _repeat70 < unfinished_files.size(); _repeat70++) {
				try {
					if (unfinished_files.get(_repeat70).get("link").toString().equals(myMap.get("extra_file4").toString())) {
						fileExist = true;
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
			if (!fileExist) {
				try {
					temMap = new HashMap<>();
					temMap.put("link", myMap.get("extra_file4").toString());
					temMap.put("name", myMap.get("extra_name4").toString());
					temMap.put("path", myMap.get("extra_path4").toString());
					unfinished_files.add(temMap);
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		if (!myMap.get("extra_file5").toString().equals("no")) {
			fileExist = false;
			for(int _repeat84 = 0; _repeat84 < unfinished_files.size(); _repeat84++) {
				try {
					if (unfinished_files.get(_repeat84).get("link").toString().equals(myMap.get("extra_file5").toString())) {
						fileExist = true;
					}
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
			if (!fileExist) {
				try {
					temMap = new HashMap<>();
					temMap.put("link", myMap.get("extra_file5").toString());
					temMap.put("name", myMap.get("extra_name5").toString());
					temMap.put("path", myMap.get("extra_path5").toString());
					unfinished_files.add(temMap);
				}catch (Exception e) {
					msg = e.getMessage();
					SketchwareUtil.showMessage(getApplicationContext(), msg);
				}
			}
		}
		// Saves the queue after all additions and sets a new adapter so the ListView redraws. An
		// empty queue deletes the file, so the next initializeLogic starts empty.
		if (unfinished_files.size() > 0) {
			unfinished_list.setAdapter(new Unfinished_listAdapter(unfinished_files));
			((BaseAdapter)unfinished_list.getAdapter()).notifyDataSetChanged();
			FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json"), new Gson().toJson(unfinished_files));
		}else {
			try {
				FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json"));
			} catch (Exception e) {}
		}
	}
	

	
	/**
	 * Start-up visibility: both slot rows and pause icons hidden, and the unfinished tab selected
	 * with its finished list and marker hidden.
	 */
	public void _hide() {
		pause_icon1.setVisibility(View.GONE);
		pause_icon2.setVisibility(View.GONE);
		task1.setVisibility(View.GONE);
		task2.setVisibility(View.GONE);
		slider1.setVisibility(View.INVISIBLE);
		finished_list.setVisibility(View.GONE);
	}
	
	public void _asynctask1() {
	}
	
	
	/**
	 * Slot 2 counterpart of startDownload; onPreExecute has run by the time this returns.
	 */
	private void startDownload1() {
		downloadTask1 = new DownloadTask1(DownloadsActivity.this);
		downloadTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url1);
	}
	
	
	/**
	 * Slot 2 worker. It uses the same download loop as DownloadTask, but reads url1, dPath1 and
	 * filename1 and writes total1, count1 and totalSize1.
	 */
	private class DownloadTask1 extends AsyncTask<String, Integer, String> {
		
		
		private Context context;
		
		public DownloadTask1(Context context) {
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(arg0[0]);
				connection = (HttpURLConnection) url.openConnection();
				Log.d("status", "ReadTimeOut: " + connection.getReadTimeout() + "ConnectTimeOut: " + connection.getConnectTimeout());
				// Same Range resume as slot 1, sized from the partial file at dPath1+filename1.
				long x = isIncomplete1();
				total1 = x;
				if (x > 0) {
					connection.setRequestProperty("Range", "bytes=" + x + "-");
				}
				connection.connect();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					
					return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
				}
				
				// As in slot 1, a 200 reply restarts from byte 0 and overwrites the file.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					x = 0;
					total1 = 0;
				}
				// total size is the already downloaded part plus the remaining content
				int fileLength = connection.getContentLength();
				totalSize1 = (int)x + fileLength;
				input = connection.getInputStream();
				output = new FileOutputStream(dPath1.concat(filename1), x > 0);
				byte data[] = new byte[4096];
				while ((count1 = input.read(data)) != -1) {
					if (isCancelled()) {
						input.close();
						return null;
					}
					total1 += count1;
					// publishing the progress....
					if (fileLength > 0)
						publishProgress((int) total1);
					
					output.write(data, 0, count1);
				}
			} catch (Exception e) {
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			asytaskFinished1 = false;
			status1 = DOWNLOADING;
			notifying1 = 1;
			_notification1();
			if (!FileUtil.isExistFile(dPath1)) {
				FileUtil.makeDir(dPath1);
			}
			file_name1.setText(filename1);
			SketchwareUtil.showMessage(getApplicationContext(), "Starting Download");
			task2.setVisibility(View.VISIBLE);
			progressbar2.setVisibility(View.VISIBLE);
			dl_icon2.setVisibility(View.GONE);
			pause_icon2.setVisibility(View.VISIBLE);
			temMap = new HashMap<>();
			temMap.put("link", url1);
			temMap.put("name", filename1);
			temMap.put("path", dPath1);
			//  >>>>>>>>>>>>>>>>>>. SAVING SECOND TASK TO FRONT LIST
			try {
				if (!(new Gson().toJson(temMap).equals(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json")))) {
					temp2 = new Gson().fromJson(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"), new TypeToken<HashMap<String, Object>>(){}.getType());
					if (!temp2.isEmpty()) {
						unfinished_files.add(temp2);
						unfinished_list.setAdapter(new Unfinished_listAdapter(unfinished_files));
						((BaseAdapter)unfinished_list.getAdapter()).notifyDataSetChanged();
					}
					temp2.clear();
				}
			}catch (Exception e) {
				
			}
			// The slot file is written last, so it describes the job this task runs; _resumeLast
			// reads its link, name and path.
			FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"), new Gson().toJson(temMap));
			temMap.clear();
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			progressbar2.setIndeterminate(false);
			progressbar2.setProgress(progress[0]);
			progressbar2.setMax(totalSize1);
			String size1 = size(progress[0]);
			String size2 = size(totalSize1);
			percentage1.setText(size1.concat("/".concat(size2)));
		}
		
		@Override
		protected void onPostExecute(String result) {
			dl_icon2.setVisibility(View.VISIBLE);
			pause_icon2.setVisibility(View.GONE);
			asytaskFinished1 = true;
			if (result != null) {
				status1 = ERROR;
				nstatus1 = "Failed";
				Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
			}else {
				status1 = COMPLETE;
				nstatus1 = "Complete";
				Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
				_finishedTask(2);
				toExtrct1 = FileUtil.getExternalStorageDir().concat("".concat(filename1));
				_unzipNew(dPath1.concat(filename1), dPath1);
				FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"));
			}
			notifying1=3;
			_notification1();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			asytaskFinished1 = true;
			nstatus1 = "Paused";
			notifying1 = 3;
			_notification1();
			SketchwareUtil.showMessage(getApplicationContext(), "Download paused");
		}
	}
	
	
	public void _addQue() {
	}
	

	
	/**
	 * Streams a zip with ZipInputStream into _targetLocation, creating folders for directory
	 * entries and for each file's parent path. An IOException, including an entry that resolves
	 * outside the target, stops extraction and is only printed; files written so far stay.
	 */
	public void _UnZip(final String _zipFile, final String _targetLocation) {
		try {
			File destDir = new File(_targetLocation);

			ZipInputStream zis = new ZipInputStream(new FileInputStream(_zipFile));
			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {

				String filename = ze.getName();
				// Called only for its check: it throws when the entry would land outside destDir.
				entryFile(destDir, filename);

				// If zip entry is a directory, create it as a directory
				if (ze.isDirectory()) {
					mkdirs(destDir, filename);
					continue;
				}

				// To ensure the requisite sub directories are created
				String dirpath = dirpart(filename);
				if (dirpath != null) {
					mkdirs(destDir, dirpath);
				}

				extractFile(zis, destDir, filename);
			}
			zis.close();

		} catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the rest of the current entry. ZipInputStream.read returns -1 at the end of an entry,
	 * not of the archive, so the loop stops at the entry boundary.
	 */
	private static void extractFile(ZipInputStream zis, File destDir, String filename) throws IOException {
		int size;
		byte[] buffer = new byte[4096];

		File newFile = new File(destDir, filename);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile));

		while ((size = zis.read(buffer)) != -1) {
			bos.write(buffer, 0, size);
		}

		bos.close();
	}

	/**
	 * Resolves name under destDir and compares canonical paths, so .. parts and symbolic links are
	 * resolved first. Example: destDir /x/out with ../y.txt gives /x/y.txt, which throws, while
	 * a/b.txt gives /x/out/a/b.txt and is returned. The separator suffix keeps /x/outer from
	 * matching /x/out.
	 */
	private static File entryFile(File destDir, String name) throws IOException {
		File f = new File(destDir, name);
		String base = destDir.getCanonicalPath();
		String target = f.getCanonicalPath();
		if (!target.equals(base) && !target.startsWith(base + File.separator)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return f;
	}

	/**
	 * Creates the whole folder chain when missing; the mkdirs result is not checked.
	 */
	private static void mkdirs(File outdir, String path) {
		File d = new File(outdir, path);
		if (!d.exists())
			d.mkdirs();
	}

	/**
	 * Returns the text before the last separator, e.g. a/b/c.txt gives a/b, while c.txt gives
	 * null, meaning there is no folder to create.
	 */
	private static String dirpart(String name) {
		int s = name.lastIndexOf( File.separatorChar );
		return s == -1 ? null : name.substring( 0, s );
	}
	
	
	/**
	 * Moves _view into a new CardView that takes its place in a LinearLayout parent. The card is
	 * added at the end of the parent, so the view ends up last among its siblings. When the parent
	 * is not a LinearLayout, the card is built but never attached.
	 */
	public void _addCardView(final View _view, final double _margin, final double _cornerRadius, final double _elevation, final double _maxElevation, final boolean _overlap, final String _color) {
		CardView cc = new CardView(this);
		LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int m = (int)_margin;
		// The same pixel margin on all four sides gives the card room for its shadow.
		gp.setMargins(m, m, m, m);
		cc.setLayoutParams(gp);
		cc.setCardBackgroundColor(Color.parseColor(_color));
		cc.setRadius((float)_cornerRadius);
		cc.setCardElevation((float)_elevation);
		cc.setMaxCardElevation((float)_maxElevation);
		cc.setPreventCornerOverlap(_overlap);
		if (_view.getParent() instanceof LinearLayout) {
			ViewGroup vg = (ViewGroup)(_view.getParent());
			vg.removeView(_view);
			vg.addView(cc);
			cc.addView(_view);
		}
	}
	
	/**
	 * Restarts each slot whose .onGoing file exists and whose task has ended, using the stored
	 * link, absolute path and name. The download itself resumes from the partial file's size.
	 */
	public void _resumeLast() {
		if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"))) {
			if (asytaskFinished) {
				temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json")), new TypeToken<HashMap<String, Object>>() {
					}.getType());
				url = temMap.get("link").toString();
				dPath = temMap.get("path").toString();
				filename = temMap.get("name").toString();
				temMap.clear();
				// dPath already ends in a slash, so plain concatenation gives the target file
				// path.
				File f = new File(dPath + filename);
				file1size = f.length();
				startDownload();
			}
		}
		if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"))) {
			if (asytaskFinished1) {
				temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json")), new TypeToken<HashMap<String, Object>>(){}.getType());
				url1 = temMap.get("link").toString();
				filename1 = temMap.get("name").toString();
				dPath1 = temMap.get("path").toString();
				temMap.clear();
				startDownload1();
			}
		}
	}
	
	/**
	 * Starts a queue entry picked from unfinished_list, reading link, name and path from myMap,
	 * which the adapter sets to the same entry as _from. The entry is skipped when a slot file
	 * already holds that link. Otherwise it takes slot 2 if its task has ended, else slot 1, and
	 * the slot's previous job returns to the queue.
	 */
	public void _startDownloadFromList(final HashMap<String, Object> _from) {
		alreadyInOngoing = false;
		if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json"))) {
			temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing1.json")), new TypeToken<HashMap<String, Object>>(){}.getType());
			if (myMap.get("link").toString().equals(temMap.get("link").toString())) {
				
				log_text.setText(log_text.getText().toString().concat("\n => file Link : ".concat(myMap.get("link").toString().concat("  ALREADY IN ONGOING DOWNLOADS  Checked at position 1 \nStart from list => \n"))));
				alreadyInOngoing = true;
			}
			temMap.clear();
		}
		if (FileUtil.isExistFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json"))) {
			temMap = new Gson().fromJson(FileUtil.readFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.onGoing2.json")), new TypeToken<HashMap<String, Object>>(){}.getType());
			if (myMap.get("link").toString().equals(temMap.get("link").toString())) {
				
				log_text.setText(log_text.getText().toString().concat("\n => file Link : ".concat(myMap.get("link").toString().concat("  ALREADY IN ONGOING DOWNLOADS  Checked at position 2\nStart from list => \n"))));
				alreadyInOngoing = true;
			}
			temMap.clear();
		}
		if (!alreadyInOngoing) {
			log_text.setText(log_text.getText().toString().concat(" \n=> file Link : ".concat(myMap.get("link").toString().concat("IS NOT IN ONGOING TASKS 👍  => \n"))));
			try {
				log_text.setText(log_text.getText().toString().concat("\nTrying to Start Download .\n".concat("")));
				// Cancelling an already ended task has no effect; the previous slot 2 job still
				// goes back to the queue before being replaced.
				if (asytaskFinished1) {
					status1 = PAUSE;
					downloadTask1.cancel( true );
					_trfrGtoUnfinished(2);
					url1 = myMap.get("link").toString();
					dPath1 = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/")));
					filename1 = myMap.get("name").toString();
					startDownload1();
				}
				else if(asytaskFinished) {
					status = PAUSE;
					downloadTask.cancel( true );
					_trfrGtoUnfinished(1);
					url = myMap.get("link").toString();
					dPath = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/")));
					filename = myMap.get("name").toString();
					startDownload();
				}
				else {
					// Neither slot has ended, so slot 1's running task is cancelled and its job
					// queued; its partial file stays, so that job can resume later.
					status = PAUSE;
					downloadTask.cancel( true );
					_trfrGtoUnfinished(1);
					
					url = myMap.get("link").toString();
					dPath = FileUtil.getExternalStorageDir().concat("/".concat(myMap.get("path").toString().concat("/")));
					filename = myMap.get("name").toString();
					startDownload();
				}

				// Saves the queue, which now holds the displaced job and lacks the entry the
				// adapter removed before calling.
				if (unfinished_files.size() > 0) {
					unfinished_list.setAdapter(new Unfinished_listAdapter(unfinished_files));
					((BaseAdapter)unfinished_list.getAdapter()).notifyDataSetChanged();
					FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json"), new Gson().toJson(unfinished_files));
				}else {
					try {
						FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.unfinishedbusiness.json"));
					} catch (Exception e) {}
				}
				
				
			}catch (Exception e) {
				msg = e.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), msg);
			}
		}
	}
	
	/**
	 * Turns the current job of slot 1 or 2 back into a queue entry, with the path relative to
	 * external storage. Example: with external dir /storage/emulated/0 and dPath
	 * /storage/emulated/0/IGD/PSP/, the substring from 20 to length-1 gives IGD/PSP, which the
	 * start paths rebuild into the same dPath. Callers save the list afterwards.
	 */
	public void _trfrGtoUnfinished(final double _which) {
		if (_which == 1) {
			//  1
			
			if (dPath.length() > FileUtil.getExternalStorageDir().length() + 1) {
				temp2 = new HashMap<>();
				temp2.put("name", filename);
				temp2.put("link", url);
				temp2.put("path", dPath.substring(FileUtil.getExternalStorageDir().length() + 1, dPath.length()-1));
				unfinished_files.add(temp2);
				log_text.setText(log_text.getText().toString().concat("\ntask 1 transferred to unfinishedlist"));
			}
		}
		else {
			//  2
			if (_which == 2) {
				if (dPath1.length() > FileUtil.getExternalStorageDir().length() + 1) {
					temp2 = new HashMap<>();
					temp2.put("name", filename1);
					temp2.put("link", url1);
					temp2.put("path", dPath1.substring(FileUtil.getExternalStorageDir().length() + 1, dPath1.length()-1));
					unfinished_files.add(temp2);
					log_text.setText(log_text.getText().toString().concat("\ntask 2 transferred to unfinishedlist"));
				}
			}
			else {
				// Values of _which other than 1 and 2 only write to the log.
				log_text.setText(log_text.getText().toString().concat("\n\nnone of the tasks transferred to unfinishedlist."));
			}
		}
	}
	
	/**
	 * Appends the slot's job to finishedFiles with its absolute dPath, rebuilds the finished
	 * adapter and rewrites .finishedbusiness.json. Values other than 1 and 2 add nothing but still
	 * rewrite the file, and errors go only to the log text.
	 */
	public void _finishedTask(final double _i) {
		log_text.setText(log_text.getText().toString().concat("=>\nfinishing task  successfully".concat("")));
		if(_i==1) {
			temMap = new HashMap<>();
			temMap.put("link", url);
			temMap.put("name", filename);
			temMap.put("path", dPath);
			finishedFiles.add(temMap);
			
		}
		else {
			if(_i==2) {
				temMap = new HashMap<>();
				temMap.put("link", url1);
				temMap.put("name", filename1);
				temMap.put("path", dPath1);
				finishedFiles.add(temMap);
			}
		}
		try {
			if (finishedFiles.size() > 0) {
				finished_list.setAdapter(new Finished_listAdapter(finishedFiles));
				((BaseAdapter)finished_list.getAdapter()).notifyDataSetChanged();
				FileUtil.writeFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.finishedbusiness.json"), new Gson().toJson(finishedFiles));
			}else {
				FileUtil.deleteFile(FileUtil.getPackageDataDir(getApplicationContext()).concat("/.finishedbusiness.json"));
			}
		}catch (Exception e) {
			msg = e.getMessage();
			log_text.setText(log_text.getText().toString().concat("=>\nerror in finished task block description : ".concat(msg)));
		}
	}
	
	/**
	 * Extracts _src into _dir with unzip and reports the result in a toast. The downloaded archive
	 * is deleted only after a full extraction, so a file that is not a zip stays as downloaded.
	 */
	public void _unzipNew(final String _src, final String _dir) {
		boolean unziped;
		if (!FileUtil.isExistFile(_dir)) {
			FileUtil.makeDir(_dir);
		}
		unziped = unzip(new File(_src), new File(_dir));
		if (unziped) {
			showMessage(" file Downloaded and extracted successfully");
		}else {
			showMessage("file Downloaded but failed to extract");
		}
		
		if (unziped) {
			try {
				FileUtil.deleteFile(_src);
			} catch (Exception e) {	}
		}
	}
	
	/**
	 * Extracts every entry with ZipFile, placing each under destination after the entryFile bounds
	 * check and creating parent folders first. Any exception, such as a source that is not a zip
	 * or an entry outside destination, returns false, and entries already written remain. The
	 * ZipFile is closed in finally.
	 */
	public static boolean unzip(File source, File destination) {
		ZipFile zip = null;
		try {
			// creates the destination folder if it doesn't exist.
			destination.mkdirs();
			zip = new ZipFile(source);
			
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String path = entry.getName();
				// The bounds check throws for paths outside destination, which ends the whole
				// extraction with false.
				File entryDestination = entryFile(destination, path);
				File parentDir = entryDestination.getParentFile();
				if (parentDir != null && !parentDir.exists())
					parentDir.mkdirs();
				// Directory entries write nothing; folders needed by files come from the parent
				// step above.
				if (entry.isDirectory())
				continue;
				else {
					BufferedInputStream is = new BufferedInputStream(zip.getInputStream(entry));
					byte[] buffer = new byte[2048];
					FileOutputStream fos = new FileOutputStream(entryDestination);
					BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
					int b;
					while ((b = is.read(buffer, 0, buffer.length)) != -1) 
					{
						dest.write(buffer, 0, b);
					}
					dest.flush();
					dest.close();
					is.close();
				}
			}
		}
		catch(Exception e) {
			return false;
		} 
		finally {
			if (zip != null) {
				try {
					zip.close();
				}
				catch(IOException ioe) 
				{
				
				}
			}
		}
		return true;
	}
	
	/**
	 * Posts or updates notification id 1 on channel task-1 for slot 1. It first posts an ongoing
	 * Downloading notice with the file name. When notifying is above 2 it reposts the same id as a
	 * dismissible notice titled Download plus nstatus, which replaces the ongoing one.
	 */
	public void _notification() {
		Context framework = getApplicationContext();
		NotificationManager manager = (NotificationManager) framework.getSystemService(Context.NOTIFICATION_SERVICE);
		
		final String CHANNEL_ID = "task-1";
		
		Intent intent = new Intent(this, DownloadsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// Channels exist only from Android O; creating one again with an existing id updates it
		// rather than adding a second channel.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Download Manager", NotificationManager.IMPORTANCE_HIGH);
			manager.createNotificationChannel(channel);
		}
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(framework, CHANNEL_ID)
			.setSmallIcon(R.drawable.igd_icon)
			.setContentTitle("Downloading")
			.setContentText(filename)
			.setAutoCancel(false)
			.setOngoing(true)
			.setContentIntent(pendingIntent);
		
		// The content intent set in the builder chain is replaced by this TaskStackBuilder one,
		// which opens DownloadsActivity with a back stack built for it.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(framework);
		stackBuilder.addNextIntent(intent);
		
		PendingIntent resultPendingIntent =
			stackBuilder.getPendingIntent(
			0, 
			PendingIntent.FLAG_UPDATE_CURRENT
			);
		
		builder.setContentIntent(resultPendingIntent);
		
		// Ids 1 and 2 keep the two slots' notifications separate; each new post with the same id
		// replaces the earlier one.
		int idnotification = 1;
		manager.notify(idnotification, builder.build());
		
		if (notifying>2) {
			
			builder.setContentTitle("Download ".concat(nstatus))
				.setAutoCancel(true)
				.setOngoing(false);
			
			// idnotification is a unique int for each notification that you must define
			manager.notify(idnotification, builder.build());
		}
	}
	
	/**
	 * Slot 2 notification: the same two-phase flow as _notification, using channel IGD-task-1, id
	 * 2, filename1, notifying1 and nstatus1.
	 */
	public void _notification1() {
		Context framework = getApplicationContext();
		NotificationManager manager = (NotificationManager) framework.getSystemService(Context.NOTIFICATION_SERVICE);
		
		final String CHANNEL_ID = "IGD-task-1";
		
		Intent intent = new Intent(this, DownloadsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Download Manager", NotificationManager.IMPORTANCE_HIGH);
			manager.createNotificationChannel(channel);
		}
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(framework, CHANNEL_ID)
			.setSmallIcon(R.drawable.igd_icon)
			.setContentTitle("Downloading")
			.setContentText(filename1)
			.setAutoCancel(false)
			.setOngoing(true)
			.setContentIntent(pendingIntent);
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(framework);
		stackBuilder.addNextIntent(intent);
		
		PendingIntent resultPendingIntent =
			stackBuilder.getPendingIntent(
			0, 
			PendingIntent.FLAG_UPDATE_CURRENT
			);
		
		builder.setContentIntent(resultPendingIntent);
		
		int idnotification = 2;
		manager.notify(idnotification, builder.build());
		
		if (notifying1>2) {
			
			builder.setContentTitle("Download ".concat(nstatus1))
				.setAutoCancel(true)
				.setOngoing(false);
			
			// idnotification is a unique int for each notification that you must define
			manager.notify(idnotification, builder.build());
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Position relative to the window, not the screen; [0] is x and [1] is y.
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
		// Inclusive on both ends: nextInt(max-min+1) gives 0 to max-min, so min 3 and max 5 yields
		// 3, 4 or 5. When max is below min the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		  SparseBooleanArray _arr = _list.getCheckedItemPositions();
		  // The sparse array also holds positions that were unchecked, so only entries whose value
		  // is true are kept.
		  for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
		    if (_arr.valueAt(_iIdx))
		      _result.add((double)_arr.keyAt(_iIdx));
		  }
		  return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density, e.g. 10 dp is 20 px at density
		// 2.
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
         * Progress state shared with the download tasks: count is the last chunk size, total the
         * bytes written including the resumed offset, and totalSize the expected full size; the 1
         * suffix is slot 2. doInBackground sets total from the partial file before use.
         */
        int count;
        int count1;
        int totalSize;
        int totalSize1;
        long total = (long)file1size;
        long total1 = 0;
        
        
        /**
         * Rows for queued jobs. _data is the list passed in, unfinished_files, so removals here
         * change the activity's queue directly.
         */
        public class Unfinished_listAdapter extends BaseAdapter {
		
                ArrayList<HashMap<String, Object>> _data;
                
                
		public Unfinished_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Reuses a recycled row when one is given. The listener is reattached on every call,
			// so it captures the row's current position.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.downloading_c, null);
			}
			
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final TextView filename_text = (TextView) _view.findViewById(R.id.filename_text);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			try {
				// A missing name is ignored and the row keeps whatever text it had.
				filename_text.setText(_data.get(_position).get("name").toString());
			}
			catch (Exception e) {
				
			}
			
			// Tapping the icon removes the entry from the queue and then starts it. The removal
			// happens first, so the queue saved by _startDownloadFromList no longer contains the
			// entry.
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						myMap = new HashMap<>();
						myMap.clear();
						myMap = _data.get(_position);
						
						_data.remove(_position);
						notifyDataSetChanged();
						_startDownloadFromList(myMap);
					}
					catch (Exception e) {
						
					}
				}
			});
			
			return _view;
		}
	}
	
	
	/**
	 * Uses the same row layout as the queue but hides the start icon, so finished entries show
	 * only their name.
	 */
	public class Finished_listAdapter extends BaseAdapter {
		
                ArrayList<HashMap<String, Object>> _data;
                
                
		public Finished_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.downloading_c, null);
			}
			
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final TextView filename_text = (TextView) _view.findViewById(R.id.filename_text);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			try {
				filename_text.setText(_data.get(_position).get("name").toString());
				// The icon is hidden on every bind, since a recycled row could otherwise show it.
				imageview1.setVisibility(View.GONE);
			}
			catch (Exception e) {
				
			}
			
			return _view;
		}
	}
	
}
