/*
 * Drives sign-in and registration through the app's screens by typing into fields and tapping
 * buttons, waiting each time for the toast that reports the server's answer. registerAndSignIn
 * chains the flow: the sign-in screen opens the phone sign-in screen, which opens register. After
 * registration returns, the same phone screen signs the new phone in. Answer records the raw
 * callback results for tests that call the network layer directly.
 */
package com.dh.hhreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dh.commonlibrary.net.HttpCallback;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.LoginWithPwdActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.RegisterActivity;
import com.dh.hhreader.login.UserSession;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xyz.tongxiao.txxs.R;

/** Registers and signs in users through the app's own screens: sign-in, phone sign-in, register. */
public abstract class SignInJobBase extends JobTestBase {

    protected static final String PASSWORD = "pass1234";

    /** What a request's callback received. */
    public static class Answer extends HttpCallback<String> {
        /**
         * data is set on success, and code and msg on error; code is an Integer, so null means no
         * error has come yet.
         */
        public String data;
        public Integer code;
        public String msg;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    protected Answer await(Answer answer) {
        // Returns on either callback; if neither arrives, waitFor's timeout fails the test.
        waitFor("answer", () -> answer.data != null || answer.code != null);
        return answer;
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast the answer shows. */
    protected void clickFor(Activity activity, int id, String toast) {
        // Reset first, so only a toast shown after this click can match.
        ShadowToast.reset();
        click(activity, id);
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The index counts children of the bottom bar R.id.bbl; the tests use 0 for the shelf and 2
     * for the My tab.
     */
    protected void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(index).performClick();
        settle();
    }

    protected LoginWithPwdActivity openPhoneLogin(LoginActivity login) {
        click(login, R.id.iv_login_mobile);
        return follow(login, LoginWithPwdActivity.class);
    }

    /** Asks for the SMS code, types the code the server sent, submits the register (or reset) screen. */
    protected void submitWithSmsCode(RegisterActivity register, String phone, String password, String done) {
        // the app and the server allow one SMS request a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Both limits must be past: the app's by the clock idled above, the server's by
        // passSmsMinute.
        server.passSmsMinute(phone);
        type(register, R.id.et_mobile, phone);
        clickFor(register, R.id.tv_get_verify_code, "短信已发送");
        // The code is read from the server after the sent toast, by which time it has been issued.
        type(register, R.id.et_verify_code, server.getSmsCode(phone));
        type(register, R.id.et_password, password);
        clickFor(register, R.id.tv_register, done);
        // The screen finishing after the done toast shows the flow returned to its caller.
        assertTrue(register.isFinishing());
    }

    /** Registers a new phone from the given sign-in screen and signs it in; returns the phone. */
    protected String registerAndSignIn(LoginActivity start) {
        String phone = uniquePhone();
        LoginWithPwdActivity login = openPhoneLogin(start);
        click(login, R.id.tv_header_right);
        // follow takes the register screen that the header button started.
        submitWithSmsCode(follow(login, RegisterActivity.class), phone, PASSWORD, "注册成功");
        signIn(login, phone, PASSWORD);
        // A successful phone sign-in also finishes the first sign-in screen.
        assertTrue(start.isFinishing());
        return phone;
    }

    protected void signIn(LoginWithPwdActivity login, String phone, String password) {
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        clickFor(login, R.id.tv_login, "登录成功");
        // Both must hold: the phone screen has closed, and UserSession reports a signed-in user.
        assertTrue(login.isFinishing() && UserSession.getInstance().isLoggedIn());
    }
}
