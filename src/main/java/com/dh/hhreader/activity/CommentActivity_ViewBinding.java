/*
 * Binds CommentActivity's list view and refresh layout from the inflated source after the base
 * class bindings, and clears both in unbind. A second unbind throws IllegalStateException because
 * target has already been nulled.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.tongxiao.txxs.R;

public class CommentActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CommentActivity target;

    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws with the quoted field name if the id is missing or the view has the wrong type.
        target.mLv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mLv'", ListView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CommentActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.mLv = null;
        activity.mSmartRefreshLayout = null;

        super.unbind();
    }
}
