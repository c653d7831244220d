/*
 * Opens level databases and upgrades them from version 1 to 2 by copying selected columns from a
 * database file bundled in the app's assets. onUpgrade chooses the columns by matching the
 * database name against the file name of each listed GameType, with board as the fallback.
 * migrateColumns copies the asset to a temp file, opens it read-only and writes its values into
 * the level table one row at a time. Any failure, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package com.prisarix.game.puzzlelover;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.prisarix.game.puzzlelover.core.GameType;

import com.base.util.AppUtils;
import app.util.AssetCopier;

import java.io.File;
import java.util.Objects;

public final class LevelDbHelper extends SQLiteOpenHelper {

    public LevelDbHelper(final Context context, final String name, final int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // No schema is created here.
    }

    // Copies the given columns of every level from the bundled asset database into this database.
    private void migrateColumns(SQLiteDatabase db, String... columns) {

        try {

            AssetCopier copier = AssetCopier.instance;
            // The asset has the same file name as this database and sits under level_dbs/.
            String assetPath = "level_dbs/" + getDatabaseName();
            File tmpDbFile = copier.copyAsset(assetPath, File.createTempFile("temp", ".db"));
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(tmpDbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            // id is always the first selected column, so the copy loop starts at index 1 and the
            // given columns follow in order. For example, ("line", "end") selects id,line,end and
            // issues one update for line and one for end per id.
            String sql = "select id," + TextUtils.join(",", columns) + " from level";
            try (Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{})) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    AppUtils.INSTANCE.log("database", ">>>正在升级[" + getDatabaseName() + "]->" + id + '/' + cursor.getCount());
                    int columnCount = cursor.getColumnCount();
                    for (int j = 1; j < columnCount; j++) {
                        String columnName = cursor.getColumnName(j);
                        String value = cursor.getString(j);
                        // Values are read and bound as text, and a null cell stays NULL. An id
                        // missing from this database matches no row and is skipped.
                        db.execSQL("update level set " + columnName + "=?" + " where id=" + id, new Object[]{value});
                    }
                }
            } finally {
                // Runs whether the copy succeeds or fails, so the read-only handle is closed and
                // the temp file deleted before any error is rethrown.
                sqLiteDatabase.close();
                tmpDbFile.delete();
            }
        }catch (Throwable t){
            // sneakyThrow never returns. The throw keyword only satisfies the compiler's flow
            // checks, and the original throwable, not a wrapper, reaches the caller.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Only the step from version 1 to 2 is handled, and any other version pair leaves the data
        // untouched.
        if (oldVersion == 1 && newVersion == 2){
            String databaseName = getDatabaseName();
            if (Objects.equals(databaseName, GameType.PUZZLE_LINE.getDbFileName())){
                migrateColumns(db,"line", "end");
            }else if (Objects.equals(databaseName, GameType.SHAPE_PLUS.getDbFileName())){
                migrateColumns(db,"layer");
            }else if (Objects.equals(databaseName, GameType.WEAVE_ONE_LINE.getDbFileName())){
                migrateColumns(db,"ar", "hint", "target");
            }else if (Objects.equals(databaseName, GameType.BLACK_WHITE.getDbFileName())){
                migrateColumns(db,"board", "hint", "target");
            }else if (Objects.equals(databaseName, GameType.CROSS_ME.getDbFileName())){
                migrateColumns(db, "board","target");
            }else if (Objects.equals(databaseName,GameType.ONE_LINE.getDbFileName())){
                migrateColumns(db,"board", "hint");
            }else {
                // Any database name not matched above gets only its board column refreshed.
                migrateColumns(db,"board");
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
