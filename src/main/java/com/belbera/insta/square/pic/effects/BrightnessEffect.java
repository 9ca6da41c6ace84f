/*
 * Brightens each channel; for example amount 100 gives lift 0.5, so 100 becomes 100 + 155 * 0.5 =
 * 177.5, rounded to 178.
 */
package com.belbera.insta.square.pic.effects;

/**
 * Lifts every tone towards white by amount / (amount + 100) of its distance to white, so a larger
 * amount is always brighter and no amount turns the whole image white: 100 halves the distance.
 */
public class BrightnessEffect extends Effect {

	private final float lift;

	public BrightnessEffect(float amount) {
		lift = amount / (amount + 100);
	}

	@Override
	protected int channel(int value) {
		return clamp(value + (255 - value) * lift);
	}
}
