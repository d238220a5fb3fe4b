// Stand-in for AppBrain's ad service. It has nothing to show: an interstitial logs and is dismissed at once.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
	static final AppBrain ads = new AppBrain();

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return ads;
	}

	public void showInterstitial(Context context) {
		Log.i("AppBrain", "no interstitial to show");
	}

	public void showInterstitial(Context context, AdOptions options) {
		// Shows nothing and is dismissed at once; AppBrain itself displays an interstitial.
		Log.i("AppBrain", "no interstitial to show");
		if (options.listener != null) {
			options.listener.onDismissed(false);
		}
	}
}
