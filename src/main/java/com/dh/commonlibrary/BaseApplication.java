/*
 * Keeps process-wide handles that are set in onCreate, so getInstance and getAppContext return
 * null until the framework has created the application. Activities are registered and unregistered
 * by name through addActivity and removeActivity. exitApp finishes whatever is still registered,
 * in registration order, and then empties the registry.
 */
package com.dh.commonlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Application base: the static instance and application context, and a registry of the open
 * activities keyed by name.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static Context appContext;

    /**
     * LinkedHashMap keeps registration order. Registering a name again replaces the earlier
     * activity, which exitApp will then not finish.
     */
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Removing a name that is not registered does nothing. */
    public void removeActivity(String name) {
        activities.remove(name);
    }

    /** Finishes every registered activity. */
    public void exitApp() {
        // Iterates over a copy so that a removeActivity reached during the loop cannot break the
        // iteration. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
