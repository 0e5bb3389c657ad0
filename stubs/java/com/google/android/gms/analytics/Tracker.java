// Stand-in for Google Play services' analytics Tracker (not served as a jar): it logs each hit
// with the screen name set before it, instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + hit.get("&t") + " " + screenName);
	}
}
