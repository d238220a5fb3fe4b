// Stand-in for the game engine's texture (the engine is not rebuilt): an android.graphics.Bitmap and its filter.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;

public class Texture {
	public enum TextureFilter {
		Nearest, Linear
	}

	public final Bitmap bitmap;
	public TextureFilter filter = TextureFilter.Nearest;

	public Texture(TextureData data) {
		bitmap = data.consumePixmap().bitmap;
	}

	public Texture(FileHandle file) {
		bitmap = new Pixmap(file).bitmap;
	}

	/** Blank texture. */
	public Texture(int width, int height, Pixmap.Format format) {
		// The format is ignored and the bitmap is always RGB_565; libGDX uses the format given.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	}

	/** Sets the filter; the minifying one is taken for both. */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		filter = minFilter;
	}

	/** Disposes of the texture. */
	public void dispose() {
		bitmap.recycle();
	}
}
