/*
 * Stores whole-book download tasks in one greenDAO table keyed by book id. Saving a task for a
 * book already present overwrites it, and removal needs only the id. A lazily created singleton
 * holds the DAO, obtained once from DbManager's session.
 */
package com.dh.hhreader.manager;

import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.dao.gen.DownloadTaskBeanDao;
import com.dh.hhreader.data.DbManager;

import java.util.List;

/**
 * The stored whole-book downloads, one per book id. Blocking; run it off the main thread.
 */
public class DownloadTaskManager {

    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadTaskManager instance;

    private final DownloadTaskBeanDao taskDao;

    private DownloadTaskManager() {
        taskDao = DbManager.getInstance().getDaoSession().getDownloadTaskBeanDao();
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public List<DownloadTaskBean> getAllTasks() {
        return taskDao.loadAll();
    }

    /** Tasks not finished yet (any status but 5). */
    public List<DownloadTaskBean> getUnfinishedTasks() {
        return taskDao.queryBuilder()
                .where(DownloadTaskBeanDao.Properties.status.notEq(DownloadTaskBean.STATUS_FINISHED))
                .list();
    }

    /** Adds the task or rewrites the stored one of the same book. */
    public void saveTask(DownloadTaskBean task) {
        taskDao.insertOrReplace(task);
    }

    public void removeTask(String bookId) {
        // Deleting a book id that has no task removes nothing.
        taskDao.deleteByKey(bookId);
    }
}
