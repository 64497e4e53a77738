// Stand-in for the Umeng SDK's MobclickAgent: analytics are not sent, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Keeps MobclickAgent calls compiling; Umeng's SDK would record events and sessions.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
