/*
 * Searches breadth-first from an initial state for one its goal check accepts. From each dequeued
 * state it slides every piece in every direction as far as it can, queuing each new stop, and
 * halts at the first goal it generates. It then follows parent links back, merging runs of the
 * same piece and direction into one Move with a step count. It returns null when the queue empties
 * without reaching a goal.
 */
package com.prisarix.game.puzzlelover.puzzle;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Solver {
    public static List<Move> solve(State initialState) {
        ArrayDeque<State> queue = new ArrayDeque<>();
        Set<String> visited = new HashSet<>();
        State finalState = null;

        // breadth-first search over the board states
        State state = initialState;
        SEARCH:
        while (state != null) {

            for (Direction move : Direction.values()) {
                for (int i = 0; i < state.pieces.size(); i++) {
                    State subState = state;
                    Bits newBits;
                    // Keeps sliding the same piece from the latest substate, so every one-cell
                    // stop along the slide becomes its own state with a parent link.
                    while ((newBits = subState.tryMove(subState.pieces.get(i), move)) != null) {
                        State previous = subState;
                        subState = subState.withPieceAt(i, newBits);
                        subState.parent = previous;
                        subState.lastMove = new Move(previous.pieces.get(i).name, move);
                        if (subState.isGoal()) {
                            finalState = subState;
                            break SEARCH;
                        }
                        // States are deduplicated by the string form of their combined bits, so
                        // layouts that occupy the same cells count as one even if different pieces
                        // fill them. A state already seen is not queued, but the slide still
                        // continues from it.
                        String s = subState.getBits().toString();
                        if (!visited.contains(s)) {
                            visited.add(s);
                            queue.offerLast(subState);
                        }
                    }
                }
            }

            // pollFirst returns null on an empty queue, which ends the search.
            state = queue.pollFirst();
        }

        if (finalState == null) {
            return null;
        }

        // walk back to the start, merging consecutive moves of the same piece in the same direction
        final List<Move> moves = new LinkedList<>();
        while (finalState != null) {
            Move lastMove = finalState.lastMove;
            if (lastMove == null) {
                break;
            }
            // Walking backwards, moves.get(0) is the earliest move collected so far. An older move
            // with the same piece and direction is folded into it by adding a step, so three DOWN
            // moves of one piece become one Move with 3 steps.
            if (moves.size() > 0) {
                Move lastPrintedMove = moves.get(0);
                if (lastPrintedMove.pieceName.equals(lastMove.pieceName) && lastPrintedMove.direction == lastMove.direction) {
                    lastPrintedMove.addStep();
                    finalState = finalState.parent;
                    continue;
                }
            }
            moves.add(0, lastMove);
            finalState = finalState.parent;
        }
        return moves;
    }
}
