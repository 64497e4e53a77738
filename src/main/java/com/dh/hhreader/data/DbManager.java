/*
 * Lazily opens the local database file appData.db and hands out one shared DaoMaster and
 * DaoSession for it. setContext must be called before the first getDaoMaster or getDaoSession
 * call, because the helper is built from that context.
 */
package com.dh.hhreader.data;

import android.content.Context;

import com.dh.hhreader.dao.gen.DaoSession;
import com.dh.hhreader.dao.gen.DaoMaster;

public class DbManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DbManager instance;

    private static DatabaseHelper dbHelper;

    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    private Context context;

    public static DbManager getInstance() {

        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;

    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The helper, master and session are static and built only once. A context set after the first
     * call has no effect on them.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            dbHelper = new DatabaseHelper(context, "appData.db", null);
            daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

}
