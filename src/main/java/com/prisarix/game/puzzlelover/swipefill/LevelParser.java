/*
 * Turns a level's text into a BoardState. Each non-empty line is a comma-separated row, and a line
 * starting with # sets the step limit. The first and last values of a row are dropped. Values
 * above 0 become BLOCK cells and all others become NONE. Rows with no BLOCK are left out entirely.
 * The cursor starts on the leftmost BLOCK of the bottom kept row.
 */
package com.prisarix.game.puzzlelover.swipefill;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.swipefill.BoardState.Cell;
import com.prisarix.game.puzzlelover.swipefill.BoardState.CellType;

public class LevelParser {
    public static BoardState parseBoard(String boardStr) {
        String[] tokens = boardStr.split("\n");
        // split string to tokens by lines
        SnapshotArray<SnapshotArray<BoardState.Cell>> grid = new SnapshotArray<>();

        int rowCount = 0, colCount = 0, stepLimit = 0;
        int row = 0, col;
        for (String token : tokens) {
            // A single trailing comma is cut off, so a line holding only "," becomes empty and is
            // skipped below.
            if (token.endsWith(",")) {
                token = token.substring(0, token.length() - 1);
            }

            if (token.isEmpty()) {
                continue;
            }

            // For example "#12" sets stepLimit to 12; if there are several such lines, the last
            // one wins.
            if (token.startsWith("#")) {
                stepLimit = Integer.parseInt(token.substring(1));
                continue;
            }

            SnapshotArray<BoardState.Cell> gridRow = new SnapshotArray<>();
            String[] colTokens = token.split(",");
            boolean isValidRow = false;
            CellType type;
            col = 0;
            // the first and the last column in the row are useless
            for (int i = 1; i < colTokens.length - 1; i++) {
                // Integer.parseInt throws NumberFormatException on a value that is not an integer.
                // Example: "0,1,0,2,0" gives five tokens, and i runs over 1..3, giving BLOCK,
                // NONE, BLOCK.
                if (Integer.parseInt(colTokens[i]) > 0) {
                    type = CellType.BLOCK;
                    isValidRow = true;
                } else {
                    type = CellType.NONE;
                }
                gridRow.add(new Cell(row, col, type));
                col++;
            }

            // Because row is incremented only after a kept row is added, each Cell.row matches its
            // index in grid even when rows are skipped.
            if (!isValidRow) {
                continue;
            }

            grid.add(gridRow);
            row++;

            rowCount++;
            // colCount becomes the widest row, counted without its two outer values.
            colCount = Math.max(colCount, colTokens.length - 2);
        }

        // If the input has no kept rows, cursorRow is -1 here.
        int cursorRow = rowCount - 1;
        SnapshotArray<BoardState.Cell> gridRow = grid.get(cursorRow);
        // Every kept row holds at least one BLOCK, because rows without a positive value were
        // skipped, so this search finds a cell.
        int cursorCol = -1;
        for (int i = 0; i < gridRow.size; i++) {
            if (gridRow.get(i).type != CellType.NONE) {
                cursorCol = i;
                break;
            }
        }

        if (cursorCol == -1) {
            throw new IllegalStateException("error");
        }

        return new BoardState(rowCount, colCount, stepLimit,
                grid, cursorCol, cursorRow);
    }
}
