/*
 * Read-only holder of user and token; without setters, both stay null unless filled externally.
 */
package com.dh.hhreader.login.bean;

/**
 * A login response: the user and the session token.
 */
public class UserDataTemp {
    private UserData user;
    private String token;

    public UserData getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
