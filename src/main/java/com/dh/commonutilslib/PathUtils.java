/*
 * Resolves and creates the app's storage folders: a root under the external files dir with
 * internal storage as fallback, named subfolders under that root, and a single crop file in the
 * cache dir.
 */
package com.dh.commonutilslib;

import android.content.Context;

import java.io.File;

/**
 * The app's directories, under its external files dir (internal files dir when there is none).
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** Root of the app's data (book cache, reading records). */
    public static String getStorageDir(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /** Downloaded files: APKs and fonts. */
    public static String getDownloadDir(Context context) {
        return subDir(context, "download");
    }

    /** Photos taken with the camera. */
    public static String getImageDir(Context context) {
        return subDir(context, "images");
    }

    /** Where a cropped image is written (one file, overwritten by each crop). */
    public static File getCropFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "crop.jpg");
    }

    private static String subDir(Context context, String name) {
        // Each call goes through getStorageDir, so the root is created before the subfolder,
        // giving for example <root>/download.
        File dir = new File(getStorageDir(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
