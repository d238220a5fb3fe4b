// Stand-in for AppBrain's interstitial builder.
package com.appbrain;

public class a_2 {
	g_2 listener;

	public a_2 a(g_2 listener) {
		this.listener = listener;
		return this;
	}
}
