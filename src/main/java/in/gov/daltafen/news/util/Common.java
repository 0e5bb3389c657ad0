/*
 * Static helpers used by the activities and sync tasks. Sharing builds chooser intents and
 * attaches an image when possible. The version gate compares the installed version code with
 * "LastValidUpdate" from the remote config and redirects to the update screen when it is too low.
 * GoToMain reads the news dates cached in the local datastore and opens the main screen with them.
 * It records the newest date in SharedPreferences, so a later call can tell whether a sync brought
 * anything new. SearchFor queries the server directly, while GrabNewsOfDate reads only the local
 * datastore. Date helpers reformat dd/MM/yyyy strings.
 */
package in.gov.daltafen.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import in.gov.daltafen.news.Activity_Main;
import in.gov.daltafen.news.Activity_NetworkError;
import in.gov.daltafen.news.Activity_UpdateApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Common {
	/**
	 * Tries to attach the image as a stream. If no image can be attached or anything throws, it
	 * falls back to a plain-text share.
	 */
	public static void SHARE_STUFF(Context ct, String title, String date, ImageView image){
		// The same text goes out whether or not an image is attached.
		String sharebody = title + " ("+date+")"+ "\n\n - Get the Latest CSC eGov News on the 'CSC News' App! Download via http://download.example/newsapp";

		Intent shareIntent;
		try {
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody);

			Uri bmpUri = getLocalBitmapUri(image);
			// A null URI is turned into an exception so that the catch block below handles it as
			// the text-only case.
			if (bmpUri == null)
				throw new IOException("No image to share");
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback builds a new intent so that no image stream or image type is left over
			// from the failed attempt.
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody);
			shareIntent.setType("text/plain");
		}

		ct.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
	
	public static void SHARE_APP(Context ct){
		String sharebody = "Read the latest CSC Newsletters with the CSC News App! Download it at http://download.example/newsapp";

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody);
		shareIntent.setType("text/plain");

		ct.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
	
	/**
	 * Returns true only when Wi-Fi or mobile data is both available and connected; any other
	 * network type counts as offline.
	 */
	public static boolean checkNetworkStatus(Context ct, boolean ShowToastMessage) {
		boolean result = true;

		ConnectivityManager connMgr = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Devices without a given radio report null for that network type
		if ((wifi != null && wifi.isAvailable() && wifi.isConnected())
				|| (mobile != null && mobile.isAvailable() && mobile.isConnected()))
			result = true;
		else {
			result = false;
			if (ShowToastMessage == true)
				try {
					Toast t = Toast.makeText(ct, "No Network Available", Toast.LENGTH_SHORT);
					// Shows the toast near the top of the screen, centred horizontally and 20
					// pixels down.
					t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 20);
					t.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		return result;
	}
	
	/**
	 * Returns -1 when the package info cannot be read, which CheckIfValidUpdate treats as valid.
	 */
	public static int getApplicationVersionCode(Context context) {
	    PackageManager packageManager = context.getPackageManager();
	    try {
	        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException ex) {
	        ex.printStackTrace();
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    return -1;
	}
	
	public static boolean CheckIfValidUpdate(Context ct){
		// Defaults to 0 when the config has no such key, so any positive version passes.
		int LastValidUpdateVersion = ParseConfig.getCurrentConfig().getInt("LastValidUpdate", 0);
		int CurrentVersion = getApplicationVersionCode(ct);
		// For example, installed version 12 with LastValidUpdate 15 is invalid, while 15 or higher
		// is valid; a code of 0 or less always passes.
		boolean isValid = (CurrentVersion <= 0) ? true : (CurrentVersion >= LastValidUpdateVersion);
		return isValid;
	}
	
	public static boolean CheckIfValidUpdateElseRedirect(Context ct){
		boolean isValid = CheckIfValidUpdate(ct);
		if(!isValid){
			Intent myIntent = new Intent(ct, Activity_UpdateApp.class);
			ct.startActivity(myIntent);
		}
		return isValid;
	}
	
	/**
	 * Converts a dd/MM/yyyy string to an abbreviated month name and a day; the month name follows
	 * the default locale. Unparsable input is returned unchanged.
	 */
	public static String DateFormatter_SHORTFORM(String DATE){
		String result;
		try {
			SimpleDateFormat from_sdf = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat to_sdf = new SimpleDateFormat("MMM d");
			result=to_sdf.format(from_sdf.parse(DATE));
		} catch (Exception e) {
			e.printStackTrace();
			result = DATE;
		}
		return result; 
	}
	
	/**
	 * Like the short form, but with the year added; unparsable input is returned unchanged.
	 */
	public static String DateFormatter_LONGERFORM(String DATE){
		String result;
		try {
			SimpleDateFormat from_sdf = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat to_sdf = new SimpleDateFormat("MMM d yyyy");
			result=to_sdf.format(from_sdf.parse(DATE));
		} catch (Exception e) {
			e.printStackTrace();
			result = DATE;
		}
		return result; 
	}
	
	/**
	 * ct must be an Activity, because it is cast to read preferences and is finished after
	 * navigating.
	 */
	public static void GoToMain(Context ct, boolean onlyGoIfUpdated){
		ParseQuery<ParseObject> query = ParseQuery.getQuery("newsdates");
		
		try {
			
			// Reads only the local datastore, so results depend on what the last sync pinned; up
			// to 8 dates, newest first.
			List<ParseObject> listALL = query.fromLocalDatastore().addDescendingOrder("timeDate").setLimit(8).find();
			
			String [] alldates = new String[listALL.size()];
			int i=0;
			for(ParseObject one : listALL){
				alldates[i++] = one.getString("date");
				System.out.println("COMMON = ("+(i-1)+") "+one.getString("date"));
			}
			System.out.println("COMMON Count = "+listALL.size());
			
			if(listALL.size()>=1){
				// Index 0 is the newest date because of the descending sort.
				String date = alldates[0];
				
				SharedPreferences sharedPref = ((Activity)ct).getSharedPreferences("GlobalParams", Activity.MODE_PRIVATE);

				// The default "X" never equals a real date, so the first run always counts as
				// updated.
				String MostRecentDate = sharedPref.getString("MostRecentDate", "X");

				System.out.println("Get Recent Date = "+MostRecentDate);

				boolean isUpdated;
				// The new newest date is saved only when it differs from the stored one, so a
				// repeat call with the same data reports no update.
				if(MostRecentDate.equalsIgnoreCase(date)){
					isUpdated = false;
				} else {
					isUpdated = true;
					System.out.println("Put Recent Date = "+date);

					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("MostRecentDate", date);
					editor.commit();
				}
				
				// In onlyGoIfUpdated mode the caller stays put when the newest date is unchanged.
				if(onlyGoIfUpdated && !isUpdated)
					return;
				
				Intent myIntent = new Intent(ct, Activity_Main.class);
				myIntent.putExtra("date", date);
				myIntent.putExtra("datesall", alldates);
				ct.startActivity(myIntent);
				((Activity)ct).finish();
			} else {
				// No cached dates means nothing can be shown, so the user is sent to the error
				// screen and this activity closes.
				Intent myIntent = new Intent(ct, Activity_NetworkError.class);
				myIntent.putExtra("msg", "News Unavailable");
				ct.startActivity(myIntent);
				((Activity)ct).finish();
			}
			
		} catch (Exception e){
			// Any failure, including a ct that is not an Activity, leads to the same error screen.
			Intent myIntent = new Intent(ct, Activity_NetworkError.class);
			myIntent.putExtra("msg", "News Unavailable");
			ct.startActivity(myIntent);
			((Activity)ct).finish();
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns posts from the local datastore for one date, ordered by sortorder; a failed query
	 * gives an empty list, never null.
	 */
	public static List<item_News> GrabNewsOfDate(String date){
		List<ParseObject> listALL = null;
		ParseQuery<ParseObject> query = ParseQuery.getQuery("newspost");
		try {
			listALL = query.fromLocalDatastore().addAscendingOrder("sortorder").whereEqualTo("date", date).find();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (listALL == null)
			listALL = new ArrayList<ParseObject>();

		List<item_News> all_news = new ArrayList<item_News>();
		System.out.println("Retrieving for "+date+" and found "+listALL.size());
		for(ParseObject one : listALL){
			item_News one_news = new item_News(one.getObjectId(), one.getString("sortorder"), one.getString("date"), one.getString("title"), one.getString("subtitle"), one.getString("category"), one.getString("link"), one.getString("main_image"));
			all_news.add(one_news);
		}

		return all_news;
	}
	
	/**
	 * Queries the server, not the local datastore, and returns an empty list instead of null when
	 * the query fails.
	 */
	public static List<item_News> SearchFor(String searchkeys){
		List<ParseObject> listALL = null;
		
		ParseQuery<ParseObject> query1 = ParseQuery.getQuery("newspost");
		ParseQuery<ParseObject> query2 = ParseQuery.getQuery("newspost");
	
		try {
			
			// Search in title
			query1.whereMatches("title", "("+ Pattern.quote(searchkeys) +")", "i");
			
			// Search in description
			query2.whereMatches("subtitle", "("+ Pattern.quote(searchkeys) +")", "i");
			
			
			List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
			queries.add(query1);
			queries.add(query2);
			// A post matches if either its title or its subtitle contains the text.
			ParseQuery<ParseObject> orQuery = ParseQuery.or(queries);

			// Returns at most 20 posts, newest first by timeDate.
			orQuery.setLimit(20);
			orQuery.addDescendingOrder("timeDate");
			listALL = orQuery.find();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (listALL == null)
			listALL = new ArrayList<ParseObject>();

		List<item_News> all_news = new ArrayList<item_News>();
		System.out.println("Searching for "+searchkeys+" and found "+listALL.size());
		for(ParseObject one : listALL){
			item_News one_news = new item_News(one.getObjectId(), one.getString("sortorder"), one.getString("date"), one.getString("title"), one.getString("subtitle"), one.getString("category"), one.getString("link"), one.getString("main_image"));
			all_news.add(one_news);
		}

		return all_news;
	}
	
	/**
	 * Returns null when the drawable is not a BitmapDrawable or when writing the file fails.
	 */
	public static Uri getLocalBitmapUri(ImageView imageView) {
	    // Extract Bitmap from ImageView drawable
	    Drawable drawable = imageView.getDrawable();
	    Bitmap bmp = null;
	    if (drawable instanceof BitmapDrawable){
	        bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	    } else {
	        return null;
	    }
	    // Store image in the public Downloads directory
	    Uri bmpUri = null;
	    try {
	        // The millisecond timestamp gives each shared image its own file name.
	        File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
	        file.getParentFile().mkdirs();
	        FileOutputStream out = new FileOutputStream(file);
	        // PNG is lossless, so the quality value 90 has no effect.
	        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	        bmpUri = Uri.fromFile(file);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bmpUri;
	}
}
