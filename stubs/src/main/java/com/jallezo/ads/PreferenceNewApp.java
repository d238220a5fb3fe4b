// Stand-in for the maker's recommended-app preference: shows the app's name and icon.
package com.jallezo.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;

public class PreferenceNewApp extends Preference {
	public PreferenceNewApp(Context context, String name, Bitmap icon, String url, boolean directlink) {
		super(context);
		setTitle(name);
		setIcon(new BitmapDrawable(context.getResources(), icon));
	}
}
