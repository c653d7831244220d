/*
 * Singleton progress holder for CrossMe: its level store reads a level's board and target texts
 * from the database, decrypts them and builds a CrossMeBoard. A loaded board then opens a
 * CrossMeLevelScreen.
 */
package com.prisarix.game.puzzlelover.crossme;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.badlogic.gdx.Gdx;

/**
 * Provides the levels of this game and then builds the screen for a loaded level
 */
public class CrossMeLevelProvider extends AbstractProgressHolder<CrossMeBoard> {
    private static final CrossMeLevelProvider instance = new CrossMeLevelProvider();

    public static CrossMeLevelProvider getInstance() {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.CROSS_ME;
    }

    @Override
    protected LevelStore<CrossMeBoard> createModel() {
        return new LevelRepository<CrossMeBoard>(getContext()) {

            // Reads the first row whose id equals the level index; both columns are decrypted with
            // that index as the second argument before the board is built.
            @Override
            public CrossMeBoard loadLevel(int levelIndex) {
                app.db.Cursor2 cursor = getDatabase().rawQuery("select board,target from level where id=?", new String[]{String.valueOf(levelIndex)});
                cursor.moveToFirst();
                String board = decryptString(cursor.getString(0), levelIndex);
                String target = decryptString(cursor.getString(1), levelIndex);
                cursor.close();

                // Logs the decrypted board and target texts on every load.
                Gdx.app.log("Debug", "board:" + board);
                Gdx.app.log("Debug", "target:" + target);

                return CrossMeLevelLoader.buildBoard(board, target);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, CrossMeBoard levelData) {
        // A null board opens no screen.
        if (levelData == null) {
            return;
        }
        CrossMeLevelScreen levelScreen = new CrossMeLevelScreen(getContext(), levelIndex, levelData);
        ScreenManager.getInstance().pushScreen(levelScreen);
    }
}
