/*
 * Turns a level's JSON into a FillLevel. The text is parsed into LevelData, each listed cell
 * becomes an endpoint with its row flipped, and only the first endpoint is given a color, taken
 * from a fixed three-entry palette.
 */
package com.prisarix.game.puzzlelover.games.puzzles.fillone;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.fillone.FillLevel;
import com.prisarix.game.puzzlelover.util.StringUtils;
import com.badlogic.gdx.graphics.Color;
import com.google.gson.Gson;

public class FillLevelParser {
    private static final Color[] colors = {
            Color.valueOf("#69E381"),
            Color.valueOf("#EA394B"),
            Color.valueOf("#F09636")
    };

    public static final Gson gson = Settings.gson;

    public static FillLevel loadBoard(String json, int startColorIndex) {
        json = StringUtils.passthrough(json);
        LevelData data = FillLevelParser.gson.fromJson(json, LevelData.class);
        SnapshotArray<FillLevel.Endpoint> endpoints = new SnapshotArray<>();
        for (LevelData.Cell c : data.L) {
            // Flips y to count from the other edge: with h = 5, a cell at y = 0 lands on row 4 and
            // y = 4 on row 0.
            endpoints.add(new FillLevel.Endpoint(c.x, data.h - 1 - c.y));
        }
        // The index wraps over the three palette entries, so 4 % 3 = 1 picks the second. The JSON
        // must list at least one cell, because endpoint 0 is read unconditionally.
        endpoints.get(0).color = colors[startColorIndex % colors.length];
        return new FillLevel(
                data.h,
                data.w,
                endpoints
        );
    }

    // Field names match the keys of the level JSON.
    public static class LevelData {
        public Cell[] L;
        public int h;
        public int w;

        public static class Cell {
            public int x;
            public int y;
        }
    }
}
