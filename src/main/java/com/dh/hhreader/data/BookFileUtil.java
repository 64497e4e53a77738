/*
 * Locates cached chapter files, each stored at bookCacheDir + bookId/chapterId.nb, and measures a
 * book's cache folder. hasBookFile builds that same path with a plain File and only checks whether
 * it exists.
 */
package com.dh.hhreader.data;

import com.dh.hhreader.utils.FileUtils;
import com.dh.hhreader.utils.StoragePaths;

import java.io.File;

public class BookFileUtil {

    public static File getBookFile(String bookId, String chapterId) {
        return FileUtils.getFile(StoragePaths.bookCacheDir + bookId + File.separator + chapterId + ".nb");
    }

    public static long getBookSize(String bookId) {
        return FileUtils.getSize(FileUtils.getDir(StoragePaths.bookCacheDir + bookId));
    }

    public static boolean hasBookFile(String bookId, String chapterId) {
        File aimFile = new File(StoragePaths.bookCacheDir + bookId + File.separator + chapterId + ".nb");
        return aimFile.exists();
    }

}
