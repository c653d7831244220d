/*
 * Single shared holder of word-search progress: its level store turns each level file into board
 * data through PuzzleLoader.loadPuzzle, and each loaded board opens a WordSearchScreen pushed onto
 * the screen manager.
 */
package com.prisarix.game.puzzlelover.wordsearch;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class WordSearchLevelManager extends AbstractProgressHolder<WordSearchBoardData> {

	/**
	 * Created once when the class loads; getInstance always returns this object.
	 */
	private static final WordSearchLevelManager instance = new WordSearchLevelManager();

	public static WordSearchLevelManager getInstance() {
		return instance;
	}

	@Override
	protected GameType getContext() {
		return GameType.WORDS_SEARCH;
	}

	@Override
	protected LevelStore<WordSearchBoardData> createModel() {
		return new LevelLoader<WordSearchBoardData>(getContext()) {
			@Override
			protected WordSearchBoardData parseBoard(int levelIndex, String fileData) {
				return PuzzleLoader.loadPuzzle(fileData);
			}
		};
	}

	@Override
	protected void onLevelLoaded(int levelIndex, WordSearchBoardData board) {
		// A null board is ignored, so no screen is pushed.
		if (board == null) {
			return;
		}

		ScreenManager.getInstance().pushScreen(new WordSearchScreen(getContext(), levelIndex, board));
	}
}
