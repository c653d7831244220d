/*
 * Solves a BoardState by rebuilding it as a puzzle State, running Solver on it and turning the
 * resulting moves back into PathEdge objects. Each piece's list index becomes its string name, so
 * the answer can be mapped back to the same list. The selected piece's index is the name given to
 * the exit goal.
 */
package com.prisarix.game.puzzlelover.level.model.solver;

import com.prisarix.game.puzzlelover.level.model.BoardState;
import com.prisarix.game.puzzlelover.puzzle.Board;
import com.prisarix.game.puzzlelover.puzzle.Directions;
import com.prisarix.game.puzzlelover.puzzle.ExitGoal;
import com.prisarix.game.puzzlelover.puzzle.Move;
import com.prisarix.game.puzzlelover.puzzle.Solver;
import com.prisarix.game.puzzlelover.puzzle.State;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public class PathSolver {

    public static List<PathEdge> solve(BoardState boardState) {
        Board board = new Board(boardState.height, boardState.width);
        State state = new State(board, new ExitGoal(String.valueOf(boardState.selected)));
        Array<BoardState.Piece> pieces = boardState.pieces;
        for (int i = 0; i < pieces.size; i++) {
            BoardState.Piece piece = pieces.get(i);
            String id = String.valueOf(i);

            switch (piece.kind) {
                case UP_DOWN:
                    state.addNewPiece(id, piece.y, piece.x, piece.height, piece.width, Directions.VERTICAL);
                    break;
                case LEFT_RIGHT:
                // SPRITE pieces slide horizontally, the same as LEFT_RIGHT pieces.
                case SPRITE:
                    state.addNewPiece(id, piece.y, piece.x, piece.height, piece.width, Directions.HORIZONTAL);
                    break;
            }
        }

        List<Move> path = Solver.solve(state);
        if (path == null) {
            // Returns null rather than an empty list when Solver finds no path, so callers must
            // check for null.
            return null;
        }

        List<PathEdge> result = new ArrayList<>();
        for (Move move : path) {
            result.add(new PathEdge(Integer.parseInt(move.pieceName), move.direction, move.steps));
        }
        return result;
    }

}
