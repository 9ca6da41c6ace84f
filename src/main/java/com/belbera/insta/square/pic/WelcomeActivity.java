/*
 * Starts the editing flow from a camera shot or a gallery pick. Either result ends up in imageFile
 * and is copied to secondImageFile. Both absolute paths go to MasterActivity as ImageUri and
 * ImageUri1, followed by an interstitial ad. The files sit in an app-named temp folder on external
 * storage when it is mounted, otherwise in internal files, and onDestroy deletes them. The static
 * file fields are set in onCreate, before any click or result uses them.
 */
package com.belbera.insta.square.pic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.belbera.insta.square.picapp.R;

import startup.loader.core.StartupLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	Intent captureIntent, resultIntent;
	static File imageFile, secondImageFile;
	BannerAdHelper bannerAd;
	InterstitialAdHelper interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartupLoader.init(this);
		setContentView(R.layout.activity_welcome);

		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File tempdir = new File(extStorageDirectory + "/"
				+ getString(R.string.app_name) + "/temp");
		tempdir.mkdirs();
		// The same mounted check in onClick decides which output Uri the camera gets.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			imageFile = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/temp/",
					"img_colorsplash.jpg");
			secondImageFile = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/temp/",
					"img_colorsplash1.jpg");
		} else {
			imageFile = new File(this.getFilesDir(), "img_colorsplash.jpg");
			secondImageFile = new File(this.getFilesDir(),
					"img_colorsplash1.jpg");
		}
		bannerAd = new BannerAdHelper(this);
		interstitialAd = new InterstitialAdHelper(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_camera:

			captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// A device with no camera app throws ActivityNotFoundException, which is ignored, so
			// the tap does nothing.
			try {
				Uri fileUri;
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					fileUri = Uri.fromFile(imageFile);
				} else {
					// Without external storage, the camera writes through
					// InternalStorageContentProvider.CONTENT_URI instead of a file Uri.
					fileUri = InternalStorageContentProvider.CONTENT_URI;
				}
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				captureIntent.putExtra("return-data", true);

				// The camera uses request code 2 and the gallery code 1, matching the cases in
				// onActivityResult.
				startActivityForResult(captureIntent, 2);
			} catch (ActivityNotFoundException anfe) {

			}

			break;

		case R.id.btn_gallery:

			captureIntent = new Intent(Intent.ACTION_PICK);
			captureIntent.setType("image/*");
			startActivityForResult(captureIntent, 1);

			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1:
				try {

					// Copies the picked content into imageFile, so MasterActivity gets a plain
					// file path whatever provider served the image.
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = null;
					// The inner finally closes both streams even if the copy throws. The outer
					// catch turns any failure into a toast and skips the launch.
					try {
						fileOutputStream = new FileOutputStream(imageFile);
						copyStream(inputStream, fileOutputStream);
					} finally {
						if (fileOutputStream != null)
							fileOutputStream.close();
						inputStream.close();
					}
					copyFile(imageFile, secondImageFile);
					Intent masterIntent = new Intent(getBaseContext(),
							MasterActivity.class);
					masterIntent.putExtra("ImageUri", imageFile.getAbsolutePath());
					masterIntent.putExtra("ImageUri1", secondImageFile.getAbsolutePath());
					startActivity(masterIntent);
					// The interstitial is shown right after the editor is launched; showAd also
					// starts loading the next one.
					interstitialAd.showAd();

				} catch (Exception e) {
					Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:
				// The camera wrote imageFile only, so the copy is made here as in the gallery case.
				try {
					// A failed copy is ignored, and the editor still opens with both paths.
					copyFile(imageFile, secondImageFile);
				} catch (Exception e) {

				}
				resultIntent = new Intent(getBaseContext(),
						MasterActivity.class);
				resultIntent.putExtra("ImageUri", imageFile.getAbsolutePath());
				resultIntent.putExtra("ImageUri1", secondImageFile.getAbsolutePath());
				startActivity(resultIntent);
				interstitialAd.showAd();
			}
			// super is called only for successful results.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Copies in 1 KB chunks until a read returns 0 or -1, and closes both files even when a write
	 * throws.
	 */
	private static void copyFile(File sourceFile, File destFile)
			throws Exception {
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = null;
		try {
			out = new FileOutputStream(destFile);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			if (out != null)
				out.close();
		}

	}
	
	/**
	 * Copies until end of stream; the caller opens and closes both streams.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(bannerAd!=null)
			if(bannerAd.bannerView!=null)
		        bannerAd.bannerView.resume();
		// Each resume requests a fresh interstitial, on top of the reload after every showAd.
		if(interstitialAd!=null)
		interstitialAd.reloadAd();
	}

	protected void onPause() {
		if(bannerAd.bannerView!=null)
			bannerAd.bannerView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the temporary copies; imageFile and secondImageFile are assigned in onCreate, so
		// they are non-null here.
		if (imageFile.exists()) {
			imageFile.delete();
		}
		if (secondImageFile.exists()) {
			secondImageFile.delete();
		}
		if(bannerAd.bannerView!=null)
			bannerAd.bannerView.destroy();
		super.onDestroy();
	}

}
