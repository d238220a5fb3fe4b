// Stand-in for the game engine's pixmap: an image decoded with android.graphics.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

public class Pixmap {
	public enum Format {
		RGB565
	}

	public final Bitmap bitmap;

	public Pixmap(byte[] data, int offset, int length) {
		// Undecodable data leaves bitmap null; libGDX throws instead.
		bitmap = BitmapFactory.decodeByteArray(data, offset, length);
	}

	public Pixmap(FileHandle file) {
		byte[] data = file.readBytes();
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
