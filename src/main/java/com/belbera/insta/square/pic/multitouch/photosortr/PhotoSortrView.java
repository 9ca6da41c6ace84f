/*
 * Shows the stickers in a view and moves them by touch. onTouchEvent picks the topmost sticker on
 * the first finger. It records the gesture in the last fields at every change in finger count, and
 * on each move applies the change since the last step to that sticker. Stickers are placed lazily,
 * because the view has no size before layout.
 */
package com.belbera.insta.square.pic.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbera.insta.square.pic.multitouch.images.Sticker;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Draws the stickers in list order, the last on top. One finger drags the topmost sticker under
 * it; a second finger scales and turns that sticker by the change in the fingers' distance and
 * angle, while their midpoint moves it.
 */
public class PhotoSortrView extends View {

	private ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private Sticker touched;
	/** Where the gesture stood at its last step: midpoint, finger distance and angle. */
	private float lastX, lastY, lastDistance, lastAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the whole list; stickers that are new here are placed in the centre of the view. */
	public void loadImages(Context context, ArrayList<Sticker> stickers) {
		// The view keeps the caller's list itself, so later changes to it show on the next draw.
		this.stickers = stickers;
		placeNewStickers();
	}

	private void placeNewStickers() {
		// Before layout the width is 0, so placement waits; onDraw tries again.
		if (getWidth() == 0) {
			return;
		}
		for (Sticker sticker : stickers) {
			if (!sticker.placed) {
				sticker.place(getWidth(), getHeight());
			}
		}
	}

	/** Brings the lowest sticker to the top. */
	public void onCenterKey() {
		if (stickers.size() > 1) {
			// Rotating by -1 moves the first sticker to the end, which is drawn last and so on
			// top.
			Collections.rotate(stickers, -1);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		placeNewStickers();
		for (Sticker sticker : stickers) {
			sticker.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			// Searching from the end picks the topmost sticker when several overlap.
			for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
				if (stickers.get(i).contains(event.getX(), event.getY())) {
					touched = stickers.get(i);
				}
			}
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Re-basing when the finger count changes keeps the midpoint's jump from being applied
			// as a move.
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifting finger is still in this event, so measure is told to skip it.
			startGesture(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched != null) {
				float[] gesture = measure(event, -1);
				touched.centerX += gesture[0] - lastX;
				touched.centerY += gesture[1] - lastY;
				// Scales and turns only when two fingers are down both now and at the last step.
				// When the angle passes ±180 it jumps by 360, which is a full turn and looks the
				// same.
				if (gesture[2] > 0 && lastDistance > 0) {
					touched.scale *= gesture[2] / lastDistance;
					touched.angle += gesture[3] - lastAngle;
				}
				remember(gesture);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		// Returning true takes the whole gesture, so later move and up events keep coming here.
		return true;
	}

	private void startGesture(MotionEvent event, int leaving) {
		remember(measure(event, leaving));
	}

	private void remember(float[] gesture) {
		lastX = gesture[0];
		lastY = gesture[1];
		lastDistance = gesture[2];
		lastAngle = gesture[3];
	}

	/**
	 * The midpoint of the first two fingers still down (leaving is the index of a finger going
	 * up, or -1), their distance and the angle between them in degrees; distance 0 with one.
	 */
	private float[] measure(MotionEvent event, int leaving) {
		// leaving -1 gives fingers 0 and 1, leaving 0 gives 1 and 2, and leaving 1 gives 0 and 2.
		int first = leaving == 0 ? 1 : 0;
		int second = first + 1 == leaving ? first + 2 : first + 1;
		float x = event.getX(first), y = event.getY(first);
		if (second >= event.getPointerCount()) {
			return new float[] { x, y, 0, 0 };
		}
		float dx = event.getX(second) - x, dy = event.getY(second) - y;
		return new float[] { x + dx / 2, y + dy / 2, (float) Math.hypot(dx, dy),
				(float) Math.toDegrees(Math.atan2(dy, dx)) };
	}
}
