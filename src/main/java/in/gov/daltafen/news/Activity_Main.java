/*
 * Lists the news items for one date out of a set of dates passed in by the launching intent.
 * onCreate reads the "date" and "datesall" extras and picks the list style from the "view" extra
 * or, failing that, from the stored "GlobalParams" preference. It loads the items with
 * Common.GrabNewsOfDate and fills the list with one of two adapters. The action bar turns into a
 * date dropdown, and picking a different date restarts this activity with the new date and the
 * same array. Menu items cover resync, a view toggle that also restarts the activity, search,
 * rating, sharing, the newsletter page and the about screen.
 */
package in.gov.daltafen.news;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseConfig;

import in.gov.daltafen.news.tools.MyTextView;
import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.DownAsync;
import in.gov.daltafen.news.util.LazyAdapter;
import in.gov.daltafen.news.util.LazyAdapter2;
import in.gov.daltafen.news.util.item_News;

import java.util.List;

public class Activity_Main extends Activity {

	private Context ct;
	/**
	 * The date whose news is shown. It stays null unless both date extras arrive, and in that case
	 * onCreate sends the user to the error screen.
	 */
	String date = null;
	/**
	 * The dates offered in the dropdown. Index i here matches entry i of the spinner adapter,
	 * which both the navigation listener and findPosition rely on.
	 */
	String[] datesall = null;
	boolean firstLoad = false;
	List<item_News> allnews;
	List<String> alldates;
	/**
	 * True selects LazyAdapter with the list_row layout. False selects LazyAdapter2 with the
	 * list_row2 layout.
	 */
	boolean viewBig = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The splash layout is shown first and is replaced by activity_main only after a date has
		// been found. The error path therefore never inflates the main layout.
		setContentView(R.layout.activity_splash);
		firstLoad = false;
		ct = this;

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36bcff")));

		Intent intent = getIntent();
		// Both extras are required. If only one of them is present, date stays null and the error
		// path is taken.
		if (intent.hasExtra("date") && intent.hasExtra("datesall")) {
			date = intent.getStringExtra("date");
			datesall = intent.getStringArrayExtra("datesall");
		}

		SharedPreferences sharedPref = getSharedPreferences("GlobalParams", Context.MODE_PRIVATE);
		// An explicit "view" extra wins and is written back with commit, which is synchronous.
		// Later launches without that extra, such as date changes from the dropdown, then reuse
		// the same list style.
		if (intent.hasExtra("view")) {
			viewBig = intent.getBooleanExtra("view", false);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("view", viewBig);
			editor.commit();
		} else {
			viewBig = sharedPref.getBoolean("view", false);
		}

		actionBar.setTitle("");

		// Get tracker.
		Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("MainA");
		t.send(new HitBuilders.AppViewBuilder().build());

		if (date != null) {
			allnews = Common.GrabNewsOfDate(date);
		} else {
			Intent myIntent = new Intent(ct, Activity_NetworkError.class);
			myIntent.putExtra("msg", "News Unavailable");
			ct.startActivity(myIntent);
			finish();
			return;
		}

