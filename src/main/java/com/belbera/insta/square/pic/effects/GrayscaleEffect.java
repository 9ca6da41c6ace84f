/*
 * Replaces red, green and blue with the pixel's luminance, keeping alpha.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

public class GrayscaleEffect extends Effect {

	@Override
	protected int pixel(int color) {
		int l = luminance(color);
		return Color.argb(Color.alpha(color), l, l, l);
	}
}
