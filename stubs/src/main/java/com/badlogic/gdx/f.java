// Stand-in for the game engine's graphics module: the width and height of the surface.
package com.badlogic.gdx;

public class f {
	final int width;
	final int height;

	public f(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int a() {
		return width;
	}

	public int b() {
		return height;
	}
}
