/*
 * Shows a short toast through the application context, so the toast holds no reference to an
 * activity.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
