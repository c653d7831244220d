/*
 * Level screen for CrossMe: initLevel creates a CrossMeStage on the level's board and makes it the
 * main content, and that same stage then answers both as the game and as the undo history.
 */
package com.prisarix.game.puzzlelover.crossme;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class CrossMeLevelScreen extends LevelScreen<CrossMeBoard> {
    private CrossMeStage stage;

    public CrossMeLevelScreen(GameType context, int levelIndex, CrossMeBoard levelData) {
        super(context, levelIndex, levelData);
    }

    @Override
    protected void initLevel() {
        stage = new CrossMeStage(getLevelIndex(), getLevelData(), this);
        setMainContent(stage);
    }

    /**
     * Returns null if called before initLevel.
     */
    @Override
    protected Completable getGame() {
        return stage;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return stage.getSnapshots();
    }
}
