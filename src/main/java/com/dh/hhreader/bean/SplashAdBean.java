package com.dh.hhreader.bean;

/**
 * EventBus payload: the app came back from the background, show the splash ad again.
 */
public class SplashAdBean {
}
