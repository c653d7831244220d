package com.prisarix.game.puzzlelover.pathfinding;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * A* search over a grid where each move goes to one of four neighbours. The search state is kept
 * in fields, so one instance runs one search at a time. findPath clears the open and closed sets
 * but not path, so traced points build up across calls.
 */
public class PathFinder {
    Queue<Node> openQueue = new PriorityQueue<>();
    List<Node> closedNodes = new ArrayList<>();
    List<Point> path = new ArrayList<>();

    private void expandNeighbors(final Grid grid, final Node previous, final Node current) {
        final Point p = current.position;
        final int x = p.x;
        final int y = p.y;
        // Every orthogonal step costs 10, the same scale the heuristic uses per cell.
        relaxNeighbor(grid, previous, current, x - 1, y, 10);
        relaxNeighbor(grid, previous, current, x, y - 1, 10);
        relaxNeighbor(grid, previous, current, x + 1, y, 10);
        relaxNeighbor(grid, previous, current, x, y + 1, 10);
    }

    private void relaxNeighbor(final Grid grid, final Node previous, final Node current, final int x, final int y, int cost) {
        if (!isWalkable(grid, previous, current, x, y)) {
            return;
        }
        Node target = grid.goal;
        final Point pt = new Point(x, y);
        // This is the cost from the start to this neighbour when it is reached through current.
        final int newDistance = current.cost + cost;
        // Finding the open node is a linear scan of the queue.
        final Node node = findOpenNode(pt);
        if (node == null) {
            final int h = heuristic(target.position, pt);
            final Node newNode;
            // reuse the goal node itself when it is reached, so the path can be traced from it
            if (isSameNode(target.position, pt)) {
                // The goal node is updated in place because tracePath starts from grid.goal and
                // follows its parent links.
                target.parent = current;
                target.cost = newDistance;
                target.heuristic = h;
                newNode = target;
            } else {
                newNode = new Node(pt, current, newDistance, h);
            }
            openQueue.add(newNode);
        } else {
            // Only a cheaper route changes the node. PriorityQueue does not reorder an element
            // whose fields change, so the node is added again and its older entry stays queued.
            if (node.cost > newDistance) {
                node.cost = newDistance;
                node.parent = current;
                openQueue.add(node);
            }
        }
    }

    /**
     * Computes the heuristic (Manhattan) distance between two points.
     *
     * @param p1 a grid point
     * @param p2 another grid point
     * @return the estimated distance between the two points
     */
    private int heuristic(final Point p1, final Point p2) {
        // Manhattan distance scaled by 10. For example, (0,0) to (3,2) gives (3+2)*10 = 50, which
        // is the exact cost on a grid with no walls.
        return (Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y)) * 10;
    }

    /**
     * @param p1
     * @param p2
     * @return true if the points are at the same position.
     */
    private boolean isSameNode(final Point p1, final Point p2) {
        if (p2 == null) {
            return false;
        }
        return p1.equals(p2);

    }

    /**
     * Returns true if the cell lies inside the grid, is passable and is not
     * in the closed set.
     *
     * @param x position
     * @param y
     * @return true if you can pass the grid at x,y
     */
    private boolean isWalkable(final Grid grid, final Node previous, final Node current, final int x, final int y) {
        if (x < 0 || x >= grid.width || y < 0 || y >= grid.height) {
            return false;
        }
        if (isPassable(grid, previous, current, x, y)) {
            return !isClosed(x, y);
        }
        return false;
    }

    /**
     * Returns true if the cell at x,y is not a wall (value 1).
     */
    protected boolean isPassable(Grid grid, Node previous, Node current, int x, int y) {
        // Cells are indexed [y][x], and only the value 1 blocks a cell.
        return grid.cells[y][x] != 1;
    }

    /**
     * Traces back from the given node to the source node, marking the path on
     * the grid with 2 and recording it.
     */
    private void tracePath(final int[][] cells, Node node) {
        if (node == null || cells == null) {
            return;
        }
        // The walk runs from the goal back to the start, so path holds points in goal-first order.
        // Every visited cell in the caller's cells array is overwritten with 2.
        while (node != null) {
            final Point pt = node.position;
            cells[pt.y][pt.x] = 2;
            node = node.parent;
            path.add(new Point(pt.x, pt.y));
            onVisit(pt.x, pt.y);
        }
    }

    /**
     * As nodes not currently being traversed are kept in the priority queue, we
     * must look there for their values.
     *
     * @param p to search for
     * @return the node in the open set at the pointed coordinates, or null
     */
    private Node findOpenNode(final Point p) {
        if (p == null || openQueue.isEmpty()) {
            return null;
        }
        for (final Node node : openQueue) {
            if (node.position.equals(p)) {
                return node;
            }
        }
        return null;
    }

    /**
     * A method called each time a node is visited while tracing the path.
     *
     * @param x y position of the visited node
     */
    protected void onVisit(final int x, final int y) {
    }

    /**
     * @param x
     * @param y
     * @return true if the node at x, y is in the closed set.
     */
    private boolean isClosed(final int x, final int y) {
        if (closedNodes.isEmpty()) {
            return false;
        }
        for (final Node node : closedNodes) {
            final Point pt = node.position;
            if (pt.x == x && pt.y == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param p
     * @return true if the node at p is in the closed set.
     */
    private boolean isClosedAt(final Point p) {
        if (p == null) {
            return false;
        }
        final int x = p.x;
        final int y = p.y;
        return isClosed(x, y);
    }

    /**
     * Performs the A* search.
     */
    private void runSearch(final Grid grid, Node previous) {
        // If the queue empties before the goal is closed, nothing is traced or marked.
        while (!openQueue.isEmpty()) {
            final Node current = openQueue.poll();
            closedNodes.add(current);
            expandNeighbors(grid, previous, current);
            // The goal counts as reached only once it has been polled and closed, not when it is
            // first queued.
            if (isClosedAt(grid.goal.position)) {
                tracePath(grid.cells, grid.goal);
                return;
            }
            previous = current;
        }
    }

    /**
     * Returns the path resulting from findPath() calls.
     *
     * @return The path as a list of Point objects.
     */
    public List<Point> getPath() {
        return path;
    }

    /**
     * Searches for the shortest path between the grid's start and goal, using
     * the A* algorithm.
     *
     * @param grid     to search
     * @param previous
     * @return this finder; the path may be retrieved with getPath().
     */
    public PathFinder findPath(final Grid grid, Node previous) {
        if (grid == null) {
            return this;
        }

        // The start node is queued as given, so its cost and heuristic are whatever the caller
        // set.
        openQueue.clear();
        closedNodes.clear();
        // seed the algorithm with the start position
        openQueue.add(grid.start);
        runSearch(grid, previous);
        return this;
    }
}
