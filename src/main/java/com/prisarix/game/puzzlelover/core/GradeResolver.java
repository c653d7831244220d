/*
 * Maps a game type, a chapter's info.type value and an extra number to a pair of display labels,
 * called primary and secondary. Most labels are localized text fetched through Assets.getString,
 * while the FILL_LINES entries are literal board-size ranges. A switch on info.type picks the
 * labels for each game type. A SOKOBAN check runs after the switch and replaces its result. Any
 * combination that no branch covers yields a GradeText with both fields null, so callers must
 * allow for nulls.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;

public class GradeResolver {
    /**
     * Created eagerly; the class holds no fields besides this one, so every caller shares the same
     * stateless instance.
     */
    private static final GradeResolver INSTANCE = new GradeResolver();

    private GradeResolver() {
    }

    public static GradeResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Only info.type values 0 to 4 get labels from the switch, and every other value falls to the
     * default with both labels null, except for SOKOBAN. For example, FILL_LINES with info.type 2
     * and number 0 gives "9x9" with no secondary label.
     */
    public GradeText resolve(GameType type, ChapterInfo info, int number) {
        String primary;
        String secondary;
        switch (info.type) {
            case 2:
                if (type == GameType.WORDS_SEARCH ||
                        type == GameType.SHAPE_PLUS ||
                        type == GameType.NUMBERS ||
                        type == GameType.CROSS_ME ||
                        type == GameType.UNBLOCK_ME) {
                    // Returns straight away with only the expert label, skipping the later SOKOBAN
                    // block, which never applies to these types anyway.
                    return new GradeText(Assets.getString("game_grade_expert"), null);
                } else if (type == GameType.BRIDGES) {
                    primary = Assets.getString("game_grade_master");
                    secondary = null;
                } else if (type == GameType.FILL_LINES) {
                    // Within FILL_LINES, number chooses the size range. Here 0 gives "9x9", 1
                    // gives "10x10 - 14x14", and any other number leaves both labels null.
                    switch (number) {
                        case 0:
                            primary = "9x9";
                            secondary = null;
                            break;
                        case 1:
                            primary = "10x10 - 14x14";
                            secondary = null;
                            break;
                        default:
                            primary = null;
                            secondary = null;
                            break;
                    }
                } else if (type == GameType.FILL_ONE_LINE) {
                    primary = Assets.getString("game_grade_master");
                    secondary = null;
                } else if (type == GameType.NOT_CROSS) {
                    primary = Assets.getString("game_grade_master");
                    secondary = Assets.getString("game_grade_fixedpoint");
                } else {
                    primary = Assets.getString("game_grade_master");
                    secondary = Assets.getString("game_grade_innovation");
                }
                break;
            case 3:
                if (type == GameType.FILL_LINES) {
                    primary = "8x8 - 10x10";
                    secondary = null;
                } else if (type == GameType.WORDS_SEARCH || type == GameType.UNBLOCK_ME) {
                    primary = Assets.getString("game_grade_master");
                    secondary = null;
                } else {
                    // At info.type 3, only FILL_LINES, WORDS_SEARCH and UNBLOCK_ME get a label
                    // here.
                    primary = null;
                    secondary = null;
                }
                break;
            case 4:
                if (type == GameType.UNBLOCK_ME) {
                    primary = Assets.getString("game_grade_extreme");
                    secondary = null;
                } else {
                    // At info.type 4, only UNBLOCK_ME gets a label here, the extreme grade.
                    primary = null;
                    secondary = null;
                }
                break;
            case 0:
                if (type == GameType.NOT_CROSS) {
                    primary = Assets.getString("game_grade_normal");
                    secondary = Assets.getString("game_grade_innovation");
                } else if (type == GameType.FILL_LINES) {
                    primary = "4x4 - 9x9";
                    secondary = null;
                } else if (type == GameType.WORDS_SEARCH ||
                        type == GameType.SWIPE_FILL ||
                        type == GameType.SHAPE_PLUS ||
                        type == GameType.PUZZLE_LINE ||
                        type == GameType.NUMBERS ||
                        type == GameType.CROSS_ME ||
                        type == GameType.UNBLOCK_ME ||
                        type == GameType.BRIDGES ||
                        type == GameType.KLOTSKI ||
                        type == GameType.FILL_ONE_LINE) {
                    primary = Assets.getString("game_grade_normal");
                    secondary = null;
                } else {
                    // Types not listed above fall here with normal plus classic. SOKOBAN lands
                    // here too, which matches what its own override sets for info.type 0.
                    primary = Assets.getString("game_grade_normal");
                    secondary = Assets.getString("game_grade_classic");
                }
                break;
            case 1:
                if (type == GameType.NOT_CROSS) {
                    primary = Assets.getString("game_grade_hard");
                    secondary = Assets.getString("game_grade_classic");
                } else if (type == GameType.WORDS_SEARCH ||
                        type == GameType.SWIPE_FILL ||
                        type == GameType.SHAPE_PLUS ||
                        type == GameType.PUZZLE_LINE ||
                        type == GameType.NUMBERS ||
                        type == GameType.CROSS_ME ||
                        type == GameType.UNBLOCK_ME) {
                    primary = Assets.getString("game_grade_hard");
                    secondary = null;
                } else if (type == GameType.FILL_LINES) {
                    switch (number) {
                        case 0:
                            primary = "5x5 - 9x9";
                            secondary = null;
                            break;
                        case 1:
                            primary = "8x8";
                            secondary = null;
                            break;
                        default:
                            primary = null;
                            secondary = null;
                            break;
                    }
                } else if (type == GameType.WEAVE_ONE_LINE) {
                    primary = Assets.getString("game_grade_hard");
                    secondary = Assets.getString("game_grade_innovation");
                } else if (type == GameType.HOOP_STACK || type == GameType.BLACK_WHITE) {
                    // These two types show classic as the primary label rather than hard, and have
                    // no secondary label.
                    primary = Assets.getString("game_grade_classic");
                    secondary = null;
                } else if (type == GameType.BRIDGES || type == GameType.FILL_ONE_LINE) {
                    primary = Assets.getString("game_grade_hard");
                    secondary = null;
                } else {
                    // Catch-all for info.type 1, which pairs hard with classic.
                    primary = Assets.getString("game_grade_hard");
                    secondary = Assets.getString("game_grade_classic");
                }
                break;
            default:
                primary = null;
                secondary = null;
                break;
        }

        // Runs after the switch, so for SOKOBAN it wins over whatever the switch chose.
        if (type == GameType.SOKOBAN) {
            if (info.type == 0) {
                primary = Assets.getString("game_grade_normal");
                secondary = Assets.getString("game_grade_classic");
            } else {
                // The board side is info.type + 5. For example, info.type 3 gives "8x8" and
                // info.type 7 gives "12x12". The size becomes the secondary label.
                String size = (info.type + 5) + "x" + (info.type + 5);
                String grade;
                // Thresholds on info.type: 1 to 3 give normal, 4 to 6 give hard, and 7 or more
                // give master. For example, info.type 5 returns the hard label with "10x10".
                if (info.type < 4) {
                    grade = Assets.getString("game_grade_normal");
                } else if (info.type < 7) {
                    grade = Assets.getString("game_grade_hard");
                } else {
                    grade = Assets.getString("game_grade_master");
                }
                return new GradeText(grade, size);
            }
        }

        return new GradeText(primary, secondary);
    }

    /**
     * Immutable pair of labels; either field may be null when no grade applies.
     */
    public static class GradeText {
        public final String primary;
        public final String secondary;

        public GradeText(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
