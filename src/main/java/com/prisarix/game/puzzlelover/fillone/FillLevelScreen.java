/*
 * Shows one fill-line level by placing a FillBoard as the screen's main content and handing that
 * board to the level screen both as the game to complete and as the source of the undo history.
 */
package com.prisarix.game.puzzlelover.fillone;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class FillLevelScreen extends LevelScreen<FillLevel> {

    private FillBoard board;

    public FillLevelScreen(GameType context, int levelIndex, FillLevel level) {
        super(context, levelIndex, level);
    }

    @Override
    protected void initLevel() {
        setMainContent(board = new FillBoard(getLevelIndex(), this, getLevelData())).pad(10);
    }

    @Override
    protected Completable getGame() {
        // Null until initLevel has run.
        return board;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return board.getSnapshot();
    }
}
