/*
 * A level screen that puts a NotCrossBoard, padded by 20, in the main area and hands the board's
 * snapshot history to the screen for undo.
 */
package com.prisarix.game.puzzlelover.notcross;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class NotCrossScreen extends LevelScreen<NotCrossState> {

    /**
     * Set in initLevel; getSnapshotManager reads its history, so initLevel has to run first.
     */
    private NotCrossBoard board;

    public NotCrossScreen(GameType gameType, int no, NotCrossState game) {
        super(gameType, no, game);
    }

    @Override
    protected void initLevel() {
        setMainContent(board = new NotCrossBoard(getLevelIndex(), getLevelData(), this)).pad(20.0f);
    }

    @Override
    protected Completable getGame() {
        return null;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return board.getHistory();
    }
}
