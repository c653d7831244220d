/*
 * Registers the fill-line game: one shared instance supplies the game type and a loader that
 * parses level strings into FillLevel objects, and it opens a FillLevelScreen once a level has
 * loaded.
 */
package com.prisarix.game.puzzlelover.fillone;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.games.puzzles.fillone.FillLevelParser;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

public class FillOneLineMode extends AbstractProgressHolder<FillLevel> {

    /**
     * Created eagerly when the class loads; getInstance always returns this one.
     */
    private static final FillOneLineMode instance = new FillOneLineMode();

    public static FillOneLineMode getInstance() {
        return instance;
    }

    @Override
    protected GameType getContext() {
        return GameType.FILL_ONE_LINE;
    }

    @Override
    protected LevelStore<FillLevel> createModel() {

        return new LevelLoader<FillLevel>(getContext()) {

            @Override
            protected FillLevel parseBoard(int levelIndex, String levelStr) {
                // The start colour index is the level's chapter index, so each chapter draws its
                // line in its own colour.
                return FillLevelParser.loadBoard(levelStr, indexOfLevel(levelIndex));
            }
        };
    }

    @Override
    public void onLevelLoaded(int levelIndex, FillLevel fillLevel) {
        // A null level is skipped and no screen is pushed, so the current screen stays shown.
        if (fillLevel == null) {
            return;
        }
        // Pushed on top of the current screen, carrying this mode's game type.
        ScreenManager.getInstance().pushScreen(new FillLevelScreen(getContext(), levelIndex, fillLevel));
    }
}
