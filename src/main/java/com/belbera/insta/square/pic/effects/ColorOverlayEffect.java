/*
 * Keeps 60% of each channel, so a red of 200 under a black overlay becomes 120, and keeps the
 * pixel's alpha.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** Lays the colour over the image at 40% opacity. The colour's own alpha byte is ignored. */
public class ColorOverlayEffect extends Effect {

	private final int color;

	public ColorOverlayEffect(int color) {
		this.color = color;
	}

	@Override
	protected int pixel(int c) {
		return argb(Color.alpha(c), Color.red(c) * 0.6f + Color.red(color) * 0.4f,
				Color.green(c) * 0.6f + Color.green(color) * 0.4f,
				Color.blue(c) * 0.6f + Color.blue(color) * 0.4f);
	}
}
