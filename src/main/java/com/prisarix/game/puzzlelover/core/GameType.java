/*
 * Maps each puzzle game to its fixed metadata: an id, a logo asset name, a title key, a database
 * file prefix, a code string, a limit and the progress model that game uses. fromId turns a stored
 * id back into a constant. That is how Settings.getSavedGame restores the entry written by
 * Settings.saveGame, so changing an id makes an older saved entry resolve to null. Each progress
 * model is fetched through its provider's getInstance or instance call when the enum class is
 * initialized. Every caller of a constant therefore sees the same model object for the whole run.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.levelboard.LevelManager;
import com.prisarix.game.puzzlelover.bridges.BridgesLevelProvider;
import com.prisarix.game.puzzlelover.crossme.CrossMeLevelProvider;
import com.prisarix.game.puzzlelover.fillone.FillOneLineMode;
import com.prisarix.game.puzzlelover.hoopstack.game.HoopStackMode;
import com.prisarix.game.puzzlelover.notcross.NotCrossMode;
import com.prisarix.game.puzzlelover.equation.NumberLevelStore;
import com.prisarix.game.puzzlelover.hintboard.HintBoardLoader;
import com.prisarix.game.puzzlelover.linepuzzle.LinePuzzleLoader;
import com.prisarix.game.puzzlelover.shapelevel.ShapeLevelRepository;
import com.prisarix.game.puzzlelover.sokoban.core.SokobanLevelMenu;
import com.prisarix.game.puzzlelover.swipefill.SwipeFillMode;
import com.prisarix.game.puzzlelover.level.model.UnblockMeMode;
import com.prisarix.game.puzzlelover.board.LevelLoader;
import com.prisarix.game.puzzlelover.wordsearch.WordSearchLevelManager;
import com.prisarix.game.puzzlelover.screen.ProgressModel;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesLevelStore;
import com.prisarix.game.puzzlelover.ui.games.klotski.KlotskiGameLevelManager;

public enum GameType {
    /**
     * In every constant the id and the title key are the same string, and the limit is either 5 or
     * 20.
     */
    NOT_CROSS(
            "game_not_cross",
            "logo_notcross", "game_not_cross", "notcross",
            "PL0OdbD0wvI=",
            20,
            NotCrossMode.getInstance()
    ),
    FILL_LINES(
            "game_fill_line",
            "logo_filllines", "game_fill_line", "filllines",
            "FKOaTkNKZuQ=",
            5,
            FillLinesLevelStore.getInstance()
    ),
    ONE_LINE(
            "game_one_line",
            "logo_oneline", "game_one_line", "oneline",
            "UtdRj1e1bYY=",
            20,
            HintBoardLoader.getInstance()
    ),
    FILL_ONE_LINE(
            "game_fill_one_line",
            "logo_filloneline", "game_fill_one_line", "filloneline",
            "B+7t91iQNTQ=",
            5,
            FillOneLineMode.getInstance()
    ),
    WEAVE_ONE_LINE(
            "game_weave_one_line",
            "logo_weaveoneline", "game_weave_one_line", "wol",
            "40rh/IvnI2Y=",
            20,
            LevelLoader.getInstance()
    ),
    SWIPE_FILL(
            "game_swipe_fill",
            "logo_swipefill", "game_swipe_fill", "swipefill",
            "5ionhCdnB0c=",
            20,
            SwipeFillMode.getInstance()
    ),
    HOOP_STACK(
            "game_hoopstack",
            "logo_hoopstack", "game_hoopstack", "hoopstack",
            "F9vLhlTkMfg=",
            20,
            HoopStackMode.getInstance()
    ),
    KLOTSKI(
            "game_klotski",
            "logo_klotski", "game_klotski", "klotski",
            "LTpGJzYnTfk=",
            20,
            KlotskiGameLevelManager.getInstance()
    ),
    UNBLOCK_ME(
            "game_unblock_me",
            "logo_unblockme", "game_unblock_me", "unblockme",
            "2qRhgYgsrjs=",
            20,
            UnblockMeMode.getInstance()
    ),
    SOKOBAN(
            "game_sokoban",
            "logo_sokoban", "game_sokoban", "sokoban",
            "JtRceFSNOQg=",
            20,
            SokobanLevelMenu.getInstance()
    ),
    CROSS_ME(
            "game_cross_me",
            "logo_crossme", "game_cross_me", "crossme",
            "eeluOWXanvS/yytYqkfZaA==",
            20,
            CrossMeLevelProvider.getInstance()
    ),
    NUMBERS(
            "game_numbers",
            "logo_math24", "game_numbers", "numbers",
            "2RkE4YKed3E=",
            20,
            NumberLevelStore.getInstance()
    ),
    PUZZLE_LINE(
            "game_puzzle_line",
            "logo_puzzleline", "game_puzzle_line", "puzzleline",
            "40rh/IvnI2Y=",
            20,
            LinePuzzleLoader.getInstance()
    ),
    SHAPE_PLUS(
            "game_shape_plus",
            "logo_shapeplus", "game_shape_plus", "shapeplus",
            "KniH0H8EY4E=",
            20,
            ShapeLevelRepository.getInstance()
    ),
    BRIDGES(
            "game_bridges",
            "logo_bridges", "game_bridges", "bridges",
            "I6ujretL7Os=",
            5,
            BridgesLevelProvider.getInstance()
    ),
    WORDS_SEARCH(
            "game_words_search",
            "logo_wordsearch", "game_words_search", "wordsearch",
            "dylgmQLCaWs=",
            5,
            WordSearchLevelManager.getInstance()
    ),
    BLACK_WHITE(
            "game_black_white",
            "logo_bwflip", "game_black_white", "blackwhiteflip",
            "gSOQeLbNVKw=",
            20,
            LevelManager.instance()
    );

    /**
     * Lookup key for fromId, and the first word of the saved-game string that Settings stores and
     * parses.
     */
    private final String id;
    private final int limit;
    private final String logoName;
    private final String titleKey;
    /**
     * Obtained once when the enum is initialized; getProgress hands this same object to every
     * caller.
     */
    private final ProgressModel<?> progress;
    /**
     * Used only to build the database file name, which for several games is shorter than the id.
     */
    private final String prefix;
    /**
     * Passed out unchanged by getCode; nothing in this enum reads it.
     */
    private final String code;

    /**
     * The argument order differs from the field order: id, logoName, titleKey, prefix, code,
     * limit, progress.
     */
    GameType(String id, String logoName, String titleKey, String prefix, String code, int limit, ProgressModel<?> progress) {
        this.id = id;
        this.limit = limit;
        this.logoName = logoName;
        this.titleKey = titleKey;
        this.progress = progress;
        this.prefix = prefix;
        this.code = code;
    }

    /**
     * Scans values() in declaration order and compares with equals, so the first constant whose id
     * matches wins. An unknown id returns null rather than throwing, and so does a null id, since
     * equals(null) is false; callers must check for null.
     */
    public static GameType fromId(String id) {
        for (GameType type : values()) {
            if (type.id.equals(id)) return type;
        }
        return null;
    }

    public ProgressModel<?> getProgress() {
        return progress;
    }

    /**
     * Appends .db to the prefix: NOT_CROSS gives notcross.db and WEAVE_ONE_LINE gives wol.db, not
     * a name built from the id.
     */
    public String getDbFileName() {
        return prefix + ".db";
    }

    public int getLimit() {
        return limit;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getLogoName() {
        return logoName;
    }

    /**
     * The key is resolved through Assets on every call, so the text follows whatever strings
     * Assets holds at that moment instead of being fixed when the enum is created.
     */
    public String getTitle() {
        return Assets.getString(titleKey);
    }
}
