/*
 * Drives the editor's save button and the share screen it opens. The first test adds a sticker,
 * saves twice, and checks the numbered file name, the saved size and pixels, and the toast. The
 * second hands the save intent to ShareActivity and checks the image shown and the send intent its
 * share button builds.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belbera.insta.square.picapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	@Test
	public void saveStoresCanvasAsNumberedJpegAndOpensShareScreen() {
		MasterActivity editor = Flows.editor();
		View canvas = editor.findViewById(R.id.mlayout);
		// Adds sticker 0 so the saved picture has a known colour at its centre.
		editor.findViewById(R.id.stickerBtn).performClick();
		((Gallery) editor.findViewById(R.id.commonGallery)).performItemClick(null, 0, 0);
		editor.findViewById(R.id.saveBtn).performClick();
		// Saved images go under the external storage root, in a folder named after the app, then
		// DCIM.
		File dcim = new File(Environment.getExternalStorageDirectory(),
				editor.getString(R.string.app_name) + "/DCIM");
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The first save is numbered 1.
		assertEquals(new File(dcim, "img_mirror_1.JPEG").getAbsolutePath(),
				share.getStringExtra("mImageUri"));
		Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("mImageUri"));
		// The saved image has the canvas's size, so the canvas must already be laid out by setup.
		assertEquals(canvas.getWidth(), saved.getWidth());
		assertEquals(canvas.getHeight(), saved.getHeight());
		// The sticker in the middle of the canvas is in the picture.
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// The sticker's colour 0xFFD600 has red 0xFF and green 0xD6; JPEG compression shifts
		// channels, hence the tolerance of 12.
		assertEquals(0xFF, middle >> 16 & 0xFF, 12);
		assertEquals(0xD6, middle >> 8 & 0xFF, 12);
		assertEquals("Save to : " + Environment.getExternalStorageDirectory(),
				ShadowToast.getTextOfLatestToast());

		// A second save must not overwrite the first: the number moves on to 2.
		editor.findViewById(R.id.saveBtn).performClick();
		assertEquals(new File(dcim, "img_mirror_2.JPEG").getAbsolutePath(), shadowOf(editor)
				.getNextStartedActivity().getStringExtra("mImageUri"));
	}

	@Test
	public void shareScreenShowsAndSendsTheSavedImage() {
		MasterActivity editor = Flows.editor();
		editor.findViewById(R.id.saveBtn).performClick();
		Intent saved = shadowOf(editor).getNextStartedActivity();
		// The share screen starts with the very intent the save produced, carrying mImageUri.
		ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, saved)
				.setup().get();
		ImageView shown = (ImageView) shareScreen.findViewById(R.id.shareImage);
		// The image shown is the saved file, as wide as the editor's canvas.
		assertEquals(editor.findViewById(R.id.mlayout).getWidth(), ((BitmapDrawable) shown
				.getDrawable()).getBitmap().getWidth());
		shareScreen.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
		// Share wraps an ACTION_SEND of image/jpeg in a chooser, with a file Uri of the saved path
		// as its stream.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(saved.getStringExtra("mImageUri"))), send
				.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
