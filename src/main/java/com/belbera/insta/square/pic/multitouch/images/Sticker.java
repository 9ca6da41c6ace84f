/*
 * Stores a sticker's transform in public fields that PhotoSortrView changes during a gesture. draw
 * applies those fields to the canvas, and contains inverts them for hit testing.
 */
package com.belbera.insta.square.pic.multitouch.images;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An image on the editor's canvas with its place: centre, scale and angle in degrees. It is
 * placed once, when PhotoSortrView first gets it, and then moved only by touch.
 */
public abstract class Sticker {

	private final Drawable drawable;
	private final int width, height;
	public float centerX, centerY, scale = 1, angle;
	public boolean placed;

	protected Sticker(Drawable drawable, int width, int height) {
		this.drawable = drawable;
		this.width = width;
		this.height = height;
		// Bounds centred on the origin let draw rotate and scale about the centre; an odd width of
		// 5 gives -2 to 3.
		drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
	}

	/** Centres the sticker in a view of the given size, scaled down to fit when it is larger. */
	public void place(int viewWidth, int viewHeight) {
		centerX = viewWidth / 2f;
		centerY = viewHeight / 2f;
		// min with 1 only ever shrinks: a 400 px sticker in a 200 px view gets scale 0.5.
		scale = Math.min(1, Math.min((float) viewWidth / width, (float) viewHeight / height));
		placed = true;
	}

	public void draw(Canvas canvas) {
		// save and restore keep one sticker's transform from leaking into the next sticker drawn.
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** Whether the point lies on the sticker as it is turned and scaled. */
	public boolean contains(float x, float y) {
		double radians = Math.toRadians(-angle);
		float dx = x - centerX, dy = y - centerY;
		// Undoes the rotation, then the scale, to get sticker-local coordinates.
		double localX = (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale;
		double localY = (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale;
		return Math.abs(localX) <= width / 2f && Math.abs(localY) <= height / 2f;
	}
}
