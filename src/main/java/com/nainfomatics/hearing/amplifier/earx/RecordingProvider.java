/*
 * Serves read-only file descriptors for recordings. Each content URI's last path segment is looked
 * up as a file name in the app's external files dir, and every other provider operation does
 * nothing. RecordingActivity builds these URIs with AUTHORITY, which must match the authority this
 * provider is declared under.
 */
package com.nainfomatics.hearing.amplifier.earx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Opens the recordings of getExternalFilesDir(null) for reading, so that an app they are shared with may read them. */
public final class RecordingProvider extends ContentProvider {
	public static final String AUTHORITY = "com.nainfomatics.hearing.amplifier.earx.recordings";

	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded; it has no state to set up.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The requested mode is ignored: the file always opens read-only, and a missing file
		// throws FileNotFoundException.
		File file = new File(getContext().getExternalFilesDir(null), uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "audio/wav";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Querying, inserting, deleting and updating are not supported here; they return null or
		// 0.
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
