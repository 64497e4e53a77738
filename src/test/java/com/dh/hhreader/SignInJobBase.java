package com.dh.hhreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.LoginWithPwdActivity;
import com.dh.hhreader.activity.RegisterActivity;
import com.dh.hhreader.login.UserSession;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xyz.tongxiao.txxs.R;

/** Registers and signs in users through the app's own screens: sign-in, phone sign-in, register. */
public abstract class SignInJobBase extends JobTestBase {

    protected static final String PASSWORD = "pass1234";

    protected void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone sign-in screen, reached from the sign-in screen as a user does. */
    protected LoginWithPwdActivity openPhoneLogin(LoginActivity login) {
        click(login, R.id.iv_login_mobile);
        return follow(login, LoginWithPwdActivity.class);
    }

    /** Fills the register (or reset) screen: asks for the SMS code, types the code the server sent, submits. */
    protected void submitWithSmsCode(RegisterActivity register, String phone, String password, String done) {
        // the app and the server allow one SMS request a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        server.passSmsMinute(phone);
        type(register, R.id.et_mobile, phone);
        click(register, R.id.tv_get_verify_code);
        waitForToast("短信已发送");
        type(register, R.id.et_verify_code, server.getSmsCode(phone));
        type(register, R.id.et_password, password);
        click(register, R.id.tv_register);
        waitForToast(done);
        assertTrue(register.isFinishing());
    }

    /** Registers a new phone from the given sign-in screen and signs it in; returns the phone. */
    protected String registerAndSignIn(LoginActivity start) {
        String phone = uniquePhone();
        LoginWithPwdActivity login = openPhoneLogin(start);
        click(login, R.id.tv_header_right);
        submitWithSmsCode(follow(login, RegisterActivity.class), phone, PASSWORD, "注册成功");
        signIn(login, phone, PASSWORD);
        assertTrue(start.isFinishing());
        return phone;
    }

    protected void signIn(LoginWithPwdActivity login, String phone, String password) {
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
