/*
 * Maps luminance onto the tint: a white pixel takes the tint colour, and a black one stays black.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** A one-colour image: each pixel's brightness scales the tint. Its alpha byte is ignored. */
public class TintEffect extends Effect {

	private final int color;

	public TintEffect(int color) {
		this.color = color;
	}

	@Override
	protected int pixel(int c) {
		float l = luminance(c) / 255f;
		return argb(Color.alpha(c), Color.red(color) * l, Color.green(color) * l,
				Color.blue(color) * l);
	}
}
