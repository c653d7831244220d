/*
 * Provides progress handling for the UNBLOCK_ME game type through one shared instance. Its level
 * store turns each level's text into a BoardState through LevelParser, and each loaded level
 * pushes a new LevelScreen.
 */
package com.prisarix.game.puzzlelover.level.model;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class UnblockMeMode extends AbstractProgressHolder<BoardState> {

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final UnblockMeMode INSTANCE = new UnblockMeMode();

    public static UnblockMeMode getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.UNBLOCK_ME;
    }

    @Override
    protected LevelStore<BoardState> createModel() {
        return new LevelLoader<BoardState>(getContext()) {
            @Override
            protected BoardState parseBoard(int levelIndex, String levelData) {
                return LevelParser.parse(levelData);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, BoardState newValue) {
        ScreenManager.getInstance().pushScreen(
                new LevelScreen(getContext(), levelIndex, newValue));
    }
}
