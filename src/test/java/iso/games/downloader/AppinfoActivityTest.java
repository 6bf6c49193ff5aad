/*
 * Checks a game's page as a list row opens it, against four seeded games whose console, category,
 * cost and likes decide what the page's four related-game grids hold. Tests cover the text and
 * icon tints, folding the description, liking through the likes node and the game's counter, a
 * wish list kept as JSON in SharedPreferences, installing a free game or buying one with coins
 * from user_info, and reloading in place from a grid cell. uid() and user() need a signed-in
 * Firebase user by the time they run.
 */
package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppinfoActivityTest extends AppTest {

	/**
	 * 200 characters, more than the 175 shown folded, so the folded text is 175 x's plus "...".
	 */
	static final String LONG = "x".repeat(200);

	@Before
	public void putGames() {
		// Alpha's 1500 downloads show as "1K" and its features only appear unfolded; Bravo's
		// category holds ACTION too, which makes it Alpha's category match.
		HashMap<String, Object> alpha = game("Alpha", "PSP", "ACTION", "", 1500, 5);
		alpha.put("description", LONG);
		alpha.put("features", "Fast");
		put("Apps/Alpha", alpha);
		put("Apps/Bravo", game("Bravo", "PSP", "ACTION RACING", "3", 10, 50));
		put("Apps/Charlie", game("Charlie", "PSP", "PUZZLE", "", 7, 20));
		put("Apps/Delta", game("Delta", "WII", "ACTION", "", 9, 99));
	}

	private static String uid() {
		return FirebaseAuth.getInstance().getCurrentUser().getUid();
	}

	private static int tint(Activity page, int id) {
		// Reads the colour set through setColorFilter; throws unless the icon carries a
		// PorterDuffColorFilter.
		return ((PorterDuffColorFilter) ((ImageView) page.findViewById(id)).getColorFilter()).getColor();
	}

	private static GridView grid(Activity page, int line) {
		// The page puts its GridView into the named container at run time, as the first child.
		return (GridView) ((LinearLayout) page.findViewById(line)).getChildAt(0);
	}

	private static List<Object> names(Activity page, int line) {
		List<Object> names = new ArrayList<>();
		GridView grid = grid(page, line);
		// A container with no grid yet yields an empty list instead of failing.
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"));
		}
		return names;
	}

	private static String text(Activity page, int id) {
		return text(page.getWindow().getDecorView(), id);
	}

	private static SharedPreferences prefs(String name) {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void pageShowsTheGame() {
		// Marking the current user LIKED before opening makes the heart load with the liked tint.
		put("likes/Alpha", new HashMap<>(Map.of("name", "Alpha", uid(), "LIKED")));
		AppinfoActivity page = page("Alpha");
		assertEquals("Alpha", text(page, R.id.game_name_text));
		assertEquals("x".repeat(175) + "...", text(page, R.id.description_text));
		assertEquals("5", text(page, R.id.likes_text));
		assertEquals("1500 MB", text(page, R.id.size_text));
		assertEquals("ACTION", text(page, R.id.category_text));
		assertEquals("(PSP ISOS) ROMS", text(page, R.id.console_text));
		assertEquals("Install", text(page, R.id.install_text));
		assertEquals("1K", text(page, R.id.downloads_count));
		assertEquals(0xfff44336, tint(page, R.id.heart));
		assertEquals(0xff424242, tint(page, R.id.add_to_wish));
		// For Alpha: line1 holds its category match Bravo, line4 every PSP game by likes 50, 20, 5
		// with Alpha itself, line2 the other free game Charlie, line3 the premium Bravo; WII Delta
		// is in none.
		assertEquals(List.of("Bravo"), names(page, R.id.gridview_line1));
		assertEquals(List.of("Bravo", "Charlie", "Alpha"), names(page, R.id.gridview_line4));
		assertEquals(List.of("Charlie"), names(page, R.id.gridview_line2));
		assertEquals(List.of("Bravo"), names(page, R.id.gridview_line3));
		assertEquals("¢ 3", text(page("Bravo"), R.id.install_text));
	}

	@Test
	public void downloadCountsAndShortDescriptions() {
		put("Apps/Small", game("Small", "PSP", "", "", 999, 1));
		put("Apps/Mega", game("Mega", "PSP", "", "", 2500000, 1));
		put("Apps/Giga", game("Giga", "PSP", "", "", 3000000000L, 1));
		assertEquals("999", text(page("Small"), R.id.downloads_count));
		// Counts are cut, not rounded: 2500000 shows "2M", and 3000000000, past int range, shows
		// "3B".
		assertEquals("2M", text(page("Mega"), R.id.downloads_count));
		assertEquals("3B", text(page("Giga"), R.id.downloads_count));
		assertEquals("About Small", text(page("Small"), R.id.description_text));
	}

	@Test
	public void mostLikedGridTakesTheTopRated() {
		for (int n = 0; n < 25; n++) {
			put("Apps/Low" + n, game("Low" + n, "PSP", "", "", 1, 0));
		}
		// 25 extra PSP games without likes must not push the three liked ones off the top, so the
		// grid is ordered by likes whatever its length.
		assertEquals(List.of("Bravo", "Charlie", "Alpha"), names(page("Alpha"), R.id.gridview_line4).subList(0, 3));
	}

	@Test
	public void seeMoreAndSeeLess() {
		AppinfoActivity page = page("Alpha");
		View features = page.findViewById(R.id.features_container);
		assertEquals(View.GONE, features.getVisibility());
		page.findViewById(R.id.expand_text).performClick();
		assertEquals("See less", text(page, R.id.expand_text));
		assertEquals(LONG, text(page, R.id.description_text));
		assertEquals(View.VISIBLE, features.getVisibility());
		assertEquals("Fast", text(page, R.id.features_text));
		page.findViewById(R.id.expand_text).performClick();
		assertEquals("See more", text(page, R.id.expand_text));
		assertEquals("x".repeat(175) + "...", text(page, R.id.description_text));
		assertEquals(View.GONE, features.getVisibility());
	}

	@Test
	public void heartLikesAndUnlikes() {
		AppinfoActivity page = page("Charlie");
		page.findViewById(R.id.heart).performClick();
		// idle lets the like writes land before read checks them.
		idle();
		assertEquals("LIKED", read("likes/Charlie/" + uid()));
		// The counter seeded as long 20 comes back as the string "21", so the page writes likes as
		// text.
		assertEquals("21", read("Apps/Charlie/likes"));
		assertEquals("21", text(page, R.id.likes_text));
		assertEquals(0xfff44336, tint(page, R.id.heart));
		page.findViewById(R.id.heart).performClick();
		assertEquals("UNLIKED", read("likes/Charlie/" + uid()));
		assertEquals("20", read("Apps/Charlie/likes"));
		assertEquals("20", text(page, R.id.likes_text));
	}

	private static List<Object> wishes() {
		List<Object> names = new ArrayList<>();
		// mywish holds a JSON array of game maps; only the names are compared.
		for (Object wish : new Gson().fromJson(prefs("wishlist").getString("mywish", ""), List.class)) {
			names.add(((Map<?, ?>) wish).get("name"));
		}
		return names;
	}

	@Test
	public void wishListAddsAndRemoves() {
		AppinfoActivity page = page("Alpha");
		page.findViewById(R.id.add_to_wish).performClick();
		assertEquals(0xff43a047, tint(page, R.id.add_to_wish));
		assertEquals(List.of("Alpha"), wishes());
		AppinfoActivity again = page("Alpha");
		// A new page reads the saved list, so the wished tint survives reopening.
		assertEquals(0xff43a047, tint(again, R.id.add_to_wish));
		again.findViewById(R.id.add_to_wish).performClick();
		// Removing the last game leaves the JSON "[]" rather than removing the key.
		assertEquals("[]", prefs("wishlist").getString("mywish", ""));
		assertEquals(0xff424242, tint(again, R.id.add_to_wish));
		// Added and taken off on one page, the game leaves and the others stay.
		page("Bravo").findViewById(R.id.add_to_wish).performClick();
		AppinfoActivity charlie = page("Charlie");
		charlie.findViewById(R.id.add_to_wish).performClick();
		charlie.findViewById(R.id.add_to_wish).performClick();
		assertEquals(List.of("Bravo"), wishes());
	}

	@Test
	public void installFreeGameOpensDownloads() {
		AppinfoActivity page = page("Alpha");
		page.findViewById(R.id.install_button).performClick();
		// Installing raises downloads 1500 to "1501", stored as text, and saves the game under
		// intentData with used "no" for the downloads screen.
		assertEquals("1501", read("Apps/Alpha/downloads"));
		assertEquals("no", prefs("intentData").getString("used", ""));
		assertEquals("Alpha", new Gson().fromJson(prefs("intentData").getString("data", ""), Map.class).get("name"));
		assertEquals(DownloadsActivity.class.getName(), started(page).getComponent().getClassName());
	}

	private static AlertDialog buy(AppinfoActivity page) throws InterruptedException {
		// Reset first so the dialog found is the one this click opens; the balance check is
		// asynchronous, hence waitUntil.
		ShadowAlertDialog.reset();
		page.findViewById(R.id.install_button).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void user(String coins) {
		String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
		// Writes a user_info record carrying the signed-in user's email, with coins as a string.
		put("user_info/ann", new HashMap<>(Map.of("email", email, "username", "ann", "coins", coins)));
	}

	@Test
	public void tooFewCoinsOffersAds() throws InterruptedException {
		user("1");
		AppinfoActivity page = page("Bravo");
		AlertDialog dialog = buy(page);
		// 1 coin against a cost of 3 opens "Not enough coins."; accepting goes to
		// EarnCoinsActivity and leaves coins and downloads as they were.
		assertEquals("Not enough coins.", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(EarnCoinsActivity.class.getName(), started(page).getComponent().getClassName());
		assertEquals("1", read("user_info/ann/coins"));
		// 10L shows downloads was never rewritten, since a write would store text.
		assertEquals(10L, read("Apps/Bravo/downloads"));
	}

	@Test
	public void enoughCoinsBuysTheGame() throws InterruptedException {
		user("10");
		AppinfoActivity page = page("Bravo");
		AlertDialog dialog = buy(page);
		assertEquals("Buying Game", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 10 coins less the cost 3 leaves "7", and downloads 10 becomes "11".
		assertEquals("7", read("user_info/ann/coins"));
		assertEquals("11", read("Apps/Bravo/downloads"));
		assertEquals("no", prefs("intentData").getString("used", ""));
		assertEquals(DownloadsActivity.class.getName(), started(page).getComponent().getClassName());
	}

	@Test
	public void noBalanceFailsAfterEightSeconds() throws InterruptedException {
		AppinfoActivity page = page("Bravo");
		page.findViewById(R.id.install_button).performClick();
		// With no user_info record put here there is no dialog and no screen change, only this
		// toast, waited for up to waitUntil's 20 seconds.
		waitUntil(() -> "Failed checking your balance. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, started(page));
	}

	@Test
	public void tappingRelatedGameReloadsThePage() {
		AppinfoActivity page = page("Bravo");
		GridView free = grid(page, R.id.gridview_line2);
		// Charlie's cell in Bravo's free grid reloads this same activity, since the next started
		// intent is the downloads screen, not another page.
		free.getAdapter().getView(names(page, R.id.gridview_line2).indexOf("Charlie"), null, free).findViewById(R.id.linear1).performClick();
		idle();
		assertEquals("Charlie", text(page, R.id.game_name_text));
		assertEquals("Install", text(page, R.id.install_text));
		assertEquals(List.of("Alpha"), names(page, R.id.gridview_line2));
		page.findViewById(R.id.install_button).performClick();
		// Install acts on the reloaded game: Charlie's downloads go from 7 to "8".
		assertEquals("8", read("Apps/Charlie/downloads"));
		assertEquals(DownloadsActivity.class.getName(), started(page).getComponent().getClassName());
	}

	@Test
	public void backImageClosesThePage() {
		AppinfoActivity page = page("Alpha");
		page.findViewById(R.id.imageview3).performClick();
		assertTrue(page.isFinishing());
	}
}
