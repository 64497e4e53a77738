/*
 * Maps DeleteBookBean objects to rows of DELETE_BOOK_BEAN, a two-column table with an
 * auto-assigned long key and a text book id. AbstractDao calls bindValues to fill insert and
 * update statements, and readKey and readEntity to turn cursor rows back into beans. It calls
 * updateKeyAfterInsert to copy the new row id into a bean inserted without one. Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets share one column order, so adding or
 * moving a column means changing all four together.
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

import com.dh.hhreader.bean.DeleteBookBean;

/**
 * DAO for table "DELETE_BOOK_BEAN".
 */
public class DeleteBookBeanDao extends AbstractDao<DeleteBookBean, Long> {

    public static final String TABLENAME = "DELETE_BOOK_BEAN";

    /**
     * Properties of entity DeleteBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: 0 is read at cursor offset + 0 and bound at
         * statement index 1, since SQLite parameters count from 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
    }

    public DeleteBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an alias for SQLite's rowid, and AUTOINCREMENT stops the ids of deleted rows from
        // being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DELETE_BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT);"); // 1: bookId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELETE_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeleteBookBean entity) {
        // The statement may be reused for the next entity. Clearing it first means a field left
        // unbound because it is null goes in as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next row id, and
        // updateKeyAfterInsert then stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeleteBookBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeleteBookBean readEntity(Cursor cursor, int offset) {
        DeleteBookBean entity = new DeleteBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeleteBookBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeleteBookBean entity, long rowId) {
        // rowId is the value SQLite gave _id. For example, inserting a bean with a null id into a
        // table whose largest id ever used is 7 stores 8 here, and later updates and deletes of
        // this object use it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeleteBookBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeleteBookBean entity) {
        // AbstractDao.save uses this to choose between update and insert, so a bean with no id is
        // always inserted as a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
