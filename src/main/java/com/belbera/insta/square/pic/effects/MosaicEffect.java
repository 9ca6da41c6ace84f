/*
 * Pixelates the image. Block size is the longer side divided by 32, but at least 2; a width of 640
 * gives 20.
 */
package com.belbera.insta.square.pic.effects;

/** Fills square blocks, a 32nd of the longer side, with the colour at each block's centre. */
public class MosaicEffect extends Effect {

	@Override
	protected int[] process(int[] pixels, int width, int height) {
		int block = Math.max(2, Math.max(width, height) / 32);
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			// Samples the block centre, clamped for partial blocks at the edge; with block 20, y =
			// 25 reads row 30.
			int cy = Math.min(y / block * block + block / 2, height - 1);
			for (int x = 0; x < width; x++) {
				int cx = Math.min(x / block * block + block / 2, width - 1);
				out[y * width + x] = pixels[cy * width + cx];
			}
		}
		return out;
	}
}
