/*
 * Checks the shared rules in Common and the two background tasks, each test borrowing an
 * Activity_About as its context. Config values are planted through ParseTestHelper rather than
 * fetched, and tests that need local news call firstRun first so the sample dates are pinned.
 */
package in.gov.daltafen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;

import com.parse.ParseObject;
import com.parse.ParseTestHelper;

import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.DownAsync;
import in.gov.daltafen.news.util.SplashAsync;
import in.gov.daltafen.news.util.item_News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** The rules that the screens rest on: the gate, the dates, GoToMain, the network check, the tasks. */
public class CommonRulesTest extends AppTestBase {

	@Test
	public void updateCheckPassesMissingKeyEqualAndUnreadableVersionAndRefusesBelow() throws Exception {
		Activity_About screen = launch(Activity_About.class, null);
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>emptyMap());
		assertTrue(Common.CheckIfValidUpdate(screen));
		// The gate passes with a required version of 1 and refuses at 2, so the installed version
		// is at least 1 and below 2.
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>singletonMap("LastValidUpdate", 1));
		assertTrue(Common.CheckIfValidUpdate(screen));
		ParseTestHelper.setCurrentConfig(Collections.<String, Object>singletonMap("LastValidUpdate", 2));
		assertFalse(Common.CheckIfValidUpdate(screen));
		// A context naming a package that isn't installed leaves the version unreadable, and the
		// gate still lets it through.
		assertTrue(Common.CheckIfValidUpdate(new ContextWrapper(screen) {
			@Override
			public String getPackageName() {
				return "no.such.package";
			}
		}));
	}

	@Test
	public void datesFormatShortAndLongAndKeepUnparseableText() {
		// Dates are read as day/month/year: 05/03/2026 becomes Mar 5, the long form adds the year,
		// and text that is not a date comes back unchanged.
		assertEquals("Mar 5", Common.DateFormatter_SHORTFORM("05/03/2026"));
		assertEquals("Mar 5 2026", Common.DateFormatter_LONGERFORM("05/03/2026"));
		assertEquals("soon", Common.DateFormatter_SHORTFORM("soon"));
		assertEquals("soon", Common.DateFormatter_LONGERFORM("soon"));
	}

	@Test
	public void goToMainOpensMainWhenUpdatedStaysWhenUnchangedAndFailsWithoutDates() throws Exception {
		firstRun();
		Activity_About screen = launch(Activity_About.class, null);
		// Right after a first run the stored newest date matches the local one, so GoToMain starts
		// nothing and the screen stays open.
		Common.GoToMain(screen, true);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		// An older MostRecentDate in GlobalParams counts as an update: Main opens on the newest
		// local date, 19/03/2026, and the caller finishes.
		screen.getSharedPreferences("GlobalParams", 0).edit().putString("MostRecentDate", "12/03/2026").commit();
		Common.GoToMain(screen, true);
		assertEquals("19/03/2026", shadowOf(screen).getNextStartedActivity().getStringExtra("date"));
		assertTrue(screen.isFinishing());

		// With every pinned date removed, GoToMain with false goes to the network error screen
		// instead.
		ParseObject.unpinAll("newsdates");
		screen = launch(Activity_About.class, null);
		Common.GoToMain(screen, false);
		Intent error = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_NetworkError.class.getName(), error.getComponent().getClassName());
		assertEquals("News Unavailable", error.getStringExtra("msg"));
	}

	@Test
	public void networkCheckOfflineToastsOnlyWhenAsked() {
		Activity_About screen = launch(Activity_About.class, null);
		assertTrue(Common.checkNetworkStatus(screen, true));
		goOffline();
		// Offline, the check returns false and shows a toast only when its second argument is
		// true.
		assertFalse(Common.checkNetworkStatus(screen, false));
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(Common.checkNetworkStatus(screen, true));
		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filterTextJoinsDateCategoryAndTitle() {
		// The filter text is the date, the category and the title joined by spaces; a null
		// category shows as the word null, and subtitle, link and image are left out.
		assertEquals("05/03/2026 null Title", new item_News("id", "1", "05/03/2026", "Title", "Sub", null, "link", "img").getFilterText());
	}

	@Test
	public void splashAndSyncTasksRefuseASecondInstanceWhileOneRuns() {
		Activity_About screen = launch(Activity_About.class, null);
		// The blocked tasks hold AsyncTask's shared serial executor until released.
		CountDownLatch release = new CountDownLatch(1);
		try {
			// The finally lets the blocked tasks end even when an assertion fails, so tasks
			// started after this test are not left waiting behind them.
			runBlockedTasks(screen, release);
		} finally {
			release.countDown();
		}
	}

	private static void runBlockedTasks(Activity_About screen, CountDownLatch release) {
		SplashAsync splash = new SplashAsync(screen) {
			@Override
			protected String doInBackground(Void... params) {
				await(release);
				return "";
			}
		};
		// Setting singletonInstance by hand makes this task the running one, so getMeAnInstance
		// returns null instead of a new task; the refused sync also shows a toast.
		SplashAsync.singletonInstance = splash;
		splash.execute();
		assertNull(SplashAsync.getMeAnInstance(screen));

		DownAsync sync = new DownAsync(screen, false) {
			@Override
			protected String doInBackground(Void... params) {
				await(release);
				return "";
			}
		};
		DownAsync.singletonInstance = sync;
		sync.execute();
		assertNull(DownAsync.getMeAnInstance(screen, false));
		assertEquals("Sync already running in background!", ShadowToast.getTextOfLatestToast());
	}

	private static void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
