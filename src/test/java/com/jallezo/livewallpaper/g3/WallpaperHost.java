package com.jallezo.livewallpaper.g3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

/** Plays the host: starts LiveWallpaper and gives its engine a surface that draws into a Bitmap. */
class WallpaperHost extends ShadowSurfaceView.FakeSurfaceHolder {
	final Bitmap frame;
	final LiveWallpaper.WallpaperEngine engine;

	WallpaperHost(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine = (LiveWallpaper.WallpaperEngine) Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
		engine.onCreate(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(frame);
	}
}
