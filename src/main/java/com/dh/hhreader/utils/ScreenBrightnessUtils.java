/*
 * Reads the system brightness level and mode from Settings.System, and overrides or releases the
 * brightness of one activity's window. The override only affects that window.
 * followSystemBrightness removes it, so the system value applies again.
 */
package com.dh.hhreader.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Window brightness of an activity against the system setting (values 0..255).
 */
public class ScreenBrightnessUtils {

    public static int getScreenBrightness(Activity activity) {
        // Falls back to 255 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static boolean isAutoBrightness(Activity activity) {
        // A missing mode setting counts as manual, so this then returns false.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * 0 would turn the screen off on some devices, so the lowest value used is 1.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps to 1..255 and maps onto the window's 0..1 scale, e.g. 128 gives about 0.502 and
        // 300 gives 1.0.
        lp.screenBrightness = Math.min(255, Math.max(1, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void followSystemBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
