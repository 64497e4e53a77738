/*
 * Lets a caller freeze vertical scrolling of one RecyclerView: setScrollEnabled flips a flag that
 * canScrollVertically reads, and turning it off also halts any movement already under way.
 */
package com.dh.hhreader.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose scrolling can be switched off; switching it off also stops a
 * running fling of its RecyclerView.
 */
public class ControlScrollLayoutManager extends LinearLayoutManager {

    /**
     * Used only to stop the list's current scroll when scrolling is switched off.
     */
    private final RecyclerView recyclerView;
    private boolean scrollEnabled = true;

    public ControlScrollLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (!scrollEnabled) {
            // Without this, a fling started before disabling would keep moving the list.
            recyclerView.stopScroll();
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a manager with horizontal orientation stays vertically unscrollable
        // whatever the flag says.
        return scrollEnabled && super.canScrollVertically();
    }
}
