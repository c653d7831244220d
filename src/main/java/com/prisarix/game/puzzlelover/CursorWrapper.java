/*
 * Adapts an Android Cursor to the Cursor2 interface by forwarding each call unchanged to the
 * wrapped cursor, so closing the wrapper closes that cursor too. LevelDatabase wraps every query
 * result it returns this way.
 */
package com.prisarix.game.puzzlelover;

import android.database.Cursor;

import app.db.Cursor2;

public final class CursorWrapper implements Cursor2 {
    private final Cursor cursor;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public void close() {
        cursor.close();
    }

    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }
}
