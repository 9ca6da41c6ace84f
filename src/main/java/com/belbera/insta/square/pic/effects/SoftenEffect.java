/*
 * Blurs by convolving with equal ninths and no offset. Edge pixels repeat through the clamping in
 * convolve.
 */
package com.belbera.insta.square.pic.effects;

/** Averages each pixel with its eight neighbours. */
public class SoftenEffect extends Effect {

	private static final float[] KERNEL = { 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f,
			1 / 9f, 1 / 9f, 1 / 9f };

	@Override
	protected int[] process(int[] pixels, int width, int height) {
		return convolve(pixels, width, height, KERNEL, 0);
	}
}
