/*
 * Singleton that loads hoop-stack levels and opens them. The level store it creates turns each
 * level's JSON into a HoopStackState through LevelParser, and each loaded level is shown by
 * pushing a new HoopStackScreen.
 */
package com.prisarix.game.puzzlelover.hoopstack.game;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class HoopStackMode extends AbstractProgressHolder<HoopStackState> {

    private static final HoopStackMode instance = new HoopStackMode();
    public static HoopStackMode getInstance()
    {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.HOOP_STACK;
    }

    @Override
    protected LevelStore<HoopStackState> createModel() {
        return new LevelLoader<HoopStackState>(getContext()) {
            @Override
            protected HoopStackState parseBoard(int index, String json) {
                return LevelParser.parseLevel(json);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int index, HoopStackState levelData) {
        // A null level opens no screen.
        if (levelData == null){
            return;
        }
        ScreenManager.getInstance().pushScreen(new HoopStackScreen(getContext(), index, levelData));
    }
}
