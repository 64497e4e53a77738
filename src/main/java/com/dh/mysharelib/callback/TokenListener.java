/*
 * Callback that receives the access token and open ID from a login.
 */
package com.dh.mysharelib.callback;

public interface TokenListener {
    public void onLogin(String token, String openId);
}
