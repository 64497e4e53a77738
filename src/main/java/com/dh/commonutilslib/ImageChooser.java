/*
 * Does all its work in the constructor. It lists the directory and passes every entry's path to
 * the media scanner, which calls the listener once per scanned path.
 */
package com.dh.commonutilslib;

import android.app.Activity;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Run after a camera capture: has the media scanner index the images of the directory, so they
 * show up in the gallery and the picker.
 */
public class ImageChooser {

    public ImageChooser(Activity activity, String dirPath, MediaScannerConnection.OnScanCompletedListener listener) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null for a missing directory or a non-directory. An empty directory
        // has nothing to scan, and in both cases the listener is never called.
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // The application context keeps the scanner connection from holding on to the activity.
        MediaScannerConnection.scanFile(activity.getApplicationContext(), paths, null, listener);
    }
}
