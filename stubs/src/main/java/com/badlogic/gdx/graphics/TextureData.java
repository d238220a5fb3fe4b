// Stand-in for the game engine's texture data: what a texture takes its pixmap from.
package com.badlogic.gdx.graphics;

public interface TextureData {
	Pixmap consumePixmap();
}
