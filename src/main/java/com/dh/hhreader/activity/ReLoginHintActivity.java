/*
 * Shows a prompt asking the user to sign in again, with its text taken from the "msg" intent
 * extra. Both buttons log the session out and post a CommonBean of type 2 on the default EventBus;
 * confirm also opens LoginActivity. Back presses are swallowed. The screen also closes itself when
 * a LoginSuccessEvent arrives, so it registers on the bus in onCreate and unregisters in
 * onDestroy.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.event.LoginSuccessEvent;
import com.dh.hhreader.login.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

public class ReLoginHintActivity extends Activity implements View.OnClickListener {

    private TextView tvHint;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_login_hint);
        // Registers this instance with the application object, keyed by its simple class name.
        BaseApplication.getInstance().addActivity(getClass().getSimpleName(), this);
        EventBus.getDefault().register(this);
        String msg = getIntent().getStringExtra("msg");
        tvHint = findViewById(R.id.tv_hint);
        tvHint.setText(msg);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText("重新登录");
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                UserSession.getInstance().logout();
                CommonBean bean = new CommonBean();
                bean.setType(2);
                EventBus.getDefault().post(bean);
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK is added to the LoginActivity intent, and finish() right after it keeps
                // the prompt from staying under the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            // Cancel still logs out and posts the same type-2 event; it differs from confirm only
            // in not opening the login screen.
            case R.id.tv_cancel:
                UserSession.getInstance().logout();
                CommonBean bean2 = new CommonBean();
                bean2.setType(2);
                EventBus.getDefault().post(bean2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so back does not close the prompt; it closes
            // through its buttons or a LoginSuccessEvent.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so finish() runs there even if
        // the event was posted from a worker thread.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the event path, plays the dialog fade-out as the exit animation,
        // with no enter animation for the screen below.
        overridePendingTransition(0, R.anim.dialog_fade_out);
    }
}
