/*
 * Computes sizes that fit a box while keeping the aspect ratio.
 */
package com.jallezo.engine;

import android.graphics.Point;

public class ImageUtils {
	/** Largest size of the same aspect ratio that fits inside maxWidth x maxHeight. */
	public static Point scaleToFit(int width, int height, int maxWidth, int maxHeight) {
		// Cross-multiplied ratio test: 1500x1000 into a 1024 square gives 1,536,000 > 1,024,000,
		// so the width is capped and the height is 1000 x 1024 / 1500 = 682.
		if (width * maxHeight > height * maxWidth) {
			return new Point(maxWidth, height * maxWidth / width);
		}
		return new Point(width * maxHeight / height, maxHeight);
	}
}
