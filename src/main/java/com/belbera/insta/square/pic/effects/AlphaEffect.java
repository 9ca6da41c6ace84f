/*
 * Halves alpha with a shift that rounds down, so 255 becomes 127; the colour bytes are kept.
 */
package com.belbera.insta.square.pic.effects;

/** Halves the opacity, so the canvas shows through the photo. */
public class AlphaEffect extends Effect {

	@Override
	protected int pixel(int color) {
		return ((color >>> 25) << 24) | (color & 0xFFFFFF);
	}
}
