/*
 * Opens the app's greenDAO database through DaoMaster.OpenHelper. When the schema version rises,
 * it hands the upgrade to MigrationHelper. The helper gets the nine DAO classes whose tables are
 * migrated, plus a listener through which it calls back into DaoMaster to drop and recreate the
 * tables.
 */
package com.dh.hhreader.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dh.hhreader.dao.gen.A2zBeanDao;
import com.dh.hhreader.dao.gen.BookChapterBeanDao;
import com.dh.hhreader.dao.gen.BookRecordBeanDao;
import com.dh.hhreader.dao.gen.CollBookBeanDao;
import com.dh.hhreader.dao.gen.DeleteBookBeanDao;
import com.dh.hhreader.dao.gen.DownloadTaskBeanDao;
import com.dh.hhreader.dao.gen.HotSearchBeanDao;
import com.dh.hhreader.dao.gen.DaoMaster;
import com.dh.hhreader.dao.gen.SearchHistoryBeanDao;
import com.dh.hhreader.dao.gen.UserDataDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper for the DaoMaster schema; only the upgrade step is overridden here.
 */
public class DatabaseHelper extends DaoMaster.OpenHelper {

    /**
     * The arguments go unchanged to DaoMaster.OpenHelper, and name picks the database file.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级时迁移以下各表，建表和删表交给 DaoMaster
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            // This creates every table DaoMaster knows, not only the nine listed below, so a table
            // added to the schema is also created during the upgrade.
            @Override
            public void onCreateAllTables(Database database, boolean ifExist) {
                DaoMaster.createAllTables(database, ifExist);

            }
            // This drops all DaoMaster tables, not just the listed ones.
            @Override
            public void onDropAllTables(Database database, boolean ifExist) {
                DaoMaster.dropAllTables(database, ifExist);

            }
        }, UserDataDao.class, CollBookBeanDao.class, DownloadTaskBeanDao.class,
                BookChapterBeanDao.class, SearchHistoryBeanDao.class, BookRecordBeanDao.class,
                A2zBeanDao.class, HotSearchBeanDao.class, DeleteBookBeanDao.class);
    }
}
