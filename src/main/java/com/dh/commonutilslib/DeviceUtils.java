/*
 * Reads the app's version name, compares the running API level against fixed releases, and opens
 * the unknown-sources permission page for this package.
 */
package com.dh.commonutilslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The app's versionName, e.g. "1.0.2". */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is the app's own, so the lookup is not expected to fail. If it
            // does, the checked exception becomes unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isTranslucentStatusSupported() {
        // KitKat (API 19) is the first level with translucent status bars.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Opens the system page that lets this app install packages (Android 8+). */
    public static void openInstallPermissionSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        // An activity receives the result in onActivityResult with requestCode. From any other
        // context the code is ignored, and FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
