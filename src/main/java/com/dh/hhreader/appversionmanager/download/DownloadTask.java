/*
 * Runs one file download on a shared ThreadPoolExecutor and reports its lifecycle to keyed
 * listeners by posting events to the main looper. prepare queues run, which may first poll for
 * Wi-Fi, then streams the HTTP body to the file and posts progress on each whole-percent change.
 * stop can come from any thread: it dequeues or disconnects the task, and the ended flag lets at
 * most one of cancel, failure or complete reach the listeners and the TaskFinishListener.
 */
package com.dh.hhreader.appversionmanager.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.commonutilslib.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one file (HTTP GET of info's url into info's file path) on the manager's executor.
 * Listeners are called on the main thread; onProgress only once the file size is known. With
 * wifiOnly the task waits for a Wi-Fi connection first (onWaitingChanged).
 */
public class DownloadTask implements Runnable {
    /**
     * The codes are ordered: the last three end the task, which notifyListeners tests with >=
     * EVENT_CANCEL.
     */
    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_WAITING = 2;
    private static final int EVENT_RUNNING = 3;
    private static final int EVENT_CANCEL = 4;
    private static final int EVENT_FAILED = 5;
    private static final int EVENT_COMPLETE = 6;

    private final Context context;
    private final SQLDownLoadInfo info;
    private final ThreadPoolExecutor executor;
    /**
     * Bound to the main looper, so every listener call lands on the UI thread whichever thread
     * raised the event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Only touched on the main thread. */
    private final Map<String, DownloadListener> listeners = new HashMap<>();
    private TaskFinishListener taskFinishListener;

    private volatile boolean wifiOnly;
    private volatile boolean stopped = false;
    /**
     * Volatile so stop, on another thread, sees the connection run opened and can disconnect it.
     */
    private volatile HttpURLConnection connection;
    /** Set by whichever of complete, failure or stop comes first; only that one is reported. */
    private final AtomicBoolean ended = new AtomicBoolean(false);

    /**
     * isNewTask is always true here: the file is written from its start, never resumed.
     */
    public DownloadTask(Context context, SQLDownLoadInfo info, ThreadPoolExecutor executor, boolean wifiOnly, boolean isNewTask) {
        this.context = context;
        this.info = info;
        this.executor = executor;
        this.wifiOnly = wifiOnly;
    }

    public String getTaskID() {
        return info.getTaskID();
    }

    public void setTaskFinishListener(TaskFinishListener taskFinishListener) {
        this.taskFinishListener = taskFinishListener;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    /**
     * Listeners are keyed, so adding under an existing key replaces the earlier one; call this on
     * the main thread, where the map is read.
     */
    public void addListener(String key, DownloadListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Queues the download on the executor.
     */
    public void prepare() {
        executor.execute(this);
    }

    /**
     * Cancels the download; a partly written file is deleted.
     */
    public void stop() {
        stopped = true;
        // remove drops the task if it is still queued, so run never starts and only the cancel
        // event is posted.
        executor.remove(this);
        HttpURLConnection conn = connection;
        if (conn != null) {
            // Disconnecting ends a blocked connect or read instead of waiting out its timeout.
            conn.disconnect();
        }
        if (ended.compareAndSet(false, true)) {
            new File(info.getFilePath()).delete();
            notifyListeners(EVENT_CANCEL);
        }
    }

    @Override
    public void run() {
        notifyListeners(EVENT_START);
        File file = new File(info.getFilePath());
        try {
            if (wifiOnly && !NetworkUtils.isWifiConnected(context)) {
                notifyListeners(EVENT_WAITING);
                // wifiOnly and stopped are re-read every second, so setWifiOnly(false) or stop
                // ends the wait.
                while (wifiOnly && !stopped && !NetworkUtils.isWifiConnected(context)) {
                    Thread.sleep(1000);
                }
                if (!stopped) {
                    notifyListeners(EVENT_RUNNING);
                }
            }
            // A stop during the wait has already posted cancel, so this return posts nothing.
            if (stopped) {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 goes to the failure path, which deletes the file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; progress is then held back
            // until the end.
            info.setFileSize(conn.getContentLength());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            // FileOutputStream truncates an existing file, so each run starts the file over.
            OutputStream out = new FileOutputStream(file);
            long done = 0;
            long lastPercent = -1;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    info.setDownloadSize(done);
                    // Posts only when the whole percent changes; for example, a 200000-byte file
                    // reads 4 after 8192 bytes, so at most 101 progress events are posted.
                    if (info.getFileSize() > 0 && done * 100 / info.getFileSize() != lastPercent) {
                        lastPercent = done * 100 / info.getFileSize();
                        notifyListeners(EVENT_PROGRESS);
                    }
                }
            } finally {
                // Closing here also runs when a read or write throws, before the catch deletes the
                // file.
                out.close();
                in.close();
                conn.disconnect();
            }
            // A stop mid-transfer ends the loop without an exception; the partial file is removed
            // and stop reports the cancel.
            if (stopped) {
                file.delete();
                return;
            }
            if (info.getFileSize() <= 0) {
                // No length was announced: the size is known now.
                info.setFileSize(done);
                notifyListeners(EVENT_PROGRESS);
            }
            if (ended.compareAndSet(false, true)) {
                notifyListeners(EVENT_COMPLETE);
            }
        } catch (IOException | InterruptedException e) {
            file.delete();
            if (ended.compareAndSet(false, true)) {
                notifyListeners(EVENT_FAILED);
            }
        }
    }

    /**
     * Calls every listener on the main thread. A failure is reported as onStateChanged(info,
     * false); complete, failure and cancel also end the task in the manager.
     */
    private void notifyListeners(final int event) {
        // Listeners read info when the runnable runs, so they see its sizes as of delivery, not as
        // of posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    if (listener == null) {
                        continue;
                    }
                    switch (event) {
                        case EVENT_START:
                            listener.onStart(info);
                            break;
                        case EVENT_PROGRESS:
                            listener.onProgress(info, true);
                            break;
                        case EVENT_WAITING:
                            listener.onWaitingChanged(info, true);
                            break;
                        case EVENT_RUNNING:
                            listener.onWaitingChanged(info, false);
                            break;
                        case EVENT_CANCEL:
                            listener.onCancel(info);
                            break;
                        case EVENT_FAILED:
                            listener.onStateChanged(info, false);
                            break;
                        case EVENT_COMPLETE:
                            listener.onComplete(info);
                            break;
                        default:
                            break;
                    }
                }
                // Cancel, failure and complete all reach the TaskFinishListener, after every
                // listener has been called.
                if (event >= EVENT_CANCEL && taskFinishListener != null) {
                    taskFinishListener.onTaskFinish(info.getTaskID());
                }
            }
        });
    }

    public interface TaskFinishListener {
        void onTaskFinish(String taskID);
    }
}
