/*
 * Maps HotSearchBean objects to HOT_SEARCH_BEAN rows that hold a long key and a name. bindValues
 * feeds AbstractDao's insert and update statements. readKey and readEntity rebuild keys and beans
 * from a cursor, starting at a given column offset. updateKeyAfterInsert writes the key the
 * database assigned back into a bean inserted without one. Properties, createTable, the bind
 * indexes and the cursor offsets must keep the same column order.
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

import com.dh.hhreader.bean.HotSearchBean;

/**
 * DAO for table "HOT_SEARCH_BEAN".
 */
public class HotSearchBeanDao extends AbstractDao<HotSearchBean, Long> {

    public static final String TABLENAME = "HOT_SEARCH_BEAN";

    /**
     * Properties of entity HotSearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to _id, read at offset + 0 and bound as parameter 1; name is ordinal 1,
         * read at offset + 1 and bound as parameter 2.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public HotSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_SEARCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotSearchBean entity) {
        // A compiled statement can be reused, so a null field skipped below has to reach the
        // database as NULL rather than as the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving id unbound lets SQLite assign the key on insert. A bean that already has an id
        // keeps it, and inserting it again clashes with the stored row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotSearchBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotSearchBean readEntity(Cursor cursor, int offset) {
        HotSearchBean entity = new HotSearchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotSearchBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HotSearchBean entity, long rowId) {
        // Copies the new row id into the bean, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HotSearchBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HotSearchBean entity) {
        // AbstractDao.save updates when this is true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
