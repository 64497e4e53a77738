/*
 * Shows a two-option dialog, album or camera, whose labels and click handlers the caller sets
 * after construction. BaseDialog binds the text views before any setter can run, and a tap outside
 * closes the dialog.
 */
package com.dh.hhreader.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import xyz.tongxiao.txxs.R;

public class ChoosePicDialog extends BaseDialog {
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_camera)
    TextView tvCamera;

    public ChoosePicDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_choose_pic_dialog;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
    }

    public void setAlbumText(String text) {
        tvAlbum.setText(text);
    }

    public void setCameraText(String text) {
        tvCamera.setText(text);
    }

    /**
     * Setting a listener does not make a tap close the dialog; the given listener must call
     * dismiss if that is wanted.
     */
    public void setAlbumClickListener(View.OnClickListener listener) {
        tvAlbum.setOnClickListener(listener);
    }

    public void setCameraClickListener(View.OnClickListener listener) {
        tvCamera.setOnClickListener(listener);
    }
}
