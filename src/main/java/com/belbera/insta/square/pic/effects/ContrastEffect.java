/*
 * Contrast by a factor of 1.5 about 128: for example 200 becomes 236, and 20 becomes -34, clamped
 * to 0.
 */
package com.belbera.insta.square.pic.effects;

/** Spreads tones away from mid grey by half again. */
public class ContrastEffect extends Effect {

	@Override
	protected int channel(int value) {
		return clamp((value - 128) * 1.5f + 128);
	}
}
