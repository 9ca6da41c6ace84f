/*
 * Posterizes by integer division: 0 to 63 gives 0, 64 to 127 gives 85, 128 to 191 gives 170, and
 * 192 to 255 gives 255.
 */
package com.belbera.insta.square.pic.effects;

/** Four levels a channel: 0, 85, 170 and 255. */
public class PosterizeEffect extends Effect {

	@Override
	protected int channel(int value) {
		return value / 64 * 85;
	}
}
