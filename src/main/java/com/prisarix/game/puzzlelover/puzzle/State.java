package com.prisarix.game.puzzlelover.puzzle;

import java.util.LinkedList;
import java.util.List;

/**
 * The State's own bits are the union of all its pieces' bits.
 */
public class State extends Piece {
    public State parent;
    public Move lastMove;
    public final List<Placement> pieces = new LinkedList<>();
    public final GoalCheck goalCheck;

    public State(final Board board, GoalCheck goalCheck) {
        super(board);
        this.goalCheck = goalCheck;
    }

    private Bits bitsWithout(Placement p) {
        final Bits b = getBits().clone();

        // contains compares by identity here. The xor removes the piece only because pieces never
        // share bits.
        if (pieces.contains(p)) {
            b.xor(p.getBits());
        }

        return b;
    }

    public Placement findPiece(final String name) {
        for (final Placement p : pieces) {
            // A null name throws. If names repeat, the first match is returned.
            if (name.equals(p.name)) {
                return p;
            }
        }

        return null;
    }

    public boolean isGoal() {
        return goalCheck.isSolved(this);
    }

    /**
     * Try to move the given piece of this state in the given direction. If the
     * move is impossible (would cause the piece to overlap another in this
     * state or to go off the edge of the game board), returns null. Otherwise
     * returns the new arrangement of the moved piece as a Bits object.
     *
     * @param piece     to move
     * @param direction to move p in
     * @return the new Bits
     */
    public Bits tryMove(Placement piece, Direction direction) {
        // The moving piece is removed from the mask so that it does not collide with itself.
        return piece.moveBits(bitsWithout(piece), direction);
    }

    public Placement createPiece(String name, int x, int y, int w, int h, Direction... allowedDirections) {
        return new Placement(name, board, x, y, w, h, allowedDirections);
    }

    public State addPiece(Placement p) {
        pieces.add(p);
        // Nothing checks for overlap; the bits are simply ORed in.
        getBits().or(p.getBits());
        return this;
    }

    public State addNewPiece(String name, int x, int y, int w, int h, Direction... allowedDirections) {
        return addPiece(createPiece(name, x, y, w, h, allowedDirections));
    }

    /**
     * Pieces that do not move are shared between the old and new state. The caller sets parent and
     * lastMove.
     */
    public State withPieceAt(int index, Bits bits) {
        State newState = new State(board, goalCheck);
        for (int i = 0; i < pieces.size(); i++) {
            Placement p = pieces.get(i);
            if (i == index) {
                p = new Placement(p, bits);
            }
            newState.addPiece(p);
        }
        return newState;
    }
}
