/*
 * Holds position and extent as separate objects that start at the same x, y; changing location
 * never moves bounds.
 */
package com.jallezo.engine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/** Object of the game world, with a location and the bounds of its width and height. */
public class GameObject {
	public final Vector2 location;
	public final Rectangle bounds;

	public GameObject(float x, float y, float width, float height) {
		location = new Vector2(x, y);
		bounds = new Rectangle(x, y, width, height);
	}
}
