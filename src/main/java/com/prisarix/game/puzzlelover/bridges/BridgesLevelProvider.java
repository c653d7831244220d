/*
 * Singleton progress holder for the bridges game: its level store turns each stored level text
 * into data with BridgesLevelParser, and once a level is loaded it opens a FillLinesGameHost
 * screen for it.
 */
package com.prisarix.game.puzzlelover.bridges;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameHost;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;

/**
 * Provides the levels of this game and then builds the screen for a loaded level
 */
public class BridgesLevelProvider extends AbstractProgressHolder<FillLinesGameLevelData> {
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its
     * progress.
     */
    private static final BridgesLevelProvider instance = new BridgesLevelProvider();

    public static BridgesLevelProvider getInstance() {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.BRIDGES;
    }

    @Override
    protected LevelStore<FillLinesGameLevelData> createModel() {
        // An anonymous LevelLoader whose only custom step is turning text into level data; the
        // level index is not passed to the parser.
        return new LevelLoader<FillLinesGameLevelData>(getContext()) {

            @Override
            protected FillLinesGameLevelData parseBoard(int index, String text) {
                return BridgesLevelParser.parse(text);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, FillLinesGameLevelData levelData) {
        // A null level opens no screen.
        if (levelData == null) {
            return;
        }
        FillLinesGameHost levelScreen = new FillLinesGameHost(getContext(), levelIndex, levelData);
        ScreenManager.getInstance().pushScreen(levelScreen);
    }
}
