// Stand-in for AppBrain's interstitial options.
package com.appbrain;

public class AdOptions {
	InterstitialListener listener;

	public AdOptions setListener(InterstitialListener listener) {
		this.listener = listener;
		return this;
	}
}
