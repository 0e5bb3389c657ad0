package in.gov.daltafen.news.util;

import android.content.Context;
import android.os.AsyncTask;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * Splash task. It reads up to 8 of the newest news dates from the local datastore, then either
 * opens the main screen or starts the first download.
 */
public class SplashAsync extends AsyncTask<Void, Void, String> {
	Context ct;	
	boolean netstatus=true;
	boolean AllGood=false;
	public static SplashAsync singletonInstance;
	List<ParseObject> listALL;
	
	public SplashAsync(Context ct) {
	    this.ct = ct;
	}
	
	//To prevent multiple instances of the same Async Task running together
	public static SplashAsync getMeAnInstance(Context ctn) 
	{
		// Returns null while an earlier instance is still running, so callers must check before
		// calling execute. An instance that has finished or is still pending gets replaced.
		if(singletonInstance != null && singletonInstance.getStatus() == AsyncTask.Status.RUNNING)
		{
			return null; // If its already running, return null
		}
		else {
	    singletonInstance = new SplashAsync(ctn);
		}
	    return singletonInstance;
	}

	@Override
	protected void onPreExecute() {
		AllGood=true;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			 				// Count the dates stored offline
			 				System.out.println("SPLASH Async");
			 				ParseQuery<ParseObject> query=ParseQuery.getQuery("newsdates");
							listALL=query.fromLocalDatastore()
										 .addDescendingOrder("timeDate")
										 .setLimit(8)
										 .find();
							System.out.println("Splash - NoOfDatesStoredOffline="+listALL.size());
			 				
		} catch (Exception e) {
			e.printStackTrace();
			AllGood=false;
			return "Unable to retrieve web page. URL may be invalid.";
		}
		try {
			// Holds the result for at least one second. An interrupted sleep is ignored.
			Thread.sleep(1000);
		} catch (Exception e) {}
		return "Success!";
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("PostEx Async:"+result);
		
				 try{
						// Local dates mean data exists from an earlier run. Main opens only if the
						// update check passes, and a background sync starts whenever the network
						// is up. An empty or unread list gets a full download, as on a first run.
						if(listALL != null && listALL.size()>0)
						{	// Go to Main
							// then  Sync online if required only in the background
							//if Version is invalid then current activity is stopped and Redirect to Google Play
							if(Common.CheckIfValidUpdateElseRedirect(ct))
							Common.GoToMain(ct,false);
							if(Common.checkNetworkStatus(ct,true))
								DownAsync.getMeAnInstance(ct, true).execute(); // If Online then sync
						}
						else
						{
							// This is the First Run
							DownAsync.getMeAnInstance(ct, false).execute();
						}
	   	  }catch (Exception e) {
	   		  e.printStackTrace();
	   	  }
	 
	}
	

}
