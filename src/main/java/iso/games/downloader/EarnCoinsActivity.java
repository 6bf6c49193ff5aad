// Stand-in for the screen where coins are earned by watching ads, which AppinfoActivity opens
// from "Watch now". The ad service is not rebuilt here: this screen only opens and grants no
// coins.
package iso.games.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EarnCoinsActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
	}
}
