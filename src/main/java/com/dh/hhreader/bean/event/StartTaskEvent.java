package com.dh.hhreader.bean.event;

/**
 * Resume the downloads (mobile data allowed).
 */
public class StartTaskEvent {
}
