// Stand-in for the maker's image loader: caches the images read from the given urls.
package com.jallezo.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class ImageLoader {
	public interface OnImageCacheListener {
		void onImageCacheLoaded();
	}

	final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** Reads the images into the cache; one that can't be read is left out. */
	public void saveImageCache(String[] urls) {
		for (String url : urls) {
			try (InputStream in = new URL(url).openStream()) {
				cache.put(url, BitmapFactory.decodeStream(in));
			}
			catch (Exception e) {
			}
		}
	}

	/** The images are cached once saveImageCache returns, so the listener is told at once. */
	public void setCacheListener(OnImageCacheListener listener) {
		listener.onImageCacheLoaded();
	}
}
