package com.dh.hhreader.data;

import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.MyApplication;

import java.io.File;

public class FontFiles {

    /**
     * Font files live at <download dir>/<font>.ttf, where DownLoadManager saves them. getFontPath
     * builds the identical path, so keep the two in step.
     */
    public static boolean hasFontFile(String font) {

        File aimFile = new File(PathUtils.getDownloadDir(MyApplication.getAppContext()) + File.separator + font + ".ttf");
        return aimFile.exists();
    }

    public static String getFontPath(String font) {
        return PathUtils.getDownloadDir(MyApplication.getAppContext()) + File.separator + font + ".ttf";
    }

}
