/*
 * Base for the screen tests, run under Robolectric against the Firebase Realtime Database: tests
 * seed records with put, reach a screen through the same taps a user makes, then check views or
 * read back what the screen wrote. Under Robolectric, posted callbacks wait on the main looper
 * until something runs them, so each helper that waits on the app calls idle, and waitUntil covers
 * work finished on other threads.
 */
package iso.games.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: the data they put in the database, and the app's own ways in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Size and timestamp both come from downloads, so downloads 300 gives file_size "300 MB";
	 * download_location is "IGD/" plus the console, which the page later carries as path.
	 * Downloads and likes go in as longs, cost as a string.
	 */
	static HashMap<String, Object> game(String name, String console, String category, String cost, long downloads, long likes) {
		HashMap<String, Object> game = new HashMap<>();
		game.put("name", name);
		game.put("description", "About " + name);
		game.put("features", "");
		game.put("downloads", downloads);
		game.put("file_size", downloads + " MB");
		game.put("file_link", "http://127.0.0.1:1/" + name + ".zip");
		game.put("download_location", "IGD/" + console);
		game.put("filename", name + ".zip");
		game.put("logo", "");
		game.put("category", category);
		game.put("game", console);
		game.put("likes", likes);
		game.put("cost", cost);
		game.put("timestamp", downloads);
		return game;
	}

	static void put(String path, Map<String, Object> value) {
		// updateChildren merges the given keys into the node, leaving its other children, and
		// other games, in place.
		FirebaseDatabase.getInstance().getReference(path).updateChildren(value);
	}

	static Object read(String path) {
		// The one-element array lets the anonymous listener hand its value out; it stays null
		// unless the listener fires before idle returns.
		final Object[] value = new Object[1];
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				value[0] = snapshot.getValue(new GenericTypeIndicator<Object>() {});
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		return value[0];
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks after each idle, fails with "timed out" once 20 seconds have passed, and sleeps 20 ms
	 * between rounds so other threads can progress.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup creates, starts and resumes the activity; idle then delivers what it queued while
		// opening.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static Intent started(Activity from) {
		// Each call consumes one recorded intent and returns null once none remain.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the app from its launcher and taps MainActivity's row. */
	static Intent fromMain(int row) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("iso.games.downloader");
		MainActivity main = open(MainActivity.class, launch);
		// The click only records the intent; callers must open the target screen themselves.
		main.findViewById(row).performClick();
		return started(main);
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static View row(ListView list, int position) {
		// No convertView is passed, so each call gets a new row from the adapter, with the
		// adapter's listeners on it.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the game's page as a list row does: from the "Free Games" or "Premium Games" list. */
	static AppinfoActivity page(String name) {
		// Free is tried before premium; a game found in neither list ends in the AssertionError
		// below.
		for (int mode : new int[] {R.id.free_games, R.id.premium_games}) {
			AllAppsActivity apps = open(AllAppsActivity.class, fromMain(mode));
			ListView list = list(apps, R.id.listview1);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = row(list, i);
				if (text(row, R.id.textview1).equals(name)) {
					row.findViewById(R.id.linear1).performClick();
					return open(AppinfoActivity.class, started(apps));
				}
			}
		}
		throw new AssertionError(name + " is in no list");
	}
}
