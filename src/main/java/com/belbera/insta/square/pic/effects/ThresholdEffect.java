/*
 * Uses the luminance test, so a pixel with luminance 128 or more turns white; alpha is kept.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** Black or white by brightness, split at mid grey. */
public class ThresholdEffect extends Effect {

	@Override
	protected int pixel(int color) {
		int level = luminance(color) < 128 ? 0 : 255;
		return Color.argb(Color.alpha(color), level, level, level);
	}
}
