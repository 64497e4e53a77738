/*
 * Binds the activity's RecyclerView field and clears it on unbind. target is cleared first, so a
 * second unbind throws.
 */
package com.dh.hhreader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class MoreSameUsersBookActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private MoreSameUsersBookActivity target;

    public MoreSameUsersBookActivity_ViewBinding(MoreSameUsersBookActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        MoreSameUsersBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;

        super.unbind();
    }
}
