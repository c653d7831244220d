/*
 * Holds the changing state of one swipe-fill level: a grid of cells stored row by row, the step
 * limit and the steps used, and the cursor position. Both the board and each cell can make a copy
 * of themselves, compare themselves with a copy, and restore from a copy. These are the
 * Snapshotable calls that the undo history in SwipeFillBoard relies on.
 */
package com.prisarix.game.puzzlelover.swipefill;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.math.Rectangle;

public class BoardState implements Snapshotable<BoardState> {
    /**
     * Indexed as grid.get(row).get(col); the outer array holds rows and each row holds its cells
     * by column.
     */
    SnapshotArray<SnapshotArray<Cell>> grid;
    int rows, cols;
    /**
     * A stepLimit of 0 turns off both the steps-left text and the game-over check in
     * SwipeFillBoard.
     */
    int stepLimit;
    /**
     * The constructor does not set this, so it starts at 0; it goes up by one for each swipe that
     * actually moves the cursor.
     */
    int stepsUsed;
    int cursorCol, cursorRow;

    public BoardState(int rows, int cols, int stepLimit, SnapshotArray<SnapshotArray<Cell>> grid, int cursorCol, int cursorRow) {
        this.rows = rows;
        this.cols = cols;
        this.stepLimit = stepLimit;
        this.grid = grid;
        this.cursorCol = cursorCol;
        this.cursorRow = cursorRow;
    }

    public Cell currentCell() {
        return grid.get(cursorRow).get(cursorCol);
    }

    @Override
    public boolean isSameWithSnapshot(BoardState snapshot) {
        // Only fields that a move can change are compared; rows, cols and stepLimit stay fixed
        // during play.
        return SnapshotUtils.equalSnapshots(grid, snapshot.grid)
                && cursorCol == snapshot.cursorCol
                && cursorRow == snapshot.cursorRow
                && stepsUsed == snapshot.stepsUsed;
    }

    @Override
    public void restore(BoardState snapshot) {
        grid = SnapshotUtils.restoreInto(grid, snapshot.grid);
        cursorCol = snapshot.cursorCol;
        cursorRow = snapshot.cursorRow;
        stepsUsed = snapshot.stepsUsed;
    }

    @Override
    public BoardState snapshot() {
        BoardState snapshot = new BoardState(rows, cols, stepLimit,
                SnapshotUtils.snapshotOf(grid), cursorCol, cursorRow);
        // The constructor has no parameter for stepsUsed, so it is copied separately; without
        // this, a copy would always record 0 steps.
        snapshot.stepsUsed = stepsUsed;
        return snapshot;
    }

    public enum CellType {
        /**
         * NONE cells are gaps that stop the cursor and are never drawn; every BLOCK cell must be
         * filled to win.
         */
        BLOCK, NONE
    }

    public static class Cell implements Snapshotable<Cell> {
        int row, col;
        CellType type;
        boolean filled;
        Rectangle rect;

        public Cell(int row, int col, CellType type) {
            this.row = row;
            this.col = col;
            this.type = type;
        }

        @Override
        public boolean isSameWithSnapshot(Cell snapshot) {
            // Row, col and type never change after parsing, so filled is the only state worth
            // comparing.
            return filled == snapshot.filled;
        }

        @Override
        public void restore(Cell snapshot) {
            filled = snapshot.filled;
        }

        @Override
        public Cell snapshot() {
            // The copy gets no rect. Restore copies only filled, so the live cell keeps the
            // rectangle that layout gave it.
            Cell cell = new Cell(row, col, type);
            cell.filled = filled;
            return cell;
        }
    }
}
