/*
 * Shows one parsed Sokoban board as a SokobanBoardActor inside a level screen, and hands that
 * actor's snapshot history to the screen as its undo manager.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class SokobanGameScreen extends LevelScreen<SokobanBoard> {

    private SokobanBoardActor boardView;

    public SokobanGameScreen(GameType gameType,
                             int levelIndex,
                             SokobanBoard boardState) {
        super(gameType, levelIndex, boardState);
    }

    @Override
    protected void initLevel() {
        // The actor receives the level's board object itself, so its moves change that board.
        boardView = new SokobanBoardActor(getLevelIndex(), getLevelData(), this);
        setMainContent(boardView);
    }

    @Override
    protected Completable getGame() {
        return null;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        // This relies on initLevel having already set boardView.
        return boardView.getSnapshots();
    }
}
