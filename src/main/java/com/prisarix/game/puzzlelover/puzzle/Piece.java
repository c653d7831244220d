/*
 * A shape held as bits in the board's doubled layout. moveBits shifts a copy of the shape by one
 * nominal cell and tests it against a mask of the other occupied bits. It returns the moved bits,
 * or null on overlap, and leaves the piece's own bits as they were.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class Piece {
    protected final Board board;

    private final Bits bits;

    public Piece(Board board) {
        this(board, board.emptyBits());
    }

    private Piece(Board board, Bits bits) {
        this.board = board;
        this.bits = bits;
    }

    public Piece fillRect(int x, int y, int w, int h) {
        board.fillBlock(bits, x, y, w, h);
        return this;
    }

    public Bits getBits() {
        return bits;
    }

    protected Bits moveBits(Bits mask, Direction direction) {
        Bits shifted = bits.clone();
        switch (direction) {
            case UP:
                // One nominal cell is two bit positions, so a vertical step shifts by 2*cellWidth
                // and a horizontal step by 2. A horizontal shift does not stop at a row end;
                // Placement checks the board edge before calling this.
                shifted.shiftBackward(2 * board.cellWidth);
                break;
            case DOWN:
                shifted.shiftForward(2 * board.cellWidth);
                break;
            case LEFT:
                shifted.shiftBackward(2);
                break;
            case RIGHT:
                shifted.shiftForward(2);
                break;
            default:
                throw new IllegalArgumentException();
        }

        Bits remaining = mask.clone();

        // Or followed by xor clears every bit the moved shape covers; the and then keeps only bits
        // that were in the mask.
        remaining.or(shifted);
        remaining.xor(shifted); // occupied bits not covered by the moved piece
        remaining.and(mask);
        // Equality with the whole mask means the moved shape touched no occupied bit. The call
        // overwrites mask with the xor, so callers must pass a copy, and tryMove builds a fresh
        // one each time.
        if (remaining.matchesXor(mask, true)) {
            // the moved piece overlaps no occupied bit
            return shifted;
        }
        return null; // can't move
    }
}
