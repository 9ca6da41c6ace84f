/*
 * Applies a gradient map: luminance runs from 0 to 1 along the stops, and the source alpha
 * replaces the stop colour's alpha.
 */
package com.belbera.insta.square.pic.effects;

import android.graphics.Color;

/** Maps each pixel's brightness, dark to light, onto the colour stops. */
public class GradientEffect extends Effect {

	private final ColorStops stops;

	public GradientEffect(ColorStops stops) {
		this.stops = stops;
	}

	@Override
	protected int pixel(int color) {
		return (Color.alpha(color) << 24) | (stops.colorAt(luminance(color) / 255f) & 0xFFFFFF);
	}
}
