// Stand-in for the game engine's global access point (not rebuilt): the wallpaper sets its files and graphics.
package com.badlogic.gdx;

public class e_2 {
	/** Internal files, read from the app's assets. */
	public static d e;
	/** Graphics: the size of the surface. */
	public static f b;
}
