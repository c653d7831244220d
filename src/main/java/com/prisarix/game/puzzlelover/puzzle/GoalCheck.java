package com.prisarix.game.puzzlelover.puzzle;

/**
 * Decides when Solver stops. It is checked on each newly generated state, never on the initial
 * one.
 */
public interface GoalCheck {
    /**
     * @param state being tested for being the goal state
     * @return whether the state is a goal state (end of search)
     */
    public boolean isSolved(State state);
}
