/*
 * Takes tests into the app the way a user would. A JPEG is built in memory, the welcome screen
 * starts with storage mounted, and the gallery pick is answered with that JPEG. The intent the
 * welcome screen then starts is fed to MasterActivity, so editor runs the whole chain from a fresh
 * welcome screen. drawn renders any laid-out view into a bitmap so tests can read its pixels.
 */
package com.belbera.insta.square.pic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.belbera.insta.square.picapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The user's way into each screen: the welcome screen, a gallery pick, the editor. */
final class Flows {

	/** A 400x300 photo: red on the left half, blue on the right, with a sharp edge between. */
	static byte[] photo() {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				bitmap.setPixel(x, y, x < 200 ? Color.rgb(200, 40, 40) : Color.rgb(40, 40, 200));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Tests call photo again and compare the app's copies against it byte for byte, so they
		// rely on the same bitmap encoding to the same bytes each call.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/** What the view draws, as a bitmap. */
	static Bitmap drawn(View view) {
		// The view must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static WelcomeActivity welcome() {
		// Set before the activity is built, so the screen finds external storage mounted from the
		// start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** Picks the photo in the gallery and returns the intent the welcome screen starts. */
	static Intent pickPhoto(WelcomeActivity welcome) {
		// Registering an input stream for this Uri lets the app's content resolver read the photo
		// bytes from it.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
				picked, new ByteArrayInputStream(photo()));
		welcome.findViewById(R.id.btn_gallery).performClick();
		// The gallery click starts a pick for result; answering it with RESULT_OK and the picked
		// Uri as data plays the gallery app's part.
		Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
		shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Null if the welcome screen started nothing after the result.
		return shadowOf(welcome).getNextStartedActivity();
	}

	static MasterActivity editor() {
		return Robolectric.buildActivity(MasterActivity.class, pickPhoto(welcome())).setup()
				.get();
	}

	private Flows() {
	}
}
