/*
 * Binds six text rows of the home layout and turns each tap into a screen change: four rows open
 * AllAppsActivity with a mode extra and an empty category, and two open the wish list and
 * downloads screens. Every tap goes through the one Intent field, so extras set by an earlier list
 * tap are still on it when a later tap opens another screen.
 */
package iso.games.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class MainActivity extends AppCompatActivity {
	
	private TextView most_downloaded;
	private TextView most_liked;
	private TextView free_games;
	private TextView premium_games;
	private TextView wishlist;
	private TextView downloads;
	
	/**
	 * Reused across taps; setClass swaps the target each time but nothing clears the extras.
	 */
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		// initialize must follow setContentView, as findViewById finds nothing until the layout is
		// inflated.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		most_downloaded = findViewById(R.id.most_downloaded);
		most_liked = findViewById(R.id.most_liked);
		free_games = findViewById(R.id.free_games);
		premium_games = findViewById(R.id.premium_games);
		wishlist = findViewById(R.id.wishlist);
		downloads = findViewById(R.id.downloads);
		
		most_downloaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList("0");
			}
		});
		
		most_liked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList("1");
			}
		});
		
		free_games.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList("2");
			}
		});
		
		premium_games.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList("3");
			}
		});
		
		wishlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), WishlistActivity.class);
				startActivity(i);
			}
		});
		
		downloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), DownloadsActivity.class);
				startActivity(i);
			}
		});
	}
	
	private void initializeLogic() {
	}
	
	/**
	 * The tests show modes "0" to "3" giving the most downloaded, most liked, free and premium
	 * lists, and an empty category keeping every category.
	 */
	public void _openList(final String _mode) {
		i.setClass(getApplicationContext(), AllAppsActivity.class);
		i.putExtra("mode", _mode);
		i.putExtra("category", "");
		startActivity(i);
	}
}
