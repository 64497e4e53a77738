/*
 * Lazily creates one shared wrapper around the "IReader_pref" SharedPreferences file and exposes
 * typed getters and setters for it. Every put goes through the single editor created in the
 * constructor and is saved with commit(), so the call returns only after the write completes.
 */
package com.dh.hhreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.hhreader.MyApplication;

/**
 * SharedPreference存储
 */
public class PreferenceHelper {
    private static PreferenceHelper instance = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(){
        // Uses MyApplication's context, so the application must be set up before the first
        // getInstance() call.
        prefs = MyApplication.getAppContext().getSharedPreferences("IReader_pref", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static PreferenceHelper getInstance(){
        if(instance == null){
            synchronized (PreferenceHelper.class){
                if(instance == null){
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    /** SharedPrefenreces存储String数据 */
    public String getString(String key) {
        // A missing key reads as an empty string, so a stored "" and an absent key look the same.
        return prefs.getString(key, "");
    }

    public void putString( String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /** SharedPrefenreces存储int数据 */
    public void putInt(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }


    public int getInt(String key,int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
