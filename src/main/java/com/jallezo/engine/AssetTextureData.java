/*
 * Supplies texture data that decodes the asset file into a new Pixmap on every consumePixmap call,
 * so the file is read when a texture is built, not when this object is made.
 */
package com.jallezo.engine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

/** Texture data that reads its image from an asset file when the texture is made. */
public class AssetTextureData implements TextureData {
	final FileHandle file;

	/** The pixmap, format, mip maps and key are taken as given; the image is read from the file alone. */
	public AssetTextureData(FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, int key) {
		this.file = file;
	}

	public Pixmap consumePixmap() {
		return new Pixmap(file);
	}
}
