/*
 * Draws the whole decor view through the same helper the tests use, so the picture holds the
 * window's decoration and every child.
 */
package com.belbera.insta.square.pic;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the launcher activity, WelcomeActivity, is created and taken to
 * the resumed, visible state, and the screen is written to target/welcome.png. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Bitmap shot = Flows.drawn(Robolectric.buildActivity(WelcomeActivity.class).setup().get()
				.getWindow().getDecorView());
		// The path is relative to the working directory; if the target folder is absent, opening
		// the stream throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/welcome.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
