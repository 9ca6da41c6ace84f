/*
 * Holds the editor's mode codes and the drawable arrays for its galleries. It is a holder of
 * constants that is never instantiated.
 */
package com.belbera.insta.square.pic;

import com.belbera.insta.square.picapp.R;

/**
 * The editor's tool modes and the resources each gallery lists. A gallery position indexes the
 * array of its mode.
 */
public final class ToolMode {

	/**
	 * Plain int codes compared with ==. BLUR and FILTER have no resource array here.
	 */
	public static final int BACKGROUND = 0, STICKER = 1, BLUR = 2, BORDER_COLOR = 3,
			BG_COLOR = 4, SHAPE = 5, FILTER = 6, TEXT_STICKER = 7;

	/**
	 * Position 1 is bg_2, which the background tool test picks.
	 */
	public static final int[] BACKGROUND_RES = { R.drawable.bg_1, R.drawable.bg_2,
			R.drawable.bg_3, R.drawable.bg_4 };

	/** Masks: only their alpha counts, as the shape cut uses DST_IN. */
	public static final int[] SHAPE_RES = { R.drawable.shape_circle, R.drawable.shape_square,
			R.drawable.shape_triangle, R.drawable.shape_heart, R.drawable.shape_star };

	public static final int[] STICKER_RES = { R.drawable.sticker_star, R.drawable.sticker_heart,
			R.drawable.sticker_circle, R.drawable.sticker_diamond };

	public static final int[] TEXT_STICKER_RES = { R.drawable.badge_square,
			R.drawable.badge_circle, R.drawable.badge_diamond };

	/** Swatches, lined up with R.array.colorFamily. */
	public static final int[] colorResources = { R.color.white, R.color.black, R.color.red,
			R.color.pink, R.color.purple, R.color.indigo, R.color.blue, R.color.green,
			R.color.yellow, R.color.orange };

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private ToolMode() {
	}
}
