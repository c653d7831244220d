/*
 * Places an EquationBoard built from the level data inside the level screen, padded by 30. The
 * screen uses the board as its completable game and takes the board's history as its snapshot
 * manager. Both getters return the board that initLevel sets, so they depend on initLevel having
 * run first.
 */
package com.prisarix.game.puzzlelover.equation;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class EquationScreen extends LevelScreen<EquationState> {
    private EquationBoard board;

    public EquationScreen(GameType type, int levelIndex, EquationState data) {
        super(type, levelIndex, data);
    }

    @Override
    protected void initLevel() {
        board = new EquationBoard(getLevelIndex(), getLevelData(), this);
        setMainContent(board).pad(30);
    }

    @Override
    protected Completable getGame() {
        return board;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return board.getSnapshots();
    }
}
