/*
 * Colours the status bar area by making the real bar transparent or translucent and painting a
 * placeholder view sized to the bar's height. Dark icons are tried through two reflective vendor
 * hooks first and the platform light-status-bar flag last; each helper returns whether its hook
 * existed, which decides the fallback.
 */
package com.dh.commonutilslib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Makes the status bar transparent and shows the colour through the placeholder view under it,
     * sized to the status bar. darkFont asks for dark icons (light grey bar when a white bar cannot
     * get them).
     */
    public static void setStatusBarColor(Activity activity, boolean darkFont, int color, View statusBarPlaceholder) {
        Window window = activity.getWindow();
        // From Lollipop the content is laid out under the bar and the bar is drawn transparent, so
        // only the placeholder gives it colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar can only be made translucent; it cannot be given a colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Short-circuit order: the first vendor hook, then the second, and the platform fallback
        // only if both returned false.
        if (darkFont && !setDarkStatusBarIcons(activity, true) && !setWindowDarkStatusBarIcons(window, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This replaces the visibility set above, keeping LAYOUT_FULLSCREEN so content
                // still draws under the bar but dropping LAYOUT_STABLE.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (color == Color.WHITE) {
                // Below Marshmallow the icons stay light, so a white bar is turned light grey to
                // keep them visible.
                color = Color.LTGRAY;
            }
        }
        // Without a placeholder the colour is never shown; its LayoutParams must already exist,
        // for example after inflation into a parent.
        if (statusBarPlaceholder != null) {
            ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(activity);
            statusBarPlaceholder.setLayoutParams(params);
            statusBarPlaceholder.setBackgroundColor(color);
        }
    }

    /** Dark status bar icons through MIUI's window extra flag; false where that does not exist. */
    public static boolean setDarkStatusBarIcons(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; masking with the flag touches only that bit,
            // setting it for dark and clearing it otherwise.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Dark status bar icons through Flyme's window attribute; false where that does not exist. */
    public static boolean setWindowDarkStatusBarIcons(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(attributes);
            // The bit is ORed in or masked out of the current meizuFlags value, and setAttributes
            // makes the window apply the change.
            meizuFlags.setInt(attributes, dark ? value | bit : value & ~bit);
            window.setAttributes(attributes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
