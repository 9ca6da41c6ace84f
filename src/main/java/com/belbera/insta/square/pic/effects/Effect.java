/*
 * Forms the base of every filter. Subclasses override one of three levels, process, pixel or
 * channel, and filter calls process, whose default calls pixel, whose default calls channel. The
 * class also provides the shared helpers clamp, argb, luminance and the 3x3 convolve.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A filter. apply marks the result for this effect and EffectResult.render runs it: the input's
 * pixels are read into an array and the output is a new bitmap, so the input stays unchanged.
 * Most effects change each pixel on its own through pixel, or each colour channel through
 * channel; those that need neighbouring pixels override process.
 */
public abstract class Effect {

	public EffectResult apply(EffectResult result) {
		// Nothing is computed here; EffectResult.render does the work later.
		result.effect = this;
		return result;
	}

	final Bitmap filter(Bitmap input) {
		int width = input.getWidth(), height = input.getHeight();
		int[] pixels = new int[width * height];
		input.getPixels(pixels, 0, width, 0, 0, width, height);
		// process may change the array in place or return a new one; whichever array it returns is
		// written out.
		pixels = process(pixels, width, height);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, width, 0, 0, width, height);
		return output;
	}

	protected int[] process(int[] pixels, int width, int height) {
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixel(pixels[i]);
		}
		return pixels;
	}

	/** Applies channel to red, green and blue, keeping alpha. */
	protected int pixel(int color) {
		return Color.argb(Color.alpha(color), channel(Color.red(color)),
				channel(Color.green(color)), channel(Color.blue(color)));
	}

	protected int channel(int value) {
		// The default is the identity, so a subclass that overrides nothing leaves the colours as
		// they are.
		return value;
	}

	static int clamp(float value) {
		// Rounds and limits to a byte: -3 gives 0, 127.5 gives 128, 300 gives 255.
		return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
	}

	static int argb(int alpha, float red, float green, float blue) {
		return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
	}

	static int luminance(int color) {
		// Uses the well-known Rec. 601 weights, which sum to 1, so white gives 255.
		return clamp(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f
				* Color.blue(color));
	}

	/**
	 * Weighs the 3x3 neighbourhood of each pixel by kernel (row by row) and adds offset to every
	 * channel. Edge pixels repeat.
	 */
	static int[] convolve(int[] pixels, int width, int height, float[] kernel, float offset) {
		// Writes to a new array so that every neighbour read is an original value, not one already
		// filtered.
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float r = offset, g = offset, b = offset;
				for (int k = 0; k < 9; k++) {
					// k runs left to right, top to bottom: k = 5 is column offset +1 and row
					// offset 0. Indices are clamped, so edge pixels repeat.
					int nx = Math.min(Math.max(x + k % 3 - 1, 0), width - 1);
					int ny = Math.min(Math.max(y + k / 3 - 1, 0), height - 1);
					int c = pixels[ny * width + nx];
					r += kernel[k] * Color.red(c);
					g += kernel[k] * Color.green(c);
					b += kernel[k] * Color.blue(c);
				}
				// Alpha comes from the centre pixel unchanged.
				out[y * width + x] = argb(Color.alpha(pixels[y * width + x]), r, g, b);
			}
		}
		return out;
	}
}
