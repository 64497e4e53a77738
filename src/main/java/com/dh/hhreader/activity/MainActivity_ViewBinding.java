/*
 * Binds MainActivity's bottom bar from the layout. unbind clears target first, so a second call
 * throws, then nulls the field and lets the base binding clear its own views.
 */
package com.dh.hhreader.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.chaychan.library.BottomBarLayout;

import xyz.tongxiao.txxs.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    }

    @Override
    public void unbind()
    {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBarLayout = null;

        super.unbind();
    }
}
