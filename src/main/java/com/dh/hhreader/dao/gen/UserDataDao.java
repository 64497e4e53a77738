/*
 * Stores UserData objects as rows of USER_DATA, 27 columns keyed by the text field _id. bindValues
 * turns a UserData into statement parameters, writing strings only when they are non-null and
 * booleans as 1 or 0. The two readEntity methods turn a cursor row back into a UserData, either
 * through the 27-argument constructor or by setting fields on an existing object. Properties,
 * createTable, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) share
 * column positions, so a new field must be added at the same place in all of them. The key is a
 * supplied string, so an insert never changes it.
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

import com.dh.hhreader.login.bean.UserData;

/**
 * DAO for table "USER_DATA".
 */
public class UserDataDao extends AbstractDao<UserData, String> {

    public static final String TABLENAME = "USER_DATA";

    /**
     * Properties of entity UserData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id, not id, is the primary key: it maps to column _ID, while id at ordinal 23 is an
         * ordinary TEXT column.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property qAuth = new Property(1, String.class, "qAuth", false, "Q_AUTH");
        public final static Property auth = new Property(2, String.class, "auth", false, "AUTH");
        public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        /**
         * Ordinals run from 0 to 26 without gaps and match the column order in createTable:
         * ordinal n is read at offset + n and bound at parameter n + 1.
         */
        public final static Property __v = new Property(5, int.class, "__v", false, "__V");
        public final static Property status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property updateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property online = new Property(9, String.class, "online", false, "ONLINE");
        public final static Property level = new Property(10, int.class, "level", false, "LEVEL");
        public final static Property followed = new Property(11, int.class, "followed", false, "FOLLOWED");
        public final static Property follow = new Property(12, int.class, "follow", false, "FOLLOW");
        /**
         * The boolean properties are kept in INTEGER columns, as 1 for true and 0 for false.
         */
        public final static Property isBox = new Property(13, boolean.class, "isBox", false, "IS_BOX");
        public final static Property coin = new Property(14, int.class, "coin", false, "COIN");
        public final static Property isVip = new Property(15, boolean.class, "isVip", false, "IS_VIP");
        public final static Property isAdmin = new Property(16, boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property isQAuth = new Property(17, boolean.class, "isQAuth", false, "IS_QAUTH");
        public final static Property isAuth = new Property(18, boolean.class, "isAuth", false, "IS_AUTH");
        public final static Property gender = new Property(19, int.class, "gender", false, "GENDER");
        public final static Property moto = new Property(20, String.class, "moto", false, "MOTO");
        public final static Property profile = new Property(21, String.class, "profile", false, "PROFILE");
        public final static Property avatar = new Property(22, String.class, "avatar", false, "AVATAR");
        public final static Property id = new Property(23, String.class, "id", false, "ID");
        public final static Property genderV = new Property(24, String.class, "genderV", false, "GENDER_V");
        public final static Property statusV = new Property(25, String.class, "statusV", false, "STATUS_V");
        public final static Property token = new Property(26, String.class, "token", false, "TOKEN");
    }

