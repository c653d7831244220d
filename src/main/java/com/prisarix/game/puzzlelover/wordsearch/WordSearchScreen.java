/*
 * Level screen for word search: initLevel builds a WordSearchBoard from the level index and data
 * and sets it as the main content with 30 of padding. That board also serves as the Completable
 * and supplies the undo history, so getGame and getSnapshotManager depend on initLevel having run
 * first.
 */
package com.prisarix.game.puzzlelover.wordsearch;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class WordSearchScreen extends LevelScreen<WordSearchBoardData> {

    private WordSearchBoard board;

    public WordSearchScreen(GameType game, int index, WordSearchBoardData levelData) {
        super(game, index, levelData);
    }

    @Override
    protected void initLevel() {
        setMainContent(board = new WordSearchBoard(getLevelIndex(), getLevelData(), this)).pad(30.0F);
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
