// Stand-in for the game engine's rectangle.
package com.badlogic.gdx.math;

public class f {
	public float c;
	public float d;
	public float e;
	public float f_3;

	public f(float x, float y, float width, float height) {
		c = x;
		d = y;
		e = width;
		f_3 = height;
	}
}
