/*
 * Wraps a bitmap as a Sticker, sized from the bitmap's pixel width and height.
 */
package com.belbera.insta.square.pic.multitouch.images;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A sticker made from a bitmap: a sticker image, a text badge or a rendered text. */
public class StickerItem extends Sticker {

	public StickerItem(Bitmap bitmap, Resources resources) {
		// Passing resources lets BitmapDrawable take the display density into account.
		super(new BitmapDrawable(resources, bitmap), bitmap.getWidth(), bitmap.getHeight());
	}
}
