/*
 * AsyncTask that syncs news from the server into the local datastore and then routes the user. The
 * factory hands out a new task only when no earlier one is running, and returns null otherwise.
 * The network status is taken on the UI thread before the background work. The background work
 * downloads the 8 newest dates and their posts, replaces the cached copies, and pins the new ones.
 * Afterwards, the version gate runs and then Common.GoToMain, which reads the data just pinned.
 */
package in.gov.daltafen.news.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class DownAsync extends AsyncTask<Void, Void, String>{
	Context ct;
	/**
	 * Set in onPreExecute on the UI thread before doInBackground reads it; when it is false, no
	 * query is made.
	 */
	boolean netstatus = true;
	boolean AllGood = false;
	/**
	 * Passed to GoToMain; when true, the main screen is opened only if the newest date changed.
	 */
	boolean onlyGoIfUpdated = false;
	String MostRecentDateSynced = null;
	public DownAsync(Context ct, boolean onlyGoIfUpdated){
		this.ct = ct;
		this.onlyGoIfUpdated = onlyGoIfUpdated;
	}

	//Singleton Implementation
	public static DownAsync singletonInstance =  null;
	
	public static DownAsync getMeAnInstance(Context ct, boolean onlyGoIfUpdated){
		DownAsync result = null;
		// Callers must handle a null return, which happens while a sync is still running.
		if(singletonInstance != null && singletonInstance.getStatus() == Status.RUNNING){
			Toast.makeText(ct, "Sync already running in background!", Toast.LENGTH_LONG).show();
		} else {
			singletonInstance = new DownAsync(ct, onlyGoIfUpdated);
			Toast.makeText(ct, "Syncing News in the background!", Toast.LENGTH_LONG).show();
			result = singletonInstance;
		}
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		netstatus = Common.checkNetworkStatus(ct, true);
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		try {
			System.out.println("DOWN Async");
			if(netstatus){
				List<ParseObject> objects_8dates = ParseQuery.getQuery("newsdates").addDescendingOrder("timeDate").setLimit(8).find();
				List<String> all_dates = new ArrayList<String>();
				for(ParseObject object : objects_8dates){
					all_dates.add(object.getString("date"));
				}
				List<ParseObject> objects_NewsPosts = ParseQuery.getQuery("newspost").addAscendingOrder("sortorder").whereContainedIn("date", all_dates).find();
				// The old cache is cleared only when both queries returned data, so an empty
				// server response leaves the previous news readable.
				if(objects_8dates.size() > 0 && objects_NewsPosts.size() > 0){
					ParseObject.unpinAll("newsdates");
					ParseObject.unpinAll("newspost");
					System.out.println("CLEARED ALL");
				}
				System.out.println("STORED "+objects_8dates.size() + " dates and "+objects_NewsPosts.size()+" news posts");
				ParseObject.pinAll("newspost", objects_NewsPosts);
				ParseObject.pinAll("newsdates", objects_8dates);
				System.out.println("Getting Out of Async BG");
				AllGood = true;
				result = "Success!";
			} else {
				AllGood = false;
				result = "No Network Available!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			AllGood = false;
			result = ( "Unable to retrieve web page. URL may be invalid.");
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("PostEx Async:"+result);
		// When the version is too low, the update screen opens instead, and no navigation or
		// result toast happens here.
		if(Common.CheckIfValidUpdateElseRedirect(ct)){
			Common.GoToMain(ct, onlyGoIfUpdated);
			if(AllGood && netstatus)
				Toast.makeText(ct, "News updated successfully!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(ct, "Unable to Sync News! Network Error.", Toast.LENGTH_LONG).show();	
		}
	}
}
