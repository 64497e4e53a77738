/*
 * Runs whole-book downloads inside a bound service. Tasks arrive through EventBus or the binder
 * and wait in one shared list. The first waiting task in list order goes to a single background
 * thread, which fetches uncached chapters one by one. Every state change is saved through
 * DownloadTaskManager at once, so a restart reloads the list as it was. runningTask is the only
 * link between the list and the worker: clearing it under the tasks lock stops the worker before
 * its next chapter. Listener calls are posted to the main thread and name tasks by their current
 * list position.
 */
package com.dh.hhreader.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.bean.event.PauseTaskEvent;
import com.dh.hhreader.bean.event.StartTaskEvent;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.manager.DownloadTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Caches whole books chapter by chapter into the chapter cache, one task at a time. Tasks arrive
 * as DownloadTaskBean events, are kept in the database and are reported to the listener by their
 * index in this service's list (on the main thread). Statuses are DownloadTaskBean's: 1
 * downloading, 2 waiting, 3 paused, 4 error, 5 finished.
 */
public class DownloadService extends BaseService {

    /** Guards itself, runningTask and the paused sets; the binder's removeTask comes off the main thread. */
    private final List<DownloadTaskBean> tasks = new ArrayList<>();
    /**
     * The task the worker may run; null means startNext may start another. It is only read or
     * written while holding tasks.
     */
    private DownloadTaskBean runningTask;
    /** Books paused by select mode (setAllStatus) and by PauseTaskEvent, to be resumed again. */
    private final Set<String> selectPaused = new HashSet<>();
    /**
     * Kept apart from selectPaused so that regaining Wi-Fi does not resume books paused in select
     * mode, and the other way round.
     */
    private final Set<String> netPaused = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so at most one DownloadRunnable runs at a time; a new one waits until the
     * previous run has returned.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final DownloadBinder binder = new DownloadBinder();
    private DownloadListener downloadListener;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Tasks left unfinished by an earlier run are queued again; paused and failed ones wait for the user.
        synchronized (tasks) {
            for (DownloadTaskBean task : DownloadTaskManager.getInstance().getAllTasks()) {
                // Example: a task saved as 1 becomes 2 and is saved again, so startNext can pick
                // it up in loaded order.
                if (task.getStatus() == DownloadTaskBean.STATUS_DOWNLOADING) {
                    task.setStatus(DownloadTaskBean.STATUS_WAITING);
                    DownloadTaskManager.getInstance().saveTask(task);
                }
                tasks.add(task);
            }
        }
        startNext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With the listener cleared, every posted callback finds it null and drops its call until
        // setDownloadListener is used again.
        downloadListener = null;
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        synchronized (tasks) {
            // Clearing runningTask makes the worker stop at its next check; shutdownNow also
            // interrupts it and discards queued runs.
            runningTask = null;
        }
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * A book to cache (DownloadActivity.addDownloadTask). A book already listed takes the new
     * chapter list and is queued again unless it is downloading; a finished one starts over from
     * its first chapter, skipping what is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTask(DownloadTaskBean task) {
        synchronized (tasks) {
            // Books are matched by book id, so a second event for the same book updates the
            // existing entry instead of adding a new one.
            DownloadTaskBean old = findTask(task.getBookId());
            if (old == null) {
                task.setStatus(DownloadTaskBean.STATUS_WAITING);
                task.setCurrentChapter(0);
                tasks.add(task);
                DownloadTaskManager.getInstance().saveTask(task);
            } else {
                // A downloading task keeps its status; its worker re-reads the chapter list on
                // every pass and so carries on with the new list.
                old.setBookChapters(task.getBookChapters());
                old.setLastChapter(task.getLastChapter());
                if (old.getStatus() == DownloadTaskBean.STATUS_FINISHED) {
                    // Example: a finished 40-chapter task reset to 0 walks all 40 chapters again
                    // but fetches only those not yet cached.
                    old.setCurrentChapter(0);
                }
                if (old.getStatus() != DownloadTaskBean.STATUS_DOWNLOADING) {
                    old.setStatus(DownloadTaskBean.STATUS_WAITING);
                    notifyStatusChanged(old);
                }
                DownloadTaskManager.getInstance().saveTask(old);
            }
        }
        startNext();
    }

