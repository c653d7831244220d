/*
 * Turns a level's JSON text into KlotskiGameLevelData: Gson reads a list of blocks, each block
 * becomes a chunk colored by its size, and the grid size is the furthest extent that any block
 * reaches.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.ui.games.klotski.KlotskiGameLevelData.Chunk;
import com.prisarix.game.puzzlelover.util.StringUtils;
import com.badlogic.gdx.graphics.Color;

import com.google.gson.Gson;

import java.util.List;

/**
 * 华容道关卡解析器
 * <p>
 * 如何使用：
 * KlotskiLevelParser.parse(levelText);
 */
public class KlotskiLevelParser {
	public static class LevelFile {
		public List<LevelBlock> lvl;

		public static class LevelBlock {
			public int width;
			public int height;

			public int x;
			public int y;

			public String areaId;

			public String klotski;

			public boolean isKlotski() {
				// Only the exact string "1" marks the klotski; a missing value counts as false.
				return "1".equals(klotski);
			}
		}
	}

	private static final Gson GSON = Settings.gson;

	/**
	 * 解析关卡数据
	 */
	public static KlotskiGameLevelData parse(String text) {
		String newText = StringUtils.passthrough(text);

		LevelFile levelFile = GSON.fromJson(newText, LevelFile.class);

		SnapshotArray<Chunk> chunks = new SnapshotArray<>();

		int rows = 0;
		int cols = 0;

		int index = 0;
		int klotskiIndex = -1;
		// A document with no lvl field leaves the list null, and this loop then throws.
		for (LevelFile.LevelBlock block : levelFile.lvl) {
			final String colorHex;
			// Four sizes are accepted, 2x2, 1x2, 2x1 and 1x1, each with a fixed color; any other
			// size stops parsing.
			if (block.width == 2 && block.height == 2) {
				colorHex = "#ED3833";
			} else if (block.width == 1 && block.height == 2) {
				colorHex = "#88C781";
			} else if (block.width == 2 && block.height == 1) {
				colorHex = "#F2C345";
			} else if (block.width == 1 && block.height == 1) {
				colorHex = "#3DA1F7";
			} else {
				throw new IllegalStateException("unknown color type");
			}

			Color color = Color.valueOf(colorHex);
			// x and width become column and column span; y and height become row and row span.
			chunks.add(new Chunk(block.y, block.x, block.height, block.width, color, block.isKlotski()));

			// When several blocks are flagged the last one wins; with none, klotskiIndex stays -1.
			if (block.isKlotski()) {
				klotskiIndex = index;
			}

			// Extent, not count: a block at x 2 with width 2 makes cols at least 4.
			cols = Math.max(cols, block.x + block.width);
			rows = Math.max(rows, block.y + block.height);

			index++;
		}

		return new KlotskiGameLevelData(rows, cols, chunks, klotskiIndex);
	}
}
