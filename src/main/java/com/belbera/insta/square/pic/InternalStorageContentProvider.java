/*
 * Serves one fixed JPEG in the app's files directory through a content URI. Every URI gets the
 * same file, opened in the requested mode. The query, insert, delete and update calls do nothing
 * and return null or 0.
 */
package com.belbera.insta.square.pic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the photo when external storage is not mounted. CONTENT_URI serves
 * img_colorsplash.jpg in the app's files directory, the file WelcomeActivity.imageFile names then.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.belbera.insta.square.picapp.internal/");

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The uri argument is never read; mode is turned into open flags by
	 * ParcelFileDescriptor.parseMode.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), "img_colorsplash.jpg");
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
