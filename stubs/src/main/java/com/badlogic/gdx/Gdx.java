// Stand-in for the game engine's global access point (not rebuilt): the wallpaper sets its files and graphics.
package com.badlogic.gdx;

public class Gdx {
	/** Internal files, read from the app's assets. */
	public static Files files;
	/** Graphics: the size of the surface. */
	public static Graphics graphics;
}
