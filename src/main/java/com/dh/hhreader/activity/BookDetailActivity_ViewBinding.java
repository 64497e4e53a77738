/*
 * Binds the detail activity's list and shelf-button fields and wires its three buttons to the
 * activity's onClick, on top of what the base binding sets up; unbind reverses this.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

/**
 * 书籍详情
 */
public class BookDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind, so a null value marks the bindings as already released.
     */
    private BookDetailActivity target;

    /**
     * Held so unbind can detach the click listeners.
     */
    private View viewAddShelf;
    private View viewStartRead;
    private View viewCacheBook;

    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_add_shelve, "field 'mTvAddShelf' and method 'onClick'");
        target.mTvAddShelf = Utils.castView(view, R.id.tv_add_shelve, "field 'mTvAddShelf'", TextView.class);
        viewAddShelf = view;
        // The debouncing listener drops rapid repeat taps before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The start-read and cache buttons are bound only for clicks and have no field on the
        // activity.
        view = Utils.findRequiredView(source, R.id.tv_start_read, "method 'onClick'");
        viewStartRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cache_book, "method 'onClick'");
        viewCacheBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BookDetailActivity target = this.target;
        // A second unbind call fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mTvAddShelf = null;

        viewAddShelf.setOnClickListener(null);
        viewAddShelf = null;
        viewStartRead.setOnClickListener(null);
        viewStartRead = null;
        viewCacheBook.setOnClickListener(null);
        viewCacheBook = null;

        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
