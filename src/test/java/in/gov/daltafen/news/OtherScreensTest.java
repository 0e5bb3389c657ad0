/*
 * Covers the version gate and the update screen, Activity_About, and the screen-view hits each
 * activity logs under the Tracker tag. Config is set through ParseTestHelper, and the update test
 * collects every intent the update screen starts, by class name or data string, until Main shows
 * up.
 */
package in.gov.daltafen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.parse.ParseTestHelper;

import in.gov.daltafen.news.util.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The version gate and update screen, About, and the screen-view tracking. */
public class OtherScreensTest extends AppTestBase {

	@Test
	public void gateOpensUpdateScreenWhichOpensTheStoreAndGoesOnToMainWhenFreshConfigPasses() throws Exception {
		// A first run pins the sample news so the update screen has a Main to go on to.
		firstRun();
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>singletonMap("LastValidUpdate", 2));
		Activity_About about = launch(Activity_About.class, null);
		// With LastValidUpdate 2 the gate fails and itself opens Activity_UpdateApp.
		assertFalse(Common.CheckIfValidUpdateElseRedirect(about));
		assertEquals(Activity_UpdateApp.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		Activity_UpdateApp update = launch(Activity_UpdateApp.class, null);
		update.findViewById(R.id.goUpdate).performClick();
		List<String> started = new ArrayList<String>();
		// The button starts the store and then, once a fresh config passes, Main; the intents are
		// gathered as they arrive until Main's is among them.
		waitFor(() -> {
			Intent next = shadowOf(update).getNextStartedActivity();
			if (next != null)
				started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
			return started.contains(Activity_Main.class.getName());
		});
		assertTrue(started.contains("market://details?id=in.gov.daltafen.news"));
		assertTrue(update.isFinishing());

		// Without a store app the button opens the store's web page.
		String web = "https://play.google.com/store/apps/details?id=in.gov.daltafen.news";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(update.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, Robolectric refuses intents nothing resolves, so the market
		// link fails and only the registered web page can open.
		shadowOf(update.getApplication()).checkActivities(true);
		update.findViewById(R.id.goUpdate).performClick();
		assertEquals(web, shadowOf(update).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutShowsConfigTextWithTappableLinksElseTheBuiltInTextAndUpGoesBack() throws Exception {
		// About_text is HTML: the tags are dropped from the shown text, the link stays as one
		// URLSpan, and LinkMovementMethod makes it tappable.
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>singletonMap("About_text", "See <a href=\"http://localhost/about\">the page</a>"));
		Activity_About about = launch(Activity_About.class, null);
		TextView text = about.findViewById(R.id.abouttext);
		assertEquals("See the page", text.getText().toString());
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		// The home (up) item finishes the screen.
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());

		// Without the key the built-in about text is shown.
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>emptyMap());
		assertTrue(text(launch(Activity_About.class, null), R.id.abouttext).toString().startsWith("CSC network is one of the largest"));
	}

	@Test
	public void everyScreenReportsItsScreenView() throws Exception {
		// The splash hit comes from firstRun's launch; the last word of each Tracker log message
		// is the screen name, in launch order.
		launch(Activity_Main.class, firstRun());
		// OnePost needs the objectId of a pinned post to load.
		launch(Activity_OnePost.class, new Intent().putExtra("objectId", Common.GrabNewsOfDate("19/03/2026").get(0).objectId));
		launch(Activity_Search.class, null);
		launch(Activity_About.class, null);
		launch(Activity_NetworkError.class, null);
		launch(Activity_UpdateApp.class, null);
		List<String> screens = new ArrayList<String>();
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Tracker"))
			screens.add(hit.msg.substring(hit.msg.lastIndexOf(' ') + 1));
		assertEquals(Arrays.asList("SplashA", "MainA", "OnePostA", "SearchA", "AboutA", "NetworkErrorA", "UpdateAppA"), screens);
	}
}
