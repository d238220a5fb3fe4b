// Stand-in for the game engine's texture data of a pixmap in memory.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.m;

public class i implements m {
	final h pixmap;

	public i(h pixmap, h.b format, boolean useMipMaps, boolean disposePixmap) {
		this.pixmap = pixmap;
	}

	public h a() {
		return pixmap;
	}
}
