/*
 * Decides whether a chapter of a game offers a hint and with what count, and lets that offer be
 * turned off for good. Each combination of game id, info.type and info.pkg has its own boolean
 * preference, which defaults to true. getHint first applies a threshold for each game, and checks
 * the preference only once that threshold is passed. disableHint writes false for the key, flushes
 * the preferences and calls setStars on the game's progress, so from then on getHint returns none
 * for that chapter.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;

public class HintGate {
    private static final HintGate INSTANCE = new HintGate();

    private HintGate() {
    }

    /**
     * Gives an offer with the count while the chapter's flag is still true, and none once
     * disableHint has cleared it.
     */
    private HintGate.HintOffer hintFor(String key, int count) {
        return this.isEnabled(key) ? HintGate.HintOffer.of(count) : HintGate.HintOffer.none();
    }

    public static HintGate getInstance() {
        return INSTANCE;
    }

    private String keyFor(GameType type, ChapterInfo info) {
        // The key is "typeId,type,pkg", so each chapter of each game has its own flag.
        return type.getId() + "," + info.type + "," + info.pkg;
    }

    private boolean isEnabled(String key) {
        // Because the default is true, a chapter whose key was never written offers its hint.
        return Settings.getPrefs().getBoolean(key, true);
    }

    /**
     * Thresholds: KLOTSKI needs pkg > 3 (250), UNBLOCK_ME needs pkg > 2 (400), CROSS_ME needs pkg
     * > 0 (400), SOKOBAN needs info.type > 3 (250) and WORDS_SEARCH needs info.type > 2 (250).
     * SHAPE_PLUS and PUZZLE_LINE never offer a hint. For example, UNBLOCK_ME with pkg 3 and no
     * stored flag gives shown=true with count=400.
     */
    public HintGate.HintOffer getHint(GameType type, ChapterInfo info) {
        String key = this.keyFor(type, info);
        int column = info.pkg;
        int row = info.type;
        HintGate.HintOffer offer;
        if (type == GameType.SHAPE_PLUS) {
            offer = HintGate.HintOffer.none();
        } else if (type == GameType.PUZZLE_LINE) {
            offer = HintGate.HintOffer.none();
        } else if (type == GameType.KLOTSKI) {
            if (column > 3) {
                offer = this.hintFor(key, 250);
            } else {
                offer = HintGate.HintOffer.none();
            }
        } else if (type == GameType.UNBLOCK_ME) {
            if (column > 2) {
                offer = this.hintFor(key, 400);
            } else {
                offer = HintGate.HintOffer.none();
            }
        } else if (type == GameType.CROSS_ME) {
            if (column > 0) {
                offer = this.hintFor(key, 400);
            } else {
                offer = HintGate.HintOffer.none();
            }
        } else if (type == GameType.SOKOBAN) {
            if (row > 3) {
                offer = this.hintFor(key, 250);
            } else {
                offer = HintGate.HintOffer.none();
            }
        } else if (type == GameType.WORDS_SEARCH) {
            if (row > 2) {
                offer = this.hintFor(key, 250);
            } else {
                offer = HintGate.HintOffer.none();
            }
        } else if (row > 1) {
            offer = this.hintFor(key, 250);
        } else {
            offer = HintGate.HintOffer.none();
        }

        return offer;
    }

    public void disableHint(GameType type, ChapterInfo info) {
        String key = this.keyFor(type, info);
        Settings.getPrefs().putBoolean(key, false);
        // Flushing writes the false flag out straight away instead of leaving it pending in the
        // preferences.
        Settings.getPrefs().flush();
        type.getProgress().setStars(info.type, info.pkg);
    }

    /**
     * none() always pairs shown=false with count 0, and of() always sets shown to true.
     */
    public static class HintOffer {
        public final boolean shown;
        public final int count;

        public HintOffer(boolean show, int count) {
            this.shown = show;
            this.count = count;
        }

        public static HintGate.HintOffer none() {
            return new HintGate.HintOffer(false, 0);
        }

        public static HintGate.HintOffer of(int count) {
            return new HintGate.HintOffer(true, count);
        }
    }
}
