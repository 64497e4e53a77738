/*
 * Holds a swipe-back flag, true by default, that each screen can switch off through
 * setSwipeBackEnable.
 */
package com.dh.hhreader.activity.swipe;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every app activity. Swipe-back is kept as a per-screen flag only; no edge-swipe gesture
 * is attached.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
