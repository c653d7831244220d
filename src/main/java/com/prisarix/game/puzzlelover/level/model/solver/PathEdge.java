package com.prisarix.game.puzzlelover.level.model.solver;

import com.prisarix.game.puzzlelover.puzzle.Direction;
import com.badlogic.gdx.math.Rectangle;

/**
 * One solver move: id is the piece's index in the piece list, direction is where it slides, and
 * steps is the step count.
 */
public class PathEdge {

    public final int id;
    public final Direction direction;
    public final int steps;
    public Rectangle bounds;

    public int targetX;
    public int targetY;

    public PathEdge(int id, Direction direction, int steps) {
        this.id = id;
        this.direction = direction;
        this.steps = steps;
    }

    /**
     * The sign is dropped.
     */
    public int absoluteSteps() {
        return Math.abs(steps);
    }

    @Override
    public String toString() {
        return id + ":" + direction + "->" + steps;
    }
}
