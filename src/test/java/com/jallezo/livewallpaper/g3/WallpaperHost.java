/*
 * Lets tests run the wallpaper with no wallpaper manager: Robolectric sets up the service, its
 * engine is created directly, and this holder is given to it as its surface. The constructor calls
 * onCreate and then onSurfaceChanged, which loads the textures and sprites. Every lockCanvas wraps
 * the same frame bitmap, so frame keeps the last picture drawn.
 */
package com.jallezo.livewallpaper.g3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

/** Plays the host: starts LiveWallpaper and gives its engine a surface that draws into a Bitmap. */
class WallpaperHost extends ShadowSurfaceView.FakeSurfaceHolder {
	final Bitmap frame;
	/**
	 * Field initializers run before the constructor body, so service and engine exist when the
	 * constructor calls them.
	 */
	final LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
	final LiveWallpaper.WallpaperEngine engine = (LiveWallpaper.WallpaperEngine) service.onCreateEngine();

	WallpaperHost(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.onCreate(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(frame);
	}

	/** Writes a PNG of one colour, as a picked image or an ad's icon. */
	static File image(File dir, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("image", ".png", dir);
		RunWallpaper.write(bitmap, file.getPath());
		return file;
	}
}
