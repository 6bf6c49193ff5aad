/*
 * Drives DownloadsActivity through real transfers from a GameServer the test starts: Alpha is
 * seeded with a main file and three extras, Bravo with one file, and each test installs from the
 * game page and then waits on files under external storage, on notifications 1 and 2, and on the
 * finished and queued lists. The screen runs two slots at once, replaces each finished .zip with
 * an .iso, and keeps its queue in .unfinishedbusiness.json and a slot's state in .onGoing1.json
 * under the app's external files dir, which is how a reopened screen carries on. The server's gate
 * holds a transfer at half the file so a test can pause, delete or fill both slots in a known
 * state.
 */
package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class DownloadsActivityTest extends AppTest {

	/**
	 * files maps each file name to its bytes, gate holds transfers halfway while set, and ranges
	 * collects the Range headers the server received.
	 */
	GameServer server;
	/**
	 * storage is where games land under IGD/; data holds the screen's saved JSON.
	 */
	File storage;
	File data;

	@Before
	public void serve() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The screen reads and writes under external storage, so both permissions are granted
		// before anything opens.
		shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		storage = Environment.getExternalStorageDirectory();
		data = app.getExternalFilesDir(null);
		server = new GameServer();
		HashMap<String, Object> alpha = game("Alpha", "PSP", "ACTION", "", 1, 1);
		alpha.put("file_link", server.add("Alpha"));
		// Extras 1 to 3 each get a link, a file name and a folder under IGD, so the first install
		// starts Alpha and Extra1 together and queues the rest.
		for (int n = 1; n <= 3; n++) {
			alpha.put("extra_file" + n, server.add("Extra" + n));
			alpha.put("extra_name" + n, "Extra" + n + ".zip");
			alpha.put("extra_path" + n, "IGD/Extra" + n);
		}
		put("Apps/Alpha", alpha);
		HashMap<String, Object> bravo = game("Bravo", "PSP", "RACING", "", 2, 1);
		bravo.put("file_link", server.add("Bravo"));
		put("Apps/Bravo", bravo);
	}

	/** Lets this test's downloads end before the next test starts. */
	@After
	public void stop() throws InterruptedException {
		// A transfer still held would keep its slot at Downloading, and the wait below would time
		// out.
		if (server.gate != null) {
			server.gate.countDown();
		}
		waitUntil(() -> !title(1).equals("Downloading") && !title(2).equals("Downloading"));
		server.stop();
	}

	/** Installs the game from its page and opens the screen that the page starts. */
	private ActivityController<DownloadsActivity> install(String name) {
		AppinfoActivity page = page(name);
		page.findViewById(R.id.install_button).performClick();
		// setup creates and resumes the screen from the intent the install tap recorded.
		ActivityController<DownloadsActivity> controller = Robolectric.buildActivity(DownloadsActivity.class, started(page)).setup();
		idle();
		return controller;
	}

	private File file(String path) {
		return new File(storage, path);
	}

	private void holdHalfway() {
		// Set before install, so the server stops once half of a file is sent until the latch
		// opens.
		server.gate = new CountDownLatch(1);
	}

	private int half(String name) {
		// Integer half: a 40000-byte file is held at 20000.
		return server.files.get(name + ".zip").length / 2;
	}

	/** Pauses slot 1 while the server holds its file halfway, as a user's tap does. */
	private void pauseHalfway(DownloadsActivity downloads, String name) throws InterruptedException {
		File part = file("IGD/PSP/" + name + ".zip");
		// Pausing only once exactly half is written makes the saved part a known length; opening
		// the gate afterwards lets the server send on, which the paused slot must not write.
		waitUntil(() -> part.length() == half(name));
		downloads.findViewById(R.id.pause_icon1).performClick();
		server.gate.countDown();
		waitUntil(() -> downloads.findViewById(R.id.dl_icon1).getVisibility() == View.VISIBLE && "Download Paused".equals(title(1)));
	}

	private static String title(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(id);
		// A slot never notified gives "", so stop() can wait on a slot that never ran.
		return notification == null ? "" : notification.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void newGameDownloadsExtractsAndQueuesExtras() throws InterruptedException {
		DownloadsActivity downloads = install("Alpha").get();
		// Two finished rows mean Alpha and Extra1, the pair running in the two slots.
		waitUntil(() -> list(downloads, R.id.finished_list).getAdapter() != null && list(downloads, R.id.finished_list).getAdapter().getCount() == 2);
		assertTrue(file("IGD/PSP/Alpha.iso").isFile());
		assertFalse(file("IGD/PSP/Alpha.zip").exists());
		String size = downloads.size(server.files.get("Alpha.zip").length);
		// size() is the screen's own formatter, so the label is compared in that format.
		assertEquals(size + "/" + size, text(downloads.getWindow().getDecorView(), R.id.percentage));
		assertTrue(file("IGD/Extra1/Extra1.iso").isFile());
		assertFalse(file("IGD/Extra1/Extra1.zip").exists());
		assertEquals("Download Complete", title(1));
		assertEquals("Download Complete", title(2));
		ListView finished = list(downloads, R.id.finished_list);
		assertEquals(Set.of("Alpha.zip", "Extra1.zip"), new HashSet<>(List.of(text(row(finished, 0), R.id.filename_text), text(row(finished, 1), R.id.filename_text))));
		ListView queue = list(downloads, R.id.unfinished_list);
		assertEquals(2, queue.getAdapter().getCount());
		assertEquals("Extra2.zip", text(row(queue, 0), R.id.filename_text));
		String saved = FileUtil.readFile(new File(data, ".unfinishedbusiness.json").getPath());
		// Extra2 and Extra3 wait in the saved queue, and the slot's state file is gone once its
		// download ends.
		assertTrue(saved.contains("Extra2.zip") && saved.contains("Extra3.zip"));
		assertFalse(new File(data, ".onGoing1.json").exists());
		// No folder may exist at the storage path repeated, so the slot's path is joined to
		// storage only once.
		assertFalse(new File(storage.getPath() + storage.getPath()).exists());
		// Starting a queued row moves the finished slot 2 to the queue under its storage path.
		row(queue, 0).findViewById(R.id.imageview1).performClick();
		assertTrue(FileUtil.readFile(new File(data, ".unfinishedbusiness.json").getPath()).contains("\"path\":\"IGD/Extra1\""));
		// Slot 2's next download counts its own bytes only.
		waitUntil(() -> list(downloads, R.id.finished_list).getAdapter().getCount() == 3);
		String next = downloads.size(server.files.get("Extra2.zip").length);
		assertEquals(next + "/" + next, text(downloads.getWindow().getDecorView(), R.id.percentage1));
	}

	@Test
	public void tappingQueuedRowStartsIt() throws InterruptedException {
		ActivityController<DownloadsActivity> first = install("Alpha");
		waitUntil(() -> list(first.get(), R.id.finished_list).getAdapter().getCount() == 2);
		// Destroying the screen makes the next one rebuild its lists from the saved JSON.
		first.pause().stop().destroy();
		ActivityController<DownloadsActivity> second = Robolectric.buildActivity(DownloadsActivity.class, fromMain(R.id.downloads)).setup();
		DownloadsActivity downloads = second.get();
		ListView queue = list(downloads, R.id.unfinished_list);
		row(queue, 0).findViewById(R.id.imageview1).performClick();
		waitUntil(() -> list(downloads, R.id.finished_list).getAdapter().getCount() == 3);
		assertTrue(file("IGD/Extra2/Extra2.iso").isFile());
		assertEquals("Extra2.zip", text(downloads.getWindow().getDecorView(), R.id.file_name1));
		// Reopened, the screen queues only what is left and lists all that finished.
		second.pause().stop().destroy();
		DownloadsActivity again = open(DownloadsActivity.class, fromMain(R.id.downloads));
		queue = list(again, R.id.unfinished_list);
		assertEquals(1, queue.getAdapter().getCount());
		assertEquals("Extra3.zip", text(row(queue, 0), R.id.filename_text));
		// The started entry leaves the saved queue as well as the list.
		assertFalse(FileUtil.readFile(new File(data, ".unfinishedbusiness.json").getPath()).contains("Extra2.zip"));
		assertEquals(3, list(again, R.id.finished_list).getAdapter().getCount());
		// Starting the last queued row empties the list on screen too.
		row(queue, 0).findViewById(R.id.imageview1).performClick();
		assertEquals(0, queue.getCount());
	}

	@Test
	public void pauseAndResumeWithRange() throws InterruptedException {
		holdHalfway();
		DownloadsActivity downloads = install("Bravo").get();
		pauseHalfway(downloads, "Bravo");
		assertEquals(half("Bravo"), file("IGD/PSP/Bravo.zip").length());
		downloads.findViewById(R.id.dl_icon1).performClick();
		waitUntil(() -> file("IGD/PSP/Bravo.iso").isFile());
		// Resume must ask for the rest with a Range header from the saved length, so an N-byte
		// file resumes with bytes=N/2-.
		assertTrue(server.ranges.contains("bytes=" + half("Bravo") + "-"));
	}

	@Test
	public void resumeFromServerWithoutRangesStartsTheFileAgain() throws InterruptedException {
		// 40000 random bytes from seed 1 replace Bravo's file; half is 20000.
		byte[] image = new byte[40000];
		new Random(1).nextBytes(image);
		server.files.put("Bravo.zip", image);
		server.whole = true;
		holdHalfway();
		DownloadsActivity downloads = install("Bravo").get();
		pauseHalfway(downloads, "Bravo");
		downloads.findViewById(R.id.dl_icon1).performClick();
		// Random bytes are no zip archive, so completion is read from the notification, not from
		// an .iso.
		waitUntil(() -> "Download Complete".equals(title(1)));
		// Exactly 40000, not 20000 plus 40000: with whole set the resumed download starts the file
		// again instead of appending to the half.
		assertEquals(image.length, file("IGD/PSP/Bravo.zip").length());
	}

	@Test
	public void reopeningResumesSavedSlot() throws InterruptedException {
		holdHalfway();
		ActivityController<DownloadsActivity> first = install("Bravo");
		pauseHalfway(first.get(), "Bravo");
		// The slot is paused before the screen is destroyed, so the reopened screen finds it in
		// the saved slot state.
		first.pause().stop().destroy();
		DownloadsActivity again = open(DownloadsActivity.class, fromMain(R.id.downloads));
		waitUntil(() -> file("IGD/PSP/Bravo.iso").isFile());
		// The Range header shows the reopened screen carried on from half rather than starting
		// over.
		assertTrue(server.ranges.contains("bytes=" + half("Bravo") + "-"));
		assertEquals("Bravo.zip", text(again.getWindow().getDecorView(), R.id.file_name));
	}

	@Test
	public void longPressDeletesPartialFileAndSlot() throws InterruptedException {
		holdHalfway();
		DownloadsActivity downloads = install("Bravo").get();
		File part = file("IGD/PSP/Bravo.zip");
		waitUntil(() -> part.length() == half("Bravo"));
		// A long press on the running slot opens a confirm dialog whose positive button removes
		// the part file, the slot's JSON and the slot view; the gate is still shut here and stop()
		// opens it.
		downloads.findViewById(R.id.task1).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(part.exists());
		assertFalse(new File(data, ".onGoing1.json").exists());
		assertEquals(View.GONE, downloads.findViewById(R.id.task1).getVisibility());
	}

	@Test
	public void bothSlotsBusyQueuesTheNextGame() throws InterruptedException {
		holdHalfway();
		ActivityController<DownloadsActivity> controller = install("Alpha");
		// The two slots download at the same time.
		waitUntil(() -> file("IGD/PSP/Alpha.zip").length() == half("Alpha") && file("IGD/Extra1/Extra1.zip").length() == half("Extra1"));
		// Installing Bravo with both slots busy only queues it, at the end of the list.
		page("Bravo").findViewById(R.id.install_button).performClick();
		// Pausing and resuming the screen is what brings the new entry onto the visible list here.
		controller.pause().resume();
		ListView queue = list(controller.get(), R.id.unfinished_list);
		assertEquals("Bravo.zip", text(row(queue, queue.getAdapter().getCount() - 1), R.id.filename_text));
		assertTrue(FileUtil.readFile(new File(data, ".unfinishedbusiness.json").getPath()).contains("Bravo.zip"));
		// A queued row started now stops slot 1's download and queues it in its place.
		row(queue, 0).findViewById(R.id.imageview1).performClick();
		// Opening the gate lets Extra1 finish and the started Extra2 run, while Alpha's part stays
		// at half once its slot is stopped.
		server.gate.countDown();
		waitUntil(() -> ShadowToast.showedToast("Download paused") && file("IGD/Extra2/Extra2.iso").isFile() && file("IGD/Extra1/Extra1.iso").isFile());
		assertEquals(half("Alpha"), file("IGD/PSP/Alpha.zip").length());
		// Finished holds Extra1 and Extra2, and Alpha is back at the end of the queue.
		assertEquals(2, list(controller.get(), R.id.finished_list).getAdapter().getCount());
		assertEquals("Alpha.zip", text(row(queue, queue.getAdapter().getCount() - 1), R.id.filename_text));
	}

	@Test
	public void titlesSwitchTheLists() {
		DownloadsActivity downloads = open(DownloadsActivity.class, fromMain(R.id.downloads));
		// Each title shows its own list and slider: title_finished hides the queue,
		// title_unfinshed does the reverse, and the other slider goes INVISIBLE so it keeps its
		// space.
		downloads.findViewById(R.id.title_finished).performClick();
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.finished_list).getVisibility());
		assertEquals(View.GONE, downloads.findViewById(R.id.unfinished_list).getVisibility());
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.slider1).getVisibility());
		assertEquals(View.INVISIBLE, downloads.findViewById(R.id.slider2).getVisibility());
		downloads.findViewById(R.id.title_unfinshed).performClick();
		assertEquals(View.GONE, downloads.findViewById(R.id.finished_list).getVisibility());
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.unfinished_list).getVisibility());
		assertEquals(View.INVISIBLE, downloads.findViewById(R.id.slider1).getVisibility());
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.slider2).getVisibility());
	}

	@Test
	public void backOpensTheGamePage() {
		DownloadsActivity downloads = open(DownloadsActivity.class, fromMain(R.id.downloads));
		// imageview1 and system back both go to the game page; that page, with no game in its
		// intent, starts MainActivity instead.
		downloads.findViewById(R.id.imageview1).performClick();
		Intent page = started(downloads);
		assertEquals(AppinfoActivity.class.getName(), page.getComponent().getClassName());
		downloads.onBackPressed();
		assertEquals(AppinfoActivity.class.getName(), started(downloads).getComponent().getClassName());
		// A page opened without a game goes on to the start screen.
		AppinfoActivity empty = open(AppinfoActivity.class, page);
		assertEquals(MainActivity.class.getName(), started(empty).getComponent().getClassName());
	}

	@Test
	public void sizeFormatsBytes() {
		DownloadsActivity downloads = open(DownloadsActivity.class, fromMain(R.id.downloads));
		// Units step by 1024 and the whole part pads to two digits: 500 bytes is 500/1024 = 0.488
		// KB, shown as "00.49 KB", and 3 MiB gives "03.00 MB".
		assertEquals("00.49 KB", downloads.size(500));
		assertEquals("02.00 KB", downloads.size(2048));
		assertEquals("03.00 MB", downloads.size(3 * 1024 * 1024));
		assertEquals("05.00 GB", downloads.size(5.0 * 1024 * 1024 * 1024));
	}
}
