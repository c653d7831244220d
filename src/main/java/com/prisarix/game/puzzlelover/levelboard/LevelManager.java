/*
 * Single shared manager for the black-and-white tile game that loads a level from the database and
 * opens a screen for it. Its repository reads the board, target and hint columns for the level id,
 * decrypts each with the level number, and hands them to LevelParser. onLevelLoaded then pushes a
 * LevelStage with the parsed board, unless loading gave null.
 */
package com.prisarix.game.puzzlelover.levelboard;

import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

import com.badlogic.gdx.Gdx;

public class LevelManager extends AbstractProgressHolder<BoardState>
{
    private static final LevelManager INSTANCE = new LevelManager();
    
    public static LevelManager instance()
    {
        return INSTANCE;
    }
    
    @Override
    protected GameType getContext()
    {
        return GameType.BLACK_WHITE;
    }
    
    @Override
    protected LevelStore<BoardState> createModel()
    {
        return new LevelRepository<BoardState>(getContext())
        {
            @Override
            public BoardState loadLevel(int levelNumber)
            {
                // Expects a row for the level id; the three columns are read by position, in the
                // order the query lists them.
                app.db.Cursor2 cursor = getDatabase().rawQuery("select board,target,hint from level where id=?", new String[]{String.valueOf(levelNumber)});
                cursor.moveToFirst();
                String board = decryptString(cursor.getString(0), levelNumber);
                String target = decryptString(cursor.getString(1), levelNumber);
                String hint = decryptString(cursor.getString(2), levelNumber);
                cursor.close();
                Gdx.app.log("Debug", ">>>board:"+board);
                Gdx.app.log("Debug", ">>>target:"+target);
                Gdx.app.log("Debug", ">>>hint:"+hint);
                return LevelParser.parse(board, target, hint);
            }
        };
    }
    
    @Override
    protected void onLevelLoaded(int levelNumber, BoardState level)
    {
        // A null level opens no screen.
        if (level == null)
        {
            return;
        }
        ScreenManager.getInstance().pushScreen(new LevelStage(getContext(), levelNumber, level));
    }
    
}
