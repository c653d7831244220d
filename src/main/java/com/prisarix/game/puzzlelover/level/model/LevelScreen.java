/*
 * Shows one board level by placing a BoardActor as the screen's main content. The same actor then
 * serves as the completable game and as the source of undo history. The view is set only in
 * initLevel, so getGame and getSnapshotManager depend on initLevel having run.
 */
package com.prisarix.game.puzzlelover.level.model;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.GameType;

public class LevelScreen extends com.prisarix.game.puzzlelover.ui.level.LevelScreen<BoardState> {

    private BoardActor view;

    public LevelScreen(GameType gameType, int levelIndex, BoardState levelData) {
        super(gameType, levelIndex, levelData);
    }

    @Override
    protected void initLevel() {
        view = new BoardActor(getLevelIndex(), getLevelData(), this);
        // The padding is uneven, 15 on the left and 5 on the right.
        setMainContent(view)
                .padLeft(15)
                .padRight(5);
    }

    @Override
    protected Completable getGame() {
        return view;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return view.getSnapshotHistory();
    }

}
