// Stand-in for the game engine's graphics module: the width and height of the surface.
package com.badlogic.gdx;

public class Graphics {
	final int width;
	final int height;

	public Graphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
