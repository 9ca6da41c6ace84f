/*
 * Changes the pixel array in place. far is the squared distance from the centre to a corner, so
 * keep is 1 at the centre and 0.2 at a corner.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** Darkens towards the corners, by up to 80% there, with the squared distance from the centre. */
public class VignetteEffect extends Effect {

	@Override
	protected int[] process(int[] pixels, int width, int height) {
		float cx = width / 2f, cy = height / 2f, far = cx * cx + cy * cy;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = pixels[y * width + x];
				// In a square image, the middle of the left edge is at squared distance cx * cx,
				// which is far / 2, so keep = 1 - 0.4 = 0.6.
				float keep = 1 - 0.8f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / far;
				pixels[y * width + x] = argb(Color.alpha(c), Color.red(c) * keep,
						Color.green(c) * keep, Color.blue(c) * keep);
			}
		}
		return pixels;
	}
}
