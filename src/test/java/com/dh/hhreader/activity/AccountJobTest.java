/*
 * Exercises account flows end to end through the screens against the stub server. One test walks
 * the register screen's input checks, the SMS rate limit, wrong and right codes, registration, and
 * a reset that rejects the old password afterwards. Two tests start from the My tab and use the
 * shared sign-in chain. Another hands a WeChat answer straight to the entry activity. The
 * expireAndRefresh helper makes the app open its re-login prompt.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.SignInJobBase;
import com.dh.hhreader.login.UserSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import xyz.tongxiao.txxs.R;
import xyz.tongxiao.txxs.wxapi.WXEntryActivity;

/** J28 register / reset the password, J18 sign in, J29 the re-login prompt. */
public class AccountJobTest extends SignInJobBase {

    @Test
    public void registerAndResetPasswordWithTheSmsCode() {
        LoginWithPwdActivity login = openPhoneLogin(start(LoginActivity.class, new Intent(app, LoginActivity.class)));
        click(login, R.id.tv_header_right);
        RegisterActivity register = follow(login, RegisterActivity.class);
        // Tapping before a phone number is typed only shows the missing-phone toast.
        click(register, R.id.tv_get_verify_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = uniquePhone();
        type(register, R.id.et_mobile, phone);
        clickFor(register, R.id.tv_get_verify_code, "短信已发送");
        // A second request within the minute is refused with the rate-limit toast.
        click(register, R.id.tv_get_verify_code);
        assertEquals("一分钟内不能频繁获取短信", ShadowToast.getTextOfLatestToast());
        // Registering with an empty code field is refused by the screen itself.
        click(register, R.id.tv_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Appending 9 gives a code that cannot match, so the server answers with the wrong-code
        // toast.
        type(register, R.id.et_verify_code, server.getSmsCode(phone) + "9");
        type(register, R.id.et_password, PASSWORD);
        clickFor(register, R.id.tv_register, "验证码错误");
        type(register, R.id.et_verify_code, server.getSmsCode(phone));
        clickFor(register, R.id.tv_register, "注册成功");

        // The modify-password link opens the same RegisterActivity in reset mode; its button text
        // shows which mode it is in.
        click(login, R.id.tv_to_modify_pwd);
        RegisterActivity reset = follow(login, RegisterActivity.class);
        assertEquals("修改密码", text(reset, R.id.tv_register));
        submitWithSmsCode(reset, phone, "newpass9", "密码修改成功");
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, PASSWORD);
        // After the reset the old password is rejected, and only the new one signs in.
        clickFor(login, R.id.tv_login, "密码错误");
        signIn(login, phone, "newpass9");
    }

    @Test
    public void phoneSignInUpdatesTheMyTabAndSyncsTheShelf() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Index 2 is the tab that holds the signed-out avatar layout.
        tab(main, 2);
        click(main, R.id.layout_avatar_unlogin);
        String phone = registerAndSignIn(follow(main, LoginActivity.class));
        assertEquals(phone, UserSession.getInstance().getCurrentUser().getPhone());
        assertEquals("ID:" + UserSession.getInstance().getCurrentUser().getId(), text(main, R.id.tv_id));
        // The flag set at sign-in is cleared once the shelf tab has synced, which the wait below
        // observes.
        assertTrue(PrefsUtils.getInstance().getBoolean("isUnLoginToLogin"));
        tab(main, 0);
        waitFor("shelf synced", () -> !PrefsUtils.getInstance().getBoolean("isUnLoginToLogin"));
    }

    @Test
    public void weChatAnswerSignsInThroughUsersWechat() {
        // The controller is kept so the sign-in screen can be paused and resumed, which is when it
        // reads the stored code.
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        // neither WeChat nor QQ is installed here, so their buttons stay hidden
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_qq).getVisibility());
        // WeChat answers its entry screen; the sign-in screen takes the code when it comes back
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class));
        SendAuth.Resp resp = new SendAuth.Resp();
        // Each run gets a fresh code.
        resp.code = "wx-code-" + uniquePhone();
        // Calling onResp directly stores the code the way a real WeChat answer would, then closes
        // the entry screen.
        entry.onResp(resp);
        controller.pause().resume();
        waitFor("signed in", login::isFinishing);
        assertTrue(UserSession.getInstance().getCurrentUser().getName().startsWith("微信用户"));
    }

    @Test
    public void expiredSessionOpensTheReLoginPromptWhoseButtonsSignOut() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main, 2);
        click(main, R.id.layout_avatar_unlogin);
        String phone = registerAndSignIn(follow(main, LoginActivity.class));
        // Cancel on the prompt still signs out, and the My tab goes back to its signed-out layout.
        click(expireAndRefresh(main), R.id.tv_cancel);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_avatar_unlogin).getVisibility());

        click(main, R.id.layout_avatar_unlogin);
        signIn(openPhoneLogin(follow(main, LoginActivity.class)), phone, PASSWORD);
        ReLoginHintActivity hint = expireAndRefresh(main);
        // Confirm also signs out and then starts the sign-in screen, which follow checks.
        click(hint, R.id.tv_confirm);
        assertFalse(UserSession.getInstance().isLoggedIn());
        follow(hint, LoginActivity.class);
    }

    private ReLoginHintActivity expireAndRefresh(MainActivity main) {
        // Ends every session on the server, so the refresh's request is refused as expired.
        server.expireSessions();
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // peek leaves the intent queued, so follow can take it.
        waitFor("prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
        ReLoginHintActivity hint = follow(main, ReLoginHintActivity.class);
        assertEquals("登录已过期，请重新登录", text(hint, R.id.tv_hint));
        return hint;
    }
}
