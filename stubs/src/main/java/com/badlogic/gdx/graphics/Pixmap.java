// Stand-in for the game engine's pixmap: an image decoded with android.graphics.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Pixmap {
	public enum Format {
		RGB565
	}

	public final Bitmap bitmap;

	public Pixmap(byte[] data, int offset, int length) {
		bitmap = BitmapFactory.decodeByteArray(data, offset, length);
	}
}
