// Stand-in for the game engine's files module: internal files are the app's assets.
package com.badlogic.gdx;

import android.content.res.AssetManager;

public class d {
	final AssetManager assets;

	public d(AssetManager assets) {
		this.assets = assets;
	}

	public com.badlogic.gdx.c.a a(String path) {
		return new com.badlogic.gdx.c.a(assets, path);
	}
}
