/*
 * Reads and updates level progress in one game type's level table, where each row has id, type,
 * pkg, ispass and l10, and a chapter is the set of rows that share one type and pkg. Most
 * per-level methods first read the level's type and pkg by id and then count or select rows within
 * that group. Chapter-wide methods loop over distinct type, then distinct pkg within it, and run
 * more queries for each pair. Every query goes through getDatabase, which opens the database
 * lazily. The constructor calls ensureLockColumn, so the first database access happens during
 * construction.
 */
package com.prisarix.game.puzzlelover.data;

import com.prisarix.game.puzzlelover.core.AssetReader;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.GradeResolver;
import com.prisarix.game.puzzlelover.core.HintGate;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.CellState;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.badlogic.gdx.utils.Array;
import app.db.Cursor2;
import app.db.Database;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Level progress stored in the level table of one database per game type. Rows are grouped by type
 * and then pkg. ispass=1 marks a level passed, and l10 is a per-level flag that setCell, markPassed
 * and ensureLockColumn set to 1.
 */
public abstract class LevelRepository<T> implements LevelStore<T> {

    /**
     * Used only by decryptString to turn decrypted bytes into a String.
     */
    protected static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<GameType, Database> databaseCache = new HashMap<>();
    protected final GameType gameType;
    /**
     * Null until the first getDatabase call. After that, every query reuses this handle.
     */
    private Database database;

    public LevelRepository(GameType gameType) {
        this.gameType = gameType;
        // This runs after gameType is assigned because getDatabase reads gameType. An override in
        // a subclass would run before that subclass's own fields are initialised.
        ensureLockColumn();
    }

