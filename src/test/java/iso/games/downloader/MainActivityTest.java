package iso.games.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startReachesEveryScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("iso.games.downloader");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("ext " + Environment.getExternalStorageDirectory() + " files " + main.getExternalFilesDir(null));
		main.findViewById(R.id.most_downloaded).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AllAppsActivity.class.getName(), next.getComponent().getClassName());
		AllAppsActivity list = Robolectric.buildActivity(AllAppsActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Most Downloaded Games", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
	}
}
