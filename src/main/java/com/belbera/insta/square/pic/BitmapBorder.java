/*
 * Pads a bitmap on every side with a solid-color border. It paints a larger canvas in that color,
 * then draws the source inset by the border size.
 */
package com.belbera.insta.square.pic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class BitmapBorder
{
    public static Bitmap addBorder(Bitmap bitmap, int borderSize, int color)
    {
        // Example: a 100x80 bitmap with borderSize 10 gives a 120x100 canvas, and the source is
        // drawn at (10,10).
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth() + borderSize * 2, bitmap.getHeight() + borderSize * 2, bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, borderSize, borderSize, new Paint(Paint.FILTER_BITMAP_FLAG));
        return Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), null, true);
    }

}
