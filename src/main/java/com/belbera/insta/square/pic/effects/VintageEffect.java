/*
 * Scales and offsets each channel: black becomes (40, 30, 20) and white becomes (231, 209, 160).
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** Faded, warm old print: blacks lifted, blue weakest. */
public class VintageEffect extends Effect {

	@Override
	protected int pixel(int color) {
		return argb(Color.alpha(color), 40 + Color.red(color) * 0.75f,
				30 + Color.green(color) * 0.7f, 20 + Color.blue(color) * 0.55f);
	}
}
