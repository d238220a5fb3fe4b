package com.jallezo.livewallpaper.g3;

import com.jallezo.engine.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Sprite whose alpha moves linearly between two values, reversing direction each cycle when repeat
 * is set.
 */
public class FadingSprite extends GameObject {
	public float baseSize = 30;
	public float rotation = 0;
	
	/** Stores the current position of the sprite. */
	public final Vector2 position;

	/** Whether the fade reverses and starts again once it has finished **/
	boolean repeat = false;

	/** Alpha control **/
	float alpha = 1;
	float startAlpha = 1;
	float endAlpha = 1;
	float alphaDelta = 0;
	float duration = 0;
	float elapsed = 0;
	float progress = 0;

	/** Values of the last touch test **/
	float touchDx;
	float touchDy;
	float touchDistSq;

	/** Constructor, sets the position of the sprite and starts a repeating fade. **/
	public FadingSprite(float offsetX, float offsetY, float width, float height) {
		super(offsetX, offsetY, width, height);
		position = new Vector2(offsetX, offsetY);
		// Default pulse: 0.8 to 0.2 over a duration of 1, then back, indefinitely.
		startFade(0.8f, 0.2f, 1, true);
	}

	/** update fade **/
	public void updateFade(float deltaTime) {
		advanceTime(deltaTime);
	}

	/** Advances the animation. */
	public void advanceTime(float timeDelta) {
		elapsed += timeDelta;
		progress = elapsed / duration;
		// With duration 0 this branch is taken at once, so the division result is never used.
		if (elapsed >= duration) {
			alpha = endAlpha;
			// do our repeat stuff
			if (repeat) {
				// Swaps start and end and resets elapsed. The overshoot is dropped: with duration
				// 1 and elapsed 1.05, the 0.05 is lost.
				configureFade(endAlpha, startAlpha, duration);
			}
		}
		else {
			// For example, start 0.8, end 0.2 and progress 0.25 give 0.8 − 0.6 × 0.25 = 0.65.
			alpha = startAlpha + alphaDelta * progress;
		}
	}

	/** Starts an alpha animation **/
	public void startFade(float startAlpha, float endAlpha, float duration, boolean repeat) {
		configureFade(startAlpha, endAlpha, duration);
		// configureFade alone keeps the current repeat flag.
		this.repeat = repeat;
	}

	public void configureFade(float startAlpha, float endAlpha, float duration) {
		this.alpha = startAlpha;
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
		this.alphaDelta = endAlpha - startAlpha;
		this.elapsed = 0;
		this.duration = duration;
	}

	public void draw(SpriteBatch spriteBatch, TextureRegion region) {
		spriteBatch.setColor(1f, 1f, 1f, alpha);
		spriteBatch.draw(region, 
				location.x, location.y, 
				bounds.width / 2f, bounds.height / 2f, 
				bounds.width, bounds.height, 
				1f, 1f, rotation);
	}
 
	public boolean isTouchedAt(float touchx, float touchy) {
		touchDx = touchx - location.x;
		touchDy = touchy - location.y;
		touchDistSq = touchDx * touchDx + touchDy * touchDy;
		// 100 × 120 = 12000, so a touch counts within about 109.5 units of location.
		return touchDistSq < 100 * 120;
	}
}
