/*
 * Receives the found view, or null, with the position searched.
 */
package com.dh.commonutilslib.callback;

import android.view.View;

/**
 * Result of ViewUtils.findChildView.
 */
public interface ChildViewCallback {
    void onFound(View view, int position);

    void onNotFound(View view, int position);
}
