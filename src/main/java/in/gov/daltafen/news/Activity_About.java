/*
 * Shows an about screen with a colored action bar and an up arrow, and reports a screen view to
 * the analytics tracker. The body text is HTML read from the Parse config key "About_text", or a
 * built-in HTML string when that key is absent, and is rendered into a justified text view. Links
 * in that text are made tappable through the inner movement method, which shows a short toast
 * instead of letting a failed link open propagate. The up arrow goes through onBackPressed, so it
 * closes the screen the same way the back key does.
 */
package in.gov.daltafen.news;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseConfig;

import in.gov.daltafen.news.tools.MyJustifiedTextView;

public class Activity_About extends Activity {

	/**
	 * Set in onCreate to this activity. The inner movement method uses it as the toast context, so
	 * it must be assigned before any tap can reach the text.
	 */
	private Context ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ct = this;

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
		actionBar.setTitle("About CSC");
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Get tracker.
		Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("AboutA");
		t.send(new HitBuilders.AppViewBuilder().build());

		// getCurrentConfig returns the config already held on the device and makes no fetch here.
		// A key missing from it falls back to the default passed to getString.
		ParseConfig pc = ParseConfig.getCurrentConfig();
		// Html.fromHtml renders the <br>, <b> and <a> tags below. The two anchors become clickable
		// spans only because of the movement method set further down.
		String defaulttext = "CSC network is one of the largest Government approved online service delivery channels in the world. <br><br>"
				+ "This App serves you the Weekly Newsletter of <b>CSC e-GOVERNANCE SERVICES INDIA LIMITED</b>, the anchor central agency at national level, "
				+ "managing the Common Services Centres network as an economically viable eco-system with focus on the following: <br><br>"
				+ "<b>1</b> Facilitating Government Outreach through CSCs<br>"
				+ "<b>2</b> Catalyzing and maintaining content & services aggregation on an on-going basis<br>"
				+ "<b>3</b> Facilitating G2C Service Readiness<br>"
				+ "<b>4</b> Building Capacity of all stakeholders<br>"
				+ "<b>5</b> Looping Best Practices.<br><br>"
				+ "<b>CSC e-Governance Services India Limited</b>,<br>Ministry of Communications & Information Technology,<br>Electronics Niketan, <br>3rd Floor, DeitY, <br>6 CGO Complex,Lodhi Road, <br>New Delhi \u2013 110003<br>Phone : - <a href=tel:011-24301349>011-24301349</a><br><br>"
				+ "This App is developed by <b>Jane Doe</b>, student of Example University. (<a href=http://www.developer.example>www.developer.example</a>)<br>";

		String abouttext = pc.getString("About_text", defaulttext);
		MyJustifiedTextView tv = (MyJustifiedTextView) findViewById(R.id.abouttext);
		tv.setText(Html.fromHtml(abouttext));
		// Without a movement method the link spans would be drawn but would not respond to taps.
		tv.setMovementMethod(new DevMsg_LinkEnable_MovementCheck());

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Returns true only for the home/up item. Any other item returns false, so the framework can
	 * still handle it.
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

	// Shows a message instead of crashing when a link cannot be opened
	public class DevMsg_LinkEnable_MovementCheck extends LinkMovementMethod {

		/**
		 * The superclass opens a tapped link through an intent. Any exception raised while doing
		 * so, such as when no app can handle that link, is caught here. Returning true then marks
		 * the touch as consumed.
		 */
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			boolean result = false;

			try {
				result = super.onTouchEvent(widget, buffer, event);
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(ct, "Could not load link", Toast.LENGTH_SHORT).show();
				result = true;
			}

			return result;
		}

	}

}
