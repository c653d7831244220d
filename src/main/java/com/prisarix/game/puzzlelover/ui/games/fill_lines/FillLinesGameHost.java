/*
 * Puts the fill-lines puzzle inside the shared level screen. initLevel builds the game widget and
 * sets it as padded main content, and both the game and the undo history handed to the base class
 * come from that widget.
 */
package com.prisarix.game.puzzlelover.ui.games.fill_lines;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;
import com.prisarix.game.puzzlelover.tutorial.Completable;

public class FillLinesGameHost extends LevelScreen<FillLinesGameLevelData> {
    private FillLinesGameScreen gameScreen;

    public FillLinesGameHost(GameType gameType, int level, FillLinesGameLevelData levelData) {
        super(gameType, level, levelData);
    }

    @Override
    protected void initLevel() {
        gameScreen = new FillLinesGameScreen(getLevelIndex(), getContext(), this, getLevelData());
        setMainContent(gameScreen).pad(30);
    }

    @Override
    protected Completable getGame() {
        return gameScreen;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return gameScreen.getLevelDataHolder();
    }
}
