/*
 * Screen that asks the user to install a newer app version. It appears when the version check
 * fails. Once the config has been fetched again, the check is repeated, and the user is sent on to
 * the main news screen if the installed version now passes. The button opens the app's store page.
 */
package in.gov.daltafen.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import in.gov.daltafen.news.tools.MyButton;
import in.gov.daltafen.news.util.Common;

public class Activity_UpdateApp extends Activity {
	private Context ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateapp);

		ct = this;

     	Tracker t = ((App) getApplication()).getTracker(
				App.TrackerName.APP_TRACKER);
		t.setScreenName("UpdateAppA");
		t.send(new HitBuilders.AppViewBuilder().build());

		 ParseConfig.getInBackground(new ConfigCallback() {
		  @Override
		  public void done(ParseConfig config, ParseException e) {
		    	// This runs whether or not the fetch succeeded, because CheckIfValidUpdate reads
		    	// whatever config is current.
		    	if(Common.CheckIfValidUpdate(ct)){
					Common.GoToMain(ct, false);
					((Activity)ct).finish();
				}
		  }
		});
		
		MyButton go = (MyButton) findViewById(R.id.goUpdate);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
			    try {
			        // The market URI needs an installed store app; without one,
			        // ActivityNotFoundException is thrown and the Play Store web page is opened
			        // instead.
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			    } catch (ActivityNotFoundException anfe) {
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			    }
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
