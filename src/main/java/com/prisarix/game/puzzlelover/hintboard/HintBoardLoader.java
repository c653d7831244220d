/*
 * Loads levels of the ONE_LINE game type and opens them. A shared singleton supplies a
 * LevelRepository whose loadLevel reads the board and hint columns for one level id, passes each
 * through decryptString with that id, and builds a BoardState with LevelLoader. onLevelLoaded then
 * pushes a HintBoardScreen carrying the same game type, index and data, so getContext is the
 * single source of the game type for both the repository and the screen.
 */
package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

import com.badlogic.gdx.Gdx;

public class HintBoardLoader extends AbstractProgressHolder<BoardState> {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static final HintBoardLoader INSTANCE = new HintBoardLoader();

    public static HintBoardLoader getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.ONE_LINE;
    }

    @Override
    protected LevelStore<BoardState> createModel() {
        return new LevelRepository<BoardState>(getContext()) {
            @Override
            public BoardState loadLevel(int id) {
                app.db.Cursor2 cursor = getDatabase().rawQuery("select board,hint from level where id=?", new String[]{String.valueOf(id)});
                cursor.moveToFirst();

                // Indexes 0 and 1 follow the order of the select list, board first and hint
                // second.
                String encoded = cursor.getString(0);
                String hintEncoded = cursor.getString(1);
                String board = decryptString(encoded, id);
                String hint = decryptString(hintEncoded, id);
                cursor.close();

                Gdx.app.log("Debug", ">>>board:" + board);
                Gdx.app.log("Debug", ">>>hint:" + hint);
                // LevelLoader gets the level's position from indexOfLevel(id), not the raw
                // database id.
                return LevelLoader.loadBoard(board, hint, indexOfLevel(id));
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, BoardState levelData) {
        ScreenManager.getInstance().pushScreen(new HintBoardScreen(getContext(), levelIndex, levelData));
    }
}
