/*
 * Applies to each channel alone, for example 200 to 55, while 127 stays 127.
 */
package com.belbera.insta.square.pic.effects;

/** Inverts the light half of each channel's tones. */
public class SolarizeEffect extends Effect {

	@Override
	protected int channel(int value) {
		return value < 128 ? value : 255 - value;
	}
}
