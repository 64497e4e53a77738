package com.dh.hhreader.event;

/**
 * The user logged in.
 */
public class LoginSuccessEvent {
}
