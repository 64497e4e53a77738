/*
 * Wraps one private SharedPreferences file as a lazily created singleton opened with the
 * application context from BaseApplication. Each put uses its own editor with apply, which updates
 * memory at once and writes to disk in the background, so a get right after a put already sees the
 * new value.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.commonlibrary.BaseApplication;

/**
 * The app's settings store (one SharedPreferences file). Absent keys read as 0, false or "".
 */
public class PrefsUtils {

    private static PrefsUtils instance;

    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; BaseApplication must have
     * its context ready before the first call.
     */
    public static synchronized PrefsUtils getInstance() {
        if (instance == null) {
            instance = new PrefsUtils(BaseApplication.getAppContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Unlike getString(key), passing a null default here can return null for an absent key.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
