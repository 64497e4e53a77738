/*
 * Declares the two row callbacks CommonAdapter forwards, each with the holder and its adapter
 * position; returning true from onItemLongClick consumes the press.
 */
package com.dh.commonutilslib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click listener type of CommonAdapter.
 */
public class RecyclerItemListener {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
