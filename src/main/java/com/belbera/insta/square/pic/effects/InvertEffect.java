/*
 * Inverts each colour channel, for example 200 to 55; alpha is kept.
 */
package com.belbera.insta.square.pic.effects;

public class InvertEffect extends Effect {

	@Override
	protected int channel(int value) {
		return 255 - value;
	}
}