    /** The network left Wi-Fi: running and waiting tasks pause until StartTaskEvent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseTask(PauseTaskEvent event) {
        pauseActive(netPaused);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartTask(StartTaskEvent event) {
        // Only books paused by PauseTaskEvent come back; the set is emptied even for books the
        // user changed in the meantime.
        resume(netPaused);
    }

    private DownloadTaskBean findTask(String bookId) {
        // Callers hold the tasks lock; books are matched by bookId equality and the first match
        // wins.
        for (DownloadTaskBean task : tasks) {
            if (task.getBookId().equals(bookId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Starts the first waiting task in list order when none is running.
     */
    private void startNext() {
        synchronized (tasks) {
            if (runningTask != null) {
                return;
            }
            // The scan follows list order, so updateTasks decides which waiting book downloads
            // next.
            for (DownloadTaskBean task : tasks) {
                if (task.getStatus() == DownloadTaskBean.STATUS_WAITING) {
                    start(task);
                    return;
                }
            }
        }
    }

    private void start(DownloadTaskBean task) {
        synchronized (tasks) {
            // Status is set and saved before the worker is submitted, so the worker's first
            // isRunning check passes.
            runningTask = task;
            task.setStatus(DownloadTaskBean.STATUS_DOWNLOADING);
            DownloadTaskManager.getInstance().saveTask(task);
        }
        notifyStateChanged(task);
        executor.execute(new DownloadRunnable(task));
    }

