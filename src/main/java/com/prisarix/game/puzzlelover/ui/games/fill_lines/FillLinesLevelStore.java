/*
 * Singleton progress holder for the fill-lines game. Its loader parses each level's text through
 * LevelParser into level data, and once a level has loaded, the holder pushes a game host screen
 * built for it.
 */
package com.prisarix.game.puzzlelover.ui.games.fill_lines;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class FillLinesLevelStore extends AbstractProgressHolder<FillLinesGameLevelData> {
    private static final FillLinesLevelStore instance = new FillLinesLevelStore();

    public static FillLinesLevelStore getInstance() {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.FILL_LINES;
    }

    @Override
    protected LevelStore<FillLinesGameLevelData> createModel() {
        return new LevelLoader<FillLinesGameLevelData>(getContext()) {
            @Override
            protected boolean shouldOffsetNumbering() {
                // Level numbering is used as is, without an offset.
                return false;
            }

            @Override
            protected FillLinesGameLevelData parseBoard(int id, String s) {
                return LevelParser.parse(id, s);
            }
        };
    }

    @Override
    public void onLevelLoaded(final int level, final FillLinesGameLevelData data) {
        // A level that failed to load pushes no screen.
        if (data == null) return;
        ScreenManager.getInstance().pushScreen(new FillLinesGameHost(getContext(), level, data));
    }
}
