/*
 * Sharpens by convolution; the kernel's weights sum to 1, so flat areas keep their colour.
 */
package com.belbera.insta.square.pic.effects;

public class SharpenEffect extends Effect {

	private static final float[] KERNEL = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };

	@Override
	protected int[] process(int[] pixels, int width, int height) {
		return convolve(pixels, width, height, KERNEL, 0);
	}
}
