/*
 * Interpolates between an ordered list of colours. It needs at least two, and its result is always
 * opaque.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

import java.util.List;

/** Colours spread evenly from 0 to 1, blended linearly between neighbours. */
public class ColorStops {

	private final List<Integer> colors;

	public ColorStops(List<Integer> colors) {
		this.colors = colors;
	}

	int colorAt(float position) {
		// With three stops, position 0.75 scales to 1.5, giving segment i = 1 and t = 0.5.
		// Position 1 scales to 2, is held at i = 1 and has t = 1, so it returns the last stop
		// exactly.
		float scaled = position * (colors.size() - 1);
		int i = Math.min((int) scaled, colors.size() - 2);
		float t = scaled - i;
		int from = colors.get(i), to = colors.get(i + 1);
		return Effect.argb(255, Color.red(from) + (Color.red(to) - Color.red(from)) * t,
				Color.green(from) + (Color.green(to) - Color.green(from)) * t,
				Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
	}
}
