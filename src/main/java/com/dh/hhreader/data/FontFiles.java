package com.dh.hhreader.data;

import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.MyApplication;

import java.io.File;

public class FontFiles {

    /**
     * Font files live at <app dir>/<font>.ttf. getFontPath builds the identical path, so keep the
     * two in step.
     */
    public static boolean hasFontFile(String font) {

        File aimFile = new File(PathUtils.getAppDir(MyApplication.getAppContext()) + File.separator + font + ".ttf");
        return aimFile.exists();
    }

    public static String getFontPath(String font) {
        return PathUtils.getAppDir(MyApplication.getAppContext()) + File.separator + font + ".ttf";
    }

}
