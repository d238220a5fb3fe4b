/*
 * Renders the wallpaper and the Settings screen into PNG files under Robolectric's native
 * graphics. A 480x800 WallpaperHost is made visible and the main looper is idled for two seconds,
 * which runs each reposted drawFrame into the same bitmap. Settings is then set up and its decor
 * view drawn into a fresh bitmap.
 */
package com.jallezo.livewallpaper.g3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: runs the wallpaper for about two seconds and writes its last frame to target/wallpaper.png, then
 * opens Settings and writes its window to target/settings.png. Run with mvn -B -q test -Dtest=RunWallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunWallpaper {
	@Test
	public void run() throws IOException {
		WallpaperHost host = new WallpaperHost(480, 800);
		host.engine.onVisibilityChanged(true);
		// Advances the fake clock, running about 60 frames 33 ms apart.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		write(host.frame, "target/wallpaper.png");

		View window = Robolectric.setupActivity(Settings.class).getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		write(shot, "target/settings.png");
	}

	static void write(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality 100 is ignored; the target directory must already
			// exist, or FileOutputStream throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
