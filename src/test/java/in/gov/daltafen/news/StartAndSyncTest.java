/*
 * Follows the start path: the splash downloads or reads the local copy, opens Main, and runs a
 * background sync through DownAsync. It also drives the network error screen, whose retry must
 * replace the local posts with the server's; the test adds a post on the server and deletes it by
 * REST so the local copy is untouched until the next sync.
 */
package in.gov.daltafen.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import com.parse.ParseObject;

import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.DownAsync;
import in.gov.daltafen.news.util.item_News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The start, the download/sync and the network error screen. */
public class StartAndSyncTest extends AppTestBase {

	@Test
	public void firstRunDownloadsThenLaterRunOpensMainFromLocalCopyAndSyncs() throws Exception {
		Intent main = firstRun();
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		assertEquals("19/03/2026", main.getStringExtra("date"));
		// A first run opens Main on the newest date with every date newest first, after a success
		// toast.
		assertArrayEquals(new String[] { "19/03/2026", "12/03/2026", "05/03/2026" }, main.getStringArrayExtra("datesall"));
		assertEquals("News updated successfully!", ShadowToast.getTextOfLatestToast());

		DownAsync firstSync = DownAsync.singletonInstance;
		// A later launch opens Main from the local copy at once and still starts a new sync task.
		Activity splash = launch(Activity_Splash.class, null);
		assertEquals("19/03/2026", nextStarted(splash).getStringExtra("date"));
		DownAsync laterSync = DownAsync.singletonInstance;
		assertNotSame(firstSync, laterSync);
		waitFor(() -> laterSync.getStatus() == AsyncTask.Status.FINISHED);
		// The newest date did not change, so the background sync opens no second main screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void unreadableLocalDatesGetAFreshDownloadThatOpensMain() throws Exception {
		firstRun();
		// A local date whose timeDate cannot be compared with the others makes the splash's read throw.
		ParseObject odd = new ParseObject("newsdates");
		odd.put("date", "odd");
		odd.put("timeDate", "odd");
		// The odd date is pinned beside the downloaded ones; the splash still ends on Main at the
		// newest date.
		odd.pin("newsdates");
		Intent main = nextStarted(launch(Activity_Splash.class, null));
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		assertEquals("19/03/2026", main.getStringExtra("date"));
	}

	@Test
	public void offlineFirstRunEndsOnNetworkErrorScreen() throws Exception {
		goOffline();
		// Offline, the first run's download fails and the splash opens the network error screen
		// with its message and a toast.
		Intent error = firstRun();
		assertEquals(Activity_NetworkError.class.getName(), error.getComponent().getClassName());
		assertEquals("News Unavailable", error.getStringExtra("msg"));
		assertEquals("Unable to Sync News! Network Error.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retrySyncReplacesLocalPostsWithTheServers() throws Exception {
		firstRun();
		Activity_NetworkError screen = launch(Activity_NetworkError.class, null);
		screen.findViewById(R.id.network).performClick();
		// The network button opens Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

		ParseObject extra = new ParseObject("newspost");
		extra.put("date", "19/03/2026");
		// Saved on the server only, with sortorder 4; the retried sync lists it at index 3.
		extra.put("sortorder", "4");
		extra.put("title", "Added on the server");
		extra.save();
		try {
			screen.findViewById(R.id.resync).performClick();
			assertEquals(Activity_Main.class.getName(), nextStarted(screen).getComponent().getClassName());
			assertEquals("Added on the server", titles("19/03/2026").get(3));
		} finally {
			// Deleted even if an assertion fails, so the server's data stays as the other tests
			// expect it.
			deleteOnServer(screen, extra.getObjectId());
		}
		screen = launch(Activity_NetworkError.class, null);
		screen.findViewById(R.id.resync).performClick();
		nextStarted(screen);
		// A second retry drops the post deleted on the server, so the sync replaces local posts
		// rather than adding to them.
		assertFalse(titles("19/03/2026").contains("Added on the server"));

		goOffline();
		screen.findViewById(R.id.resync).performClick();
		// Offline, retry only toasts.
		assertEquals("Please connect to the Internet first!", ShadowToast.getTextOfLatestToast());
	}

	/** Deletes the post on the server alone: the SDK's own delete would also drop the local copy. */
	private static void deleteOnServer(Activity app, String objectId) throws Exception {
		// The REST call goes to the server URL followed by classes/newspost/ and the id, carrying
		// the app id and client key headers, and must answer 200.
		HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + "classes/newspost/" + objectId).openConnection();
		http.setRequestMethod("DELETE");
		http.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
		http.setRequestProperty("X-Parse-Client-Key", app.getString(R.string.parse_client_key));
		assertEquals(200, http.getResponseCode());
	}

	private static List<String> titles(String date) {
		List<String> titles = new ArrayList<String>();
		// Titles of the local posts for that date, in the order GrabNewsOfDate returns them.
		for (item_News news : Common.GrabNewsOfDate(date))
			titles.add(news.title);
		return titles;
	}
}
