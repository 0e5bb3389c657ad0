// Stand-in for Google Play services' AdView (not served as a jar): an empty view that layouts can
// inflate. The ad service is not rebuilt, so loadAd fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd: no ad service here");
	}
}
