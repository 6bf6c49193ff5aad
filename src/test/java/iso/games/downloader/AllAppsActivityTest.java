/*
 * Checks the game list screen as each home row opens it, against four seeded games of which only
 * Delta is on the WII console. The expected lists show the screen keeps PSP games only, sorts
 * descending by downloads or by likes, splits free from premium by the cost field, and shows each
 * row's name, size and cost label. A row tap must hand the game to AppinfoActivity as JSON, or
 * show a toast instead when a field is missing.
 */
package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllAppsActivityTest extends AppTest {

	/**
	 * Delta has the most downloads and likes, so its absence from every list shows the console
	 * filter at work rather than a cut-off.
	 */
	@Before
	public void putGames() {
		put("Apps/Alpha", game("Alpha", "PSP", "ACTION", "", 5, 70));
		put("Apps/Bravo", game("Bravo", "PSP", "RACING", "2", 300, 4));
		put("Apps/Charlie", game("Charlie", "PSP", "ACTION", "", 40, 9));
		put("Apps/Delta", game("Delta", "WII", "ACTION", "", 1000, 99));
	}

	private static List<String> names(AllAppsActivity apps) {
		ListView list = list(apps, R.id.listview1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), R.id.textview1));
		}
		return names;
	}

	@Test
	public void mostDownloadedListsPspGamesByDownloads() {
		AllAppsActivity apps = open(AllAppsActivity.class, fromMain(R.id.most_downloaded));
		assertEquals("Most Downloaded Games", text(apps.getWindow().getDecorView(), R.id.title_text));
		// Downloads 300, 40 and 5 give Bravo, Charlie, Alpha; the size label is game()'s
		// file_size, the downloads plus " MB".
		assertEquals(List.of("Bravo", "Charlie", "Alpha"), names(apps));
		ListView list = list(apps, R.id.listview1);
		assertEquals("300 MB", text(row(list, 0), R.id.textview2));
		assertEquals("¢ 2", text(row(list, 0), R.id.textview3));
	}

	@Test
	public void mostLikedListsPspGamesByLikes() {
		AllAppsActivity apps = open(AllAppsActivity.class, fromMain(R.id.most_liked));
		assertEquals("Most Liked Games", text(apps.getWindow().getDecorView(), R.id.title_text));
		assertEquals(List.of("Alpha", "Charlie", "Bravo"), names(apps));
	}

	@Test
	public void freeAndPremiumSplitByCost() {
		AllAppsActivity free = open(AllAppsActivity.class, fromMain(R.id.free_games));
		assertEquals("Free Games", text(free.getWindow().getDecorView(), R.id.title_text));
		assertEquals(List.of("Alpha", "Charlie"), names(free));
		AllAppsActivity premium = open(AllAppsActivity.class, fromMain(R.id.premium_games));
		assertEquals("Premium Games", text(premium.getWindow().getDecorView(), R.id.title_text));
		assertEquals(List.of("Bravo"), names(premium));
	}

	@Test
	public void categoryExtraKeepsOnlyThatCategory() {
		// Echo is put after the intent is built but before the screen opens, so the screen's read
		// on opening sees it; Bravo is RACING too but costs 2, so only Echo is free.
		Intent intent = fromMain(R.id.free_games).putExtra("category", "RACING");
		put("Apps/Echo", game("Echo", "PSP", "RACING", "", 1, 1));
		assertEquals(List.of("Echo"), names(open(AllAppsActivity.class, intent)));
	}

	@Test
	public void costLabelShowsPriceFreeOrNothing() {
		put("Apps/Zero", game("Zero", "PSP", "ACTION", "0", 1, 1));
		put("Apps/Odd", game("Odd", "PSP", "ACTION", "soon", 2, 1));
		ListView list = list(open(AllAppsActivity.class, fromMain(R.id.most_downloaded)), R.id.listview1);
		// A ListView's context is its activity, which names() needs; Odd and Zero come last with 2
		// and 1 downloads.
		assertEquals(List.of("Bravo", "Charlie", "Alpha", "Odd", "Zero"), names((AllAppsActivity) list.getContext()));
		assertEquals("¢ 2", text(row(list, 0), R.id.textview3));
		assertEquals("", text(row(list, 1), R.id.textview3));
		assertEquals("", text(row(list, 3), R.id.textview3));
		// Cost "2" shows "¢ 2", an empty cost or a non-number like "soon" shows nothing, and "0"
		// shows " Free" with its leading space.
		assertEquals(" Free", text(row(list, 4), R.id.textview3));
	}

	@Test
	public void tappingRowOpensGameAndBackCloses() {
		AllAppsActivity apps = open(AllAppsActivity.class, fromMain(R.id.premium_games));
		row(list(apps, R.id.listview1), 0).findViewById(R.id.linear1).performClick();
		Intent intent = started(apps);
		assertEquals(AppinfoActivity.class.getName(), intent.getComponent().getClassName());
		HashMap<?, ?> data = new Gson().fromJson(intent.getStringExtra("data"), HashMap.class);
		assertEquals("Bravo", data.get("name"));
		assertEquals("2", data.get("cost"));
		// path comes from the game's download_location, and a game without extra_file1 carries
		// "no".
		assertEquals("IGD/PSP", data.get("path"));
		assertEquals("no", data.get("extra_file1"));
		apps.findViewById(R.id.imageview1).performClick();
		assertTrue(apps.isFinishing());
	}

	@Test
	public void rowMissingKeyShowsErrorInsteadOfOpening() {
		HashMap<String, Object> broken = game("Broken", "PSP", "ACTION", "9", 1, 1);
		broken.remove("features");
		// updateChildren on Apps adds Broken beside the seeded games; its cost "9" puts it in the
		// premium list with Bravo.
		put("Apps", new HashMap<>(java.util.Map.of("Broken", broken)));
		AllAppsActivity apps = open(AllAppsActivity.class, fromMain(R.id.premium_games));
		ListView list = list(apps, R.id.listview1);
		row(list, names(apps).indexOf("Broken")).findViewById(R.id.linear1).performClick();
		assertNull(started(apps));
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
	}
}
