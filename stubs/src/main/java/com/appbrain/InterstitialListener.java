// Stand-in for AppBrain's interstitial listener (ad services are not rebuilt).
package com.appbrain;

public interface InterstitialListener {
	void onPresented();

	void onClick();

	void onDismissed(boolean isAdClicked);
}
