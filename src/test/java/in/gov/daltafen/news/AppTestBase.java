package in.gov.daltafen.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestHelper;

import in.gov.daltafen.news.util.DownAsync;
import in.gov.daltafen.news.util.SplashAsync;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the local backend of stubs/parse-server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@After
	public void reset() {
		ParseTestHelper.reset();
		SplashAsync.singletonInstance = null;
		DownAsync.singletonInstance = null;
	}

	/** Idles the main looper until the condition holds (Parse and AsyncTask callbacks land there). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the next activity that this one starts. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A first run: the splash downloads the sample data and opens Activity_Main, whose intent is returned. */
	static Intent firstRun() throws InterruptedException {
		return nextStarted(launch(Activity_Splash.class, null));
	}

	static CharSequence text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText();
	}

	static CharSequence text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The first view of that type in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}
}
