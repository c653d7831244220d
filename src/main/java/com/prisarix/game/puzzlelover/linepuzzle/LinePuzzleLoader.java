/*
 * Loads levels of the PUZZLE_LINE game type. A singleton supplies a LevelRepository whose
 * loadLevel reads the line and end columns for an id, decrypts each with that id, and lets
 * LinePuzzleParser turn them into a LinePuzzleState. onLevelLoaded opens a LinePuzzleScreen for
 * the result with the same game type.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

import com.badlogic.gdx.Gdx;

public class LinePuzzleLoader extends AbstractProgressHolder<LinePuzzleState> {

    private static final LinePuzzleLoader INSTANCE = new LinePuzzleLoader();

    public static LinePuzzleLoader getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.PUZZLE_LINE;
    }

    @Override
    protected LevelStore<LinePuzzleState> createModel() {
        return new LevelRepository<LinePuzzleState>(getContext()) {
            @Override
            public LinePuzzleState loadLevel(int id) {
                app.db.Cursor2 cursor = getDatabase().rawQuery("select line,end from level where id=?", new String[]{String.valueOf(id)});
                cursor.moveToFirst();

                // Index 0 is the line column and 1 the end column, in select list order; they
                // become the movable lines and the target ends of the state.
                String encoded = cursor.getString(0);
                String encodedEnd = cursor.getString(1);
                String line = decryptString(encoded, id);
                String end = decryptString(encodedEnd, id);
                Gdx.app.log("Debug", ">>>line:" + line);
                Gdx.app.log("Debug", ">>>end:" + end);
                cursor.close();
                return LinePuzzleParser.parseState(line,end);
            }
        };
    }

    @Override
    protected void onLevelLoaded(int levelIndex, LinePuzzleState levelData) {
        // A null state opens no screen and returns without any message.
        if (levelData == null) return;
        ScreenManager.getInstance().pushScreen(new LinePuzzleScreen(getContext(), levelIndex, levelData));
    }
}
