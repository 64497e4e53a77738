/*
 * Builds a titleless hint dialog from appvm_layout_hint_dialog that closes on an outside touch or
 * on the cancel button.
 */
package com.dh.hhreader.appversionmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import xyz.tongxiao.txxs.R;

public class UpdateHintDialog extends Dialog {
    public UpdateHintDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.initView();
    }

    /**
     * The title, hint and confirm views get no text or listener here; they are package-visible, so
     * code in the same package can fill them after construction.
     */
    TextView hintText;
    TextView hintTitle;
    TextView cancelButton;
    TextView confirmButton;

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appvm_layout_hint_dialog);
        setCanceledOnTouchOutside(true);
        hintText = findViewById(R.id.tv_hint);
        hintTitle = findViewById(R.id.tv_hint_title);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
