/*
 * Game screen for a loaded BoardState: initLevel builds one FlowBoardWidget with 30 units of
 * padding, and that widget serves the base LevelScreen both as the Completable game and as the
 * undo history.
 */
package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class HintBoardScreen extends LevelScreen<BoardState> {

    private FlowBoardWidget board;

    public HintBoardScreen(GameType context, int levelIndex, BoardState levelData) {
        super(context, levelIndex, levelData);
    }

    @Override
    protected void initLevel() {
        // getGame and getSnapshotManager both read this field, so they give a usable result only
        // after initLevel has run.
        board = new FlowBoardWidget(getLevelIndex(), getLevelData(), this);
        setMainContent(board).pad(30);
    }

    @Override
    protected Completable getGame() {
        return board;
    }

    @Override
    protected UndoableHistory<?,?> getSnapshotManager() {
        return board.getHistory();
    }

}
