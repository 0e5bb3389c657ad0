/*
 * Lets the user search news posts by keyword and shows the matches in a list. A click on the
 * search button checks connectivity, hides the keyboard and rejects blank input. It then calls
 * SearchNews, which runs Common.SearchFor on a background thread behind a progress dialog. When
 * the search ends, the list gets a new adapter over the results, or an empty-state message
 * replaces the list. The action bar title is changed to show the query.
 */
package in.gov.daltafen.news;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.gov.daltafen.news.tools.MyEditText;
import in.gov.daltafen.news.tools.MyTextView;
import in.gov.daltafen.news.util.Common;
import in.gov.daltafen.news.util.LazyAdapter2;
import in.gov.daltafen.news.util.item_News;

import java.util.ArrayList;
import java.util.List;

public class Activity_Search extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute; MINIMIZE only hides the dialog, so the
	 * search keeps running and its results still appear.
	 */
	ProgressDialog pb;
	private Context ct;
	ListView lstData;
	MyTextView tv_empty;
	ActionBar actionBar;
	MyEditText searchtxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ct = this;

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36bcff")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Search News");

		Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("SearchA");
		t.send(new HitBuilders.AppViewBuilder().build());

		lstData = (ListView) findViewById(R.id.myList);
		tv_empty = (MyTextView) findViewById(R.id.emptyTime);
		// Stays hidden until a search comes back with no matches.
		tv_empty.setVisibility(View.GONE);

		pb = new ProgressDialog(this);
		pb.setIndeterminate(true);
		pb.setMessage("Loading...");
		// Back and outside touches cannot close the dialog, so the MINIMIZE button is the only way
		// to close it before the search ends.
		pb.setCancelable(false);
		pb.setCanceledOnTouchOutside(false);
		pb.setButton(ProgressDialog.BUTTON_NEGATIVE, "MINIMIZE", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					pb.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		searchtxt = (MyEditText) findViewById(R.id.searchbox);

		ImageButton searchb = (ImageButton) findViewById(R.id.searchbutton);
		searchb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Search Button Clicked");
				if (!Common.checkNetworkStatus(ct, false)) {
					try {
						Toast.makeText(ct, "Please connect to the Internet!", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						// Close the Keyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus() can be null when no view has focus; the catch lets the
						// search go ahead with the keyboard left open.
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String txt = searchtxt.getText().toString().trim();
					System.out.println("Search Keyword:" + txt);

					// Check for minimums
					if (txt.trim().length() < 1) {
						try {
							Toast.makeText(ct, "Please type words to search first!", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						SearchNews(txt);
					}
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up arrow behaves exactly like the back button.
			onBackPressed();
			result = true;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@SuppressLint("NewApi")
	private void SearchNews(String txt) {
		final String search_txt = txt.trim();

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			// Starts as an empty list, so a search that is skipped shows the "no matches" state
			// instead of failing on null.
			List<item_News> data = new ArrayList<item_News>();

			@Override
			protected void onPreExecute() {
				try {
					pb.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (search_txt == null || !search_txt.isEmpty()) {
					data = Common.SearchFor(search_txt);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				try {
					pb.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The title is updated even when nothing matched, so it always names the last
				// query run.
				actionBar.setTitle("Search: " + search_txt);

				// The list is set INVISIBLE rather than GONE, so it keeps its layout space while
				// the message shows.
				if (data == null || data.size() < 1) {
					tv_empty.setText("No matching News Articles Found!");
					tv_empty.setVisibility(View.VISIBLE);
					lstData.setVisibility(View.INVISIBLE);
				} else {
					// Each search builds a new adapter, replacing the previous results completely.
					LazyAdapter2 adapter = new LazyAdapter2(ct, true, R.layout.list_row2, data);
					lstData.setAdapter(adapter);
					lstData.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);

				}
			}
		};

		// From Honeycomb on, execute() runs all AsyncTasks one after another on a single thread;
		// the thread-pool executor lets this search run alongside other tasks, such as a sync.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

}
