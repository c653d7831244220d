/*
 * Opens LevelDatabase connections at schema version 2 for a given database name. It uses the
 * application context taken from the context passed to the constructor.
 */
package com.prisarix.game.puzzlelover;

import android.content.Context;

import app.db.Database;
import app.db.DatabaseProvider;

public final class DatabaseConnectionFactory implements DatabaseProvider {
    private final Context appContext;

    public DatabaseConnectionFactory(Context context) {
        appContext =  context.getApplicationContext();
    }

    @Override
    public Database openDatabase(String dbName) {
        if (appContext == null){
            throw new IllegalStateException("please init before create connection");
        }
        // Version 2 is what lets LevelDbHelper.onUpgrade migrate files that are still at version
        // 1.
        return new LevelDatabase(appContext, dbName, 2);
    }
}
