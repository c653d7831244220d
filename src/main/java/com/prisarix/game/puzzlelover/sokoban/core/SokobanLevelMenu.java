/*
 * Acts as the single progress holder for Sokoban levels. Its level store turns each level's text
 * into a board with LevelParser, and each board that loads opens a new SokobanGameScreen pushed
 * onto the screen stack.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class SokobanLevelMenu extends AbstractProgressHolder<SokobanBoard> {

    /**
     * The instance is built once, when the class loads, and shared by every caller.
     */
    private static final SokobanLevelMenu INSTANCE = new SokobanLevelMenu();

    public static SokobanLevelMenu getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.SOKOBAN;
    }

    @Override
    protected LevelStore<SokobanBoard> createModel() {
        return new LevelLoader<SokobanBoard>(getContext()) {
            @Override
            protected SokobanBoard parseBoard(int id, String data) {
                // The data is passed to LevelParser as JSON, and any character outside the known
                // set throws IllegalStateException.
                return LevelParser.parse(data);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, SokobanBoard board) {
        // A null board opens no screen.
        if(board == null)
        {
            return;
        }
        
        ScreenManager.getInstance().pushScreen(new SokobanGameScreen(getContext(), levelIndex, board));
    }
}
