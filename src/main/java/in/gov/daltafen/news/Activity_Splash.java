/*
 * Splash screen that records a screen view and then starts two jobs in parallel. One refreshes the
 * remote config and then runs the app-version check. The other starts the SplashAsync task.
 */
package in.gov.daltafen.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.SplashAsync;
import in.gov.daltafen.news.util.item_News;

import java.util.List;

public class Activity_Splash extends Activity {
	private Context ct;
	List<item_News> allnews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		ct = this;

     	Tracker t = ((App) getApplication()).getTracker(
				App.TrackerName.APP_TRACKER);
		t.setScreenName("SplashA");
		t.send(new HitBuilders.AppViewBuilder().build());

		 ParseConfig.getInBackground(new ConfigCallback() {
		  @Override
		  public void done(ParseConfig config, ParseException e) {
		    // Both branches run the same check because it reads the current config; on failure
		    // that is the last config that was fetched, so the check still happens.
		    if (e == null) {
		      //Config was fetched from the server.
		    	Common.CheckIfValidUpdateElseRedirect(ct);
		    } else {
		      //Failed to fetch.
		    	Common.CheckIfValidUpdateElseRedirect(ct);
		    }
		  }
		});
		
		try {
			SplashAsync.getMeAnInstance(ct).execute();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
