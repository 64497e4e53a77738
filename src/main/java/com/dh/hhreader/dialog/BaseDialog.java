/*
 * Gives its dialogs a shared style, no title bar and one fixed setup order inside the constructor:
 * set the subclass's layout, bind its views, then call initView.
 */
package com.dh.hhreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import butterknife.ButterKnife;

import xyz.tongxiao.txxs.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // This runs before the subclass constructor body, so initView can rely only on bound views
        // and constant fields.
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
