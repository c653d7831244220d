package com.prisarix.game.puzzlelover.ui.games.fill_lines.solver;

import com.prisarix.game.puzzlelover.pathfinding.Grid;
import com.prisarix.game.puzzlelover.pathfinding.Node;
import com.prisarix.game.puzzlelover.pathfinding.PathFinder;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;

/**
 * A path search whose cells must also pass the level's move rules for this line's color.
 */
public class PathSearch extends PathFinder {
    private final FillLinesGameLevelData level;
    private final FillLinesGameLevelData.Line line;
    private final int startNode;
    // Whether the start node is a color node of the line's own color
    private final boolean startIsLineColor;


    public PathSearch(FillLinesGameLevelData level, FillLinesGameLevelData.Line line, int startNode) {
        this.level = level;
        this.line = line;
        this.startNode = startNode;
        // Computed once, so a later change to the start node's color is not seen.
        startIsLineColor = level.nodes[startNode].isColorNode() && level.nodes[startNode].color.equals(line.getColor());
    }

    @Override
    protected boolean isPassable(Grid grid, Node previous, Node current, int col, int row) {

        if (!super.isPassable(grid, previous, current, col, row)) return false;

        // Coordinates are passed row first; with no previous node, the "from" row and column are
        // -1.
        return level.canMoveTo(line.getColor(),
                previous != null ? previous.position.y : -1, previous != null ? previous.position.x : -1,
                current.position.y, current.position.x,
                row, col,
                startIsLineColor
        );
    }

    /**
     * Tries to complete a line by searching and moving towards a matching color block
     */
    public boolean tryComplete() {
        int[][] walls = new int[level.rows][level.cols];
        int lastNodeRow = 0, lastNodeColumn = 0, startRow = 0, startColumn = 0;

        // Last node of the line
        int lastNodeIndex = line.nodes.get(line.nodes.size() - 1);
        // Grid receives (column, row) nodes. The search runs from the line's last node to
        // startNode.
        lastNodeRow = lastNodeIndex / level.cols;
        lastNodeColumn = lastNodeIndex % level.cols;

        // Start position
        startRow = startNode / level.cols;
        startColumn = startNode % level.cols;

        // Mark nodes of the line as wall
        for (int n : line.nodes) {
            // Every cell already in the line is blocked, its last node included.
            walls[n / level.cols][n % level.cols] = 1;
        }

        // Initialize our grid and node
        Grid grid = new Grid(walls, level.cols, level.rows, new Node(lastNodeColumn, lastNodeRow), new Node(startColumn, startRow));

        // Store the current length in order to determine whether we were able
        // to complete the path at the end
        int currentLength = line.nodes.size();

        // The cell the line came from
        Node previousCell;
        if (line.nodes.size() >= 2) {
            int dirIndex = line.nodes.get(line.nodes.size() - 2);
            // The cell before the last one, as (column, row).
            previousCell = new Node(dirIndex % level.cols, dirIndex / level.cols);
        } else {
            previousCell = null;
        }

        findPath(grid, previousCell);

        // Try and make the path and add it to the line
        if (getPath().size() >= 2) {
            // Starting at size() - 2 leaves the last entry of getPath() unappended.
            for (int i = getPath().size() - 2; i >= 0; --i) {
                int col = getPath().get(i).x;
                int row = getPath().get(i).y;

                // Add the position at (col, row)
                int index = row * level.cols + col;
                line.nodes.add(index);

                // If this is of the same color
                if (level.nodes[index].isColorNode() && level.nodes[index].color.equals(line.getColor())) {
                    // Always true here, since the line held a node before this add. The walk stops
                    // at the first cell of the line's color.
                    if (line.nodes.size() > 1) {
                        line.setLocked(true);
                    }
                    break;
                }
            }
        }

        // False when nothing was appended, including when the path had fewer than two points.
        if (currentLength == line.nodes.size()) return false;

        return true;
    }
}
