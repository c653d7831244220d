/*
 * A named rectangular piece, with its size in nominal cells and the directions it may slide.
 * moveBits first rejects a direction that is not allowed or that would cross a board edge, judged
 * from the top-left cell, then hands over to Piece's overlap test. The copy constructor builds the
 * same piece at new bits, so a state can record a moved piece without altering the old one.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class Placement extends Piece {
    public final String name;
    private int width;
    private int height;
    private final Direction[] allowedMoves;

    public Placement(final Placement placement, final Bits bits) {
        super(placement.board);

        name = placement.name;
        width = placement.width;
        height = placement.height;
        // The allowed-moves array is shared with the source placement, not copied.
        allowedMoves = placement.getAllowedMoves();
        // copyFrom requires the same size as this board's empty bits, so bits must come from the
        // same board.
        getBits().copyFrom(bits);
    }

    public Placement(String name, Board board, int x, int y, int w, int h, Direction... allowed) {
        super(board);
        this.name = name;
        width = w;
        height = h;
        allowedMoves = allowed;
        fillRect(x, y, w, h);
    }

    private boolean isMoveAllowed(Direction direction) {
        boolean allowed = false;
        for (Direction allow : allowedMoves) {
            if (allow == direction) {
                allowed = true;
                break;
            }
        }
        if (!allowed) {
            return false;
        }

        int[] pos = board.firstCellCoords(getBits());
        switch (direction) {
            case UP:
                if (pos[1] == 0) {
                    return false;
                }
                break;
            case DOWN:
                // A piece at row y with height h covers rows y to y+h-1. A height-2 piece at row 3
                // on a 5-row board gives 5 >= 5, so the move down is blocked.
                if (pos[1] + height >= board.height) {
                    return false;
                }
                break;
            case LEFT:
                if (pos[0] == 0) {
                    return false;
                }
                break;
            case RIGHT:
                if (pos[0] + width >= board.width) {
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public Bits moveBits(Bits mask, Direction direction) {
        if (!isMoveAllowed(direction)) {
            return null;
        }
        return super.moveBits(mask, direction);
    }

    public Direction[] getAllowedMoves() {
        return allowedMoves;
    }

    public int[] getPosition() {
        return board.firstCellCoords(getBits());
    }
}
