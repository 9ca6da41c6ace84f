/*
 * Checks plain helpers on small filled bitmaps: scaling, borders and blur. It also checks that the
 * gallery adapters list as many items as the resources or ToolMode arrays they draw from. The last
 * test also requires colorFamily and ToolMode.colorResources to line up position by position.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belbera.insta.square.picapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image rules and resource line-ups that the editor's tools rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

	@Test
	public void scalerFitsOrCropsToTheGivenSize() {
		Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		// FIT keeps the 2:1 ratio inside 100x100: 400x200 scales by 0.25 to 100x50.
		Bitmap fit = BitmapScaler.scaleBitmap(wide, 100, 100, BitmapScaler.ScaleMode.FIT);
		assertEquals(100, fit.getWidth());
		assertEquals(50, fit.getHeight());
		// CROP fills the whole 100x100, so the middle pixel is still red.
		Bitmap crop = BitmapScaler.scaleBitmap(wide, 100, 100, BitmapScaler.ScaleMode.CROP);
		assertEquals(100, crop.getWidth());
		assertEquals(100, crop.getHeight());
		assertEquals(Color.RED, crop.getPixel(50, 50));
	}

	@Test
	public void borderFramesTheBitmap() {
		Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// A 5-pixel border on every side: 100x80 grows by 2 * 5 to 110x90, pixel (2, 2) lies in
		// the border and (5, 5) is the first photo pixel.
		Bitmap framed = BitmapBorder.addBorder(photo, 5, Color.BLUE);
		assertEquals(110, framed.getWidth());
		assertEquals(90, framed.getHeight());
		assertEquals(Color.BLUE, framed.getPixel(2, 2));
		assertEquals(Color.RED, framed.getPixel(5, 5));
	}

	@Test
	public void blurAveragesNeighboursAndRadiusZeroCopies() {
		Bitmap edge = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		edge.eraseColor(Color.BLACK);
		for (int y = 0; y < 20; y++) {
			for (int x = 10; x < 20; x++) {
				edge.setPixel(x, y, Color.WHITE);
			}
		}
		// Radius 0 must give a bitmap with the same pixels as the input.
		assertTrue(BlurUtil.blur(edge, 0).sameAs(edge));
		Bitmap blurred = BlurUtil.blur(edge, 2);
		assertEquals(20, blurred.getWidth());
		// With radius 2 the window at x = 10 spans columns 8 to 12, three of them white: 3/5 of
		// 255 is 153.
		assertEquals(Color.rgb(153, 153, 153), blurred.getPixel(10, 10));
		// Pixels far from the black-white edge keep their colour.
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		assertEquals(Color.WHITE, blurred.getPixel(19, 19));
	}

	@Test
	public void galleriesListWhatTheirTapsIndex() {
		Context context = RuntimeEnvironment.getApplication();
		String[] colours = context.getResources().getStringArray(R.array.colorFamily);
		// Each adapter's count must equal the length of the array its items come from.
		assertEquals(colours.length, new ColorAdapter(context).getCount());
		assertEquals(colours.length, new ResourceAdapter(context, ToolMode.BG_COLOR).getCount());
		assertEquals(context.getResources().getStringArray(R.array.bordercolorFamily).length,
				new ResourceAdapter(context, ToolMode.BORDER_COLOR).getCount());
		assertEquals(ToolMode.SHAPE_RES.length, new ResourceAdapter(context, ToolMode.SHAPE)
				.getCount());
		assertEquals(ToolMode.TEXT_STICKER_RES.length, new ResourceAdapter(context,
				ToolMode.TEXT_STICKER).getCount());
		for (int i = 0; i < colours.length; i++) {
			// Entry i of colorFamily must parse to the same colour as resource i of
			// ToolMode.colorResources.
			assertEquals(Color.parseColor(colours[i]), context.getResources().getColor(
					ToolMode.colorResources[i]));
		}
	}
}
