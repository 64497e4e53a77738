/*
 * Helpers for turning picked images into local files: resolving a file or content Uri to a File,
 * copying provider content into the cache directory when no path is available, reading EXIF
 * rotation, and closing streams without throwing. The failures these methods catch end in a null
 * File or a rotation of 0.
 */
package com.dh.selectimagelib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Ignores null and swallows every Throwable from close, so it can be called from finally
	 * blocks on resources that were never opened or only partly opened.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Only the three rotation values of the EXIF orientation tag count; normal, undefined and
	 * mirrored orientations, an unreadable file and a null file all give 0.
	 */
	public static int getExifRotation(File imageFile) {
		if (imageFile == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}

		} catch (IOException e) {
		}
		return 0;
	}

	/**
	 * A file Uri maps straight to its path. A content Uri is queried for its data column, or for
	 * its display name when it comes from the gallery3d provider; an empty or missing value gives
	 * null. Other schemes, a null Uri and a SecurityException also give null.
	 */
	public static File getFileFromUri(Context context, ContentResolver cr, Uri uri) {
		File file = null;
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				file = new File(uri.getPath());
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = null;
				try {
					String[] filePathColumn = {
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.ImageColumns.DISPLAY_NAME
					};
					cursor = cr.query(uri, filePathColumn, null, null, null);
					if ((cursor != null) && (cursor.moveToFirst())) {
						int columnIndex = -1;

						if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
							columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
						} else {
							columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						}
						if (columnIndex != -1) {
							String uriPath = cursor.getString(columnIndex);
							if (!TextUtils.isEmpty(uriPath)) {
								file = new File(uriPath);
							}
						}
					}
				} catch (IllegalArgumentException e) {
					// the provider has no file path, so copy the content to a cache file
					file = copyUriToCache(context, cr, uri);
				} catch (SecurityException e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return file;
	}

	/**
	 * File.createTempFile puts a generated part between prefix and suffix, and since the suffix
	 * has no dot the name ends in "tmp", such as image12345tmp; the file is created empty in the
	 * app cache directory.
	 */
	private static String createTempFilePath(Context context) throws IOException {
		File tempFile = File.createTempFile("image", "tmp", context.getCacheDir());
		return tempFile.getAbsolutePath();
	}

	/**
	 * Streams the content in 4096-byte chunks into a new cache file. The File is assigned only
	 * after the copy completes, so any IOException yields null.
	 */
	private static File copyUriToCache(Context context, ContentResolver cr, Uri uri) {
		File file = null;
		if (uri != null) {
			ParcelFileDescriptor pfd = null;
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				pfd = cr.openFileDescriptor(uri, "r");
				FileDescriptor fd = pfd.getFileDescriptor();
				inputStream = new FileInputStream(fd);

				String tempFilePath = createTempFilePath(context);
				outputStream = new FileOutputStream(tempFilePath);
				int read;
				byte[] bytes = new byte[4096];
				while ((read = inputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				file = new File(tempFilePath);

			} catch (IOException e) {
			} finally {
				// All three are closed whatever the outcome; closeQuietly tolerates the nulls left
				// by an early failure.
				closeQuietly(inputStream);
				closeQuietly(outputStream);
				closeQuietly(pfd);
			}
		}

		return file;
	}
}
