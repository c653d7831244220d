/*
 * Builds a CrossMeBoard from two JSON texts with the shared Gson instance: one gives the starting
 * lines and dots, the other the solved dot positions.
 */
package com.prisarix.game.puzzlelover.crossme;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.google.gson.Gson;

import java.util.List;

public class CrossMeLevelLoader {
    public static final Gson gson = Settings.gson;

    /**
     * Dots of the two texts are paired by list position, so the target must list at least as many
     * dots in the same order; a null dot list in the level yields a board with no dots.
     */
    public static CrossMeBoard buildBoard(String boardStr, String targetStr) {
        LevelJson level = gson.fromJson(boardStr, LevelJson.class);
        LevelJson target = gson.fromJson(targetStr, LevelJson.class);
        SnapshotArray<CrossMeBoard.Line> lines = new SnapshotArray<>();
        if (level.lines != null) {
            for (CrossMeBoard.Line line : level.lines) {
                lines.add(line);
            }
        }
        SnapshotArray<CrossMeBoard.Dot> dots = new SnapshotArray<>();
        if (level.dots != null) {
            for (int i = 0; i < level.dots.size(); i++) {
                CrossMeBoard.Dot dot = level.dots.get(i);
                CrossMeBoard.Dot targetDot = target.dots.get(i);
                // Both the current and target y ratios are flipped, e.g. 0.2 becomes 0.8.
                dot.yratio = 1f - dot.yratio;
                // Only dots that need no crossings are movable.
                dot.active = dot.fixed == 0;
                dot.targetXratio = targetDot.xratio;
                dot.targetYratio = 1f - targetDot.yratio;
                dots.add(dot);
            }
        }
        CrossMeBoard board = new CrossMeBoard();
        board.lines = lines;
        board.dots = dots;
        return board;
    }

    public static class LevelJson {
        public List<CrossMeBoard.Line> lines;
        public List<CrossMeBoard.Dot> dots;
    }
}
