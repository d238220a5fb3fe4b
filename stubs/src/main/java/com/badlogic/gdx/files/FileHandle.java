// Stand-in for the game engine's file handle: an asset of the app.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
	final AssetManager assets;
	final String path;

	public FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	/** Length in bytes. */
	public long length() {
		return readBytes().length;
	}

	/** All the bytes of the file. */
	public byte[] readBytes() {
		try (InputStream in = assets.open(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e) {
			// Wraps failures in a plain RuntimeException; libGDX throws its GdxRuntimeException.
			throw new RuntimeException(e);
		}
	}
}
