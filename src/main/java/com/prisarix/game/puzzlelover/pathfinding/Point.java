/*
 * An integer grid position compared by value: two points are equal when both x and y match. The
 * path finder relies on this to find a position already in its open queue and to recognise the
 * goal.
 */
package com.prisarix.game.puzzlelover.pathfinding;

public class Point {
    public int x;
    public int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o == null) {
            return equal;
        }

        if (o instanceof Point) {
            final Point p = (Point) o;
            if (x == p.x && y == p.y) {
                equal = true;
            }
        }
        return equal;
    }
}
