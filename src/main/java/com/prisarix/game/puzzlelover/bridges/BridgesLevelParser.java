/*
 * Turns one semicolon-separated level string into FillLinesGameLevelData for a square board. The
 * first chunk carries the board size and, in its last comma field, colon-separated bridge cells;
 * every later chunk is one path of comma-separated cell indices. The two ends of each path become
 * colored nodes, and each full path is kept as an int array in blocks. Bridge cells are marked
 * last, so they override any color type set on the same cell.
 */
package com.prisarix.game.puzzlelover.bridges;

import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse raw level string data into the game's format
 */

public class BridgesLevelParser {
    /**
     * Palette picked by chunk position; with 17 entries, a level can hold at most 16 path chunks
     * (indices 1 to 16) before the lookup runs past the end.
     */
    private static final Color[] colors = {
            Color.valueOf("00e676ff"),
            Color.valueOf("ff5252ff"),
            Color.valueOf("ff9100ff"),
            Color.valueOf("ffc400ff"),

            Color.valueOf("82b1ffff"),
            Color.valueOf("d500f9ff"),
            Color.valueOf("ffea00ff"),
            Color.valueOf("00e5ffff"),

            Color.valueOf("3d5afeff"),
            Color.valueOf("aeea00ff"),
            Color.valueOf("c51162ff"),
            Color.valueOf("aa00ffff"),

            Color.valueOf("6200eaff"),
            Color.valueOf("ff3d00ff"),
            Color.valueOf("1de9b6ff"),
            Color.valueOf("ff6d00ff"),

            Color.valueOf("ff4081ff"),
    };

    /**
     * Parse raw level data into the level data of the game
     */
    public static FillLinesGameLevelData parse(String rawLevel) {
        // first parse into chunks
        String[] chunks = rawLevel.split(";");

        int firstSectIndex = 0;

        // first chunk will be the board size and bridges
        String[] boardSizeChunk = chunks[firstSectIndex].split(",");

        // Bridges come from the last comma field, so "5,12:18" gives size 5 and bridges 12 and 18;
        // if the chunk has a single field, that field is read as both the size and a bridge.
        String[] chunkBridges = boardSizeChunk[boardSizeChunk.length - 1].split(":");
        firstSectIndex++;

        int size = Integer.parseInt(boardSizeChunk[0]);

        int width = size;
        int height = size;

        // Cells are indexed 0 to size*size-1, and every path end and bridge index must fall in
        // that range.
        int nodeCount = width * height;
        FillLinesGameLevelData.Node[] nodes = new FillLinesGameLevelData.Node[nodeCount];

        for (int i = 0; i < nodeCount; i++) {
            nodes[i] = new FillLinesGameLevelData.Node(i);
        }

        ArrayList<int[]> blocks = new ArrayList<>();

        for (int i = firstSectIndex; i < chunks.length; i++) {
            String[] pathCells = chunks[i].split(",");
            int from = Integer.parseInt(pathCells[0]);
            int to = Integer.parseInt(pathCells[pathCells.length - 1]);

            // i starts at 1, so the first path chunk takes colors[1].
            Color nodesColor = colors[i];

            nodes[from].nodeType = FillLinesGameLevelData.NodeType.COLOR;
            nodes[from].color = nodesColor;

            nodes[to].nodeType = FillLinesGameLevelData.NodeType.COLOR;
            nodes[to].color = nodesColor;

            int n = pathCells.length;
            int[] block = new int[n];
            for (int j = 0; j < n; j++) {
                block[j] = Integer.parseInt(pathCells[j]);
            }
            blocks.add(block);
        }

        for (String bridgeNodeStr : chunkBridges) {
            int bridgeNode = Integer.parseInt(bridgeNodeStr);

            FillLinesGameLevelData.Node node = nodes[bridgeNode];
            node.nodeType = FillLinesGameLevelData.NodeType.BRIGDE;
        }

        return new FillLinesGameLevelData(width, height, nodes, blocks);
    }
}
