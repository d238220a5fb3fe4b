/*
 * Runs the wallpaper's settings screen on the "settings" preferences file. It enables or disables
 * groups of options as the "show" and "custom" keys change, and stores a picked image as a file
 * URI plus its orientation. onCreate wires the click handlers, applies the current enabled states,
 * then calls setupAds, which uses a launch counter in the same file to choose between an AdMob
 * interstitial path and an AdManager path. Back presses go through requestExit, which records
 * pendingAction and then either shows an interstitial whose close or dismiss callback calls
 * finishIfExit, or calls finishIfExit at once.
 */
package com.jallezo.livewallpaper.g3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;
import com.jallezo.ads.AdManager.OnAdListener;
import com.jallezo.ads.ImageLoader;
import com.jallezo.ads.ImageLoader.OnImageCacheListener;
import com.jallezo.ads.PreferenceMoreFreeApps;
import com.jallezo.ads.PreferenceNewApp;
import com.appbrain.AdOptions;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Tells finishIfExit whether an ad callback should also close the screen (Exit) or leave it
	 * open (Stay).
	 */
	enum Action {
		Stay, Exit
	};

	/**
	 * Starts as Stay and is only changed by requestExit, so ad callbacks that fire before a back
	 * press never finish the activity.
	 */
	Action pendingAction = Action.Stay;

	InterstitialAd interstitialAd;
	/**
	 * True once an ad has been shown or attempted for this screen; requestExit then finishes
	 * directly instead of showing another. The AdManager callbacks on the odd-count path also set
	 * it.
	 */
	boolean adDisplayed = false;
	/**
	 * Set when the AdMob interstitial fails with one of three error codes, or is not yet loaded
	 * when back is pressed; it sends requestExit to the AppBrain fallback.
	 */
	boolean adFailed = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		PreferenceManager manager = getPreferenceManager();
		// Set before addPreferencesFromResource so the XML preferences use the "settings" file,
		// the same one read through getSharedPreferences("settings", MODE_PRIVATE) below.
		manager.setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.preference);
		// Registered once the XML preferences exist; onDestroy unregisters the same listener, so
		// the two calls must stay paired.
		manager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Preference action to share this app in other networks
		PreferenceScreen myPref = (PreferenceScreen) findPreference("share_app");
		// Sends a plain-text share with the store link through a chooser; if no activity can take
		// it, the exception is swallowed and the click still counts as handled.
		myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.g3");
				try {
					startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_title_label)));
				} catch (ActivityNotFoundException ex) {
				}
				return true;
			}
		});

		// Preference facebook like page
		PreferenceScreen facebook = (PreferenceScreen) findPreference("facebook");
		facebook.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Tries the app-specific page URI first; if no activity handles it, the
					// exception falls through to the web URL, and a second failure is ignored.
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
					startActivity(i);
				} catch (Exception e) {
					try {
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
						startActivity(i);
					} catch (Exception e1) {
					}
				}
				return true;
			}
		});

		// Customize settings
		updateWallpaperOptions();
		setupCustomImagePicker();
		// Both update methods run once here with the stored values, because
		// onSharedPreferenceChanged only reacts to later edits.
		updateCustomOptions();

		// Setup ads into our app
		setupAds();
	}

	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly: requestExit finishes now or after an interstitial closes,
		// depending on connectivity and ad state.
		requestExit(Action.Exit);
	}

	// Update settings
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only these two keys change which options are enabled; edits to any other key need no UI
		// update here.
		if (key.equals("show")) {
			updateWallpaperOptions();
		}
		else if (key.equals("custom")) {
			updateCustomOptions();
		}

	}

	private void updateWallpaperOptions() {
		// Reads the same file the preference manager writes. "show" defaults to true, so all five
		// options start enabled when the key is unset.
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		boolean show = prefs.getBoolean("show", true);
		ListPreference quantity = (ListPreference) findPreference("quantity");
		ListPreference size = (ListPreference) findPreference("size");
		ListPreference speed = (ListPreference) findPreference("speed");
		CheckBoxPreference touch = (CheckBoxPreference) findPreference("touch");
		CheckBoxPreference parallax = (CheckBoxPreference) findPreference("parallax");
		if (show) {
			quantity.setEnabled(true);
			size.setEnabled(true);
			speed.setEnabled(true);
			touch.setEnabled(true);
			parallax.setEnabled(true);
		}
		else {
			quantity.setEnabled(false);
			size.setEnabled(false);
			speed.setEnabled(false);
			touch.setEnabled(false);
			parallax.setEnabled(false);
		}
	}

	// Image picker
	private void setupCustomImagePicker() {
		// The gallery is opened with request code 1, the code onActivityResult checks before
		// handling a result.
		PreferenceScreen myPref = (PreferenceScreen) findPreference("load_custom");
		myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, 1);
				return true;
			}
		});
	}

	private void updateCustomOptions() {
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// "custom" defaults to false. When it is on, only load_custom is enabled and the built-in
		// background and bg_type choices are greyed out; when it is off, the reverse holds.
		boolean custom = prefs.getBoolean("custom", false);
		PreferenceScreen load_custom = (PreferenceScreen) findPreference("load_custom");
		ListPreference background = (ListPreference) findPreference("background");
		ListPreference bg_type = (ListPreference) findPreference("bg_type");
		if (custom) {
			load_custom.setEnabled(true);
			background.setEnabled(false);
			bg_type.setEnabled(false);
		}
		else {
			load_custom.setEnabled(false);
			background.setEnabled(true);
			bg_type.setEnabled(true);
		}
	}

	private String getImagePath(Uri uri) {
		// Queries the picked content URI and returns its DATA column, a file system path, which
		// onActivityResult uses to copy the original file directly.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	private void copyFile(File src, File dst) throws IOException {
		// Both channels are opened before the try, and the whole source is passed in one
		// transferTo call starting at position 0.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	// get image orientation
	private int getImageOrientation(Context context, Uri photoUri) {
		// Returns the ORIENTATION column in degrees. It returns 0 when the query does not give
		// exactly one row or throws, so a missing value means no rotation.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(photoUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

			if (cursor.getCount() != 1) {
				return 0;
			}

			cursor.moveToFirst();
			return cursor.getInt(0);
		}
		catch (Exception e) {
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	// downscale custom image if we cannot use direct image
	@SuppressWarnings("deprecation")
	private Uri downscaleCustomImage(Uri imageUri) {
		// Fallback used when the picked file cannot be copied. It decodes only the bounds first,
		// picks a sample size from the longer side, decodes again and writes an 80-quality JPEG
		// named CustomImage.jpg to the cache directory. Any failure returns the original URI
		// unchanged.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			InputStream in = getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int preferedSize = 1024;
			// Example: a 2500x1800 image gives size 2500, which lies in (2048, 3072], so
			// inSampleSize becomes 3; a longer side up to 1024 keeps 1, and one above 3072 gets 4.
			int size = Math.max(options.outWidth, options.outHeight);
			if (size > preferedSize && size <= preferedSize * 2) {
				options.inSampleSize = 2;
			}
			else if (size > preferedSize * 2 && size <= preferedSize * 3) {
				options.inSampleSize = 3;
			}
			else if (size > preferedSize * 3) {
				options.inSampleSize = 4;
			}
			// The bounds pass consumed the first stream, so a second stream is opened for the full
			// decode.
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(imageUri);
			Bitmap scaled = BitmapFactory.decodeStream(in, null, options);
			in.close();

			// Save the bitmap as JPG
			try {
				File dest = new File(getCacheDir(), "CustomImage.jpg");
				// Deleted first so the new JPEG replaces any earlier custom image under the same
				// name.
				if (dest.exists())
					dest.delete();
				FileOutputStream out = new FileOutputStream(dest);
				scaled.compress(CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				// The bitmap is released right after compressing, because only the file URI is
				// returned.
				scaled.recycle();
				System.gc();
				return Uri.fromFile(dest);
			}
			catch (Exception e) {
			}
		}
		catch (Exception e) {
		}
		return imageUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only confirmed results for the picker's request code 1 are handled.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri uri = null;
			// Orientation comes from the picked content URI and is stored with whichever URI ends
			// up saved below.
			int orientation = getImageOrientation(this, data.getData());
			try {
				// Direct route: copy the original file into private files as CustomImage.jpg. A
				// missing or unreadable source, a failed copy or an unreadable copy throws and
				// switches to downscaleCustomImage. That returns a cache-dir file URI, or the
				// original content URI if it also fails.
				File file = new File(getImagePath(data.getData()));
				if (!file.exists()) {
					throw new IOException();
				}
				if (!file.canRead()) {
					throw new IOException();
				}
				File dest = new File(getFilesDir(), "CustomImage.jpg");
				if (dest.exists())
					dest.delete();
				dest.createNewFile();
				copyFile(file, dest);
				if (!dest.exists()) {
					throw new IOException();
				}
				if (!dest.canRead()) {
					throw new IOException();
				}
				uri = Uri.fromFile(dest);
			}
			catch (Exception e) {
				uri = downscaleCustomImage(data.getData());
			}
			SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Committing an empty string first means the next commit is a real change even when
			// the URI string equals the last one, which it does on every direct copy. Listeners on
			// this file therefore see each new pick.
			editor.putString("load_custom", "");
			editor.commit();
			editor.putString("load_custom", uri.toString());
			editor.putInt("custom_orientation", orientation);
			editor.commit();
		}
	}

	private void setupAds() {
		final SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// ad_show counts how many times this screen has been set up; it is read here and
		// incremented at the end of this method.
		int ad_show = prefs.getInt("ad_show", 0);

		// Init ads
		AdManager.init(this);
		AppBrain.init(this);

		try {
			// admob banner ad
			final AdView adView = (AdView) findViewById(R.id.adView);
			// Hidden at once when offline. The listener below shows the banner only after one
			// loads, and hides it again on failure.
			if (isOffline() && adView != null) {
				adView.setVisibility(View.GONE);
			}
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					if (adView != null) {
						adView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdLoaded() {
					if (adView != null) {
						adView.setVisibility(View.VISIBLE);
					}
				}
			});

			// load admob banner
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
					.addTestDevice("FBB8F27237555C800685C44A46236E1A").addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
					.addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2").addTestDevice("63E948C30696BCC30780A98491702FB2")
					.addTestDevice("35CB4607E20E3365CB680AC098E4D370").build();
			adView.loadAd(adRequest);

			// load admob interstitial (half times)
			if (ad_show % 2 == 0) {
				// Even counts (0, 2, 4…) take this path: an AdMob interstitial that reuses the
				// banner's request, plus the recommended-apps list.
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						finishIfExit();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Only these three codes mark the interstitial as failed, which makes
						// requestExit use the AppBrain fallback. Other codes leave adFailed as it
						// was.
						if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST
								|| errorCode == AdRequest.ERROR_CODE_NO_FILL) {
							adFailed = true;
						}
					}
				});

				// Begin loading your interstitial.
				interstitialAd.loadAd(adRequest);

				// Load recommended app list
				AdManager.setListener(new OnAdListener() {
					@Override
					public void adListloaded(ArrayList<AdItem> adList) {
						// Rebuilds the recommended category each time AdManager delivers its list.
						populateRecommendedApps();
					}
				});

				AdManager.loadAdList();
			}
			else {
				// Odd counts: interstitialAd stays null, so requestExit skips AdMob. Each
				// AdManager callback except adNotShowed marks adDisplayed true. When no AdManager
				// ad showed, a coin flip may show an AppBrain interstitial, and a load failure
				// tries AppBrain directly when the Play Store is present.
				AdManager.setListener(new OnAdListener() {

					@Override
					public void adWallShowed() {
						adDisplayed = true;
					}

					@Override
					public void adShowed() {
						adDisplayed = true;
					}

					@Override
					public void adNotShowed() {
						adDisplayed = false;
						Random rand = new Random();
						int idx = rand.nextInt(2);
						if (idx == 0 && AdManager.hasPlayStore()) {
							AppBrain.getAds().showInterstitial(Settings.this);
						}
					}

					@Override
					public void failToLoad() {
						adDisplayed = true;
						if (AdManager.hasPlayStore()) {
							AppBrain.getAds().showInterstitial(Settings.this);
						}
					}

				});

				AdManager.loadAd(30, 3);
			}
		}
		catch (Exception e) {
		}

		try {
			PreferenceMoreFreeApps more_apps = (PreferenceMoreFreeApps) findPreference("free_apps");
			more_apps.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					try {
						// The list may be null before it has loaded; the check below then falls
						// through to the AppBrain interstitial.
						ArrayList<AdItem> adList = AdManager.getAdList();

						Random rand = new Random();
						int idx = rand.nextInt(2);
						// Half the clicks open the AdManager list, and only when it holds at least
						// 4 items; otherwise AppBrain's interstitial shows if the Play Store exists.
						if (idx == 0 && adList != null && adList.size() >= 4) {
							AdManager.showAdActivity(Settings.this);
						}
						else if (AdManager.hasPlayStore()) {
							AppBrain.getAds().showInterstitial(Settings.this);
						}
					}
					catch (Exception e) {
					}
					return true;
				}
			});
		}
		catch (Exception e) {
		}

		// Increase the adshow variable
		SharedPreferences.Editor editor = prefs.edit();
		// Committed on every setup whichever branch ran, because ad failures above are swallowed,
		// so the even/odd choice alternates each time.
		ad_show = ad_show + 1;
		editor.putInt("ad_show", ad_show);
		editor.commit();
	}

	// Check offline
	private boolean isOffline() {
		// Starts as true so a failed connectivity lookup counts as offline.
		boolean offline = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			offline = activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED;
		}
		catch (Exception e) {
		}
		return offline;
	}

	// Demand pending action. If ad is available, then display it and wait
	// until it is closed.
	private void requestExit(Action actionToRun) {
		// Stored first because every path below ends in finishIfExit, either now or from an ad
		// callback.
		pendingAction = actionToRun;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// Offline, or no usable network info: finish at once without trying any ad.
			if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
				finishIfExit();
				return;
			}
		}
		catch (Exception e) {
			finishIfExit();
			return;
		}

		// Opportunity for showing ads if not already displayed
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				if (!adDisplayed) {
					interstitialAd.show();
				}
				else {
					finishIfExit();
				}
				adDisplayed = true;
				return;
			}
			else {
				// An interstitial that is not yet loaded counts as failed, so the AppBrain
				// fallback below is used.
				adFailed = true;
			}
		}

		// Interstitial not available: fall back to the AppBrain interstitial
		if (adFailed) {
			// With nothing shown yet and the Play Store present, AppBrain shows an interstitial
			// whose dismissal finishes the activity. Without the Play Store nothing is shown and
			// this press does not finish; because adDisplayed becomes true, the next press
			// finishes.
			if (!adDisplayed) {
				if (AdManager.hasPlayStore()) {
					AdOptions ad = new AdOptions();
					ad.setListener(new InterstitialListener() {
						@Override
						public void onDismissed(boolean isAdClicked) {
							finishIfExit();
						}

						@Override
						public void onPresented() {
						}

						@Override
						public void onClick() {
						}
					});
					AppBrain.getAds().showInterstitial(this, ad);
				}
			}
			else {
				finishIfExit();
			}
			adDisplayed = true;
		}
		else {
			// No AdMob interstitial and no recorded failure, as on the odd-count path, finishes
			// straight away.
			finishIfExit();
		}
	}

	private void finishIfExit() {
		// Stay does nothing, so callbacks arriving while pendingAction is Stay leave the screen
		// open.
		switch (pendingAction) {
		case Stay:
			break;
		case Exit:
			finish();
			break;
		}
	}

	// Populate the recommended category with loaded ads
	private void populateRecommendedApps() {
		// Caches the first one or two thumbnails, then adds up to two app entries once the cache
		// reports loaded. Example: 5 items give 2 URLs and 2 entries, and 1 item gives 1 of each.
		// An empty list makes maxImages 2, so get(0) throws; the catch swallows it and leaves the
		// category emptied.
		try {
			final ArrayList<AdItem> items = AdManager.getAdList();
			if (items != null) {
				final PreferenceCategory category = (PreferenceCategory) findPreference("recommended");
				// Cleared first so that repeated list deliveries do not add duplicate entries.
				category.removeAll();
				// try to cache already ... first 2 ones ... thumbs
				ImageLoader iL = AdManager.getImageLoader();
				int maxImages = (items.size() == 1) ? 1 : 2;
				String[] imageUrls = new String[maxImages];
				for (int i = 0; i < maxImages; i++) {
					imageUrls[i] = items.get(i).image;
				}
				iL.saveImageCache(imageUrls);
				iL.setCacheListener(new OnImageCacheListener() {

					@Override
					public void onImageCacheLoaded() {
						int maxApp = items.size() >= 2 ? 2 : items.size();
						for (int i = 0; i < maxApp; i++) {
							final AdItem item = items.get(i);
							PreferenceNewApp appItem = new PreferenceNewApp(Settings.this, item.name, AdManager.getAdImageFromCache(item.image), item.url,
									item.directlink);
							appItem.setOnPreferenceClickListener(new OnPreferenceClickListener() {
								public boolean onPreferenceClick(Preference preference) {
									// item is a fresh final per iteration, so each entry's click
									// passes its own name, url and direct link to AdManager.
									AdManager.adHandler(Settings.this, item.name, item.url, item.directlink);
									return true;
								}

							});
							category.addPreference(appItem);
						}
					}

				});
			}
		}
		catch (Exception e) {
		}
	}
}
