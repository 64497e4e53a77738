/*
 * Callbacks registered on a download task, each carrying that download's SQLDownLoadInfo, for
 * start, progress, waiting, state changes, cancel and completion.
 */
package com.dh.hhreader.appversionmanager.download;

public interface DownloadListener {
    void onStart(SQLDownLoadInfo info);

    void onProgress(SQLDownLoadInfo info, boolean paramBoolean);

    void onCancel(SQLDownLoadInfo info);

    void onStateChanged(SQLDownLoadInfo info, boolean success);

    void onComplete(SQLDownLoadInfo info);

    void onWaitingChanged(SQLDownLoadInfo info, boolean waiting);
}
