/*
 * Maps A2zBean objects to the A2Z_BEAN table through greenDAO: createTable and dropTable manage
 * the schema, bindValues writes an entity into a prepared statement, and readEntity rebuilds one
 * from a cursor row. The Long id lives in _id, an INTEGER PRIMARY KEY and therefore SQLite's
 * rowid, so an insert with a null id gets a fresh number that updateKeyAfterInsert copies back.
 * Column order in Properties, the CREATE statement, bindValues and readEntity must agree, or
 * values land in the wrong column.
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

import com.dh.hhreader.bean.A2zBean;

/**
 * DAO for table "A2Z_BEAN".
 */
public class A2zBeanDao extends AbstractDao<A2zBean, Long> {

    public static final String TABLENAME = "A2Z_BEAN";

    /**
     * Properties of entity A2zBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property a2z = new Property(1, String.class, "a2z", false, "A2Z");
    }

    public A2zBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"A2Z_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"A2Z\" TEXT);"); // 1: a2z
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"A2Z_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, A2zBean entity) {
        // The statement is reused across entities, so clearing first makes a skipped null field go
        // in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so Properties ordinal 0 binds as index 1.
            stmt.bindLong(1, id);
        }
        String a2z = entity.getA2z();
        if (a2z != null) {
            stmt.bindString(2, a2z);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, A2zBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts, letting the same code read rows from
        // cursors that hold other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public A2zBean readEntity(Cursor cursor, int offset) {
        A2zBean entity = new A2zBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, A2zBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setA2z(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(A2zBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(A2zBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(A2zBean entity) {
        // A null id marks an entity not yet inserted, which greenDAO uses to choose between insert
        // and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
