/*
 * Precomputes a 256-entry lookup table from control points, and channel then only indexes it. The
 * constructor builds the table in four steps: sort the points, add the endpoints, compute segment
 * slopes and Hermite tangents, then evaluate each segment.
 */
package com.belbera.insta.square.pic.effects;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A tone curve. Points are given in a frame centred on mid grey, -1 being black and 1 white on
 * both axes; the curve runs from black to white through them, as a monotone cubic (tangents are
 * harmonic means of the neighbouring slopes), so tones keep their order and the curve has no
 * corners.
 */
public class CurveEffect extends Effect {

	private final int[] table = new int[256];

	public CurveEffect(CurvePoint... points) {
		// Sorts a clone, so the caller's array keeps its order.
		CurvePoint[] sorted = points.clone();
		Arrays.sort(sorted, new Comparator<CurvePoint>() {
			public int compare(CurvePoint a, CurvePoint b) {
				return Float.compare(a.x, b.x);
			}
		});
		int n = sorted.length + 2;
		float[] x = new float[n], y = new float[n], slope = new float[n - 1], tangent = new float[n];
		// The end knots are (0, 0), left by array defaults, and (1, 1). With no points the curve
		// is the identity.
		x[n - 1] = y[n - 1] = 1;
		for (int i = 0; i < sorted.length; i++) {
			x[i + 1] = (sorted[i].x + 1) / 2;
			y[i + 1] = (sorted[i].y + 1) / 2;
		}
		for (int i = 0; i < n - 1; i++) {
			slope[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]);
		}
		tangent[0] = slope[0];
		tangent[n - 1] = slope[n - 2];
		for (int i = 1; i < n - 1; i++) {
			float a = slope[i - 1], b = slope[i];
			// For example, the point (0, 0.5) becomes the knot (0.5, 0.75), with slopes 1.5 and
			// 0.5 and a tangent of 2 * 0.75 / 2 = 0.75. Slopes of opposite sign or zero give a
			// flat tangent.
			tangent[i] = a * b <= 0 ? 0 : 2 * a * b / (a + b);
		}
		int k = 0;
		for (int v = 0; v < 256; v++) {
			float t = v / 255f;
			// t only grows, so k only moves forward and the table fills in one pass over the
			// knots.
			while (k < n - 2 && t > x[k + 1]) {
				k++;
			}
			float h = x[k + 1] - x[k], s = (t - x[k]) / h;
			float s2 = s * s, s3 = s2 * s;
			// The cubic Hermite basis on segment k, scaled to 0..255 and clamped.
			table[v] = clamp(255 * ((2 * s3 - 3 * s2 + 1) * y[k] + (s3 - 2 * s2 + s) * h
					* tangent[k] + (3 * s2 - 2 * s3) * y[k + 1] + (s3 - s2) * h * tangent[k + 1]));
		}
	}

	@Override
	protected int channel(int value) {
		return table[value];
	}

	public static class CurvePoint {
		final float x, y;

		public CurvePoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
