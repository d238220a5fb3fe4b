// Stand-in for the game engine's sprite batch (a renderer, not rebuilt): it draws regions with
// android.graphics.Canvas on the canvas the wallpaper hands it for the frame.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;

import com.badlogic.gdx.graphics.Texture;

public class SpriteBatch {
	public Canvas canvas;
	final Paint paint = new Paint();

	/** Sets the tint; its alpha is drawn. */
	public void setColor(float r, float g, float b, float a) {
		// r, g and b are ignored; libGDX tints with them too.
		paint.setAlpha((int) (a * 255));
	}

	/** Draws the region at x, y in width x height, scaled and rotated around the origin. */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
			float rotation) {
		// Canvas y runs downward; libGDX's default batch projection puts y upward.
		canvas.save();
		canvas.translate(x + originX, y + originY);
		canvas.rotate(rotation);
		canvas.scale(scaleX, scaleY);
		canvas.translate(-originX, -originY);
		canvas.scale(width / region.width, height / region.height);
		canvas.translate(-region.x, -region.y);
		// Clamped at the edges, as the engine samples a texture smaller than its region
		paint.setShader(new BitmapShader(region.texture.bitmap, TileMode.CLAMP, TileMode.CLAMP));
		paint.setFilterBitmap(region.texture.filter == Texture.TextureFilter.Linear);
		canvas.drawRect(region.x, region.y, region.x + region.width, region.y + region.height, paint);
		canvas.restore();
	}
}
