/*
 * Maps DownloadTaskBean objects to DOWNLOAD_TASK_BEAN rows, one per book, keyed by the book id
 * string rather than by a row id. AbstractDao fills insert and update statements through
 * bindValues and rebuilds beans through readEntity. Both follow the column order set out in
 * Properties and createTable. The key is text the caller supplies, so an insert never changes the
 * bean's key. A plain insert with a book id that is already stored fails the primary-key
 * constraint.
 */
package com.dh.hhreader.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dh.hhreader.bean.DownloadTaskBean;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN".
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * bookId is both the primary key and the book reference, so one book can have at most one
         * row here.
         */
        public final static Property bookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property taskName = new Property(1, String.class, "taskName", false, "TASK_NAME");
        public final static Property cover = new Property(2, String.class, "cover", false, "COVER");
        /**
         * The three int fields and the long createTime are Java primitives, so their columns are
         * NOT NULL and are always bound, including a default of 0.
         */
        public final static Property currentChapter = new Property(3, int.class, "currentChapter", false, "CURRENT_CHAPTER");
        public final static Property lastChapter = new Property(4, int.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property createTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"TASK_NAME\" TEXT ," + // 1: taskName
                "\"COVER\" TEXT ," + // 2: cover
                "\"CURRENT_CHAPTER\" INTEGER NOT NULL ," + // 3: currentChapter
                "\"LAST_CHAPTER\" INTEGER NOT NULL ," + // 4: lastChapter
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // Clearing first stops a value bound for the previous entity from staying in a parameter
        // that this entity leaves unbound because its field is null.
        stmt.clearBindings();
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(2, taskName);
        }
        // cover has ordinal 2 and so fills parameter 3; a null cover stays NULL in the row.
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        // The bind index is the property ordinal plus one: currentChapter has ordinal 3 and goes
        // to parameter 4.
        stmt.bindLong(4, entity.getCurrentChapter());
        stmt.bindLong(5, entity.getLastChapter());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets those columns start later in
        // a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed because these columns are NOT NULL; a row read at offset 0
        // takes currentChapter from column 3.
        entity.setCurrentChapter(cursor.getInt(offset + 3));
        entity.setLastChapter(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // rowId is ignored because the key is the caller's bookId, which the insert leaves
        // unchanged.
        return entity.getBookId();
    }

    @Override
    public String getKey(DownloadTaskBean entity) {
        if (entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        // AbstractDao.save updates when this is true and inserts otherwise, so a bean whose bookId
        // is null is treated as new.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
