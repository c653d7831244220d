package com.prisarix.game.puzzlelover.pathfinding;

/**
 * Nodes are ordered by cost + heuristic, so PriorityQueue polls the lowest estimated total first.
 */
public class Node implements Comparable<Node> {
    public Point position; // location in grid
    public Node parent; // the parent
    public int cost; // lowest known distance from source to this node
    public int heuristic; // the heuristic value, to guess the distance to the
    // target

    public Node(int x, int y) {
        position = new Point(x, y);
    }


    public Node(final Point position, final Node parent, final int cost, final int heuristic) {
        this.position = position;
        this.parent = parent;
        this.cost = cost;
        this.heuristic = heuristic;
    }

    @Override
    public int compareTo(final Node n) {
        // A null node sorts after every node.
        if (n == null) {
            return -1;
        }
        // we use the values d + h to compare nodes
        final int sum0 = cost + heuristic;
        final int sum1 = n.cost + n.heuristic;

        if (sum0 > sum1) {
            return 1;
        }
        if (sum0 < sum1) {
            return -1;
        }

        // For equal totals PriorityQueue gives no tie-break order.
        return 0;
    }
}
