/*
 * Binds ModifyInfoActivity's four views and routes clicks on the avatar row, the gender row and
 * the header's right button to its single onClick, which tells them apart by view id. The clicked
 * views are kept in fields only so that unbind can remove their listeners.
 */
package com.dh.hhreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class ModifyInfoActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private ModifyInfoActivity target;

    private View viewLayoutAvatar;
    private View viewLayoutGender;
    private View viewHeaderRight;

    public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'mTvUserId'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
        viewLayoutAvatar = view;
        // The debouncing listener passes each accepted click to doClick, and all three listeners
        // call the same target method.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onClick'");
        viewLayoutGender = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_right, "method 'onClick'");
        viewHeaderRight = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    /**
     * target is cleared first, so a second call throws. Afterwards the activity's view fields are
     * null and the three views no longer hold listeners that point at it.
     */
    @Override
    public void unbind()
    {
        ModifyInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mEtNickname = null;
        target.mTvUserId = null;
        target.mTvGender = null;

        viewLayoutAvatar.setOnClickListener(null);
        viewLayoutAvatar = null;
        viewLayoutGender.setOnClickListener(null);
        viewLayoutGender = null;
        viewHeaderRight.setOnClickListener(null);
        viewHeaderRight = null;

        super.unbind();
    }
}
