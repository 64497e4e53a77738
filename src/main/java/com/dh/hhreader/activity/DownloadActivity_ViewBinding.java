/*
 * Binds the download screen's list, bottom bar and selection-count label into the activity. Clicks
 * on the clear-cache and header-right views both go to the activity's single onClick, which tells
 * them apart by view id. Both listeners are debouncing, so taps that come in quick succession
 * trigger onClick once. unbind clears the fields and removes both listeners, then runs the base
 * class unbind. Calling it a second time throws.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class DownloadActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DownloadActivity activity;
    private View clearCacheView, headerRightView;
    
    public DownloadActivity_ViewBinding(final DownloadActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.mRvContent = Utils.findRequiredViewAsType(view, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
        // The bottom bar is fetched as a plain View, so no type check is made for it.
        activity.mLayoutBottom = Utils.findRequiredView(view, R.id.layout_bottom, "field 'mLayoutBottom'");
        activity.mTvChooseCount = Utils.findRequiredViewAsType(view, R.id.tv_choose_count, "field 'mTvChooseCount'", TextView.class);
    
        // Both click views are kept in fields so unbind can detach their listeners.
        clearCacheView = Utils.findRequiredView(view, R.id.tv_clear_cache, "method 'onClick'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        headerRightView = Utils.findRequiredView(view, R.id.tv_header_right, "method 'onClick'");
        headerRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }
    
    @Override
    public void unbind() {
        DownloadActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the stored activity first is what makes a repeated unbind throw above.
        this.activity = null;
        activity.mRvContent = null;
        activity.mLayoutBottom = null;
        activity.mTvChooseCount = null;
    
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        headerRightView.setOnClickListener(null);
        headerRightView = null;
    
        super.unbind();
    }
}
