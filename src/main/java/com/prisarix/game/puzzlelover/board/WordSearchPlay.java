/*
 * Sets up a level screen with two views of one puzzle: a reference view built from the answers,
 * stacked above the playable board built from the level data. The playable view is the one the
 * screen checks for completion, and its history drives undo.
 */
package com.prisarix.game.puzzlelover.board;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class WordSearchPlay extends LevelScreen<WordSearchState> {
	private LinkPuzzleView board;

	public WordSearchPlay(GameType gameType, int levelIndex, WordSearchState puzzleData) {
		super(gameType, levelIndex, puzzleData);
	}

	@Override
	protected void initLevel() {
		// Read-only reference view built from the answers, shown above the playable board.
		WordSearchState puzzle = new WordSearchState(getLevelData().width,
			getLevelData().height,
			getLevelData().getAnswers().snapshot(),
			getLevelData().getAnswers().snapshot(),
			getLevelData().getMarks().snapshot(),
			getLevelData().mirrored);
		LinkPuzzleView reference = new LinkPuzzleView(getLevelIndex(), puzzle, true, null);
		Table container = new Table();
		board = new LinkPuzzleView(getLevelIndex(), getLevelData(), false, this);
		// A vertical expand of 2 here against 5 for the board below gives the board the larger
		// share of the spare height.
		container.add(reference).expand(1, 2).fill().padTop(40f);
		container.row();
		container.add(board).expand(1, 5).fill();
		setMainContent(container);
	}

	@Override
	protected Completable getGame() {
		// Valid only after initLevel has run, since board is assigned there.
		return board;
	}

	@Override
	protected UndoableHistory<?, ?> getSnapshotManager() {
		return board.getHistory();
	}
}
