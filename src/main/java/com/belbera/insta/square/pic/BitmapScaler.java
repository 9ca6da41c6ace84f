/*
 * Resamples a bitmap to a target size in one of two modes. CROP trims the source about its center
 * to the target's aspect ratio, then stretches it to fill. FIT keeps the whole source and shrinks
 * the output bitmap so the image fits inside the target box. Both modes draw with filtering into a
 * new ARGB_8888 bitmap.
 */
package com.belbera.insta.square.pic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapScaler
{
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, ScaleMode scaleMode)
    {
        // Expand source rect to destination ratio
        int widthSrc = src.getWidth();
        int heightSrc = src.getHeight();
        Rect srcRect;
        if (scaleMode == ScaleMode.CROP)
        {
            float aspectSrc = (float)widthSrc / heightSrc;
            float aspectDst = (float)dstWidth / dstHeight;
            // Example: a 400x200 source into 100x100 gives aspectSrc 2 > aspectDst 1, so w = 200
            // and p = 100, and columns 100 to 300 are kept.
            if (aspectSrc > aspectDst)
            {
                int w = (int)(heightSrc * aspectDst);
                int p = (widthSrc - w) / 2;
                srcRect = new Rect(p, 0, w + p, heightSrc);
            }
            else
            {
                int h = (int)(widthSrc / aspectDst);
                int p = (heightSrc - h) / 2;
                srcRect = new Rect(0, p, widthSrc, h + p);
            }
        }
        else
        {
            srcRect = new Rect(0, 0, widthSrc, heightSrc);
        }

        // Fit source bitmap within destination
        Rect dstRect;
        if (scaleMode == ScaleMode.FIT)
        {
            float aspectSrc = (float)widthSrc / heightSrc;
            float aspectDst = (float)dstWidth / dstHeight;
            // FIT shrinks the output instead of padding it: 400x200 into 100x100 yields a 100x50
            // bitmap.
            if (aspectSrc > aspectDst)
            {
                int w = dstWidth;
                int h = (int)(w / aspectSrc);
                dstRect = new Rect(0, 0, w, h);
            }
            else
            {
                int h = dstHeight;
                int w = (int)(h * aspectSrc);
                dstRect = new Rect(0, 0, w, h);
            }
        }
        else
        {
            // CROP draws into the full target size, so dstWidth and dstHeight must be positive for
            // createBitmap.
            dstRect = new Rect(0, 0, dstWidth, dstHeight);
        }

        Bitmap dst = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dst;
    }

    public enum ScaleMode
    {
        CROP,
        FIT
    }
}
