// Stand-in for the game engine's two-dimensional vector.
package com.badlogic.gdx.math;

public class g {
	public float d;
	public float e;

	public g(float x, float y) {
		d = x;
		e = y;
	}
}
