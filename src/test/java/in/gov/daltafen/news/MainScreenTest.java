/*
 * Exercises Activity_Main, launched with the intent a first run produces, so its date and date
 * list come from the sample download. Tests build rows by asking the list's adapter for views
 * directly, tell the compact layout from the big cards by the adapter's class, and read started
 * intents from the Robolectric shadow to see where menu items and selections lead.
 */
package in.gov.daltafen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseConfig;
import com.parse.ParseTestHelper;

import in.gov.daltafen.news.util.DownAsync;
import in.gov.daltafen.news.util.LazyAdapter;
import in.gov.daltafen.news.util.LazyAdapter2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The news list, the date dropdown, the layout toggle and the menu. */
public class MainScreenTest extends AppTestBase {

	@Test
	public void listShowsCompactCardsWithBannerAndAdOnlineAndHidesBothWithoutThem() throws Exception {
		Intent intent = firstRun();
		// The banner text comes from the config key CSC_Alert, so the launch waits until the
		// fetched config holds it.
		waitFor(() -> ParseConfig.getCurrentConfig().getString("CSC_Alert") != null);
		Activity_Main main = launch(Activity_Main.class, intent);
		ListView list = main.findViewById(R.id.myList);
		// The compact layout uses LazyAdapter2; 19/03/2026 has three posts, and the row shows its
		// date in short form.
		assertSame(LazyAdapter2.class, list.getAdapter().getClass());
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Crop insurance enrolment extended", text(row, R.id.title));
		assertEquals("Agriculture", text(row, R.id.category));
		assertEquals("Mar 19", text(row, R.id.date));
		assertEquals("CSC centres stay open on Saturday for the new enrolment drive.", text(main, R.id.cscmsg));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cscmsg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

		// Cleared config and no network together make the launch hide both the banner and the ad
		// view.
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>emptyMap());
		goOffline();
		main = launch(Activity_Main.class, intent);
		assertEquals(View.GONE, main.findViewById(R.id.cscmsg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void dropdownListsDatesAndSwitchingRestartsOnThatDate() throws Exception {
		Activity_Main main = launch(Activity_Main.class, firstRun());
		Spinner dropdown = find(main.getWindow().getDecorView(), Spinner.class);
		// Dropdown labels are News: plus the short date, newest first; building the screen selects
		// the current date without restarting it.
		assertEquals("News: Mar 19", dropdown.getAdapter().getItem(0));
		assertEquals("News: Mar 5", dropdown.getAdapter().getItem(2));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Picking another date restarts Main with that date in the intent and finishes this one;
		// the relaunch shows that day's first post.
		main.getActionBar().setSelectedNavigationItem(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("05/03/2026", next.getStringExtra("date"));
		assertTrue(main.isFinishing());
		assertEquals("Digital literacy camps open in 200 villages", text(list(launch(Activity_Main.class, next)), R.id.title));
	}

	@Test
	public void viewToggleShowsBigCardsKeepsTheChoiceAndTogglesBack() throws Exception {
		Intent intent = firstRun();
		Activity_Main main = launch(Activity_Main.class, intent);
		// The view menu item switches layout by starting a new Main, which then uses LazyAdapter
		// with full-width images.
		shadowOf(main).clickMenuItem(R.id.m_view);
		main = launch(Activity_Main.class, shadowOf(main).getNextStartedActivity());
		assertSame(LazyAdapter.class, ((ListView) main.findViewById(R.id.myList)).getAdapter().getClass());
		View row = list(main);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.findViewById(R.id.list_image).getLayoutParams().width);
		assertEquals("Mar 19", text(row, R.id.date));
		// The go button on a big card opens Activity_OnePost with the post's objectId.
		row.findViewById(R.id.go).performClick();
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_OnePost.class.getName(), post.getComponent().getClassName());
		assertTrue(post.hasExtra("objectId"));

		// Relaunching with the first intent still shows big cards, so the choice is kept outside
		// the intent; toggling again restores LazyAdapter2.
		main = launch(Activity_Main.class, intent);
		assertSame(LazyAdapter.class, ((ListView) main.findViewById(R.id.myList)).getAdapter().getClass());
		shadowOf(main).clickMenuItem(R.id.m_view);
		main = launch(Activity_Main.class, shadowOf(main).getNextStartedActivity());
		assertSame(LazyAdapter2.class, ((ListView) main.findViewById(R.id.myList)).getAdapter().getClass());
	}

	@Test
	public void syncFromMenuKeepsScreenWhenNewestDateIsUnchangedAndNeedsNetwork() throws Exception {
		Activity_Main main = launch(Activity_Main.class, firstRun());
		shadowOf(main).clickMenuItem(R.id.m_sync);
		// The sync started by the menu is read from singletonInstance right after the click and
		// awaited until it finishes; the newest date is unchanged, so no screen opens.
		DownAsync sync = DownAsync.singletonInstance;
		waitFor(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("News updated successfully!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		goOffline();
		shadowOf(main).clickMenuItem(R.id.m_sync);
		assertEquals("Please connect to the Internet first!", ShadowToast.getTextOfLatestToast());
		// Offline, the menu only toasts: no new task replaces the finished one.
		assertSame(sync, DownAsync.singletonInstance);
	}

	@Test
	public void menuOpensRateShareNewsletterSearchAndAbout() throws Exception {
		Activity_Main main = launch(Activity_Main.class, firstRun());
		shadowOf(main).clickMenuItem(R.id.m_rate);
		// Rate opens the store page for the app's package; share comes wrapped in a chooser, so
		// the send intent is taken from its EXTRA_INTENT.
		assertEquals("market://details?id=in.gov.daltafen.news", shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.m_share);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read the latest CSC Newsletters"));
		shadowOf(main).clickMenuItem(R.id.m_newsletter);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://daltafen.gov.in/"));
		shadowOf(main).clickMenuItem(R.id.m_search);
		assertEquals(Activity_Search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.m_about);
		assertEquals(Activity_About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		goOffline();
		// Search also needs the network: offline it toasts and starts nothing.
		shadowOf(main).clickMenuItem(R.id.m_search);
		assertEquals("Please connect to the Internet first!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The first row of the screen's list. */
	static View list(Activity_Main main) {
		// A null convertView makes the adapter build a fresh row.
		ListView list = main.findViewById(R.id.myList);
		return list.getAdapter().getView(0, null, list);
	}
}
