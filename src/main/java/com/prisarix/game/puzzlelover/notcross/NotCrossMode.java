/*
 * A single shared holder links the NOT_CROSS game type to its levels. Its loader passes each
 * level's text to NotCrossLevels.loadLevel, and onLevelLoaded pushes a NotCrossScreen for the
 * parsed state.
 */
package com.prisarix.game.puzzlelover.notcross;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class NotCrossMode extends AbstractProgressHolder<NotCrossState> {

    private static final NotCrossMode INSTANCE = new NotCrossMode();

    public static NotCrossMode getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.NOT_CROSS;
    }

    @Override
    protected LevelStore<NotCrossState> createModel() {
        return new LevelLoader<NotCrossState>(getContext()) {
            @Override
            protected NotCrossState parseBoard(int no, String board) {
                // The level number is passed through so that loadLevel can add level 1's solution
                // spots.
                return NotCrossLevels.loadLevel(no, board);
            }
        };
    }

    @Override
    public void onLevelLoaded(int no, NotCrossState game) {
        ScreenManager.getInstance().pushScreen(new NotCrossScreen(getContext(), no, game));
    }

}
