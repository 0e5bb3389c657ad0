// Stand-in for Google Play services' AdRequest (not served as a jar): only the builder calls the
// app makes.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
