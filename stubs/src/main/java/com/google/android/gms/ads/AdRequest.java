// Stand-in for Google's ad request. No ad server exists here: requests find no ad unless a test sets testFill.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NO_FILL = 3;

	/** Set by a test alone: ads load and fill. */
	public static boolean testFill = false;

	static void report(AdListener listener) {
		if (testFill) {
			listener.onAdLoaded();
		}
		else {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			// Ignores the device id, whereas the real builder records test devices.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
