/*
 * Extends one path on a fill board toward a target cell using the inherited path search. advance
 * builds a grid from the path's cells and blank cells, starts the search from the path's last
 * cell, and appends the found cells onto that same path, linking each one to the path.
 */
package com.prisarix.game.puzzlelover.hoopstack.loader.solver;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.fillone.FillBoard;
import com.prisarix.game.puzzlelover.pathfinding.Grid;
import com.prisarix.game.puzzlelover.pathfinding.Node;
import com.prisarix.game.puzzlelover.pathfinding.PathFinder;
import com.prisarix.game.puzzlelover.pathfinding.Point;

public class PathStep extends PathFinder {

    private final int rows;
    private final int cols;
    private final SnapshotArray<SnapshotArray<FillBoard.Cell>> cells;
    private final FillBoard.Path boardPath;
    private final FillBoard.Position target;

    public PathStep(
            int rows,
            int cols,
            SnapshotArray<SnapshotArray<FillBoard.Cell>> cells,
            FillBoard.Path path,
            FillBoard.Position target
    ) {
        this.rows = rows;
        this.cols = cols;
        this.cells = cells;
        this.boardPath = path;
        this.target = target;
    }


    /**
     * Extends boardPath toward target along a path from findPath. Returns true only when at least one
     * cell was appended.
     */
    public boolean advance() {
        // Indexed [row][column]. Cells that are neither on the path nor blank stay 0.
        int[][] map = new int[rows][cols];
        // The path must be non-empty, since its last cell is read here.
        FillBoard.Position end = boardPath.get(boardPath.size() - 1);
        int endY = end.row;
        int endX = end.column;

        int targetY = target.row;
        int targetX = target.column;

        // Path cells and blank cells are both marked with 1 in the grid given to the
        // search.
        for (int i = 0; i < boardPath.size(); i++) {
            FillBoard.Position p = boardPath.get(i);
            map[p.row][p.column] = 1;
        }

        // add the blank cells
        for (int r = 0; r < this.cells.size; r++) {
            SnapshotArray<FillBoard.Cell> row = this.cells.get(r);
            for (int c = 0; c < row.size; c++) {
                FillBoard.Cell cell = row.get(c);
                if (cell.isBlank()) {
                    FillBoard.Position p = cell.position;
                    map[p.row][p.column] = 1;
                }
            }
        }
        // Node takes (x, y), so columns are given first, and the grid gets its width (cols) before
        // its height (rows).
        Grid grid = new Grid(
                map,
                cols,
                rows,
                new Node(endX, endY),
                new Node(targetX, targetY)
        );
        int oldSize = this.boardPath.size();
        // With at least two path cells, the cell before the end is passed to findPath as previous;
        // a one-cell path passes null.
        Node previous = null;
        if (this.boardPath.size() >= 2) {
            FillBoard.Position pos = this.boardPath.get(this.boardPath.size() - 2);
            previous = new Node(pos.column, pos.row);
        }
        findPath(grid, previous);
        if (getPath().size() >= 2) {
            // The last entry of getPath is never appended, and the others are pushed from the end
            // of the list back to index 0. Each cell records the current path end as prevPos and
            // this path as its owner before its position is pushed.
            for (int i = getPath().size() - 2; i >= 0; --i) {
                Point item = getPath().get(i);
                FillBoard.Cell cell = this.cells.get(item.y).get(item.x);
                if (!this.boardPath.isEmpty()) {
                    cell.prevPos = this.boardPath.lastElement();
                }
                cell.path = this.boardPath;
                this.boardPath.push(cell.position);
            }
        }

        // With no path of two or more points, nothing is appended and false is returned.
        return oldSize != this.boardPath.size();
    }
}
