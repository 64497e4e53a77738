/*
 * Makes sure a file or folder path exists on disk and measures the cache. getFile and getDir
 * create whatever is missing and return the File object even when creation fails. getSize walks
 * folders recursively and adds up file lengths.
 */
package com.dh.hhreader.utils;

import java.io.File;
import java.io.IOException;

/**
 * Files of the book cache.
 */
public class FileUtils {

    /**
     * Returns the file at path, creating its parent folders and the empty file if absent.
     */
    public static File getFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Parent folders come first, because createNewFile fails when its folder is absent.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // The failure is only printed; the caller still gets the File, which may then not
                // exist.
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns the folder at path, creating it if absent.
     */
    public static File getDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getSize(File file) {
        if (!file.isDirectory()) {
            // Plain files end the recursion here; a path that does not exist has length 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles can return null, for example on an I/O error; that folder then counts as 0
        // bytes.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
