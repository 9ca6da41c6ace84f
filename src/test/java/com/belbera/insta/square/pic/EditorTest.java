/*
 * Runs the editor under Robolectric, opened by Flows.editor. Each test clicks a tool button and
 * then a gallery item, as a user does, and checks pixels of the shown photo and of the canvas
 * background. photoWidth and photoHeight are computed from the screen width before each test.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belbera.insta.square.picapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's tools, each run from a gallery pick on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private MasterActivity editor;
	private Gallery gallery;
	private SeekBar seekBar;
	private View canvas;
	/** The picked 400x300 photo fitted inside the screen less 100 px. */
	private int photoWidth, photoHeight;

	@Before
	public void openEditor() {
		editor = Flows.editor();
		gallery = (Gallery) editor.findViewById(R.id.commonGallery);
		seekBar = (SeekBar) editor.findViewById(R.id.bgSeekbar);
		canvas = editor.findViewById(R.id.mlayout);
		photoWidth = editor.getResources().getDisplayMetrics().widthPixels - 100;
		// 3 / 4 follows the picked photo's 400x300 shape.
		photoHeight = photoWidth * 3 / 4;
	}

	private Bitmap shownPhoto() {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImage)).getDrawable())
				.getBitmap();
	}

	private static Bitmap bitmapOf(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	private void tool(int button, int position) {
		editor.findViewById(button).performClick();
		// The performItemClick view is null; the position is passed as both position and id.
		gallery.performItemClick(null, position, position);
	}

	@Test
	public void opensFramedPhotoOverBlurredCopy() {
		Bitmap photo = shownPhoto();
		// The shown photo is 20 px larger on each axis than the fitted photo. At (5, 5) it is
		// black, while (20, 20) already shows the red photo.
		assertEquals(photoWidth + 20, photo.getWidth());
		assertEquals(photoHeight + 20, photo.getHeight());
		assertEquals(Color.BLACK, photo.getPixel(5, 5));
		assertTrue(Color.red(photo.getPixel(20, 20)) > 150);
		assertEquals(canvas.getWidth(), canvas.getHeight());
		// The background is the photo fitted to the screen width; its red-blue edge is blurred.
		Bitmap background = bitmapOf(canvas.getBackground());
		int edge = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
		// A pixel at the red-blue edge has more than 70 of both, which a sharp edge would not
		// have.
		assertTrue(Color.red(edge) > 70 && Color.blue(edge) > 70);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(ToolMode.BACKGROUND_RES.length, gallery.getAdapter().getCount());
	}

	@Test
	public void backgroundToolSetsCanvasBackground() {
		tool(R.id.backgroundBtn, 1);
		// Position 1 is the second entry of ToolMode.BACKGROUND_RES, whose corner colour is
		// checked.
		assertEquals(0xFF5E35B1, bitmapOf(canvas.getBackground()).getPixel(10, 10));
	}

	@Test
	public void blurToolReblursFromFileOnRelease() {
		editor.findViewById(R.id.blurBtn).performClick();
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		seekBar.setProgress(0);
		// The background is rebuilt only when tracking stops, so each setProgress is followed by
		// this call.
		editor.onStopTrackingTouch(seekBar);
		Bitmap sharp = bitmapOf(canvas.getBackground());
		int middle = sharp.getWidth() / 2, y = sharp.getHeight() / 2;
		// At progress 0 the pixels 3 px either side of the middle stay clearly red and clearly
		// blue.
		assertTrue(Color.red(sharp.getPixel(middle - 3, y)) > 150);
		assertTrue(Color.blue(sharp.getPixel(middle + 3, y)) > 150);
		seekBar.setProgress(100);
		editor.onStopTrackingTouch(seekBar);
		int blurred = bitmapOf(canvas.getBackground()).getPixel(middle - 3, y);
		assertTrue(Color.red(blurred) < 150 && Color.blue(blurred) > 70);
	}

	@Test
	public void borderToolSetsColourAndWidth() {
		tool(R.id.borderColorBtn, 3);
		assertEquals(Color.parseColor("#F44336"), shownPhoto().getPixel(2, 2));
		seekBar.setProgress(50);
		// At progress 50 the frame adds 10 px to the width instead of 20, and keeps its colour.
		assertEquals(photoWidth + 10, shownPhoto().getWidth());
		assertEquals(Color.parseColor("#F44336"), shownPhoto().getPixel(2, 2));
		gallery.performItemClick(null, 0, 0);
		// Item 0 of the border colours leaves the corner transparent.
		assertEquals(Color.TRANSPARENT, shownPhoto().getPixel(2, 2));
	}

	@Test
	public void backgroundColourToolColoursAndPadsCanvas() {
		tool(R.id.bgColorBtn, 2);
		assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) canvas.getBackground())
				.getColor());
		// At progress 55 the canvas padding is 5 px.
		seekBar.setProgress(55);
		assertEquals(5, canvas.getPaddingLeft());
		assertEquals(5, canvas.getPaddingBottom());
	}

	@Test
	public void shapeToolCutsPhotoToMask() {
		// The gallery is hidden first, so the check below shows that the shape tool makes it
		// visible again.
		editor.findViewById(R.id.blurBtn).performClick(); // hides the gallery
		tool(R.id.shapeBtn, 0);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		Bitmap cut = shownPhoto();
		assertEquals(300, cut.getWidth());
		assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
		assertEquals(255, Color.alpha(cut.getPixel(150, 150)));
		// The corner is cut away while the middle stays opaque and still shows the photo's red.
		assertTrue(Color.red(cut.getPixel(100, 150)) > 150);
	}

	@Test
	public void filterToolPreviewsEveryEffectAndAppliesOneAtATime() throws Exception {
		editor.findViewById(R.id.filterBtn).performClick();
		// A plain thumbnail of the photo inside the 10 px frame, which every preview must differ
		// from.
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(Bitmap.createBitmap(shownPhoto(), 10,
				10, photoWidth, photoHeight), 80, 80);
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			Bitmap preview = bitmapOf(((ImageView) gallery.getAdapter().getView(i, null,
					gallery)).getDrawable());
			assertEquals(80, preview.getWidth());
			assertTrue("entry " + i, !preview.sameAs(thumbnail));
		}
		int before = shownPhoto().getPixel(40, 40);
		tapFilter(3); // invert
		int inverted = shownPhoto().getPixel(40, 40);
		// A tolerance of 8 allows for rounding in the filter.
		assertEquals(255 - Color.red(before), Color.red(inverted), 8);
		// The frame at (5, 5) stays black, so only the photo inside it was inverted.
		assertEquals(Color.BLACK, shownPhoto().getPixel(5, 5));
		tapFilter(0); // grayscale of the source, not of the inverted photo
		int gray = shownPhoto().getPixel(40, 40);
		assertEquals(Color.red(gray), Color.blue(gray));
		assertTrue(Color.red(gray) < 128);
	}

	/** Taps a filter and waits for EffectTask, which runs off the UI thread, to show its result. */
	private void tapFilter(int position) throws InterruptedException {
		Bitmap shown = shownPhoto();
		gallery.performItemClick(null, position, position);
		// Stops when a new bitmap is shown, or after 500 tries of 10 ms. If time runs out it
		// returns silently, and the asserts that follow fail.
		for (int i = 0; i < 500 && shownPhoto() == shown; i++) {
			Thread.sleep(10);
			// Running the main looper lets the result posted from the background thread reach the
			// image view.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void textToolOpensTextScreen() {
		editor.findViewById(R.id.textBtn).performClick();
		// Only the class of the next started activity is checked; that screen is not opened.
		assertEquals(StanderdActivity.class.getName(), shadowOf(editor).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
