/*
 * Shows a saved image file and offers it to other apps. onCreate builds the file from the intent
 * extra and shows it decoded; onClick sends that same file as a JPEG stream through a chooser.
 */
package com.belbera.insta.square.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belbera.insta.square.picapp.R;

import java.io.File;

/**
 * Shows the image MasterActivity saved, whose path comes as "mImageUri", and shares it.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// With no "mImageUri" extra, getStringExtra gives null and the File constructor throws
		// NullPointerException.
		imageFile = new File(getIntent().getStringExtra("mImageUri"));
		((ImageView) findViewById(R.id.shareImage)).setImageBitmap(BitmapFactory
				.decodeFile(imageFile.getAbsolutePath()));
		findViewById(R.id.shareBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// Uri.fromFile gives a file: URI for the saved path.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		startActivity(Intent.createChooser(share, "Share"));
	}
}
