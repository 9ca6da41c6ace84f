/*
 * Uses an unseeded Random, so each run differs. The same grain goes into all three channels and is
 * clamped there.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

import java.util.Random;

/** Grain: each pixel is lightened or darkened by a random amount of up to 40. */
public class NoiseEffect extends Effect {

	private final Random random = new Random();

	@Override
	protected int pixel(int color) {
		// nextInt(81) gives 0 to 80, so the grain runs from -40 to 40.
		int grain = random.nextInt(81) - 40;
		return argb(Color.alpha(color), Color.red(color) + grain, Color.green(color) + grain,
				Color.blue(color) + grain);
	}
}
