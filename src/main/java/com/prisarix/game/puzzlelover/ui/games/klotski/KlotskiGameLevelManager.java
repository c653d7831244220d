/*
 * Singleton that ties the Klotski game type to its level source. Levels are read through a
 * LevelLoader that hands the board text to KlotskiLevelParser, and each loaded level is shown by
 * pushing a new KlotskiLevelScreen.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class KlotskiGameLevelManager extends AbstractProgressHolder<KlotskiGameLevelData> {

	private static final KlotskiGameLevelManager instance = new KlotskiGameLevelManager();

	public static KlotskiGameLevelManager getInstance() {
		return instance;
	}

	@Override
	protected GameType getContext() {
		return GameType.KLOTSKI;
	}

	@Override
	protected LevelStore<KlotskiGameLevelData> createModel() {
		return new LevelLoader<KlotskiGameLevelData>(getContext()) {
			@Override
			protected KlotskiGameLevelData parseBoard(int levelIndex, String board) {
				return KlotskiLevelParser.parse(board);
			}
		};
	}

	@Override
	protected void onLevelLoaded(int levelIndex, KlotskiGameLevelData board) {
		// Each load pushes a fresh screen built around the parsed data.
		ScreenManager.getInstance().pushScreen(new KlotskiLevelScreen(getContext(), levelIndex, board));
	}
}
