package in.gov.daltafen.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;

/**
 * The app's start here (kept out of the test run by its name): launches Activity_Splash, follows
 * the screens it opens, and prints the one it reaches with its dropdown labels and list rows.
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = launch(Activity_Splash.class, null);
		Intent next = nextStarted(screen);
		screen = launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (view instanceof ListView) {
					View row = adapter.getView(i, null, (ViewGroup) view);
					System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.category) + " | " + text(row, R.id.date));
				} else {
					System.out.println("Dropdown: " + adapter.getItem(i));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
