/*
 * Base for dialogs that are centered and sized to the screen width less 30dp, with the height
 * following the content. Subclasses supply the layout through getLayoutId and bind views in
 * initViews, and both are called from the constructor.
 */
package com.dh.hhreader.appversionmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dh.commonutilslib.DensityUtils;

import xyz.tongxiao.txxs.R;

public abstract class ResetWidthDialog extends Dialog {
    /**
     * Both abstract methods run inside this super constructor, before the subclass's own field
     * initializers, so a field set in initViews must not carry an initializer or it would be reset
     * afterwards.
     */
    public ResetWidthDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        applyWindowParams(context);
    }

    private void applyWindowParams(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        int offset = DensityUtils.dp2px(context, 30.0F);
        params.width = DensityUtils.getScreenWidth(context) - offset;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        initViews();
    }

    public abstract void initViews();

    public abstract int getLayoutId();
}
