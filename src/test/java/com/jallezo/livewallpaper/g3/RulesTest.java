/*
 * Checks the fade arithmetic, the touch test and scaleToFit against values traced by hand.
 */
package com.jallezo.livewallpaper.g3;

import android.graphics.Point;

import com.jallezo.engine.ImageUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {
	@Test
	public void fadeMovesLinearlyAndSwapsOnRepeat() {
		FadingSprite sprite = new FadingSprite(0, 0, 32, 32);
		sprite.updateFade(0.25f);
		// The fade runs from 0.8 down by 0.6 a second: 0.8 - 0.6 x 0.25 = 0.65.
		assertEquals(0.65f, sprite.alpha, 0.0001f);
		sprite.updateFade(0.8f);
		// 0.65 - 0.48 = 0.17 passes the end, so alpha stops at 0.2.
		assertEquals(0.2f, sprite.alpha, 0.0001f);
		// Start and end swapped, the overshoot dropped
		sprite.updateFade(0.25f);
		assertEquals(0.35f, sprite.alpha, 0.0001f);
	}

	@Test
	public void touchCountsWithinTheRadius() {
		FadingSprite sprite = new FadingSprite(100, 100, 32, 32);
		assertTrue(sprite.isTouchedAt(200, 140));
		assertFalse(sprite.isTouchedAt(200, 145));
	}

	@Test
	public void scaleToFitKeepsTheAspectRatio() {
		assertEquals(new Point(1024, 682), ImageUtils.scaleToFit(1500, 1000, 1024, 1024));
		// Here 600 x 1024 < 800 x 1024, so the height is capped and the width is 600 x 1024 / 800
		// = 768.
		assertEquals(new Point(768, 1024), ImageUtils.scaleToFit(600, 800, 1024, 1024));
	}
}
