/*
 * Level screen for Klotski that places a KlotskiGameBoard in its main content with 15 units of
 * padding and hands that board to the base class as both the game to complete and the source of
 * undo history.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class KlotskiLevelScreen extends LevelScreen<KlotskiGameLevelData> {

	private KlotskiGameBoard board;

	public KlotskiLevelScreen(GameType context, int levelIndex, KlotskiGameLevelData levelData) {
		super(context, levelIndex, levelData);
	}

	@Override
	protected void initLevel() {
		this.setMainContent(this.board = new KlotskiGameBoard(getLevelIndex(), getLevelData(), this)).pad(15.0F);
	}

	@Override
	protected Completable getGame() {
		return this.board;
	}

	@Override
	protected UndoableHistory<?, ?> getSnapshotManager() {
		return this.board.getHistory();
	}
}
