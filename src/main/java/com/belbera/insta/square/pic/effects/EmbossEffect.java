/*
 * Convolves with weights that sum to 0, so flat areas come out as the offset grey 128.
 */
package com.belbera.insta.square.pic.effects;

/** Lights edges from the top left on a mid-grey ground. */
public class EmbossEffect extends Effect {

	private static final float[] KERNEL = { -1, -1, 0, -1, 0, 1, 0, 1, 1 };

	@Override
	protected int[] process(int[] pixels, int width, int height) {
		return convolve(pixels, width, height, KERNEL, 128);
	}
}
