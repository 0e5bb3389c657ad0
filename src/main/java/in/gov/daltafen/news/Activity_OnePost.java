/*
 * Shows a single news post identified by the "objectId" extra, read from the Parse local datastore
 * under the "newspost" class without any network query. It fills the image through Picasso, then
 * the title, subtitle, category and long-form date from that object. The share button passes the
 * title, the date and the loaded ImageView to Common.SHARE_STUFF, and the read button opens the
 * post's "link" in a view intent. A missing id or a failed lookup shows a toast and finishes the
 * activity.
 */
package in.gov.daltafen.news;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import in.gov.daltafen.news.tools.MyBoldJustifiedTextView;
import in.gov.daltafen.news.tools.MyButton;
import in.gov.daltafen.news.tools.MyJustifiedTextView;
import in.gov.daltafen.news.tools.MyTextView;
import in.gov.daltafen.news.util.Common;

public class Activity_OnePost extends Activity {

	private Context ct;
	/**
	 * Taken from the "objectId" extra. Without that extra the activity finishes before any view is
	 * filled.
	 */
	private String objectId;

	@Override
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepost);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
		actionBar.setTitle("News Article");
		actionBar.setDisplayHomeAsUpEnabled(true);

		ct = this;
		Intent intent = getIntent();

		if (intent.hasExtra("objectId")) {

			objectId = intent.getStringExtra("objectId");

		} else {
			Log.e("Failed to Load One Post", "No ObjectID Passed");
			Toast.makeText(ct, "Unable to load news!", Toast.LENGTH_SHORT).show();
			finish();
			// finish() does not end onCreate, so this return stops the rest of the setup from
			// running with a null objectId.
			return;
		}

		// Get tracker.
		Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("OnePostA");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7A48E2485B53A87C55080918661D018E").build();
		if (Common.checkNetworkStatus(ct, false)) {
			mAdView.loadAd(adRequest);
			mAdView.setVisibility(View.VISIBLE);
		} else {
			mAdView.setVisibility(View.GONE);
		}
		

		final ImageView image = (ImageView) findViewById(R.id.list_image);
		MyBoldJustifiedTextView title = (MyBoldJustifiedTextView) findViewById(R.id.title);
		MyJustifiedTextView subtitle = (MyJustifiedTextView) findViewById(R.id.subtitle);
		MyTextView category = (MyTextView) findViewById(R.id.category);
		MyTextView date = (MyTextView) findViewById(R.id.date);
		MyButton go_share = (MyButton) findViewById(R.id.share_post);
		MyButton go_read = (MyButton) findViewById(R.id.read_post);

		Log.e("objectid=", objectId);
		try {

			ParseQuery<ParseObject> query = ParseQuery.getQuery("newspost");
			// A query made with fromLocalDatastore only finds objects already stored on the
			// device. When no object has this id, get throws a ParseException, which is handled by
			// the outer catch.
			final ParseObject pob = query.fromLocalDatastore().get(objectId);

			// If building the image request for the stored path throws, the bundled default image
			// is loaded into the same view instead.
			try {
				Picasso.with(ct).load(pob.getString("main_image")).into(image);
			} catch (Exception e) {
				Picasso.with(ct).load(R.drawable.defaultimg).into(image);
			}

			title.setText(pob.getString("title"));
			subtitle.setText(pob.getString("subtitle"));
			category.setText(pob.getString("category"));
			date.setText(Common.DateFormatter_LONGERFORM(pob.getString("date")));

			// pob and image are final so that both click listeners can capture them. Share
			// receives the ImageView itself rather than the image path.
			go_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.SHARE_STUFF(ct, pob.getString("title"), Common.DateFormatter_LONGERFORM(pob.getString("date")), image);

				}
			});

			go_read.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The link is read when the button is clicked and parsed as stored. A view
					// intent then opens it in whichever app handles that URI.
					String url = pob.getString("link");
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});

		} catch (ParseException e1) {
			e1.printStackTrace();
			Log.e("Failed to Load One Post", "Parse Exception");
			Toast.makeText(ct, "Unable to load news!", Toast.LENGTH_SHORT).show();
			// On a failed lookup the views are already inflated but stay unfilled until the
			// activity closes.
			finish();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Returns true only for the home/up item, which closes the screen like the back key. Other
	 * items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
