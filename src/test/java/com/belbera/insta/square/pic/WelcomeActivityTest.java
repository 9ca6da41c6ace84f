/*
 * Tests the welcome screen's two ways to a photo. The gallery copies the picked image into
 * imageFile and secondImageFile and starts MasterActivity with both paths. The camera writes
 * through a Uri and leads to the same editor intent. takePhoto plays the camera app against
 * MediaStoreHost, whose call keeps the scanned path in a static field that openFile then reads.
 * Other tests cover a cancelled pick, unmounted storage, and deleting both files when the screen
 * is destroyed.
 */
package com.belbera.insta.square.pic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belbera.insta.square.picapp.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startShowsButtonsAndBanner() {
		WelcomeActivity welcome = Flows.welcome();
		assertEquals("Camera", ((Button) welcome.findViewById(R.id.btn_camera)).getText());
		assertEquals("Gallery", ((Button) welcome.findViewById(R.id.btn_gallery)).getText());
		LinearLayout banner = (LinearLayout) welcome.findViewById(R.id.bannerAd);
		// The banner layout's first child must be an AdView.
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void galleryPickCopiesPhotoAndOpensEditor() throws Exception {
		WelcomeActivity welcome = Flows.welcome();
		Intent editor = Flows.pickPhoto(welcome);
		assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
		// ImageUri and ImageUri1 carry the paths of the two copies.
		assertEquals(WelcomeActivity.imageFile.getAbsolutePath(), editor.getStringExtra("ImageUri"));
		assertEquals(WelcomeActivity.secondImageFile.getAbsolutePath(),
				editor.getStringExtra("ImageUri1"));
		// Both copies must hold exactly the picked JPEG bytes.
		assertArrayEquals(Flows.photo(), Files.readAllBytes(WelcomeActivity.imageFile.toPath()));
		assertArrayEquals(Flows.photo(),
				Files.readAllBytes(WelcomeActivity.secondImageFile.toPath()));
	}

	@Test
	public void cancelledPickDoesNothing() {
		WelcomeActivity welcome = Flows.welcome();
		welcome.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick carries no data; the screen must start nothing and write no file.
		shadowOf(welcome).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(WelcomeActivity.imageFile.exists());
	}

	@Test
	public void cameraWithStorageMountedWritesImageFile() throws Exception {
		WelcomeActivity welcome = Flows.welcome();
		takePhoto(welcome);
		// The camera's Uri came from scanning imageFile, so MediaStoreHost saw that path.
		assertEquals(WelcomeActivity.imageFile.getAbsolutePath(), MediaStoreHost.scanned);
	}

	@Test
	public void cameraWithoutStorageWritesThroughTheProvider() throws Exception {
		// Set before building, so the screen uses internal storage: imageFile lives in getFilesDir
		// and the camera gets InternalStorageContentProvider's Uri.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(welcome.getFilesDir(), WelcomeActivity.imageFile.getParentFile());
		assertEquals(InternalStorageContentProvider.CONTENT_URI, takePhoto(welcome));
	}

	/**
	 * Plays the camera app: it writes the photo to the Uri it was given and returns OK; the editor
	 * must then open with both files holding the photo. Returns the Uri.
	 */
	private static Uri takePhoto(WelcomeActivity welcome) throws Exception {
		// Registered under MediaStore.AUTHORITY, so the app's calls to the media store reach
		// MediaStoreHost.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		welcome.findViewById(R.id.btn_camera).performClick();
		Intent capture = shadowOf(welcome).getNextStartedActivityForResult().intent;
		// The camera intent carries its target Uri in EXTRA_OUTPUT.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writing through the resolver lands in the file behind that Uri.
		OutputStream out = welcome.getContentResolver().openOutputStream(output);
		out.write(Flows.photo());
		out.close();
		// RESULT_OK with no data intent, like a camera app that wrote to EXTRA_OUTPUT.
		shadowOf(welcome).receiveResult(capture, Activity.RESULT_OK, null);
		Intent editor = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
		assertArrayEquals(Flows.photo(), Files.readAllBytes(new File(editor
				.getStringExtra("ImageUri")).toPath()));
		assertArrayEquals(Flows.photo(), Files.readAllBytes(new File(editor
				.getStringExtra("ImageUri1")).toPath()));
		return output;
	}

	/**
	 * The device's media store, as far as starting the camera with a file Uri asks it (below
	 * target SDK 30): it scans the file and hands back a content Uri that opens that file.
	 */
	public static final class MediaStoreHost extends InternalStorageContentProvider {
		/**
		 * Static, so the path that call receives reaches openFile and the test; call must run
		 * before openFile.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			// The returned content Uri is fixed; openFile ignores whatever Uri it is given and
			// opens the scanned file.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// parseMode turns a mode string such as "w" into the flags open expects.
			return ParcelFileDescriptor.open(new File(scanned), ParcelFileDescriptor.parseMode(mode));
		}
	}

	@Test
	public void leavingDeletesBothFiles() {
		ActivityController<WelcomeActivity> controller = Robolectric
				.buildActivity(WelcomeActivity.class).setup();
		Flows.pickPhoto(controller.get());
		assertTrue(WelcomeActivity.secondImageFile.exists());
		// Pause, stop and destroy run in the order Android uses when the screen is left.
		controller.pause().stop().destroy();
		assertFalse(WelcomeActivity.imageFile.exists());
		assertFalse(WelcomeActivity.secondImageFile.exists());
	}
}
