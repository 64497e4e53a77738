/*
 * Binds the cloud bookshelf screen's views into CloudBookShelfActivity fields and sends taps on
 * three views to the activity's single onClick, then undoes all of it in unbind. The constructor
 * calls super first, so the base class bindings exist before these. References to the three
 * clickable views are kept here only so unbind can detach their listeners. unbind may run only
 * once, because the second call finds target already null and throws.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class CloudBookShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CloudBookShelfActivity target;

    /**
     * Kept only so unbind can remove the click listeners. The activity itself never receives these
     * three views.
     */
    private View tvRemove;
    private View ivHeaderRight;
    private View tvHeaderRight;

    public CloudBookShelfActivity_ViewBinding(CloudBookShelfActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, with the quoted field name in the message, if the id is missing from
        // source or the view has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTvChooseBookCount = Utils.findRequiredViewAsType(source, R.id.tv_choose_book_count, "field 'mTvChooseBookCount'", TextView.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mTvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom1, "field 'mTvBottom1'", TextView.class);
        target.mTvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom2, "field 'mTvBottom2'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_remove, "method 'onClick'");
        tvRemove = view;
        // All three listeners pass the tapped view to the same target.onClick, so the activity
        // must tell them apart by the view it receives. The debouncing base class filters out
        // repeated taps that arrive too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onClick'");
        ivHeaderRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
        tvHeaderRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before anything else makes a repeated unbind throw instead of clearing
        // fields twice.
        CloudBookShelfActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.recyclerView = null;
        activity.mTvChooseBookCount = null;
        activity.mLayoutBottom = null;
        activity.mTvBottom1 = null;
        activity.mTvBottom2 = null;

        tvRemove.setOnClickListener(null);
        tvRemove = null;
        ivHeaderRight.setOnClickListener(null);
        ivHeaderRight = null;
        tvHeaderRight.setOnClickListener(null);
        tvHeaderRight = null;

        // The base class is unbound last, after this subclass has released its own fields and
        // listeners.
        super.unbind();
    }
}
