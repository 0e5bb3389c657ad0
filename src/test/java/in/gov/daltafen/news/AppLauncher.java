package in.gov.daltafen.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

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
		View decor = screen.getWindow().getDecorView();
		Spinner dropdown = find(decor, Spinner.class);
		for (int i = 0; dropdown != null && i < dropdown.getCount(); i++)
			System.out.println("Dropdown: " + dropdown.getItemAtPosition(i));
		ListView list = find(decor, ListView.class);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.category) + " | " + text(row, R.id.date));
		}
	}
}
