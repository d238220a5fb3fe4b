// Stand-in for AppBrain's interstitial listener (ad services are not rebuilt).
package com.appbrain;

public interface g_2 {
	/** Dismissed; true when the ad was clicked. */
	void a(boolean clicked);

	/** Presented. */
	void a();

	/** Failed. */
	void b();
}
