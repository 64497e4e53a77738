/*
 * Dialog-styled activity shown when the network changes, displaying the text from the "content"
 * extra. The back key is swallowed, so the user has to press cancel or confirm. Cancel only closes
 * the dialog; confirm closes it, stores download_setting = 1 and posts a StartTaskEvent. Every
 * close fades out.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.bean.event.StartTaskEvent;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

/**
 * Desc 网络变化dialog
 */

public class NetChangeDialogActivity extends Activity implements View.OnClickListener {
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_change_dialog);
        contentView = findViewById(R.id.tv_content);
        // If the extra is missing, content is null and the text view shows nothing.
        String content = getIntent().getStringExtra("content");
        contentView.setText(content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the dialog cannot be dismissed without a
            // choice.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the next screen; this one fades out using dialog_fade_out.
        overridePendingTransition(0, R.anim.dialog_fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // finish only schedules the close, so the preference write and the event post
                // below still run.
                finish();
                PrefsUtils.getInstance().putInt("download_setting", 1);
                EventBus.getDefault().post(new StartTaskEvent());
                break;
        }
    }
}
