/*
 * Binds CommonListActivity's refresh layout and RecyclerView after the base class bindings, and
 * nulls both in unbind. unbind may run once, because target is cleared first and a second call
 * throws IllegalStateException.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class CommonListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CommonListActivity target;

    public CommonListActivity_ViewBinding(CommonListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view is not of
        // the requested type.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CommonListActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.mSmartRefreshLayout = null;
        activity.mRv = null;

        super.unbind();
    }
}
