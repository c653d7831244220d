package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

import d.a.a.i;

/**
 * Singleton loader for GameType.ONE_LINE levels. It reads one row, decrypts it, builds a
 * BoardState and pushes a HintBoardScreen for it.
 */
public class HintBoardLoader extends AbstractProgressHolder<BoardState> {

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
                // The same level id selects the row and is passed to decryptString for both
                // columns, so board and hint must have been stored under this id.
                d.d.b.a.b.a cursor = getDatabase().b("select board,hint from level where id=?", new String[]{String.valueOf(id)});
                cursor.c();

                String encoded = cursor.d(0);
                String hintEncoded = cursor.d(1);
                String board = decryptString(encoded, id);
                String hint = decryptString(hintEncoded, id);
                cursor.close();

                i.a.e("Debug", ">>>board:" + board);
                i.a.e("Debug", ">>>hint:" + hint);
                // The board is built with the index from indexOfLevel, not with the raw database
                // id.
                return LevelLoader.loadBoard(board, hint, indexOfLevel(id));
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, BoardState levelData) {
        // Every loaded level is shown on a new screen pushed onto the screen stack.
        ScreenManager.getInstance().pushScreen(new HintBoardScreen(getContext(), levelIndex, levelData));
    }
}
