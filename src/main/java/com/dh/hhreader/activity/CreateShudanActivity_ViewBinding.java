/*
 * Binds the create-list screen's RecyclerView into the activity and routes clicks on the header's
 * right button to the activity's onClick. A debouncing listener makes rapid repeat taps fire once.
 * unbind drops the field and the listener, throws if called a second time, and then lets the base
 * class clear its own bindings.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class CreateShudanActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreateShudanActivity activity;
    private View rightTitleView;
    
    public CreateShudanActivity_ViewBinding(final CreateShudanActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.mRv = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    
        // The view is kept in a field so unbind can remove its listener.
        rightTitleView = Utils.findRequiredView(view, R.id.tv_header_right, "method 'onClick'");
        rightTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }
    
    @Override
    public void unbind() {
        CreateShudanActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mRv = null;
    
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
    
        super.unbind();
    }
}
