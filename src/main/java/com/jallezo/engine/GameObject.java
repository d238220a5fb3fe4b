package com.jallezo.engine;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.g;

/** Object of the game world, with a location and the bounds of its width and height. */
public class GameObject {
	public final g location;
	public final f bounds;

	public GameObject(float x, float y, float width, float height) {
		location = new g(x, y);
		bounds = new f(x, y, width, height);
	}
}
