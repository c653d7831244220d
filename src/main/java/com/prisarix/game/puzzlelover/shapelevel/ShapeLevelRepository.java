/*
 * Supplies the SHAPE_PLUS levels through one shared instance. createModel returns a repository
 * whose loadLevel reads a level's layer column from the database, decrypts it with the level
 * number and parses the JSON into a ShapeBoardState. onLevelLoaded then pushes a play screen
 * holding that state.
 */
package com.prisarix.game.puzzlelover.shapelevel;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import app.db.Cursor2;

/**
 * Provides the SHAPE_PLUS levels, read from the layer column of shapeplus.db, and builds the
 * screen for a loaded level.
 */
public class ShapeLevelRepository extends AbstractProgressHolder<ShapeBoardState>
{
    private static final ShapeLevelRepository INSTANCE = new ShapeLevelRepository();
    
    public static ShapeLevelRepository getInstance()
    {
        return INSTANCE;
    }
    
    @Override
    protected GameType getContext()
    {
        return GameType.SHAPE_PLUS;
    }
    
    @Override
    protected LevelStore<ShapeBoardState> createModel()
    {
        return new LevelRepository<ShapeBoardState>(getContext())
        {
            @Override
            public ShapeBoardState loadLevel(int level)
            {
                Cursor2 cursor = getDatabase().rawQuery("select layer from level where id=?", new String[]{String.valueOf(level)});
                cursor.moveToFirst();
                // decryptString takes the level number along with the stored text, so the layer is
                // decoded per level before parsing.
                String layer = decryptString(cursor.getString(0), level);
                cursor.close();
                Gdx.app.log("Debug", ">>>layer:" + layer);
                return parse(layer);
            }
        };
    }
    
    @Override
    protected void onLevelLoaded(int level, ShapeBoardState data)
    {
        // A null level pushes no screen.
        if (data == null)
        {
            return;
        }
        ScreenManager.getInstance().pushScreen(new SokobanPlayScreen(getContext(), level, data));
    }
    
    /**
     * Level JSON: {"rows":R,"cols":C,"background":"RRGGBB","start":[...],"target":[...],
     * "hint":[...]}. Each row string has cols characters, top row first; hint holds cell indices
     * row * cols + col.
     */
    static ShapeBoardState parse(String json)
    {
        LevelJson data = Settings.gson.fromJson(json, LevelJson.class);
        // The constructor takes targets before cells, so the target rows are parsed first and the
        // start rows second.
        return new ShapeBoardState(
                Color.valueOf(data.background),
                data.rows,
                data.cols,
                parseCells(data.target, data.rows, data.cols),
                parseCells(data.start, data.rows, data.cols),
                data.hint);
    }
    
    private static SnapshotArray<ShapeBoardState.Cell> parseCells(String[] lines, int rows, int cols)
    {
        SnapshotArray<ShapeBoardState.Cell> cells = new SnapshotArray<>();
        // Cells are appended row by row, so cell (row, col) lands at index row * cols + col,
        // matching the hint indices; in a 3-column grid, row 1 col 2 becomes index 5. A row
        // shorter than cols throws from charAt, and an unknown character throws from Cell.parse.
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < cols; col++)
            {
                cells.add(ShapeBoardState.Cell.parse(lines[row].charAt(col)));
            }
        }
        return cells;
    }
    
    /**
     * Gson fills these fields from the JSON keys of the same names; a missing key leaves null, or
     * 0 for rows and cols.
     */
    private static class LevelJson
    {
        int      rows;
        int      cols;
        String   background;
        String[] start;
        String[] target;
        int[]    hint;
    }
}
