/*
 * Opens the editor, clicks its text button and builds StanderdActivity from the intent that click
 * started. It then works the text screen's panels by clicking buttons and checking visibility and
 * the preview TextView. enter opens the edit panel, types and confirms. The tests follow how text,
 * style, underline, shadow, font, colour and size reach the preview. They also check that OK turns
 * the preview into a sticker on the editor.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belbera.insta.square.picapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text-sticker screen, opened from the editor's text button. */
@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {

	private MasterActivity editor;
	private StanderdActivity screen;
	private TextView preview;

	@Before
	public void openTextScreen() {
		editor = Flows.editor();
		editor.findViewById(R.id.textBtn).performClick();
		screen = Robolectric.buildActivity(StanderdActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
		// The preview is what every test reads and what OK renders into the sticker.
		preview = (TextView) screen.findViewById(R.id.signaturePreview);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Edit mode swaps panels: the entry panel shows and the button row hides until OK or cancel.
	 */
	private void enter(String text) {
		click(R.id.editBtn);
		assertTrue(shown(R.id.enterTextLyt));
		assertFalse(shown(R.id.buttonLayout));
		((EditText) screen.findViewById(R.id.editfield)).setText(text);
		click(R.id.okBtn);
	}

	@Test
	public void enteredTextSetsPreview() {
		enter("Hello");
		assertEquals("Hello", preview.getText().toString());
		assertFalse(shown(R.id.enterTextLyt));
		assertTrue(shown(R.id.buttonLayout));
		// Empty text is ignored, and the preview keeps Hello.
		enter("");
		assertEquals("Hello", preview.getText().toString());
		click(R.id.editBtn);
		// Cancel closes the entry panel and leaves the text alone.
		click(R.id.cancel1Btn);
		assertFalse(shown(R.id.enterTextLyt));
		assertTrue(shown(R.id.buttonLayout));
	}

	private int style() {
		Typeface typeface = preview.getTypeface();
		// A TextView with no typeface counts as NORMAL.
		return typeface == null ? Typeface.NORMAL : typeface.getStyle();
	}

	@Test
	public void styleButtonsSetStyleAndToggles() {
		enter("Hello");
		click(R.id.textStyleBtn);
		assertTrue(shown(R.id.textStylelyt));
		click(R.id.boldBtn);
		assertEquals(Typeface.BOLD, style());
		click(R.id.italicBtn);
		// Each style button replaces the style rather than adding to it: italic after bold gives
		// ITALIC, not BOLD_ITALIC.
		assertEquals(Typeface.ITALIC, style());
		click(R.id.bolditalicBtn);
		assertEquals(Typeface.BOLD_ITALIC, style());
		click(R.id.underLineBtn);
		click(R.id.shadowBtn);
		// Underline shows as one UnderlineSpan over the five letters, shadow as a radius of 5.
		assertEquals(1, ((Spanned) preview.getText()).getSpans(0, 5, UnderlineSpan.class).length);
		assertEquals(5, preview.getShadowRadius(), 0);
		// A second click on each toggles it off: no underline span, radius 0, and the text
		// unchanged.
		click(R.id.underLineBtn);
		click(R.id.shadowBtn);
		assertEquals("Hello", preview.getText().toString());
		assertFalse(preview.getText() instanceof Spanned
				&& ((Spanned) preview.getText()).getSpans(0, 5, UnderlineSpan.class).length > 0);
		assertEquals(0, preview.getShadowRadius(), 0);
		click(R.id.normalBtn);
		assertEquals(Typeface.NORMAL, style());
		click(R.id.cancel2Btn);
		assertFalse(shown(R.id.textStylelyt));
	}

	@Test
	public void fontGridSetsTypeface() {
		click(R.id.fontStyleBtn);
		GridView grid = (GridView) screen.findViewById(R.id.colorGrid);
		assertEquals(screen.getResources().getStringArray(R.array.FontFamily).length, grid
				.getAdapter().getCount());
		grid.performItemClick(null, 1, 1); // DejaVu Sans Mono
		// The font at position 1 is monospaced, so four narrow i and four wide M measure the same.
		assertEquals(preview.getPaint().measureText("iiii"), preview.getPaint().measureText(
				"MMMM"), 0.01);
	}

	@Test
	public void colourGridSetsTextColour() {
		click(R.id.colorBtn);
		GridView grid = (GridView) screen.findViewById(R.id.colorGrid);
		// The colour grid lists ToolMode.colorResources, so position 2 gives the third colour,
		// #F44336.
		assertEquals(ToolMode.colorResources.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		assertEquals(Color.parseColor("#F44336"), preview.getCurrentTextColor());
		click(R.id.cancel3Btn);
		assertFalse(shown(R.id.colorlyt));
	}

	@Test
	public void seekBarSetsTextSize() {
		((SeekBar) screen.findViewById(R.id.textSizeSeekbar)).setProgress(300);
		assertEquals(30 * screen.getResources().getDisplayMetrics().scaledDensity, preview
				.getTextSize(), 0.01);
	}

	@Test
	public void okAddsRenderedTextAsStickerAndCloses() {
		enter("Hello");
		preview.setBackgroundColor(0xFF3949AB); // the text is drawn over its background
		shadowOf(Looper.getMainLooper()).idle(); // lays out the new text
		click(R.id.OkTextBtn);
		// OK finishes the text screen and adds exactly one sticker to the editor.
		assertTrue(screen.isFinishing());
		assertEquals(1, editor.stickers.size());
		Bitmap drawn = Flows.drawn(editor.findViewById(R.id.photoSorter));
		int white = 0;
		// Counts white pixels on the sorter's middle row; at least one shows the rendered text
		// reached the canvas.
		for (int x = 0; x < drawn.getWidth(); x++) {
			if (drawn.getPixel(x, drawn.getHeight() / 2) == Color.WHITE) {
				white++;
			}
		}
		assertTrue(white > 0);
	}

	@Test
	public void cancelCloses() {
		click(R.id.cancelTextBtn);
		assertTrue(screen.isFinishing());
	}
}
