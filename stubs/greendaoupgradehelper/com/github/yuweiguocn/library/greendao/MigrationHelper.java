// Replacement of GreenDaoUpgradeHelper's MigrationHelper (not served): re-creates the schema and keeps the rows of the given DAOs.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    private MigrationHelper() {
    }

    /**
     * Copies each DAO's table to a temporary "<table>_TEMP", lets the listener drop and create all
     * tables, copies back the columns the new tables still have, then drops the temporary tables.
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        List<DaoConfig> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            if (!tableExists(database, config.tablename)) {
                continue;
            }
            String temp = quote(config.tablename + "_TEMP");
            database.execSQL("DROP TABLE IF EXISTS " + temp);
            database.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(config.tablename));
            copied.add(config);
        }

        listener.onDropAllTables(database, true);
        listener.onCreateAllTables(database, false);

        for (DaoConfig config : copied) {
            String temp = quote(config.tablename + "_TEMP");
            List<String> oldColumns;
            Cursor cursor = database.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
            try {
                oldColumns = Arrays.asList(cursor.getColumnNames());
            } finally {
                cursor.close();
            }
            StringBuilder columns = new StringBuilder();
            for (Property property : config.properties) {
                if (oldColumns.contains(property.columnName)) {
                    if (columns.length() > 0) {
                        columns.append(',');
                    }
                    columns.append(quote(property.columnName));
                }
            }
            if (columns.length() > 0) {
                database.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                        + columns + " FROM " + temp);
            }
            database.execSQL("DROP TABLE " + temp);
        }
    }

    private static boolean tableExists(Database database, String tableName) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    // Table and column names are identifiers, so they are quoted rather than bound.
    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
