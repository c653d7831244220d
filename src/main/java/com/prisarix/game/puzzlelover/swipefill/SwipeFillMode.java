/*
 * A singleton that connects the swipe-fill game type to the shared level-progress code. Its level
 * store parses each level's text with LevelParser, and a loaded level is opened by pushing a
 * SwipeFillScreen for it.
 */
package com.prisarix.game.puzzlelover.swipefill;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class SwipeFillMode extends AbstractProgressHolder<BoardState> {
    private static final SwipeFillMode instance = new SwipeFillMode();

    public static SwipeFillMode getInstance() {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.SWIPE_FILL;
    }

    @Override
    protected LevelStore<BoardState> createModel() {
        return new LevelLoader<BoardState>(getContext()) {
            @Override
            protected BoardState parseBoard(int levelIndex, String boardStr) {
                // The level index is not used; only the text decides the board.
                return LevelParser.parseBoard(boardStr);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int id, BoardState board) {
        // A null board pushes no screen.
        if(board == null) {
            return;
        }
        ScreenManager.getInstance().pushScreen(new SwipeFillScreen(getContext(), id, board));
    }
}
