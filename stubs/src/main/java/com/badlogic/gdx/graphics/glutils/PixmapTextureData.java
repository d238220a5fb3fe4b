// Stand-in for the game engine's texture data of a pixmap in memory.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

public class PixmapTextureData implements TextureData {
	final Pixmap pixmap;

	public PixmapTextureData(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, boolean disposePixmap) {
		// The other arguments are ignored here, unlike in libGDX.
		this.pixmap = pixmap;
	}

	public Pixmap consumePixmap() {
		return pixmap;
	}
}
