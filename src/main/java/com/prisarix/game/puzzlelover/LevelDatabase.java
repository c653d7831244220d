/*
 * Implements the app's Database interface over SQLite for one named level database. The
 * constructor opens the database at once through an SQLiteOpenHelper cached per name in a static
 * map, so instances with the same name share one helper. Query results are returned wrapped in
 * CursorWrapper.
 */
package com.prisarix.game.puzzlelover;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.Cursor2;
import app.db.Database;

import java.util.HashMap;
import java.util.Map;

public final class LevelDatabase implements Database {

    public static final Companion Companion = new Companion();
    /**
     * Keyed by database name only, so the helper keeps the version passed by the first instance
     * opened for that name.
     */
    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    private final Context context;
    private final String dbName;
    private final int version;
    private SQLiteDatabase database;

    /**
     * Reuses or creates the helper for dbName. getWritableDatabase then creates the file or runs
     * LevelDbHelper's upgrade when its stored version is older.
     */
    private synchronized void open() {
        SQLiteOpenHelper helper = helpers.get(this.dbName);
        if (helper==null){
            helper = new LevelDbHelper(context, dbName, version);
            helpers.put(dbName, helper);
        }
        database = helper.getWritableDatabase();
    }

    public LevelDatabase(Context context, String dbName, int version) {
        this.context = context;
        this.dbName = dbName;
        this.version = version;
        open();
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public Cursor2 rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        return new CursorWrapper(cursor);
    }

    /**
     * Unlike execSql, this binds args to the ? placeholders in sql.
     */
    @Override
    public void executeUpdate(String sql, String[] args) {
        database.execSQL(sql, args);
    }

    @Override
    public Cursor2 queryTable(String sql) {
        // Runs sql with an empty argument array, so the statement must contain no ? placeholders.
        Cursor cursor = database.rawQuery(sql, new String[]{});
        return new CursorWrapper(cursor);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
