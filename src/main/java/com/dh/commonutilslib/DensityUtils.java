/*
 * Converts dp to pixels with the display density. Reads the screen width and the system bar
 * heights from the display metrics and the framework's dimension resources.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp2pxFloat(context, dp));
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /** A dimension of the android package in pixels, 0 if it does not exist. */
    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing resource yields 0 instead of
        // throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
