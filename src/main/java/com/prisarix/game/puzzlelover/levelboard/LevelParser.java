/*
 * Builds a BoardState from three colon-separated strings; e.g. board 2|0:1:1:0, target 1:1:1:1 and
 * path 0:3 give width 2, four tiles whose index is their position, and path {0, 3}.
 */
package com.prisarix.game.puzzlelover.levelboard;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;

public class LevelParser
{
    public static BoardState parse(String boardStr, String targetStr, String pathStr)
    {
        String[] boardTokens = boardStr.split("\\|");
        int n = Integer.parseInt(boardTokens[0]);
        String[] stateStrs = boardTokens[1].split(":");
        
        SnapshotArray<BoardState.Tile> tiles = new SnapshotArray<>();
        String[] targetStrs = targetStr.split(":");
        // The tile count comes from the state list, not from the width, and the target list must
        // have at least as many entries.
        for (int i = 0; i < stateStrs.length; i++)
        {
            int state = Integer.parseInt(stateStrs[i]);
            int target = Integer.parseInt(targetStrs[i]);
            BoardState.Tile tile = new BoardState.Tile(i, state, target);
            tiles.add(tile);
        }
        
        // An empty path string splits into one empty token, which parseInt rejects with
        // NumberFormatException.
        String[] pathStrs = pathStr.split(":");
        int[] path = new int[pathStrs.length];
        for (int i = 0; i < pathStrs.length; i++)
        {
            path[i] = Integer.parseInt(pathStrs[i]);
        }
        
        return new BoardState(n, tiles, path);
    }
}
