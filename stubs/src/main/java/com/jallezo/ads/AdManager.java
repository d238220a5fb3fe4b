// Stand-in for the maker's ad manager (ad services are not rebuilt). No ad server exists here: the ad list
// stays null unless a test sets adList, and an ad never loads.
package com.jallezo.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Static state ties the calls together: init must store a context before hasPlayStore runs, or
 * that call throws on the null context; loadAd always reports failure, and loadAdList calls the
 * listener only when adList is set.
 */
public class AdManager {
	public static class AdItem {
		public String name;
		public String image;
		public String url;
		public boolean directlink;

		public AdItem(String name, String image, String url, boolean directlink) {
			this.name = name;
			this.image = image;
			this.url = url;
			this.directlink = directlink;
		}
	}

	public static class OnAdListener {
		public void adListloaded(ArrayList<AdItem> adList) {
		}

		public void adWallShowed() {
		}

		public void adShowed() {
		}

		public void adNotShowed() {
		}

		public void failToLoad() {
		}
	}

	/** Set by a test alone. */
	public static ArrayList<AdItem> adList;
	static Context context;
	static OnAdListener listener = new OnAdListener();
	static final ImageLoader imageLoader = new ImageLoader();

	public static void init(Context context) {
		AdManager.context = context;
	}

	public static void setListener(OnAdListener listener) {
		AdManager.listener = listener;
	}

	public static void loadAdList() {
		if (adList != null) {
			listener.adListloaded(adList);
		}
	}

	public static void loadAd(int timeout, int retries) {
		listener.failToLoad();
	}

	public static ArrayList<AdItem> getAdList() {
		return adList;
	}

	public static boolean hasPlayStore() {
		try {
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void showAdActivity(Context context) {
		Log.i("AdManager", "no ad activity to show");
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static Bitmap getAdImageFromCache(String url) {
		return imageLoader.cache.get(url);
	}

	public static void adHandler(Context context, String name, String url, boolean directlink) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
