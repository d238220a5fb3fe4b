// Stand-in for AppBrain's ad service. It has nothing to show: the offer wall only logs, and an interstitial
// logs and is dismissed at once.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class c_2 {
	static final c_2 instance = new c_2();

	public static void a(Context context) {
	}

	public static c_2 a() {
		return instance;
	}

	/** Offer wall. */
	public void b(Context context) {
		Log.i("AppBrain", "no offer wall to show");
	}

	/** Interstitial. */
	public void b(Context context, a_2 ad) {
		Log.i("AppBrain", "no interstitial to show");
		if (ad.listener != null) {
			ad.listener.a(false);
		}
	}
}
