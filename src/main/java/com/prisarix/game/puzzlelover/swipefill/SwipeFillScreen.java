/*
 * The level screen for swipe-fill: initLevel builds a SwipeFillBoard from the level data and sets
 * it as the main content, and undo goes through that board's snapshot history.
 */
package com.prisarix.game.puzzlelover.swipefill;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;
import com.prisarix.game.puzzlelover.tutorial.Completable;

public class SwipeFillScreen extends LevelScreen<BoardState> {

    private SwipeFillBoard board;

    public SwipeFillScreen(GameType context, int id, BoardState boardState) {
        super(context, id, boardState);
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        // The board is assigned only in initLevel, so this needs initLevel to have run first.
        return board.getSnapshots();
    }

    @Override
    protected Completable getGame() {
        return null;
    }

    @Override
    protected void initLevel() {
        // The level index is also the board's colour index.
        board = new SwipeFillBoard(getLevelIndex(), getLevelData(), this);
        setMainContent(board);
    }
}
