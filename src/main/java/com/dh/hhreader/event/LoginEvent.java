package com.dh.hhreader.event;

public class LoginEvent {
}
