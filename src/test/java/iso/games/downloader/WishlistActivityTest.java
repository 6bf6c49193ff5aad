/*
 * Checks the wish list screen. A game added from its page shows as one row that opens that page.
 * An empty list shows a single placeholder row that starts nothing and raises a toast.
 */
package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WishlistActivityTest extends AppTest {

	@Test
	public void savedWishOpensItsPageAndBackCloses() {
		// The size argument 7 comes back as the row's "7 MB" text checked below.
		put("Apps/Alpha", game("Alpha", "PSP", "ACTION", "", 7, 1));
		page("Alpha").findViewById(R.id.add_to_wish).performClick();
		WishlistActivity wishes = open(WishlistActivity.class, fromMain(R.id.wishlist));
		ListView list = list(wishes, R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Alpha", text(row(list, 0), R.id.textview1));
		assertEquals("7 MB", text(row(list, 0), R.id.textview2));
		// The click goes to the row's linear1 view; the intent it starts is then opened as
		// AppinfoActivity to check the game name.
		row(list, 0).findViewById(R.id.linear1).performClick();
		Intent intent = started(wishes);
		AppinfoActivity page = open(AppinfoActivity.class, intent);
		assertEquals("Alpha", text(page.getWindow().getDecorView(), R.id.game_name_text));
		wishes.findViewById(R.id.back_button_img).performClick();
		assertTrue(wishes.isFinishing());
	}

	@Test
	public void emptyListShowsPlaceholderThatOpensNothing() {
		WishlistActivity wishes = open(WishlistActivity.class, fromMain(R.id.wishlist));
		ListView list = list(wishes, R.id.listview1);
		// The placeholder counts as a row, so an empty list still reports one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("There are no games in your wish list", text(row(list, 0), R.id.textview1));
		row(list, 0).findViewById(R.id.linear1).performClick();
		assertNull(started(wishes));
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
	}
}
