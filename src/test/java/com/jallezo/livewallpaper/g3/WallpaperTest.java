/*
 * Runs LiveWallpaper through WallpaperHost and checks drawn pixels and engine state against the
 * "settings" preferences. start makes the engine visible, which draws one frame at once; nextFrame
 * idles the main looper for 40 ms, just past the 33 ms repost, so it runs one more frame.
 * Preferences that shape the first load are written before start, and those written after it are
 * picked up by the next frame's reload.
 */
package com.jallezo.livewallpaper.g3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	WallpaperHost start(int width, int height) {
		WallpaperHost host = new WallpaperHost(width, height);
		host.engine.onVisibilityChanged(true);
		return host;
	}

	static void nextFrame() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(40));
	}

	/** The pixel at the centre of a sprite. */
	static int centre(WallpaperHost host, FadingSprite sprite) {
		// The +16 offset is the centre of a 32 px sprite and still lies inside any larger one.
		return host.frame.getPixel((int) sprite.location.x + 16, (int) sprite.location.y + 16);
	}

	@Test
	public void framesDrawTheSpritesOverTheBackgroundUnlessHidden() {
		prefs.edit().putString("quantity", "2").putString("size", "32").commit();
		WallpaperHost host = start(200, 200);
		assertEquals(2, host.engine.sprites.size());
		// The second sprite draws the wasabi texture; the placeholder background is the blank texture
		assertNotEquals(Color.BLACK, centre(host, host.engine.sprites.get(1)));
		assertEquals(Color.BLACK, host.frame.getPixel(0, 0) | 0xff000000);

		prefs.edit().putBoolean("show", false).commit();
		// The change also sets reload, so this frame rebuilds the sprites; get(1) is then a new
		// sprite, and its centre shows only background.
		nextFrame();
		assertEquals(Color.BLACK, centre(host, host.engine.sprites.get(1)));
	}

	@Test
	public void customImageIsTheBackground() throws IOException {
		Uri image = Uri.fromFile(WallpaperHost.image(context.getFilesDir(), 40, 20, Color.RED));
		prefs.edit().putBoolean("custom", true).putString("load_custom", image.toString()).putBoolean("show", false).commit();
		int pixel = start(100, 100).frame.getPixel(50, 50);
		// Bounds on the channels, rather than an exact RED, allow for resampling when the 40x20
		// image is stretched.
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
	}

	@Test
	public void speedScalesTheFadeAndTouchRestartsIt() {
		prefs.edit().putBoolean("touch", true).putString("quantity", "1").putString("speed", "0.5").commit();
		WallpaperHost host = start(200, 200);
		// Frames run at 0 ms and every 33 ms after that; the last one within 500 ms is at 495 (15
		// x 33).
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		FadingSprite sprite = host.engine.sprites.get(0);
		// 0.495 s of frames at half speed: 0.8 - 0.6 x 0.2475
		assertEquals(0.65f, sprite.alpha, 0.01f);
		// Touches the sprite's top-left corner, its location, which is expected to count as a
		// touch.
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sprite.location.x, sprite.location.y, 0));
		assertEquals(1, sprite.alpha, 0);
	}

	@Test
	public void parallaxShiftsTheSprites() {
		prefs.edit().putBoolean("parallax", true).commit();
		WallpaperHost host = start(200, 200);
		// The shift is 0.5 x 200 / 2 = 50 px, applied when the next frame sets location.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		nextFrame();
		FadingSprite sprite = host.engine.sprites.get(0);
		assertEquals(sprite.position.x - 50, sprite.location.x, 0.001);
	}

	@Test
	public void settingsChangeIsPickedUpByTheNextFrame() {
		WallpaperHost host = start(200, 200);
		assertEquals(10, host.engine.sprites.size());
		prefs.edit().putString("quantity", "5").commit();
		nextFrame();
		assertEquals(5, host.engine.sprites.size());
	}

	@Test
	public void texturesLoadWithTheirChecks() throws IOException {
		// The host is never made visible, so no frame runs and the textures are driven directly.
		WallpaperHost host = new WallpaperHost(480, 800);
		WallpaperTextures textures = host.engine.textures;
		textures.loadBackground("2", 1);
		assertEquals(1022, textures.backgroundRegion.width);
		assertEquals(1022, textures.backgroundRegion.height);
		// The 1022-square region far exceeds its 1-pixel-wide texture; SpriteBatch's clamped
		// shader stretches the edge pixels over it.
		assertEquals(1, textures.backgroundTexture.bitmap.getWidth());
		textures.loadBackground("1", 2);
		assertEquals(510, textures.backgroundRegion.width);
		assertEquals(1022, textures.backgroundRegion.height);
		// "-1" keeps the current background
		assertFalse(textures.loadWallpaperImage("-1", 0, host.service));
		assertNotNull(textures.backgroundTexture);
		// Sampled by 2 to 1050x550, turned to 550x1050, then fitted into 1024x1024
		Uri image = Uri.fromFile(WallpaperHost.image(context.getFilesDir(), 2100, 1100, Color.RED));
		assertTrue(textures.loadWallpaperImage(image.toString(), 90, host.service));
		// 1050 is the longer side, so the height is capped at 1024 and the width is 550 x 1024 /
		// 1050 = 536, rounded down.
		assertEquals(536, textures.backgroundRegion.width);
		assertEquals(1024, textures.backgroundRegion.height);

		textures.setTextureFilter(false);
		// After false, the background is expected to stay Linear while the item texture turns
		// Nearest.
		assertEquals(Texture.TextureFilter.Linear, textures.backgroundTexture.filter);
		assertEquals(Texture.TextureFilter.Nearest, textures.itemTexture.filter);
	}
}
