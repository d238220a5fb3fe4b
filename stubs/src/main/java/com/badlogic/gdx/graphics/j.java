// Stand-in for the game engine's texture (the engine is not rebuilt): an android.graphics.Bitmap and its filter.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;

public class j {
	public enum a {
		Nearest, Linear
	}

	public final Bitmap bitmap;
	public a filter = a.Nearest;

	public j(m data) {
		bitmap = data.a().bitmap;
	}

	public j(FileHandle file) {
		byte[] data = file.readBytes();
		bitmap = new h(data, 0, data.length).bitmap;
	}

	/** Blank texture. */
	public j(int width, int height, h.b format) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	}

	/** Sets the filter; the minifying one is taken for both. */
	public void a(a minFilter, a magFilter) {
		filter = minFilter;
	}

	/** Disposes of the texture. */
	public void c() {
		bitmap.recycle();
	}
}
