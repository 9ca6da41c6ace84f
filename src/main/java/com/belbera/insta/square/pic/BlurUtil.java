/*
 * Blurs a bitmap with a separable box filter. blur reads the pixels into an array and runs boxBlur
 * along the rows into a second array. It runs boxBlur again, with the sizes swapped, back into the
 * first array, then copies that array into a new ARGB_8888 bitmap, so the source is only read.
 */
package com.belbera.insta.square.pic;

import android.graphics.Bitmap;

/**
 * Box blur, run over the rows and then over the columns, which averages each pixel with its
 * neighbours up to radius away. Radius 0 returns an unblurred copy.
 */
public final class BlurUtil {

	public static Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// A radius of zero or less skips both passes, so the pixels come out unchanged.
		if (radius > 0) {
			int[] rows = new int[w * h];
			boxBlur(pixels, rows, w, h, radius);
			// rows now holds each column as a line of length h, so this pass blurs vertically and
			// transposes back to row order.
			boxBlur(rows, pixels, h, w, radius);
		}
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * Blurs each line of in along its length and writes it transposed into out, so a second call
	 * with width and height swapped blurs the other direction and restores the layout. A running
	 * sum of the window keeps this linear in the radius; edges repeat the end pixels.
	 */
	private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
		int window = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int line = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			// Seeds the sum for x = 0 with clamped indices: with radius 1 and a line of 10, 20, 60
			// the sum is 10 + 10 + 20 = 40, giving 13.
			for (int i = -radius; i <= radius; i++) {
				int c = in[line + Math.min(Math.max(i, 0), width - 1)];
				a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = (a / window) << 24 | (r / window) << 16
						| (g / window) << 8 | (b / window);
				// The window slides on: at x = 0 it drops 10 and adds 60, making 90 (30 at x = 1),
				// then drops 10 and adds the clamped 60, making 140 (46 at x = 2).
				int leaving = in[line + Math.max(x - radius, 0)];
				int entering = in[line + Math.min(x + radius + 1, width - 1)];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
				g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
				b += (entering & 0xFF) - (leaving & 0xFF);
			}
		}
	}
}