    private void pauseActive(Set<String> pausedBooks) {
        List<DownloadTaskBean> changed = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadTaskBean task : tasks) {
                // Running and waiting tasks are paused; paused, failed and finished ones are left
                // alone and are not added to pausedBooks.
                if (task.getStatus() == DownloadTaskBean.STATUS_DOWNLOADING || task.getStatus() == DownloadTaskBean.STATUS_WAITING) {
                    if (task == runningTask) {
                        // The worker notices this before its next chapter. A chapter already being
                        // fetched is still written to the cache, but progress does not record it.
                        runningTask = null;
                    }
                    task.setStatus(DownloadTaskBean.STATUS_PAUSED);
                    DownloadTaskManager.getInstance().saveTask(task);
                    pausedBooks.add(task.getBookId());
                    changed.add(task);
                }
            }
        }
        // Notifications go out after the lock is released, and each one captures the task's status
        // at this point.
        for (DownloadTaskBean task : changed) {
            notifyStatusChanged(task);
        }
    }

    private void resume(Set<String> pausedBooks) {
        List<DownloadTaskBean> changed = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadTaskBean task : tasks) {
                // Example: a book paused by the network and later set to 2 by the user is no
                // longer paused, so it is skipped here.
                if (pausedBooks.contains(task.getBookId()) && task.getStatus() == DownloadTaskBean.STATUS_PAUSED) {
                    task.setStatus(DownloadTaskBean.STATUS_WAITING);
                    DownloadTaskManager.getInstance().saveTask(task);
                    changed.add(task);
                }
            }
            pausedBooks.clear();
        }
        for (DownloadTaskBean task : changed) {
            notifyStatusChanged(task);
        }
        startNext();
    }

    private int indexOf(DownloadTaskBean task) {
        synchronized (tasks) {
            // Returns -1 when the task is no longer listed. Every listener call checks for this
            // except onTaskFinished, which passes the -1 on.
            return tasks.indexOf(task);
        }
    }

    /**
     * The listener gets the task's status and chapter as they are now, on the main thread.
     */
    private void notifyStateChanged(final DownloadTaskBean task) {
        // Status and chapter are read now, but the index is looked up when the post runs. A
        // reorder in between is reflected; a later status change is not.
        final int status = task.getStatus();
        final String currentChapter = String.valueOf(task.getCurrentChapter());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int index = indexOf(task);
                if (downloadListener != null && index >= 0) {
                    downloadListener.onTaskStateChanged(index, status, currentChapter);
                }
            }
        });
    }

    private void notifyStatusChanged(final DownloadTaskBean task) {
        final int status = task.getStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int index = indexOf(task);
                if (downloadListener != null && index >= 0) {
                    downloadListener.onTaskStatusChanged(index, status);
                }
            }
        });
    }

    /**
     * Fetches one chapter's text; null when the request or the answer fails.
     */
    private String fetchChapter(String bookId, String chapterId) {
        try {
            // A blocking call on the worker thread; the body must be JSON with code 200 and a
            // data.content string. Example: HTTP 500, a code of 404 or a missing content field all
            // give null, and the task then ends in error.
            Response<ResponseBody> response = ApiClient.fetchChapterDetailCall(bookId, chapterId).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            JSONObject json = new JSONObject(body.string());
            if (json.getInt("code") != 200) {
                return null;
            }
            return json.getJSONObject("data").getString("content");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Downloads a task's chapters from its current chapter on, skipping cached ones, while the task
     * stays the running one.
     */
    private class DownloadRunnable implements Runnable {
        private final DownloadTaskBean task;

        DownloadRunnable(DownloadTaskBean task) {
            this.task = task;
        }

        @Override
        public void run() {
            String bookId = task.getBookId();
            // A task without a chapter list takes the chapters that CollBookManager has stored for
            // the book.
            if (task.getBookChapters() == null || task.getBookChapters().isEmpty()) {
                task.setBookChapters(CollBookManager.getInstance().getChapters(bookId));
            }
            // Resumes at the saved index, which is the last chapter cached; that chapter is seen
            // as cached and is only reported again.
            int index = task.getCurrentChapter();
            while (true) {
                List<BookChapterBean> chapters = task.getBookChapters();
                // Checked before every chapter, so pausing or removing the task stops the loop
                // without a flag of its own.
                if (!isRunning()) {
                    return;
                }
                if (index >= chapters.size()) {
                    // Example: with 0 chapters, index 0 is already past the end, so the task ends
                    // as 4 rather than 5.
                    finish(chapters.isEmpty() ? DownloadTaskBean.STATUS_ERROR : DownloadTaskBean.STATUS_FINISHED);
                    return;
                }
                String chapterId = chapters.get(index).getId();
                if (!CollBookManager.getInstance().isChapterCached(bookId, chapterId)) {
                    String content = fetchChapter(bookId, chapterId);
                    if (content == null) {
                        finish(DownloadTaskBean.STATUS_ERROR);
                        return;
                    }
                    CollBookManager.getInstance().saveToFile(bookId, chapterId, content);
                }
                // Reached for cached and newly fetched chapters alike, so progress moves through
                // every chapter in order.
                progress(index, chapters.size());
                index++;
            }
        }

        private boolean isRunning() {
            synchronized (tasks) {
                return runningTask == task;
            }
        }

        private void progress(final int chapter, int count) {
            synchronized (tasks) {
                // A task paused or removed since the fetch records nothing more.
                if (runningTask != task) {
                    return;
                }
                task.setCurrentChapter(chapter);
                // lastChapter holds the chapter count. Example: after index 9 of 40 it stores 9
                // and 40.
                task.setLastChapter(count);
                DownloadTaskManager.getInstance().saveTask(task);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int index = indexOf(task);
                    if (downloadListener != null && index >= 0) {
                        downloadListener.onTaskUpdated(index, DownloadTaskBean.STATUS_DOWNLOADING, String.valueOf(chapter));
                    }
                }
            });
        }

        private void finish(final int status) {
            synchronized (tasks) {
                if (runningTask != task) {
                    return;
                }
                // Clearing runningTask here lets the posted startNext begin the next waiting task.
                runningTask = null;
                task.setStatus(status);
                DownloadTaskManager.getInstance().saveTask(task);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadListener != null) {
                        // The index can be -1 if the task was removed after finishing; startNext
                        // runs whether or not a listener is set.
                        downloadListener.onTaskFinished(indexOf(task), status);
                    }
                    startNext();
                }
            });
        }
    }

    public class DownloadBinder extends Binder {

        public List<DownloadTaskBean> getTaskList() {
            synchronized (tasks) {
                // A copy of the list, so the caller may iterate it while the service changes it;
                // the task objects themselves are shared.
                return new ArrayList<>(tasks);
            }
        }

        public void setDownloadListener(DownloadListener listener) {
            downloadListener = listener;
        }

        public boolean isTaskRunning() {
            synchronized (tasks) {
                return runningTask != null;
            }
        }

        /**
         * 3 pauses the book's task; 2 starts it when nothing is running, otherwise queues it.
         */
        public void setTaskStatus(String bookId, int status) {
            DownloadTaskBean task;
            synchronized (tasks) {
                task = findTask(bookId);
                if (task == null) {
                    return;
                }
                // A status chosen for one book overrides any earlier bulk pause, so neither resume
                // path will change it later.
                selectPaused.remove(bookId);
                netPaused.remove(bookId);
                if (task == runningTask) {
                    runningTask = null;
                }
                // Any status is stored as given; with 3 on the running task its worker stops, and
                // startNext picks the next waiting book.
                task.setStatus(status);
                DownloadTaskManager.getInstance().saveTask(task);
                // Example: setting 2 while another book runs leaves this task waiting, and
                // startNext returns at once. With nothing running, start reports the change
                // itself, which is why this returns before notifyStateChanged.
                if (status == DownloadTaskBean.STATUS_WAITING && runningTask == null) {
                    start(task);
                    return;
                }
            }
            notifyStateChanged(task);
            startNext();
        }

        /**
         * Every running or waiting task takes the status; with 3 (select mode) they are remembered
         * for resumeTasks.
         */
        public void setAllStatus(int status) {
            if (status == DownloadTaskBean.STATUS_PAUSED) {
                pauseActive(selectPaused);
                return;
            }
            List<DownloadTaskBean> changed = new ArrayList<>();
            synchronized (tasks) {
                for (DownloadTaskBean task : tasks) {
                    if (task.getStatus() == DownloadTaskBean.STATUS_DOWNLOADING || task.getStatus() == DownloadTaskBean.STATUS_WAITING) {
                        // Example: with 2, the running task is stopped and made waiting. startNext
                        // then starts the first waiting task in list order, which resumes from its
                        // saved chapter.
                        if (task == runningTask) {
                            runningTask = null;
                        }
                        task.setStatus(status);
                        DownloadTaskManager.getInstance().saveTask(task);
                        changed.add(task);
                    }
                }
            }
            for (DownloadTaskBean task : changed) {
                notifyStatusChanged(task);
            }
            startNext();
        }

        /**
         * Queues again the tasks that select mode paused.
         */
        public void resumeTasks() {
            resume(selectPaused);
        }

        /**
         * Takes the listener's order of the tasks, so indexes match its list.
         */
        public void updateTasks(List<DownloadTaskBean> orderedTasks) {
            synchronized (tasks) {
                List<DownloadTaskBean> result = new ArrayList<>();
                for (DownloadTaskBean task : orderedTasks) {
                    // Example: list [A, B, C] and order [C, X, A] give [C, A, B]. The unknown X is
                    // dropped, duplicates are ignored, and the unlisted B keeps its place at the
                    // end.
                    if (tasks.contains(task) && !result.contains(task)) {
                        result.add(task);
                    }
                }
                for (DownloadTaskBean task : tasks) {
                    if (!result.contains(task)) {
                        result.add(task);
                    }
                }
                // Replaced in place under the lock; no listener call follows.
                tasks.clear();
                tasks.addAll(result);
            }
        }

        /**
         * Stops the task if it runs and drops it from the list and the database. May be called off
         * the main thread.
         */
        public void removeTask(DownloadTaskBean task) {
            synchronized (tasks) {
                if (task == runningTask) {
                    runningTask = null;
                }
                tasks.remove(task);
                selectPaused.remove(task.getBookId());
                netPaused.remove(task.getBookId());
                // The stored task is deleted by book id, and nothing is reported to the listener.
                DownloadTaskManager.getInstance().removeTask(task.getBookId());
            }
            // startNext runs later on the main thread, so the next waiting book starts only after
            // the removal is complete.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startNext();
                }
            });
        }
    }

    public interface DownloadListener {
        /** A task started or was paused or queued by the user; currentChapter is its chapter index. */
        void onTaskStateChanged(int taskIndex, int status, String currentChapter);

        /** Download progress: currentChapter is the index of the chapter just cached. */
        void onTaskUpdated(int taskIndex, int status, String currentChapter);

        /**
         * Sent for pauses, bulk status changes and re-queued books; no chapter is included.
         */
        void onTaskStatusChanged(int taskIndex, int status);

        /** The task ended with status 5 (finished) or 4 (error); taskIndex is -1 if it was removed. */
        void onTaskFinished(int taskIndex, int reason);
    }
}
