/*
 * Error screen with two buttons. One opens the system Wi-Fi settings. The other re-runs the
 * download through DownAsync, but only when Common.checkNetworkStatus reports a connection;
 * otherwise it shows a toast. Opening the screen also sends a screen view to the analytics
 * tracker.
 */
package in.gov.daltafen.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.gov.daltafen.news.tools.MyButton;
import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.DownAsync;

public class Activity_NetworkError extends Activity {

	private Context ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_networkerror);
		ct = this;
		
		// Get tracker.
		Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("NetworkErrorA");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		

		MyButton go = (MyButton) findViewById(R.id.network);
		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		// The retry button repeats the network check on each click, since the connection may have
		// changed after the settings screen was visited.
		MyButton go2 = (MyButton) findViewById(R.id.resync);
		go2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Common.checkNetworkStatus(ct, false)) {
					Toast.makeText(ct, "Please connect to the Internet first!", Toast.LENGTH_LONG).show();
				} else {
					try {
						// Errors thrown while creating or starting the download are only printed.
						// The user stays on this screen and can tap the button again.
						DownAsync.getMeAnInstance(ct, false).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
