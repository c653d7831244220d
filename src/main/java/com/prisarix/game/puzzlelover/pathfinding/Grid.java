/*
 * Holds the input for one path search: cells read as cells[y][x] (1 blocks a step, and the found
 * path is marked 2), the grid size, and the start and goal nodes.
 */
package com.prisarix.game.puzzlelover.pathfinding;

public class Grid {
    public int[][] cells;
    public int width;
    public int height;
    public Node start;
    public Node goal;

    public Grid(int[][] cells, int width, int height, Node start, Node goal) {
        this.cells = cells;
        this.width = width;
        this.height = height;
        this.start = start;
        this.goal = goal;
    }
}
