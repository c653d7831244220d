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
    private final SnapshotArray<SnapshotArray<FillBoard.Cell>> tubes;
    private final FillBoard.Path path2;
    private final FillBoard.Position target;

    public PathStep(
            int rows,
            int cols,
            SnapshotArray<SnapshotArray<FillBoard.Cell>> tubes,
            FillBoard.Path path,
            FillBoard.Position target
    ) {
        this.rows = rows;
        this.cols = cols;
        this.tubes = tubes;
        this.path2 = path;
        this.target = target;
    }


    /**
     * Extends path2 toward target along a path from findPath. Returns true only when at least one
     * cell was appended.
     */
    public boolean advance() {
        int[][] map = new int[rows][cols];
        FillBoard.Position end = path2.get(path2.size() - 1);
        int eY = end.row;
        int eX = end.column;

        int sY = target.row;
        int sX = target.column;

        // Path cells and movable tube cells are both marked with 1 in the grid given to the
        // search.
        for (int i = 0; i < path2.size(); i++) {
            FillBoard.Position p = path2.get(i);
            map[p.row][p.column] = 1;
        }

        // add from tube;
        for (int r = 0; r < this.tubes.size; r++) {
            SnapshotArray<FillBoard.Cell> row = this.tubes.get(r);
            for (int c = 0; c < row.size; c++) {
                FillBoard.Cell col = row.get(c);
                if (col.isMovable()) {
                    FillBoard.Position p = col.position;
                    map[p.row][p.column] = 1;
                }
            }
        }
        // The search runs from the path's current end to target. Node takes column as x and row as
        // y.
        Grid grid = new Grid(
                map,
                cols,
                rows,
                new Node(eX, eY),
                new Node(sX, sY)
        );
        int oldSize = this.path2.size();
        Node prevPos = null;
        // With two or more path cells, the cell before the end is passed to findPath; otherwise
        // null is passed.
        if (this.path2.size() >= 2) {
            FillBoard.Position pos = this.path2.get(this.path2.size() - 2);
            prevPos = new Node(pos.column, pos.row);
        }
        findPath(grid, prevPos);
        if (getPath().size() >= 2) {
            // Walks the found path backwards and skips its last entry. Each cell records the old
            // last position before the push, then shares this path.
            for (int i = getPath().size() - 2; i >= 0; --i) {
                Point item = getPath().get(i);
                FillBoard.Cell cell = this.tubes.get(item.y).get(item.x);
                if (!this.path2.isEmpty()) {
                    cell.prevPos = this.path2.lastElement();
                }
                cell.path = this.path2;
                this.path2.push(cell.position);
            }
        }

        return oldSize != this.path2.size();
    }
}
