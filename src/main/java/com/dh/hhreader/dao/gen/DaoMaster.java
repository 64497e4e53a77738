/*
 * Builds and drops the app's SQLite schema and hands out DAO sessions. createAllTables and
 * dropAllTables run the same nine table statements in the same order. OpenHelper calls
 * createAllTables when Android creates a new database file. The constructor registers each DAO
 * class with the base master, which keeps one config per class in daoConfigMap. Every newSession
 * passes that map to a DaoSession, which looks each class up again, so a DAO has to be registered
 * here before a session can use it.
 */
package com.dh.hhreader.dao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and OpenHelper are given this number. onCreate runs only for a new database
     * file, so an existing install sees a changed table definition only if this number is raised,
     * which makes Android run the helper's upgrade step instead.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if its table already exists, so that
        // choice suits only an empty database.
        UserDataDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
        A2zBeanDao.createTable(db, ifNotExists);
        HotSearchBeanDao.createTable(db, ifNotExists);
        DeleteBookBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // execSQL throws on failure, so with ifExists false the first missing table stops the
        // sequence and the tables after it are left in place.
        UserDataDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        DownloadTaskBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
        A2zBeanDao.dropTable(db, ifExists);
        HotSearchBeanDao.dropTable(db, ifExists);
        DeleteBookBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in the library's Database type, so both constructors end in
        // the same registration code.
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass here must be matched by a lookup in DaoSession. If one is left out,
     * daoConfigMap.get returns null there and the session constructor throws when it calls clone.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDataDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(A2zBeanDao.class);
        registerDaoClass(HotSearchBeanDao.class);
        registerDaoClass(DeleteBookBeanDao.class);
    }

    /**
     * Without an identity scope: every load returns fresh entities, so beans one screen changes
     * (e.g. clearing a chapter list before an Intent) are never handed to another.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    /**
     * Each call builds a new DaoSession, and the scope type is applied only to the configs of that
     * session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs only when the database file is first
            // made, when no table exists yet.
            createAllTables(db, false);
        }
    }
}
