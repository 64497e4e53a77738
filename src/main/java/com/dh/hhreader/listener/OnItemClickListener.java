/*
 * Callback for a row of items, reporting which item was clicked by index and tag.
 */
package com.dh.hhreader.listener;

import android.view.View;

/**
 * Click on one of a row of items: the clicked view, its index and its tag (a tab's title).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, String tag);
}