		setContentView(R.layout.activity_main);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		// The ad is requested only when the network check passes. Otherwise it is set to GONE, so
		// it takes up no layout space.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7A48E2485B53A87C55080918661D018E").build();
		if (Common.checkNetworkStatus(ct, false)) {
			mAdView.loadAd(adRequest);
			mAdView.setVisibility(View.VISIBLE);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		ListView lv = (ListView) findViewById(R.id.myList);
		if (viewBig) {
			LazyAdapter adapter = new LazyAdapter(this, R.layout.list_row, allnews);
			lv.setAdapter(adapter);
		} else {
			LazyAdapter2 adapter = new LazyAdapter2(this, false, R.layout.list_row2, allnews);
			lv.setAdapter(adapter);
		}

		ParseConfig pconfig = ParseConfig.getCurrentConfig();
		String csc_msg = pconfig.getString("CSC_Alert", null);
		MyTextView cscmsg = (MyTextView) findViewById(R.id.cscmsg);

		// The alert banner is shown only when the "CSC_Alert" config key holds a value. Otherwise
		// it is removed from the layout.
		if (csc_msg != null) {
			cscmsg.setText(csc_msg);
			cscmsg.setVisibility(View.VISIBLE);

		} else {
			cscmsg.setVisibility(View.GONE);
		}

		// Each entry becomes "News: " plus the short form of the date, in the same order as
		// datesall, so a dropdown position maps straight back to a raw date.
		String[] formatted_dates = new String[datesall.length];
		for (int jj = 0; jj < datesall.length; jj++) {
			formatted_dates[jj] = "News: " + Common.DateFormatter_SHORTFORM(datesall[jj]);
		}

		
		ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(getBaseContext(),
				R.layout.list_spinner, formatted_dates);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {

			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				// Choosing the date already shown does nothing. A different date starts a new
				// instance with that date and the full array, and this one finishes so only one
				// list stays on the back stack.
				if (!date.equalsIgnoreCase(datesall[itemPosition])) {
					System.out.println("<><><>" + date + " == " + datesall[itemPosition]);
					Intent myIntent = new Intent(ct, Activity_Main.class);
					myIntent.putExtra("date", datesall[itemPosition]);
					myIntent.putExtra("datesall", datesall);
					ct.startActivity(myIntent);
					finish();
				}

				// Returning false leaves the selection event unmarked as handled.
				return false;
			}
		};

		actionBar.setListNavigationCallbacks(spinner_adapter, navigationListener);
		// Moves the dropdown to the date being shown, so the selection matches the list below it.
		actionBar.setSelectedNavigationItem(findPosition(date));
	}

	/**
	 * Scans datesall in order and compares case-insensitively, returning the first match. It
	 * returns -1 when no entry matches.
	 */
	private int findPosition( String dateSelected) {
		int position = -1;
		for (int i = 0; i < datesall.length; i++) {
			if (datesall[i].equalsIgnoreCase(dateSelected)) {
				position = i;
				break;
			}

		}
		return position;
	}

	@Override
	protected void onResume() {
		super.onResume();
		firstLoad = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Starts a sync only when the network check reports a connection, and shows a toast
		// otherwise. Failures in creating or running the task are only printed, so the screen
		// stays as it is.
		case R.id.m_sync:
			try {
				if (!Common.checkNetworkStatus(ct, false)) {
					Toast.makeText(ct, "Please connect to the Internet first!", Toast.LENGTH_LONG).show();
				} else {
					try {
						DownAsync.getMeAnInstance(ct, true).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Restarts this activity on the same date with the "view" flag inverted. The new instance
		// stores that choice in onCreate.
		case R.id.m_view:

			Intent myIntent = new Intent(ct, Activity_Main.class);
			myIntent.putExtra("date", date);
			myIntent.putExtra("datesall", datesall);
			myIntent.putExtra("view", !viewBig);
			ct.startActivity(myIntent);
			finish();
			break;

		case R.id.m_search:
			if (!Common.checkNetworkStatus(ct, false)) {
				Toast.makeText(ct, "Please connect to the Internet first!", Toast.LENGTH_LONG).show();
			} else {
				Intent toSearch = new Intent(this, Activity_Search.class);
				startActivity(toSearch);
			}

			break;

		// Tries the market: URI first. If no app can handle it, the ActivityNotFoundException
		// leads to the web store page for the same package name.
		case R.id.m_rate:
			Uri uri = Uri.parse("market://details?id=" + ct.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + ct.getPackageName())));
			}
			break;

		case R.id.m_share:
			Common.SHARE_APP(ct);
			break;

		case R.id.m_newsletter:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://daltafen.gov.in/index.php?option=com_content&view=article&id=136&Itemid=314")));
			break;

		case R.id.m_about:

			Intent toAbout = new Intent(this, Activity_About.class);
			startActivity(toAbout);

			break;

		// Items not handled above are passed to the superclass, and its result is returned.
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
