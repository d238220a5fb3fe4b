// Stand-in for Google's interstitial ad: loaded only when a test lets ads fill; showing it closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	AdListener listener = new AdListener() {
	};
	boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	/**
	 * This stub drops the id, unlike the real class, which keeps it for loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = AdRequest.testFill;
		AdRequest.report(listener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
