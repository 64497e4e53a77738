/*
 * Keeps the list of active download tasks and runs new ones on a shared thread pool. addTask and
 * addTaskWithPath first ask checkTaskState whether the ID is already active or the target file
 * already exists. Only then is a DownloadTask built around a fresh SQLDownLoadInfo, given the
 * pool, the wifi-only setting and a listener, and added to the list. Each task reports its end
 * through taskFinishListener, which removes it from the list, so the same ID can be added again
 * afterwards.
 */
package com.dh.hhreader.appversionmanager.download;

import android.content.Context;

import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadManager {
    private ThreadPoolExecutor executor;
    private DownloadListener defaultListener;
    private String downloadDir;
    private ArrayList<DownloadTask> tasks = new ArrayList<>();
    private final int maxTasks = 5;
    private DownloadTask.TaskFinishListener taskFinishListener = null;
    private boolean wifiOnly = false;
    private List<String> pendingUrls = new ArrayList<>();
    private Context context;

    public DownLoadManager(Context context) {
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        downloadDir = PathUtils.getDownloadDir(context);
        // Core and maximum size are both 5, so the 30 s keep-alive never shrinks the pool; further
        // work waits in a queue of up to 2000 entries.
        executor = new ThreadPoolExecutor(maxTasks, maxTasks, 30, TimeUnit.SECONDS, new ArrayBlockingQueue(2000));
        taskFinishListener = new DownloadTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(String taskID) {
                int count = tasks.size();
                for (int i = 0; i < count; i++) {
                    DownloadTask task = tasks.get(i);
                    // Only the first matching task is removed; the break also stops the loop
                    // before the shortened list is indexed past its end with the cached count.
                    if (task.getTaskID().equals(taskID)) {
                        tasks.remove(task);
                        break;
                    }
                }
            }
        };
    }

    public void setWifiOnly(boolean wifiOnly) {

        // Only a change from false to true is pushed to running tasks; switching back to false
        // leaves them wifi-only and affects new tasks alone.
        if (!this.wifiOnly && wifiOnly) {
            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                tasks.get(i).setWifiOnly(true);
            }
        }
        this.wifiOnly = wifiOnly;
    }

    public int addTask(String taskID, String url, String fileName, boolean overwrite, DownloadListener listener) {
        return addTaskWithPath(taskID, url, fileName, null, overwrite, listener);
    }

    public int addTaskWithPath(String taskID, String url, String fileName, String filePath, boolean overwrite, DownloadListener listener) {
        // A null ID falls back to the file name, so two such calls for the same file share one ID.
        if (taskID == null) {
            taskID = fileName;
        }
        int result = checkTaskState(taskID, fileName, filePath, overwrite);
        if (result == 1) {
            SQLDownLoadInfo info = new SQLDownLoadInfo();
            info.setDownloadSize(0L);
            info.setFileSize(0L);
            info.setTaskID(taskID);
            info.setFileName(fileName);
            info.setUrl(url);
            if (filePath == null) {
                // Without an explicit path, the file goes into the download directory under
                // fileName.
                info.setFilePath(downloadDir + File.separator + fileName);
            } else {
                info.setFilePath(filePath);
            }
            DownloadTask task = new DownloadTask(context, info, executor, wifiOnly, true);
            task.setTaskFinishListener(taskFinishListener);
            if (wifiOnly) {
                task.setWifiOnly(true);
            } else {
                task.setWifiOnly(false);
            }
            task.prepare();
            if (listener != null) {
                // A caller's listener is registered under the key "private"; without one,
                // defaultListener is used under "public".
                task.addListener("private", listener);
            } else {
                task.addListener("public", defaultListener);
            }
            tasks.add(task);
        }
        return result;
    }

    /**
     * Returns 0 when a task with this ID is already listed, which is checked before the file so an
     * active download is never restarted. Returns -1 when the target file exists and overwrite is
     * false. Otherwise returns 1, after deleting an existing file when overwrite is true.
     */
    private int checkTaskState(String taskID, String fileName, String filePath, boolean overwrite) {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadTask downloadTask = tasks.get(i);
            if (downloadTask.getTaskID().equals(taskID)) {
                return 0;
            }
        }
        File file;
        if (filePath == null) {
            file = new File(downloadDir + File.separator + fileName);
            if (file.exists()) {
                if (overwrite) {
                    file.delete();
                    return 1;
                } else {
                    return -1;
                }
            }
            return 1;
        }

        file = new File(filePath);
        if (file.exists()) {
            if (overwrite) {
                file.delete();
                return 1;
            }
            return -1;
        }
        return 1;
    }

    /**
     * Tasks are only stopped here, not removed; removal still happens through taskFinishListener.
     */
    public void stopAllTasks() {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.get(i);
            Logger.log("tag", "stopAllTask:" + task.getTaskID());
            task.stop();
        }
    }
}
