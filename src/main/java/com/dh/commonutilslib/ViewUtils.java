/*
 * Sets visibility on any number of views at once and locates the on-screen view for a list
 * position.
 */
package com.dh.commonutilslib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.dh.commonutilslib.callback.ChildViewCallback;

/**
 * View helpers. Null views are skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * hide uses GONE, which frees the layout space, while setInvisible keeps the space.
     */
    public static void setInvisible(View view) {
        setVisibility(View.INVISIBLE, view);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Finds the on-screen row of an adapter position (or the view childViewId inside it; -1 means
     * the row itself).
     */
    public static void findChildView(ViewGroup parent, int position, int childViewId, ChildViewCallback callback) {
        // Only AdapterView children start at the first visible position; for other ViewGroups
        // position is a direct child index. For example, first visible 10 and position 12 read
        // child 2.
        int first = parent instanceof AdapterView ? ((AdapterView) parent).getFirstVisiblePosition() : 0;
        View view = parent.getChildAt(position - first);
        if (view != null && childViewId != -1) {
            view = view.findViewById(childViewId);
        }
        if (view != null) {
            callback.onFound(view, position);
        } else {
            // Reached for an off-screen row, where getChildAt returns null, or when the row lacks
            // childViewId; the view argument is always null here.
            callback.onNotFound(null, position);
        }
    }

    public static void reset(ProgressBar progressBar) {
        progressBar.setProgress(0);
    }
}
