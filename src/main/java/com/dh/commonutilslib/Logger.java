/*
 * Sends debug and error lines to Android's log under the fixed tag "dh" when none is given;
 * String.valueOf makes a null message print as "null".
 */
package com.dh.commonutilslib;

import android.util.Log;

public final class Logger {

    private static final String TAG = "dh";

    private Logger() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
