/*
 * Opens a fresh editor before each test, then adds stickers or text badges through the tool
 * buttons and gallery. It drives PhotoSortrView with built touch events. The tests read the
 * editor's stickers list and each Sticker's centre, scale and angle. They also draw the sorter to
 * check the pixel at cx, cy, its centre, where new stickers land.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.belbera.insta.square.pic.multitouch.images.Sticker;
import com.belbera.insta.square.pic.multitouch.photosortr.PhotoSortrView;
import com.belbera.insta.square.picapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stickers and text badges on the editor's canvas, and the touches that move them. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	private MasterActivity editor;
	private PhotoSortrView sorter;
	private float cx, cy;

	@Before
	public void openEditor() {
		editor = Flows.editor();
		sorter = (PhotoSortrView) editor.findViewById(R.id.photoSorter);
		// Taken after setup, when the view has its size; new stickers are placed at this centre.
		cx = sorter.getWidth() / 2f;
		cy = sorter.getHeight() / 2f;
	}

	/**
	 * Adds the gallery item at position through the tool's button and returns the last entry of
	 * editor.stickers, the one just added.
	 */
	private Sticker add(int tool, int position) {
		editor.findViewById(tool).performClick();
		Gallery gallery = (Gallery) editor.findViewById(R.id.commonGallery);
		gallery.performItemClick(null, position, position);
		return editor.stickers.get(editor.stickers.size() - 1);
	}

	/** Sends one touch event; xy holds x and y of each finger down. */
	private void touch(int action, float... xy) {
		// Two floats per finger: touch(ACTION_MOVE, x0, y0, x1, y1) sends two pointers.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// A pointer's id is its index, so each finger keeps id 0 or 1 across calls.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now; meta and button state 0, precision 1 on both axes,
		// device 0, no edge flags, source or flags.
		sorter.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void stickerToolAddsStickerDrawnOnCanvas() {
		add(R.id.stickerBtn, 0);
		Gallery gallery = (Gallery) editor.findViewById(R.id.commonGallery);
		assertEquals(ToolMode.STICKER_RES.length, gallery.getAdapter().getCount());
		// 0xFFFFD600 is the colour at the centre of sticker 0.
		assertEquals(0xFFFFD600, Flows.drawn(sorter).getPixel((int) cx, (int) cy));
	}

	@Test
	public void textBadgeToolAddsBadgeAsSticker() {
		Sticker badge = add(R.id.textStickerBtn, 1);
		assertEquals(1, editor.stickers.size());
		// Badge 1 reaches 70 pixels right of centre but not 90, so its half-width lies between
		// them.
		assertTrue(badge.contains(cx + 70, cy));
		assertTrue(!badge.contains(cx + 90, cy));
	}

	@Test
	public void dragMovesOnlyTheTouchedSticker() {
		Sticker first = add(R.id.stickerBtn, 0);
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		// The first sticker follows the finger 100 left and 100 up.
		touch(MotionEvent.ACTION_MOVE, cx - 100, cy - 100);
		touch(MotionEvent.ACTION_UP, cx - 100, cy - 100);
		Sticker second = add(R.id.stickerBtn, 1);
		assertEquals(cx - 100, first.centerX, 0.01);
		// The touch at the centre hits only the second sticker; the first now sits 100 away in
		// both directions.
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
		touch(MotionEvent.ACTION_UP, cx + 30, cy + 20);
		assertEquals(cx + 30, second.centerX, 0.01);
		assertEquals(cy + 20, second.centerY, 0.01);
		assertEquals(cx - 100, first.centerX, 0.01);
		assertEquals(cy - 100, first.centerY, 0.01);
	}

	@Test
	public void pinchScalesAndTurnsTheSticker() {
		Sticker sticker = add(R.id.stickerBtn, 0);
		touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
		// The second finger goes down with pointer index 1 shifted into the action; the fingers
		// start 40 apart horizontally.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				cx - 20, cy, cx + 20, cy);
		touch(MotionEvent.ACTION_MOVE, cx, cy - 40, cx, cy + 40);
		// The fingers move to (cx, cy - 40) and (cx, cy + 40), now 80 apart, so the scale is 80 /
		// 40 = 2. The line between them turns from horizontal to vertical, 90 degrees, while their
		// midpoint stays at cx.
		assertEquals(2, sticker.scale, 0.01);
		assertEquals(90, sticker.angle, 0.01);
		assertEquals(cx, sticker.centerX, 0.01);
		// Lifting the first finger leaves the second dragging from where it stands.
		touch(MotionEvent.ACTION_POINTER_UP, cx, cy - 40, cx, cy + 40);
		touch(MotionEvent.ACTION_MOVE, cx + 10, cy + 40);
		// The remaining finger moved 10 right of cx, so the sticker moves 10 right and its scale
		// stays 2.
		assertEquals(cx + 10, sticker.centerX, 0.01);
		assertEquals(2, sticker.scale, 0.01);
	}

	@Test
	public void centerKeyBringsLowestStickerToTop() {
		Sticker lowest = add(R.id.stickerBtn, 0);
		Sticker top = add(R.id.textStickerBtn, 0);
		// DPAD_CENTER moves the first and lowest sticker to the end of editor.stickers, drawn on
		// top.
		editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER));
		assertSame(top, editor.stickers.get(0));
		assertSame(lowest, editor.stickers.get(1));
		// With sticker 0 back on top, its yellow shows at the centre over the badge.
		assertEquals(0xFFFFD600, Flows.drawn(sorter).getPixel((int) cx, (int) cy));
	}
}
