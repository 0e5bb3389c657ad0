/*
 * Tests Activity_OnePost, sharing through Common.SHARE_STUFF, and Activity_Search against the
 * local backend. Posts are found by date through Common.GrabNewsOfDate after a first run, search
 * results arrive asynchronously and are awaited by polling the list or the empty message, and the
 * last test saves its own posts to the server and deletes them afterwards.
 */
package in.gov.daltafen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;

import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.item_News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One post, sharing it, reading it, and the search. */
public class PostAndSearchTest extends AppTestBase {

	@Test
	public void onePostShowsThePostSharesItWithItsImageAndOpensItsLink() throws Exception {
		firstRun();
		// The objectId of the first post on 19/03/2026 picks the post to show.
		Intent intent = new Intent().putExtra("objectId", Common.GrabNewsOfDate("19/03/2026").get(0).objectId);
		Activity_OnePost post = launch(Activity_OnePost.class, intent);
		assertEquals("Crop insurance enrolment extended", text(post, R.id.title));
		assertEquals("Farmers can enrol at the centres until the end of April.", text(post, R.id.subtitle));
		assertEquals("Agriculture", text(post, R.id.category));
		assertEquals("Mar 19 2026", text(post, R.id.date));

		ImageView image = post.findViewById(R.id.list_image);
		// The image loads in the background; waiting for it makes the share include it as an image
		// stream.
		waitFor(() -> image.getDrawable() != null);
		post.findViewById(R.id.share_post).performClick();
		Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crop insurance enrolment extended (Mar 19 2026)"));
		assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

		post.findViewById(R.id.read_post).performClick();
		Intent read = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, read.getAction());
		// Read opens the post's link with ACTION_VIEW.
		assertEquals("http://localhost:1337/parse/news/5", read.getDataString());
	}

	@Test
	public void postWithoutOrWithUnknownObjectIdClosesWithToast() throws Exception {
		firstRun();
		Activity_OnePost post = launch(Activity_OnePost.class, new Intent());
		assertTrue(post.isFinishing());
		assertEquals("Unable to load news!", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts makes the second check see only the toast from the unknown id.
		ShadowToast.reset();
		post = launch(Activity_OnePost.class, new Intent().putExtra("objectId", "unknown"));
		assertTrue(post.isFinishing());
		assertEquals("Unable to load news!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareFallsBackToPlainTextWhenTheImageCannotBeRead() throws Exception {
		Activity_About screen = launch(Activity_About.class, null);
		Common.SHARE_STUFF(screen, "A title", "Mar 5 2026", null);
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A null image leaves plain text sharing with the same title and long date.
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("A title (Mar 5 2026)"));
	}

	@Test
	public void searchShowsMatchesNewestFirstOrTellsOfNoneEmptyBoxAndOffline() throws Exception {
		Activity_Search search = launch(Activity_Search.class, null);
		ListView list = search.findViewById(R.id.myList);
		// Upper-case words still match; results come newest first, two for this word, with long
		// dates, and go opens the row's link.
		search("DIGITAL", search);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("New digital literacy course for women", text(row, R.id.title));
		assertEquals("Mar 19 2026", text(row, R.id.date));
		assertEquals("Mar 5 2026", text(list.getAdapter().getView(1, null, list), R.id.date));
		row.findViewById(R.id.go).performClick();
		assertEquals("http://localhost:1337/parse/news/6", shadowOf(search).getNextStartedActivity().getDataString());

		search("no such words", search);
		// With no match the empty message shows and the list becomes INVISIBLE.
		waitFor(() -> search.findViewById(R.id.emptyTime).getVisibility() == View.VISIBLE);
		assertEquals("No matching News Articles Found!", text(search, R.id.emptyTime));
		assertEquals(View.INVISIBLE, list.getVisibility());

		// Blank input and offline searches are refused with different toasts.
		search("  ", search);
		assertEquals("Please type words to search first!", ShadowToast.getTextOfLatestToast());
		goOffline();
		search("digital", search);
		assertEquals("Please connect to the Internet!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchReturnsTheTwentyNewestMatches() throws Exception {
		launch(Activity_About.class, null);
		List<ParseObject> posts = new ArrayList<ParseObject>();
		// Twenty-one posts, one per day of January 2020; Date(120, 0, day) counts years from 1900
		// and months from 0, so timeDate matches the date text.
		for (int day = 1; day <= 21; day++) {
			ParseObject post = new ParseObject("newspost");
			post.put("date", String.format("%02d/01/2020", day));
			post.put("title", "Limit check " + day);
			post.put("timeDate", new Date(120, 0, day));
			posts.add(post);
		}
		try {
			for (ParseObject post : posts)
				post.save();
			List<item_News> found = Common.SearchFor("limit CHECK");
			// Only twenty come back, newest first: day 21 down to day 2, with day 1 dropped.
			assertEquals(20, found.size());
			assertEquals("21/01/2020", found.get(0).date);
			assertEquals("02/01/2020", found.get(19).date);
		} finally {
			// Only posts that got an objectId were saved, so only those are deleted, even after a
			// failure.
			for (ParseObject post : posts)
				if (post.getObjectId() != null)
					post.delete();
		}
	}

	private static void search(String words, Activity_Search search) {
		((TextView) search.findViewById(R.id.searchbox)).setText(words);
		search.findViewById(R.id.searchbutton).performClick();
	}
}
