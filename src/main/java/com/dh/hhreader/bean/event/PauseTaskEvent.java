package com.dh.hhreader.bean.event;

/**
 * Pause the running and waiting downloads (not on Wi-Fi).
 */
public class PauseTaskEvent {
}
