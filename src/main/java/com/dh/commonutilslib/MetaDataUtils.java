/*
 * Reads one application-level meta-data entry from the app's own manifest through the package
 * manager and hands it back as text.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    /** An application {@code <meta-data>} value of the manifest, null if absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The bundle is null when the manifest declares no meta-data, and non-string values
            // come back through toString, so a manifest value of 5 reads as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
