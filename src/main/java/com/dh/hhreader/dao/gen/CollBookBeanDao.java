/*
 * Persists shelf books in COLL_BOOK_BEAN, one row per book keyed by its String _id. Each of the
 * eighteen Properties has a fixed ordinal that matches its column in createTable, its 1-based
 * parameter in bindValues and its cursor index in readEntity, so adding or moving a field means
 * changing all four places together. Primitive fields map to NOT NULL columns and are always
 * written, while text fields may be NULL. Every entity attached to this DAO also receives the
 * DaoSession it was built with.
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

import com.dh.hhreader.bean.CollBookBean;

/**
 * DAO for table "COLL_BOOK_BEAN".
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; ordinals here equal readEntity's column offsets and are one less
         * than the bind index, so top, ordinal 17, binds at 18.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property shortIntro = new Property(3, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property cName = new Property(5, String.class, "cName", false, "C_NAME");
        public final static Property bookStatus = new Property(6, String.class, "bookStatus", false, "BOOK_STATUS");
        public final static Property score = new Property(7, float.class, "score", false, "SCORE");
        public final static Property userId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property updated = new Property(9, String.class, "updated", false, "UPDATED");
        public final static Property createTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property readTime = new Property(11, String.class, "readTime", false, "READ_TIME");
        public final static Property chaptersCount = new Property(12, int.class, "chaptersCount", false, "CHAPTERS_COUNT");
        public final static Property currentChapter = new Property(13, String.class, "currentChapter", false, "CURRENT_CHAPTER");
        public final static Property currentChapterName = new Property(14, String.class, "currentChapterName", false, "CURRENT_CHAPTER_NAME");
        public final static Property isUpdate = new Property(15, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property isServerExist = new Property(16, int.class, "isServerExist", false, "IS_SERVER_EXIST");
        public final static Property top = new Property(17, boolean.class, "top", false, "TOP");
    }

    /**
     * Kept so attachEntity can hand the same session to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL appears only on the key and on columns for primitive fields: score as REAL,
        // chaptersCount and isServerExist as INTEGER, and the booleans isUpdate and top as
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"TITLE\" TEXT ," + // 1: title
                "\"AUTHOR\" TEXT ," + // 2: author
                "\"SHORT_INTRO\" TEXT ," + // 3: shortIntro
                "\"COVER\" TEXT ," + // 4: cover
                "\"C_NAME\" TEXT ," + // 5: cName
                "\"BOOK_STATUS\" TEXT ," + // 6: bookStatus
                "\"SCORE\" REAL NOT NULL ," + // 7: score
                "\"USER_ID\" TEXT ," + // 8: userId
                "\"UPDATED\" TEXT ," + // 9: updated
                "\"CREATE_TIME\" TEXT ," + // 10: createTime
                "\"READ_TIME\" TEXT ," + // 11: readTime
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL ," + // 12: chaptersCount
                "\"CURRENT_CHAPTER\" TEXT ," + // 13: currentChapter
                "\"CURRENT_CHAPTER_NAME\" TEXT ," + // 14: currentChapterName
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 15: isUpdate
                "\"IS_SERVER_EXIST\" INTEGER NOT NULL ," + // 16: isServerExist
                "\"TOP\" INTEGER NOT NULL);"); // 17: top
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Clearing first matters because the text fields are skipped when null; without it a
        // skipped slot would keep the value of the entity bound before.
        stmt.clearBindings();
        String _id = entity.get_id();
        if (_id != null) {
            // A null _id is left unbound, so the NOT NULL key column rejects the row; the id must
            // be set before insert.
            stmt.bindString(1, _id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(4, shortIntro);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(6, cName);
        }
        String bookStatus = entity.getBookStatus();
        if (bookStatus != null) {
            stmt.bindString(7, bookStatus);
        }
        // score is a float widened to double for binding; widening is exact and readEntity narrows
        // it back with getFloat, so the value returns unchanged.
        stmt.bindDouble(8, entity.getScore());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(10, updated);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(12, readTime);
        }
        stmt.bindLong(13, entity.getChaptersCount());
        String currentChapter = entity.getCurrentChapter();
        if (currentChapter != null) {
            stmt.bindString(14, currentChapter);
        }
        String currentChapterName = entity.getCurrentChapterName();
        if (currentChapterName != null) {
            stmt.bindString(15, currentChapterName);
        }
        // isUpdate true binds as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(16, entity.getIsUpdate() ? 1L : 0L);
        // Bound as the plain int it is, not squeezed into 1 or 0, so any value the entity holds is
        // kept.
        stmt.bindLong(17, entity.getIsServerExist());
        stmt.bindLong(18, entity.getTop() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        CollBookBean entity = new CollBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // offset is the index of this entity's first column in the cursor; each field is read at
        // offset plus its Properties ordinal.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // score, chaptersCount and isServerExist are read with no null check, since their columns
        // are NOT NULL.
        entity.setScore(cursor.getFloat(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChaptersCount(cursor.getInt(offset + 12));
        entity.setCurrentChapter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCurrentChapterName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Read as a short and compared to 0, so a stored 1, or any other nonzero value, gives
        // true.
        entity.setIsUpdate(cursor.getShort(offset + 15) != 0);
        entity.setIsServerExist(cursor.getInt(offset + 16));
        entity.setTop(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // The key is the caller's text _id, so SQLite's rowId is ignored and the entity keeps the
        // id it was inserted with.
        return entity.get_id();
    }

    @Override
    public String getKey(CollBookBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // Only a non-null _id counts as a key, and that value identifies the row in updates and
        // deletes.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CollBookBean entity) {
        // The base step runs first, then the entity is handed the DAO's DaoSession, so every
        // attached CollBookBean shares the session this DAO belongs to.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}
