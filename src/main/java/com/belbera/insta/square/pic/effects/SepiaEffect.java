/*
 * Applies the well-known sepia matrix. Its rows sum above 1, so light tones lighten and are
 * clamped; alpha is kept.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

public class SepiaEffect extends Effect {

	@Override
	protected int pixel(int color) {
		int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
		return argb(Color.alpha(color), 0.393f * r + 0.769f * g + 0.189f * b,
				0.349f * r + 0.686f * g + 0.168f * b, 0.272f * r + 0.534f * g + 0.131f * b);
	}
}
