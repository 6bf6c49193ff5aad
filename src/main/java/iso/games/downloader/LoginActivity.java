// Stand-in for the app's sign-in screen, which AppinfoActivity opens when signing in fails.
// Signing in is not part of this code and is not rebuilt here: this screen only opens, signs no
// one in and grants nothing.
package iso.games.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
	}
}