    public UserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the statement does nothing when USER_DATA already exists, even if
        // the stored columns differ from those listed here.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"Q_AUTH\" TEXT ," + // 1: qAuth
                "\"AUTH\" TEXT ," + // 2: auth
                "\"PHONE\" TEXT ," + // 3: phone
                "\"NAME\" TEXT ," + // 4: name
                "\"__V\" INTEGER NOT NULL ," + // 5: __v
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"UPDATE_TIME\" TEXT ," + // 7: updateTime
                "\"CREATE_TIME\" TEXT ," + // 8: createTime
                "\"ONLINE\" TEXT ," + // 9: online
                "\"LEVEL\" INTEGER NOT NULL ," + // 10: level
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 11: followed
                "\"FOLLOW\" INTEGER NOT NULL ," + // 12: follow
                "\"IS_BOX\" INTEGER NOT NULL ," + // 13: isBox
                "\"COIN\" INTEGER NOT NULL ," + // 14: coin
                "\"IS_VIP\" INTEGER NOT NULL ," + // 15: isVip
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 16: isAdmin
                "\"IS_QAUTH\" INTEGER NOT NULL ," + // 17: isQAuth
                "\"IS_AUTH\" INTEGER NOT NULL ," + // 18: isAuth
                "\"GENDER\" INTEGER NOT NULL ," + // 19: gender
                "\"MOTO\" TEXT ," + // 20: moto
                "\"PROFILE\" TEXT ," + // 21: profile
                "\"AVATAR\" TEXT ," + // 22: avatar
                "\"ID\" TEXT ," + // 23: id
                "\"GENDER_V\" TEXT ," + // 24: genderV
                "\"STATUS_V\" TEXT ," + // 25: statusV
                "\"TOKEN\" TEXT);"); // 26: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserData entity) {
        // The compiled statement can be reused for another UserData, so clearing is needed for any
        // string skipped below for being null to be stored as NULL rather than as the previous
        // object's value.
        stmt.clearBindings();
        String _id = entity.get_id();
        if (_id != null) {
            // Parameter numbers are ordinal + 1, so _id, with ordinal 0, is parameter 1.
            stmt.bindString(1, _id);
        }
        String qAuth = entity.getQAuth();
        if (qAuth != null) {
            stmt.bindString(2, qAuth);
        }
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(3, auth);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // Primitive fields are bound unconditionally; __v has ordinal 5 and so goes to parameter
        // 6.
        stmt.bindLong(6, entity.get__v());
        stmt.bindLong(7, entity.getStatus());
        // updateTime and createTime are strings here and go into TEXT columns; a null leaves
        // parameter 8 or 9 as NULL.
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        String online = entity.getOnline();
        if (online != null) {
            stmt.bindString(10, online);
        }
        stmt.bindLong(11, entity.getLevel());
        stmt.bindLong(12, entity.getFollowed());
        stmt.bindLong(13, entity.getFollow());
        // true is stored as 1 and false as 0; for example, isVip true binds 1 to parameter 16.
        stmt.bindLong(14, entity.getIsBox() ? 1L : 0L);
        stmt.bindLong(15, entity.getCoin());
        stmt.bindLong(16, entity.getIsVip() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsAdmin() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsQAuth() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsAuth() ? 1L : 0L);
        stmt.bindLong(20, entity.getGender());
        String moto = entity.getMoto();
        if (moto != null) {
            stmt.bindString(21, moto);
        }
        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(22, profile);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(23, avatar);
        }
        // id is a plain column, separate from the _id key; ordinal 23 goes to parameter 24.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(24, id);
        }
        String genderV = entity.getGenderV();
        if (genderV != null) {
            stmt.bindString(25, genderV);
        }
        String statusV = entity.getStatusV();
        if (statusV != null) {
            stmt.bindString(26, statusV);
        }
        String token = entity.getToken();
        if (token != null) {
            // token is the last column, at ordinal 26, and fills parameter 27, the highest index
            // the statement has.
            stmt.bindString(27, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the _ID text in the first of this entity's columns. offset lets those columns
        // start later in a wider cursor row, such as one from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserData readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match both the UserData
        // constructor and the column order. Two swapped String arguments would still compile but
        // fill the wrong fields. String columns go through isNull so that NULL stays null, and
        // booleans come back as getShort != 0.
        UserData entity = new UserData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qAuth
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // auth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // __v
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // online
            cursor.getInt(offset + 10), // level
            cursor.getInt(offset + 11), // followed
            cursor.getInt(offset + 12), // follow
            cursor.getShort(offset + 13) != 0, // isBox
            cursor.getInt(offset + 14), // coin
            cursor.getShort(offset + 15) != 0, // isVip
            cursor.getShort(offset + 16) != 0, // isAdmin
            cursor.getShort(offset + 17) != 0, // isQAuth
            cursor.getShort(offset + 18) != 0, // isAuth
            cursor.getInt(offset + 19), // gender
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // moto
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // profile
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // avatar
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // id
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // genderV
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // statusV
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserData entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor path,
        // so a caller holding this instance sees the stored values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQAuth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read with getInt and no isNull check, because NOT NULL guarantees
        // a value is there.
        entity.set__v(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOnline(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLevel(cursor.getInt(offset + 10));
        entity.setFollowed(cursor.getInt(offset + 11));
        entity.setFollow(cursor.getInt(offset + 12));
        // Any non-zero stored value reads as true; a row holding 0 in IS_BOX gives false.
        entity.setIsBox(cursor.getShort(offset + 13) != 0);
        entity.setCoin(cursor.getInt(offset + 14));
        entity.setIsVip(cursor.getShort(offset + 15) != 0);
        entity.setIsAdmin(cursor.getShort(offset + 16) != 0);
        entity.setIsQAuth(cursor.getShort(offset + 17) != 0);
        entity.setIsAuth(cursor.getShort(offset + 18) != 0);
        entity.setGender(cursor.getInt(offset + 19));
        entity.setMoto(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProfile(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAvatar(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Sets the plain id field from column 23 and leaves the _id key set above untouched.
        entity.setId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGenderV(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStatusV(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setToken(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }

    @Override
    protected final String updateKeyAfterInsert(UserData entity, long rowId) {
        // rowId is ignored because the key is the _id string the caller supplied, which the insert
        // does not change.
        return entity.get_id();
    }

    @Override
    public String getKey(UserData entity) {
        if (entity != null) {
            // Returns null both for a null entity and for one whose _id is unset.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserData entity) {
        // AbstractDao.save uses this to choose update over insert, so a UserData with a null _id
        // is treated as new.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
