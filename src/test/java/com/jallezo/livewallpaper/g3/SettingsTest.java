/*
 * Drives the Settings activity under Robolectric and checks what it leaves in the shared
 * "settings" preferences, started intents, views and logs. Each test opens a fresh activity, acts
 * through preference click listeners, activity results or back presses, and then reads the
 * outcome. Whether ad requests fill depends on AdRequest.testFill, and AdManager.adList supplies
 * the recommended apps. Both are static and keep their values between tests, so noAds clears them
 * after each test.
 */
package com.jallezo.livewallpaper.g3;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	@After
	public void noAds() {
		AdRequest.testFill = false;
		AdManager.adList = null;
	}

	static Settings open() {
		// setupActivity takes the activity through create, start and resume, so any work in
		// onCreate, such as counting ad_show, has already run.
		return Robolectric.setupActivity(Settings.class);
	}

	@SuppressWarnings("deprecation")
	static void click(Settings settings, String key) {
		Preference preference = settings.findPreference(key);
		// Calls the listener directly rather than simulating a tap; a preference without a
		// listener throws NullPointerException here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@SuppressWarnings("deprecation")
	static boolean enabled(Settings settings, String key) {
		return settings.findPreference(key).isEnabled();
	}

	@Test
	public void showAndCustomEnableTheirOptions() {
		Settings settings = open();
		for (String key : "show custom share_app facebook free_apps recommended".split(" ")) {
			assertNotNull(key, settings.findPreference(key));
		}
		String[] options = "quantity size speed touch parallax background bg_type".split(" ");
		for (String key : options) {
			assertTrue(key, enabled(settings, key));
		}
		// With "custom" at its default of false, the picker entry starts disabled.
		assertFalse(enabled(settings, "load_custom"));
		// commit writes synchronously; nothing is called on the activity afterwards, so the
		// enabled states below are expected to follow the stored values alone.
		prefs.edit().putBoolean("show", false).putBoolean("custom", true).commit();
		for (String key : options) {
			assertFalse(key, enabled(settings, key));
		}
		assertTrue(enabled(settings, "load_custom"));
	}

	@Test
	public void shareStartsAChooserAroundTheText() {
		Settings settings = open();
		click(settings, "share_app");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser as EXTRA_INTENT; only the end of its text is
		// checked.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jallezo.livewallpaper.g3"));
	}

	@Test
	public void facebookFallsBackToTheWebPage() {
		Settings settings = open();
		// With checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException; only the web URL gets a resolver below, so the click must end
		// on it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
		click(settings, "facebook");
		assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
	}

	/** A gallery: its one image lies at path, turned by 90 degrees. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric, not the test, creates the provider; it is set before
		 * setupContentProvider.
		 */
		static String path;

		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Any query gets one row: with a null projection it reads DATA holding path, and with
			// any other it reads 90 under whatever column came first, such as an orientation
			// column.
			MatrixCursor cursor = new MatrixCursor(new String[] { projection == null ? MediaStore.Images.Media.DATA : projection[0] });
			cursor.addRow(new Object[] { projection == null ? path : 90 });
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void pickedImageIsCopiedAndStored() throws IOException {
		Settings settings = open();
		Gallery.path = WallpaperHost.image(context.getCacheDir(), 40, 20, Color.RED).getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		click(settings, "load_custom");
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// Delivers RESULT_OK with the content URI, as if the picker had returned it, to the
		// activity's result handling.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		File copy = new File(settings.getFilesDir(), "CustomImage.jpg");
		// The copy has the same length as the source PNG despite its .jpg name, which points to a
		// byte copy rather than a new encoding.
		assertEquals(new File(Gallery.path).length(), copy.length());
		assertEquals(Uri.fromFile(copy).toString(), prefs.getString("load_custom", null));
		assertEquals(90, prefs.getInt("custom_orientation", 0));

		// A path that can't be read: the image is downscaled from its uri, and the copy stored
		Uri unreadable = Uri.fromFile(new File(Gallery.path));
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(unreadable));
		// This copy goes to the cache dir, not to the files dir.
		File downscaled = new File(settings.getCacheDir(), "CustomImage.jpg");
		assertTrue(downscaled.length() > 0);
		assertEquals(Uri.fromFile(downscaled).toString(), prefs.getString("load_custom", null));
		// The default of -1 proves that 0 was written over the earlier 90.
		assertEquals(0, prefs.getInt("custom_orientation", -1));
	}

	@Test
	public void eachCreationCountsAndTakesTheOtherAds() {
		Settings first = open();
		assertEquals(View.GONE, first.findViewById(R.id.adView).getVisibility());
		assertNotNull(first.interstitialAd);
		Settings second = open();
		// The second creation is expected to take the other ad path and leave interstitialAd null.
		assertNull(second.interstitialAd);
		// Each creation adds one to ad_show, so two opens give 2.
		assertEquals(2, prefs.getInt("ad_show", 0));
	}

	@Test
	public void backPressMayShowAnAdFirst() {
		ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Settings online = open();
		online.onBackPressed();
		// Online, with no loaded ad, the first press is expected not to finish and the second one
		// to finish.
		assertFalse(online.isFinishing());
		online.onBackPressed();
		assertTrue(online.isFinishing());

		AdRequest.testFill = true;
		// ad_show goes back to 0, so this creation counts as a first one again and gets an
		// interstitial.
		prefs.edit().putInt("ad_show", 0).commit();
		Settings filled = open();
		assertTrue(filled.interstitialAd.isLoaded());
		filled.onBackPressed();
		// The back press is expected to use the loaded ad and to finish in the same press.
		assertFalse(filled.interstitialAd.isLoaded());
		assertTrue(filled.isFinishing());

		AdRequest.testFill = false;
		// With no active network, a single press is expected to finish at once.
		shadowOf(network).setActiveNetworkInfo(null);
		prefs.edit().putInt("ad_show", 0).commit();
		Settings offline = open();
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void moreFreeAppsShowsAnAd() {
		PackageInfo playStore = new PackageInfo();
		playStore.packageName = "com.android.vending";
		shadowOf(context.getPackageManager()).installPackage(playStore);
		AdManager.adList = new ArrayList<AdItem>();
		click(open(), "free_apps");
		// Passes if either tag logged anything; the AppBrain stub logs on every showInterstitial
		// call.
		assertFalse(ShadowLog.getLogsForTag("AdManager").isEmpty() && ShadowLog.getLogsForTag("AppBrain").isEmpty());
	}

	@Test
	public void recommendedAppsAreListed() throws IOException {
		AdManager.adList = new ArrayList<AdItem>();
		for (int n = 0; n < 3; n++) {
			String icon = Uri.fromFile(WallpaperHost.image(context.getCacheDir(), 8, 8, Color.BLUE)).toString();
			AdManager.adList.add(new AdItem("App " + n, icon, "https://example.com/" + n, false));
		}
		@SuppressWarnings("deprecation")
		PreferenceCategory recommended = (PreferenceCategory) open().findPreference("recommended");
		// There are three items, yet two entries are expected, the second titled App 1, with an
		// icon loaded from its file URI.
		assertEquals(2, recommended.getPreferenceCount());
		assertEquals("App 1", recommended.getPreference(1).getTitle());
		assertNotNull(recommended.getPreference(1).getIcon());
	}
}
