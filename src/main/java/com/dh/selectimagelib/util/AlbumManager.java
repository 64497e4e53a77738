/*
 * Reads images from the external MediaStore and groups them into folders by bucket, caching the
 * result in a process-wide singleton. setContext must supply a ContentResolver before the first
 * getFolders call, which runs loadFolders: thumbnail paths are cached by image id first, then
 * images are read newest first and each kept image is added to its bucket's folder and to an
 * all-images folder. Folders keep insertion order, so the all-images folder always comes first,
 * followed by buckets in the order their newest image appears.
 */
package com.dh.selectimagelib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.dh.selectimagelib.bean.ImageFolder;
import com.dh.selectimagelib.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumManager {
	final String tag = getClass().getSimpleName();

	private ContentResolver contentResolver;

	/**
	 * Image id as a string mapped to its thumbnail file path; filled by cacheThumbnails and read
	 * by loadFolders to attach thumbnails.
	 */
	private LinkedHashMap<String, String> thumbnailPaths = new LinkedHashMap<>();

	private List<HashMap<String, String>> imageMaps = new ArrayList<>();

	/**
	 * Keyed by bucket id, plus the reserved key "-1000" for the all-images folder; a LinkedHashMap
	 * so getFolders returns folders in insertion order.
	 */
	private LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();

	/**
	 * Set once loadFolders finishes; getFolders reloads only when this is false or a reload is
	 * forced.
	 */
	boolean loaded = false;

	private static AlbumManager instance;

	private AlbumManager() {
	}

	/**
	 * Creates the shared instance on first use; every caller then sees the same folders and cached
	 * thumbnails.
	 */
	public static AlbumManager getInstance() {
		if (instance == null) {
			instance = new AlbumManager();
		}
		return instance;
	}

	/**
	 * Only the ContentResolver is kept, not the Context; both queries in this class go through it.
	 */
	public void setContext(Context context) {
		this.contentResolver = context.getContentResolver();
	}

	private void loadThumbnails() {
		String[] projection = new String[]{
				MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA};
		Cursor cursor = this.contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		cacheThumbnails(cursor);
	}

	/**
	 * Records each thumbnail row's image id and path; an image with several thumbnail rows ends up
	 * with the path of the last row read. A null or empty cursor leaves the map unchanged, and the
	 * cursor is closed either way.
	 */
	private void cacheThumbnails(Cursor cursor) {
		if ((cursor != null) && (cursor.moveToFirst())) {
			int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int thumbnailPathIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do {
				cursor.getInt(idColumnIndex);
				int imageId = cursor.getInt(imageIdIndex);
				String thumbnailPath = cursor.getString(thumbnailPathIndex);
				this.thumbnailPaths.put(imageId + "", thumbnailPath);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	void loadFolders() {
		long time = System.currentTimeMillis();

		// Clearing first means a reload rebuilds every folder and ImageItem from scratch.
		folders.clear();

		// folder under key "-1000" collects every image
		ImageFolder allImageFolder = new ImageFolder();
		folders.put("-1000", allImageFolder);
		allImageFolder.images = new ArrayList<>();
		allImageFolder.name = "所有图片";

		loadThumbnails();

		String[] projection = new String[]{
				MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		// DATE_ADDED DESC puts the newest images first, so each folder's list and the all-images
		// list run from newest to oldest.
		Cursor cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if ((cursor != null) && (cursor.moveToFirst())) {
			// getColumnIndexOrThrow raises IllegalArgumentException if the provider lacks any of
			// these columns, ending the load with that exception.
			int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int imagePathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			int displayNameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
			int titleColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);

			int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
			int bucketDisplayNameColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

			int bucketIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

			int picasaIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
			do {
				String id = cursor.getString(idColumnIndex);

				String path = cursor.getString(imagePathIndex);
				String size = cursor.getString(sizeColumnIndex);
				String folderName = cursor.getString(bucketDisplayNameColumnIndex);
				String folderId = cursor.getString(bucketIdColumnIndex);

				// skip empty files, gifs and files that no longer exist
				if (("0".equals(size)) || (path.endsWith(".gif")) || (!new File(path).exists())) {
					continue;
				}
				// A folder is created on first sight of a bucket id and named from that image's
				// bucket name; for example, images in buckets A, B, A give folders all-images, A,
				// B with counts 3, 2, 1.
				ImageFolder imageFolder = folders.get(folderId);
				if (imageFolder == null) {
					imageFolder = new ImageFolder();
					folders.put(folderId, imageFolder);
					imageFolder.images = new ArrayList<>();
					imageFolder.name = folderName;
				}
				imageFolder.imageCount += 1;

				ImageItem image = new ImageItem();
				image.imageId = id;
				image.imagePath = path;
				// Null when no thumbnail row exists for this image id.
				image.thumbnailPath = thumbnailPaths.get(id);
				imageFolder.images.add(image);

				allImageFolder.imageCount += 1;
				// The same ImageItem object sits in its bucket folder and in the all-images
				// folder, so a flag set through one is seen in both.
				allImageFolder.images.add(image);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		loaded = true;

		long time2 = System.currentTimeMillis();
		Log.d(tag, "use time: " + (time2 - time) + " ms");
	}

	/**
	 * Returns a new list each call, but the ImageFolder objects inside are the cached ones, so
	 * changes to them last until the next reload.
	 */
	public ArrayList<ImageFolder> getFolders(boolean forceReload) {
		if (forceReload || !loaded) {
			loadFolders();
		}

		ArrayList<ImageFolder> list = new ArrayList<>();
		for (Map.Entry<String, ImageFolder> entry : folders.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

}
