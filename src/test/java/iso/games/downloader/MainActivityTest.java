/*
 * Walks from the main screen to each list screen, checking the mode and category extras it sends
 * and the title it shows, and prints each list's rows. It then opens the wish list and the
 * downloads screen, checking the downloads title and that started gives null there.
 */
package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 0, and the README's start command: run with -Dfirebase.database.file=stubs/sample-data.json
 * it prints what each screen lists.
 */
public class MainActivityTest extends AppTest {

	private static void show(String title, ListView list) {
		System.out.println(title + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + text(row(list, i), R.id.textview1) + "  " + text(row(list, i), R.id.textview2));
		}
	}

	@Test
	public void startReachesEveryScreen() {
		// The rows and titles arrays run in parallel, and the index doubles as the mode sent:
		// most_liked is index 1, so it sends mode "1" and shows "Most Liked Games".
		int[] rows = {R.id.most_downloaded, R.id.most_liked, R.id.free_games, R.id.premium_games};
		String[] titles = {"Most Downloaded Games", "Most Liked Games", "Free Games", "Premium Games"};
		for (int mode = 0; mode < rows.length; mode++) {
			Intent intent = fromMain(rows[mode]);
			assertEquals(String.valueOf(mode), intent.getStringExtra("mode"));
			assertEquals("", intent.getStringExtra("category"));
			AllAppsActivity apps = open(AllAppsActivity.class, intent);
			assertEquals(titles[mode], text(apps.getWindow().getDecorView(), R.id.title_text));
			show(titles[mode], list(apps, R.id.listview1));
		}
		WishlistActivity wishes = open(WishlistActivity.class, fromMain(R.id.wishlist));
		show("Wish list", list(wishes, R.id.listview1));
		// Storage permissions are granted only after the list screens and before DownloadsActivity
		// opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		DownloadsActivity downloads = open(DownloadsActivity.class, fromMain(R.id.downloads));
		assertEquals("Downloads", text(downloads.getWindow().getDecorView(), R.id.textview1));
		assertEquals(null, started(downloads));
	}
}
