/*
 * Connects Effect.apply and Effect.filter: apply stores the effect, and render replaces output.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Bitmap;

/**
 * An image on its way through one effect. output is the input until render runs the effect that
 * apply chose.
 */
public class EffectResult {

	public Bitmap input, output;
	Effect effect;

	public EffectResult(Bitmap input) {
		this.input = input;
		this.output = input;
	}

	public void render() {
		// With no effect set, output is the input bitmap itself, not a copy.
		output = effect == null ? input : effect.filter(input);
	}
}
