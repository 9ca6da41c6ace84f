/*
 * Runs each image filter on tiny hand-built bitmaps and checks the rules the editor depends on:
 * the source stays untouched, gray and black-and-white results, curves that keep order, brightness
 * that rises, and colours given without an alpha byte. Every test builds its input with row or
 * ramp and passes it through run. run wraps the bitmap in an EffectResult, applies one effect,
 * renders, then reads output.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belbera.insta.square.pic.effects.BrightnessEffect;
import com.belbera.insta.square.pic.effects.ColorOverlayEffect;
import com.belbera.insta.square.pic.effects.ColorStops;
import com.belbera.insta.square.pic.effects.CurveEffect;
import com.belbera.insta.square.pic.effects.Effect;
import com.belbera.insta.square.pic.effects.EffectResult;
import com.belbera.insta.square.pic.effects.GradientEffect;
import com.belbera.insta.square.pic.effects.GrayscaleEffect;
import com.belbera.insta.square.pic.effects.InvertEffect;
import com.belbera.insta.square.pic.effects.ThresholdEffect;
import com.belbera.insta.square.pic.effects.TintEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules the filters rest on, on a gray ramp and a few coloured pixels. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/** One row of pixels with the given colours. */
	private static Bitmap row(int... colors) {
		// ARGB_8888 keeps 8 bits per channel, so the exact integer colours the tests assert on
		// survive a write and a read back.
		Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
		// The stride equals the width because the bitmap is a single row; offset 0 starts at the
		// first colour.
		bitmap.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
		return bitmap;
	}

	/**
	 * Pixel x of the 256-pixel row is gray level x, so the x coordinate doubles as the input
	 * value: getPixel(128, 0) starts as rgb(128, 128, 128).
	 */
	private static Bitmap ramp() {
		int[] grays = new int[256];
		for (int i = 0; i < 256; i++) {
			grays[i] = Color.rgb(i, i, i);
		}
		return row(grays);
	}

	/** As MasterActivity runs a filter: a new result of the source, one effect, render. */
	private static Bitmap run(Effect effect, Bitmap source) {
		// Output is read from whatever EffectResult apply returns, and only after render has been
		// called on it.
		EffectResult result = effect.apply(new EffectResult(source));
		result.render();
		return result.output;
	}

	@Test
	public void effectsLeaveTheSourceUnchanged() {
		Bitmap source = row(Color.rgb(10, 120, 230));
		Bitmap inverted = run(new InvertEffect(), source);
		// Read after the effect ran: the source pixel must still hold its original colour.
		assertEquals(Color.rgb(10, 120, 230), source.getPixel(0, 0));
		// Inverting maps each channel c to 255 - c, so 10, 120, 230 become 245, 135, 25.
		assertEquals(Color.rgb(245, 135, 25), inverted.getPixel(0, 0));
		// Inverting the inverted bitmap must give back the source colour exactly.
		assertEquals(source.getPixel(0, 0), run(new InvertEffect(), inverted).getPixel(0, 0));
	}

	@Test
	public void grayscaleAndThresholdGiveGrays() {
		// Three strongly coloured pixels: pure red first, a bright yellow last, so the threshold
		// must put them on opposite sides.
		Bitmap colours = row(Color.RED, Color.rgb(30, 200, 90), Color.rgb(250, 240, 10));
		Bitmap gray = run(new GrayscaleEffect(), colours);
		Bitmap threshold = run(new ThresholdEffect(), colours);
		for (int x = 0; x < 3; x++) {
			int g = gray.getPixel(x, 0), t = threshold.getPixel(x, 0);
			// Gray means red, green and blue are equal.
			assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
			assertTrue(t == Color.BLACK || t == Color.WHITE);
		}
		// Pure red must fall below the threshold and come out black, while rgb(250, 240, 10) must
		// come out white.
		assertEquals(Color.BLACK, threshold.getPixel(0, 0));
		assertEquals(Color.WHITE, threshold.getPixel(2, 0));
	}

	@Test
	public void curvesRunFromBlackToWhiteKeepingOrder() {
		// One curve with a single control point and one with two; each must map the ramp onto
		// itself in order.
		for (Effect curve : Arrays.asList(new CurveEffect(new CurveEffect.CurvePoint(-0.3f, 0.3f)),
				new CurveEffect(new CurveEffect.CurvePoint(-0.276f, 0.163f),
						new CurveEffect.CurvePoint(-0.202f, 0.5f)))) {
			Bitmap out = run(curve, ramp());
			// The ends stay fixed: gray 0 stays 0 and gray 255 stays 255.
			assertEquals(0, Color.red(out.getPixel(0, 0)));
			assertEquals(255, Color.red(out.getPixel(255, 0)));
			for (int x = 1; x < 256; x++) {
				// Non-decreasing: a brighter input never comes out darker than its left neighbour.
				assertTrue(Color.red(out.getPixel(x, 0)) >= Color.red(out.getPixel(x - 1, 0)));
			}
			// Both lift the middle tones.
			assertTrue(Color.red(out.getPixel(128, 0)) > 160);
		}
	}

	@Test
	public void brightnessGrowsWithItsArgumentWithoutTurningWhite() {
		// Starts at the input level 100, so even the smallest amount must lift the gray above it.
		int last = 100;
		for (float amount : new float[] { 20, 40, 60, 80, 100, 150, 200, 250, 300 }) {
			int lifted = Color.red(run(new BrightnessEffect(amount), row(Color.rgb(100, 100, 100)))
					.getPixel(0, 0));
			// Each larger amount must lift gray 100 strictly higher than the one before, yet stay
			// below 255.
			assertTrue(lifted > last && lifted < 255);
			last = lifted;
		}
	}

	@Test
	public void coloursWithoutAlphaStillShow() {
		Bitmap gray = row(Color.rgb(128, 128, 128));
		// 0x00FF00 has a zero alpha byte; the overlay must still act as green, keep the pixel
		// fully opaque and make green exceed red by more than 50.
		int overlaid = run(new ColorOverlayEffect(0x00FF00), gray).getPixel(0, 0);
		assertEquals(255, Color.alpha(overlaid));
		assertTrue(Color.green(overlaid) > Color.red(overlaid) + 50);
		int tinted = run(new TintEffect(0xFF0000), row(Color.WHITE)).getPixel(0, 0);
		// 0xFF0000 also lacks alpha; tinting white with it must give exactly opaque red,
		// 0xFFFF0000.
		assertEquals(Color.RED, tinted);
		// -1 is 0xFFFFFFFF, opaque white, so the stops run blue, white, blue: black maps to the
		// first stop, gray 128 to the middle one, white to the last.
		Bitmap mapped = run(new GradientEffect(new ColorStops(Arrays.asList(Color.BLUE, -1,
				Color.BLUE))), row(Color.BLACK, Color.rgb(128, 128, 128), Color.WHITE));
		assertEquals(Color.BLUE, mapped.getPixel(0, 0));
		// The packed ints are compared as doubles, so the delta 0x030303 bounds the difference of
		// the whole values, allowing the middle pixel to sit slightly below pure white.
		assertEquals(Color.WHITE, mapped.getPixel(1, 0), 0x030303);
		assertEquals(Color.BLUE, mapped.getPixel(2, 0));
	}
}
