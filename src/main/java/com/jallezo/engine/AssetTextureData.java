package com.jallezo.engine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.m;

/** Texture data that reads its image from an asset file when the texture is made. */
public class AssetTextureData implements m {
	final FileHandle file;

	/** The pixmap, format, mip maps and key are taken as given; the image is read from the file alone. */
	public AssetTextureData(FileHandle file, h pixmap, h.b format, boolean useMipMaps, int key) {
		this.file = file;
	}

	public h a() {
		byte[] data = file.readBytes();
		return new h(data, 0, data.length);
	}
}
