package com.prisarix.game.puzzlelover.level.model.solver;

import com.prisarix.game.puzzlelover.puzzle.Direction;
import com.badlogic.gdx.math.Rectangle;

/**
 * One solver move: id is the piece's index in the piece list, target is the direction, and weight
 * is the step count.
 */
public class PathEdge {

    public final int id;
    public final Direction target;
    public final int weight;
    public Rectangle bounds;

    public int visitOrder;
    public int lowLink;

    public PathEdge(int id, Direction target, int weight) {
        this.id = id;
        this.target = target;
        this.weight = weight;
    }

    /**
     * The sign is dropped.
     */
    public int absoluteWeight() {
        return Math.abs(weight);
    }

    @Override
    public String toString() {
        return id + ":" + target + "->" + weight;
    }
}
