/*
 * Runs a live wallpaper engine that redraws on a Handler loop while visible, with every option
 * read from the "settings" preferences. onSurfaceChanged sets the Gdx globals for the surface,
 * loads the textures and calls load, which picks the background and scatters the sprites. A
 * preference change only raises reload, so the next drawFrame reloads before drawing. Each frame
 * stretches the background over the surface, then shifts, fades and draws the sprites unless they
 * are hidden.
 */
package com.jallezo.livewallpaper.g3;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Random;

/**
 * The wallpaper: draws the background and the fading sprites about 30 times a second while visible,
 * with the options of the "settings" preferences file.
 */
public class LiveWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine implements OnSharedPreferenceChangeListener {
		final Handler handler = new Handler();
		/**
		 * One shared Runnable, so removeCallbacks can cancel exactly the frame that is queued.
		 */
		final Runnable drawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		final SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		final WallpaperTextures textures = new WallpaperTextures();
		final SpriteBatch batch = new SpriteBatch();
		final ArrayList<FadingSprite> sprites = new ArrayList<FadingSprite>();
		SurfaceHolder holder;
		int width;
		int height;
		float xOffset = 0;
		/**
		 * Uptime in ms of the last frame; the gap to it, scaled by speed, is the fade step.
		 */
		long lastFrame;
		boolean visible = false;
		// Set by a settings change; the next frame loads the background and the sprites again.
		boolean reload = false;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			prefs.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(drawFrame);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// The reload waits for drawFrame; while the wallpaper is hidden no frame runs, so it
			// happens when onVisibilityChanged draws again.
			reload = true;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			this.width = width;
			this.height = height;
			Gdx.files = new Files(getAssets());
			Gdx.graphics = new Graphics(width, height);
			textures.loadTextures();
			load();
		}

		// Loads the background and creates the sprites
		void load() {
			reload = false;
			// The custom image is used only with "custom" on; when that is off, or
			// loadWallpaperImage returns false as it does for the default "-1", the stock
			// background loads.
			if (!prefs.getBoolean("custom", false)
					|| !textures.loadWallpaperImage(prefs.getString("load_custom", "-1"), prefs.getInt("custom_orientation", 0), LiveWallpaper.this)) {
				textures.loadBackground(prefs.getString("background", "1"), Integer.parseInt(prefs.getString("bg_type", "1")));
			}
			textures.setTextureFilter(true);
			// Both are stored as strings; a value that isn't an integer throws
			// NumberFormatException here.
			int size = Integer.parseInt(prefs.getString("size", "64"));
			int quantity = Integer.parseInt(prefs.getString("quantity", "10"));
			Random rand = new Random();
			sprites.clear();
			for (int n = 0; n < quantity; n++) {
				// Corners fall within [0, width - size) and [0, height - size), so whole sprites
				// stay on the surface: at 200 px and size 32, x stays below 168.
				sprites.add(new FadingSprite(rand.nextFloat() * (width - size), rand.nextFloat() * (height - size), size, size));
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				lastFrame = SystemClock.uptimeMillis();
				drawFrame();
			}
			else {
				handler.removeCallbacks(drawFrame);
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			this.xOffset = xOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (prefs.getBoolean("touch", false)) {
				for (FadingSprite sprite : sprites) {
					if (sprite.isTouchedAt(event.getX(), event.getY())) {
						sprite.startFade(1, 0.2f, 1, true);
					}
				}
			}
		}

		void drawFrame() {
			// Cancels any queued frame first, so a direct call from onVisibilityChanged can't
			// leave two loops running.
			handler.removeCallbacks(drawFrame);
			if (reload) {
				load();
			}
			long now = SystemClock.uptimeMillis();
			// Seconds since the last frame times "speed", parsed on every frame: 40 ms at speed
			// 0.5 gives 0.02.
			float delta = (now - lastFrame) / 1000f * Float.parseFloat(prefs.getString("speed", "1"));
			lastFrame = now;
			// A null canvas skips the drawing, but the loop below still posts the next frame.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				batch.canvas = canvas;
				batch.setColor(1f, 1f, 1f, 1f);
				batch.draw(textures.backgroundRegion, 0, 0, 0, 0, width, height, 1f, 1f, 0);
				if (prefs.getBoolean("show", true)) {
					// Parallax moves the sprites left by up to half the surface across the home screens
					float shift = prefs.getBoolean("parallax", false) ? xOffset * width / 2 : 0;
					for (int n = 0; n < sprites.size(); n++) {
						FadingSprite sprite = sprites.get(n);
						// Rebuilt from the unshifted position on every frame, so shifts don't add
						// up: xOffset 0.5 on a 200 px surface gives x = position.x - 50.
						sprite.location.x = sprite.position.x - shift;
						sprite.updateFade(delta);
						sprite.draw(batch, n % 2 == 0 ? textures.itemRegion : textures.wasabiRegion);
					}
				}
				holder.unlockCanvasAndPost(canvas);
			}
			if (visible) {
				// 1000 / 30 is integer division, giving 33 ms; once the wallpaper is hidden, no
				// further frame is posted.
				handler.postDelayed(drawFrame, 1000 / 30);
			}
		}
	}
}