    @Override
    public int getPassedCount() {
        // Counts passed rows across all types and packages together, not per chapter.
        Cursor2 cursor = getDatabase().queryTable("select count(id) from level where ispass=1");
        // The return of moveToFirst() is ignored here, since an aggregate count without grouping
        // always yields one row.
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    @Override
    public int getChapterLevelCount(int index) {
        // index must be an existing level id. The moveToFirst result is not checked before the two
        // columns are read.
        Cursor2 rowCursor = getDatabase().rawQuery("select type,pkg from level where id=?", new String[]{String.valueOf(index)});
        int type;
        int pkg;
        rowCursor.moveToFirst();
        type = rowCursor.getInt(0);
        pkg = rowCursor.getInt(1);
        rowCursor.close();
        // The count includes the level itself. For a chapter holding ids 5 to 9, any of those ids
        // gives 5.
        Cursor2 cursor = getDatabase().rawQuery("select count(id) from level where type=? and pkg=?", new String[]{String.valueOf(type), String.valueOf(pkg)});
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    @Override
    public void setCell(int type, int pkg) {
        // Sets l10=1 on the lowest id of the given group. Nothing is updated when moveToFirst()
        // returns false, and the cursor is closed either way.
        Cursor2 cursor = getDatabase().rawQuery("select id from level where pkg=? and type=? order by id limit 1", new String[]{String.valueOf(pkg), String.valueOf(type)});
        // The lowest id is stored before the cursor is closed, because the update runs as a
        // separate statement afterwards.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            cursor.close();
            getDatabase().executeUpdate("update level set l10=1 where id=?", new String[]{String.valueOf(id)});
        } else {
            cursor.close();
        }
    }

    @Override
    public int getPositionInChapter(int index) {
        Cursor2 rowCursor = getDatabase().rawQuery("select type,pkg from level where id=?", new String[]{String.valueOf(index)});
        int type;
        int pkg;
        rowCursor.moveToFirst();
        type = rowCursor.getInt(0);
        pkg = rowCursor.getInt(1);
        rowCursor.close();
        // Gives a 1-based position by counting group rows with id up to and including index. For a
        // chapter with ids 10, 11 and 12, index 11 gives 2.
        Cursor2 cursor = getDatabase().rawQuery("select count(id) from level where type=? and pkg=? and id<=?", new String[]{String.valueOf(type), String.valueOf(pkg), String.valueOf(index)});
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    @Override
    public int getTotalLevelCount() {
        Cursor2 cursor = getDatabase().queryTable("select count(id) from level");
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    @Override
    public boolean isLastInChapter(int index) {
        Cursor2 rowCursor = getDatabase().rawQuery("select pkg,type from level where id=?", new String[]{String.valueOf(index)});
        int pkg, type;
        rowCursor.moveToFirst();
        pkg = rowCursor.getInt(0);
        type = rowCursor.getInt(1);
        rowCursor.close();
        // Counts later rows in the same chapter. For ids 10 to 12, index 12 gives 0, so the method
        // returns true.
        Cursor2 cursor = getDatabase().rawQuery("select count(id) from level where id>? and pkg=? and type=?", new String[]{String.valueOf(index), String.valueOf(pkg), String.valueOf(type)});
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i == 0;
    }

    @Override
    public int getCompletedChapterCount() {
        // A chapter counts as completed when its row count equals its count of rows with ispass=1.
        // Each pkg comes from existing rows, so no group is empty.
        Cursor2 cursor = getDatabase().queryTable("select distinct type from level");
        int total = 0;
        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            Cursor2 pkgCursor = getDatabase().rawQuery("select distinct pkg from level where type=?", new String[]{String.valueOf(type)});
            while (pkgCursor.moveToNext()) {
                int pkg = pkgCursor.getInt(0);
                Cursor2 valueCursor = getDatabase().rawQuery("select count(*) from level where pkg=? and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int all;
                valueCursor.moveToFirst();
                all = valueCursor.getInt(0);
                valueCursor.close();
                valueCursor = getDatabase().rawQuery("select count(*) from level where pkg=? and ispass=1 and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int finished;
                valueCursor.moveToFirst();
                finished = valueCursor.getInt(0);
                valueCursor.close();
                // For example, 8 levels with 8 passed adds one, while 8 levels with 7 passed adds
                // nothing.
                if (all == finished) {
                    total++;
                }
            }
            pkgCursor.close();
        }
        cursor.close();
        return total;
    }

    @Override
    public int getChapterCount() {
        Cursor2 cursor = getDatabase().queryTable("select distinct type from level");
        int total = 0;
        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            Cursor2 pkgCursor = getDatabase().rawQuery("select distinct pkg from level where type=?", new String[]{String.valueOf(type)});
            // getCount is the number of distinct pkg values for this type. The sum over all types
            // is the number of type and pkg pairs.
            if (pkgCursor.moveToFirst()) {
                total += pkgCursor.getCount();
            }
            pkgCursor.close();
        }
        cursor.close();
        return total;
    }

    @Override
    public boolean isSolved(int index) {
        // index must be an existing id, since the first row is read without checking moveToFirst.
        Cursor2 rowCursor = getDatabase().rawQuery("select l10 from level where id=?", new String[]{String.valueOf(index)});
        rowCursor.moveToFirst();
        // True when l10 is 0, the opposite of the value setCell and markPassed write.
        boolean summary = rowCursor.getInt(0) == 0;
        rowCursor.close();
        return summary;
    }

    @Override
    public boolean markPassed(int index) {
        String id = String.valueOf(index);
        // Runs in three steps: mark this level passed, set l10=1 on the next id in the same
        // chapter, then report whether any higher id exists in the whole table.
        getDatabase().executeUpdate("update level set ispass=1 where id=?", new String[]{id});

        Cursor2 rowCursor = getDatabase().rawQuery("select pkg,type from level where id=?", new String[]{id});
        int pkg, type;
        rowCursor.moveToFirst();
        pkg = rowCursor.getInt(0);
        type = rowCursor.getInt(1);
        rowCursor.close();

        // Looks only within the same type and pkg. The last level of a chapter therefore sets no
        // l10 here.
        Cursor2 cursor = getDatabase().rawQuery("select id from level where id>? and pkg=? and type=? order by id limit 1", new String[]{id, String.valueOf(pkg), String.valueOf(type)});
        if (cursor.moveToFirst()) {
            int nextId = cursor.getInt(0);
            cursor.close();
            getDatabase().executeUpdate("update level set l10=1 where id=?", new String[]{String.valueOf(nextId)});
        } else {
            cursor.close();
        }

        // Unlike the query above, this search ignores chapter. The last level of one chapter still
        // returns true when a later chapter exists.
        cursor = getDatabase().rawQuery("select id from level where id>? order by id limit 1", new String[]{id});
        boolean hasNextLevel = cursor.moveToFirst();
        cursor.close();
        return hasNextLevel;
    }

    @Override
    public int getFirstUnpassedLevel() {
        // Rows whose ispass is anything other than 0 are skipped.
        Cursor2 rowCursor = getDatabase().queryTable("select id from level where ispass=0 order by id limit 1");
        if (rowCursor.moveToFirst()) {
            int id = rowCursor.getInt(0);
            rowCursor.close();
            return id;
        }
        rowCursor.close();

        // When no unpassed row is found, the row count is returned rather than an id read from the
        // table.
        return getTotalLevelCount();
    }

    @Override
    public Array<CellState> getItems(ChapterInfo position) {
        int stage = getFirstUnpassedLevel();
        // There is no order by, so items follow the database's row order. visible is true only for
        // the level that getFirstUnpassedLevel reports.
        Cursor2 cursor = getDatabase().rawQuery("select id,ispass,l10 from level where pkg=? and type=?", new String[]{String.valueOf(position.pkg), String.valueOf(position.type)});
        Array<CellState> array = new Array<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            boolean passed = cursor.getInt(1) == 1;
            boolean selected = cursor.getInt(2) == 0;
            CellState item = new CellState();
            item.stage = id;
            // locked carries the passed flag. selected is true when l10 is 0, the same test that
            // isSolved uses.
            item.locked = passed;
            item.selected = selected;
            item.visible = stage == id;
            array.add(item);
        }
        cursor.close();
        return array;
    }

    @Override
    public Array<ChapterInfo> getAllPositions() {
        Cursor2 cursor = getDatabase().queryTable("select distinct type from level");
        Array<ChapterInfo> array = new Array<>();
        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            Cursor2 pkgCursor = getDatabase().rawQuery("select distinct pkg from level where type=?", new String[]{String.valueOf(type)});
            // Computed from getCount before iterating. A type with a single pkg gets no number
            // appended to its chapter name.
            boolean isNeedOffset = pkgCursor.getCount() > 1;
            int index = 0;
            while (pkgCursor.moveToNext()) {
                int pkg = pkgCursor.getInt(0);

                // Four queries run for each chapter: total rows, passed rows, then the minimum and
                // maximum id, which become firstId and lastId.
                Cursor2 valueCursor = getDatabase().rawQuery("select count(*) from level where pkg=? and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int all;
                valueCursor.moveToFirst();
                all = valueCursor.getInt(0);
                valueCursor.close();
                valueCursor = getDatabase().rawQuery("select count(*) from level where pkg=? and ispass=1 and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int finished;
                valueCursor.moveToFirst();
                finished = valueCursor.getInt(0);
                valueCursor.close();

                valueCursor = getDatabase().rawQuery("select min(id) from level where pkg=? and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int firstId;
                valueCursor.moveToFirst();
                firstId = valueCursor.getInt(0);
                valueCursor.close();

                valueCursor = getDatabase().rawQuery("select max(id) from level where pkg=? and type=?", new String[]{String.valueOf(pkg), String.valueOf(type)});
                int lastId;
                valueCursor.moveToFirst();
                lastId = valueCursor.getInt(0);
                valueCursor.close();

                ChapterInfo position = new ChapterInfo();
                position.pkg = pkg;
                position.type = type;
                position.total = all;
                position.passed = finished;
                // index is the 0-based position of this pkg among the type's distinct pkg values.
                // It resets to 0 for each new type.
                GradeResolver.GradeText text = GradeResolver.getInstance().resolve(gameType, position, index);

                // title keeps the unmodified primary text; only name takes the offset below.
                position.title = position.name = text.primary;

                // when a type has several packages, their names are told apart by position
                if (isNeedOffset && shouldOffsetNumbering()) {
                    // Appends the 1-based position. For index 1, a primary text of X becomes X2
                    // while title stays X.
                    position.name += (index + 1);
                }
                position.subtitle = text.secondary;
                position.hint = HintGate.getInstance().getHint(gameType, position);
                position.firstId = firstId;
                position.lastId = lastId;

                array.add(position);
                index++;
            }
            pkgCursor.close();
        }
        cursor.close();
        return array;
    }


    /**
     * Returning false in a subclass keeps the names of a multi-package type unnumbered.
     */
    protected boolean shouldOffsetNumbering() {
        return true;
    }

    /**
     * index is passed to getKey, which in this class ignores it and uses the game type's code. The
     * bytes returned by readBytes are decoded as UTF-8.
     */
    protected String decryptString(String text, int index) {
        String key = getKey(index);
        byte[] data = getCipher().readBytes(text, key);
        return new String(data, UTF8);
    }

    // one database per game type, shared through the cache
    protected synchronized Database getDatabase() {
        // databaseCache belongs to this instance and is only keyed by its own gameType, so it
        // holds at most one entry. The method is synchronized so the database is opened once even
        // with concurrent callers.
        if (database != null) {
            return database;
        }

        if ((database = databaseCache.get(gameType)) != null) {
            return database;
        }

        // Settings.host must already be set when the first query runs, and the constructor makes
        // that call through ensureLockColumn.
        database = Settings.host.getDatabase().openDatabase(gameType.getDbFileName());
        databaseCache.put(gameType, database);

        return database;
    }

    /**
     * Returns the 0-based position of the level's chapter across all chapters. It starts at -1,
     * adds the pkg count of every earlier type, then steps through the matching type's pkg values
     * until the level's pkg is found. It uses the same nested distinct queries as getAllPositions.
     * For example, if the first type has 3 pkg values and the level sits in the second pkg of the
     * next type, the count goes -1+3=2, then 3, then 4.
     */
    public int indexOfLevel(int index) {
        Cursor2 cursor = getDatabase().rawQuery("select type,pkg from level where id=?", new String[]{String.valueOf(index)});
        int type;
        int pkg;
        cursor.moveToFirst();
        type = cursor.getInt(0);
        pkg = cursor.getInt(1);
        cursor.close();
        int id = -1;
        Cursor2 typeCursor = getDatabase().queryTable("select distinct type from level");

        outer:
        while (typeCursor.moveToNext()) {
            int type2 = typeCursor.getInt(0);
            Cursor2 pkgCursor = getDatabase().rawQuery("select distinct pkg from level where type=?", new String[]{String.valueOf(type2)});
            // Only the matching type is walked pkg by pkg. For other types, their whole pkg count
            // is added at once.
            if (type2 == type) {
                while (pkgCursor.moveToNext()) {
                    id++;
                    if (pkgCursor.getInt(0) == pkg) {
                        pkgCursor.close();
                        // The labelled break ends both loops, so types after the match are never
                        // queried.
                        break outer;
                    }
                }
                pkgCursor.close();
            } else {
                id += pkgCursor.getCount();
                pkgCursor.close();
            }
        }
        typeCursor.close();
        return id;
    }

    /**
     * Returns the 0-based position of the level's type among distinct types. With types 1, 3 and 4
     * and a level of type 3, the result is 1.
     */
    public int indexOfType(int index) {
        Cursor2 cursor = getDatabase().rawQuery("select type from level where id=?", new String[]{String.valueOf(index)});
        int type;
        cursor.moveToFirst();
        type = cursor.getInt(0);
        cursor.close();

        int result = -1;

        Cursor2 typeCursor = getDatabase().queryTable("select distinct type from level");
        while (typeCursor.moveToNext()) {
            result++;
            int type2 = typeCursor.getInt(0);
            if (type == type2) {
                break;
            }
        }
        typeCursor.close();
        return result;
    }

    /**
     * The type parameter is not used. The key comes only from gameType, and an
     * IllegalStateException is thrown when that code is null.
     */
    protected String getKey(int type) {
        if (gameType.getCode() == null) {
            throw new IllegalStateException("unknown key");
        }
        return gameType.getCode();
    }

    protected AssetReader getCipher() {
        return Settings.host.getAssetReader();
    }

    // adds the l10 column where it is missing and sets l10=1 on level 1
    protected void ensureLockColumn() {
        // Any Throwable is swallowed, including the error from adding a column that already
        // exists. This lets every construction run this step again.
        try {
            getDatabase().execSql("alter table level add l10 INT");
        } catch (Throwable ignore) {
        }
        try {
            // Runs on every construction, so level 1 always gets l10=1 even when the column
            // already existed.
            getDatabase().executeUpdate("update level set l10=1 where id=?", new String[]{String.valueOf(1)});
        } catch (Throwable ignore) {
        }
    }

}
