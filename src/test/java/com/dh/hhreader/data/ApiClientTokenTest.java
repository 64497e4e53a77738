/*
 * Checks the token rules of ApiClient against the test server. Without a sign-in the request is
 * refused. After a sign-in the user's own data comes back. Signing in with a wrong password is
 * refused with a message.
 */
package com.dh.hhreader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dh.commonutilslib.EncryptUtils;
import com.dh.hhreader.SignInJobBase;
import com.dh.hhreader.activity.LoginActivity;

import org.junit.Test;

/** ApiClient's rules: the token travels only when signed in; a wrong password is refused. */
public class ApiClientTokenTest extends SignInJobBase {

    @Test
    public void tokenTravelsWhenSignedInAndAWrongPasswordIsRefused() {
        Answer signedOut = new Answer();
        ApiClient.fetchUserInfo(signedOut);
        // await blocks until the request answers. With no token the server replies with a
        // sign-in-first message instead of data.
        assertEquals("请先登录", await(signedOut).msg);

        // registerAndSignIn returns the phone it registered, so the returned user data can be
        // matched against it.
        String phone = registerAndSignIn(start(LoginActivity.class, new Intent(app, LoginActivity.class)));
        Answer signedIn = new Answer();
        ApiClient.fetchUserInfo(signedIn);
        assertTrue(await(signedIn).data.contains("\"phone\":\"" + phone + "\""));

        Answer wrong = new Answer();
        // The wrong password is encrypted the same way as the real one, so only the password
        // itself differs.
        ApiClient.login(phone, EncryptUtils.encrypt("wrong-" + PASSWORD), wrong);
        assertEquals("密码错误", await(wrong).msg);
    }
}
