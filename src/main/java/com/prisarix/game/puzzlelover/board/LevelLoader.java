/*
 * Loads one level of the WEAVE_ONE_LINE game from the level database and opens its play screen.
 * The single shared instance supplies a repository whose loadLevel reads one row by level id and
 * decrypts three text columns using the level number. It turns the row into a WordSearchState
 * through BoardParser. When a level finishes loading, onLevelLoaded pushes a WordSearchPlay screen
 * for it.
 */
package com.prisarix.game.puzzlelover.board;

import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.badlogic.gdx.Gdx;

public class LevelLoader extends AbstractProgressHolder<WordSearchState> {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LevelLoader INSTANCE = new LevelLoader();

    public static LevelLoader getInstance() {
        return INSTANCE;
    }

    @Override
    protected GameType getContext() {
        return GameType.WEAVE_ONE_LINE;
    }

    @Override
    protected LevelStore<WordSearchState> createModel() {
        return new LevelRepository<WordSearchState>(getContext()) {
            @Override
            public WordSearchState loadLevel(int level) {
                // Column order matters, because the cursor below reads values by index 0 to 3 in
                // this select order.
                String sql = "select ar,hint,target,type from level where id=?";

                String ar;
                String hint;
                String target;
                int type;

                app.db.Cursor2 cursor = getDatabase().rawQuery(sql, new String[]{String.valueOf(level)});
                cursor.moveToFirst();

                // The level number is passed to each decryptString call along with the stored
                // text.
                ar = decryptString(cursor.getString(0), level);
                hint = decryptString(cursor.getString(1), level);
                target = decryptString(cursor.getString(2), level);
                type = cursor.getInt(3);
                cursor.close();
                Gdx.app.log("Debug", ">>>ar:" + ar);
                Gdx.app.log("Debug", ">>>target:" + target);
                Gdx.app.log("Debug", ">>>hint:" + hint);

                // Only a stored type of exactly 1 becomes true; any other integer becomes false.
                return BoardParser.parseBoard(ar, hint, target, type == 1);
            }
        };
    }

    @Override
    public void onLevelLoaded(int levelIndex, WordSearchState levelData) {
        // Reuses the same game type for the new screen and stacks it on top of the current one.
        ScreenManager.getInstance().pushScreen(new WordSearchPlay(getContext(), levelIndex, levelData));
    }

}
