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
	/**
	 * Shape of the level text: lvl lists blocks, with x and y as top-left column and row and width
	 * and height in cells.
	 */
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
				return "1".equals(klotski);
			}
		}
	}

	private static final Gson LEVEL_SOLVER = Settings.gson;

	/**
	 * 解析关卡数据
	 */
	public static KlotskiGameLevelData parse(String text) {
		String newText = StringUtils.passthrough(text);

		LevelFile levelFile = LEVEL_SOLVER.fromJson(newText, LevelFile.class);

		SnapshotArray<Chunk> chunks = new SnapshotArray<>();

		int rows = 0;
		int cols = 0;

		int idx = 0;
		int klotskiIndex = -1;
		for (LevelFile.LevelBlock b : levelFile.lvl) {
			final String colorHex;
			// Colour follows block size alone; any size other than 1x1, 1x2, 2x1 or 2x2 is
			// rejected.
			if (b.width == 2 && b.height == 2) {
				colorHex = "#ED3833";
			} else if (b.width == 1 && b.height == 2) {
				colorHex = "#88C781";
			} else if (b.width == 2 && b.height == 1) {
				colorHex = "#F2C345";
			} else if (b.width == 1 && b.height == 1) {
				colorHex = "#3DA1F7";
			} else {
				throw new IllegalStateException("unknown color type");
			}

			Color color = Color.valueOf(colorHex);
			chunks.add(new Chunk(b.y, b.x, b.height, b.width, color, b.isKlotski()));

			// If several blocks are marked, the last wins; with none, klotskiIndex stays -1.
			if (b.isKlotski()) {
				klotskiIndex = idx;
			}

			// The grid is the furthest block extent: a block at x 2 with width 2 makes cols at
			// least 4. An empty list gives 0 by 0.
			cols = Math.max(cols, b.x + b.width);
			rows = Math.max(rows, b.y + b.height);

			idx++;
		}

		return new KlotskiGameLevelData(rows, cols, chunks, klotskiIndex);
	}
}
