/*
 * A single no-argument, no-result unit of background work.
 */
package com.dh.commonutilslib.task;

/**
 * A background job without a result, for AsyncTaskRunner.executeVoid.
 */
public interface VoidTask {
    void run();
}
