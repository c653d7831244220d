/*
 * Maps a nominal grid of width by height cells onto a bit layout of (2w-1) by (2h-1) positions,
 * numbered row-major. Even coordinates are cells and odd ones are the gaps between neighbours, so
 * a filled block also covers the gaps inside it.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class Board {
    /**
     * the number of cells as nominally seen by square-by-square grid.
     */
    public final int width, height;
    /**
     * the actual width and height of the bitmask, including mid-cells between the directly accessible grid
     * (2*nominal-1).
     */
    public final int cellWidth, cellHeight;
    public final Bits mask;

    public Board(int width, int height) {
        this.width = width;
        this.height = height;
        cellWidth = width * 2 - 1;
        cellHeight = height * 2 - 1;

        mask = null;
    }

    public static Bits createBits(int width, int height) {
        return new Bits(width * height);
    }

    private static int halve(int i) {
        return i / 2;
    }

    private static int twice(int i) {
        return i * 2;
    }

    public void fillBlock(Bits bits, int x, int y, int w, int h) {
        // Nominal cell (x, y) sits at bit 2x + 2y*cellWidth. On a 4-wide board cellWidth is 7, so
        // (1, 2) is bit 2 + 28 = 30.
        int cell = twice(x) + twice(y) * cellWidth;
        // A block of w cells spans 2w-1 bit columns: it covers its inner gaps but not the gap past
        // its last cell.
        h = h * 2 - 1;
        w = w * 2 - 1;
        for (int line = 0; line < h; line++) {
            int endX = cell + w;
            for (int ix = cell; ix < endX; ix++) {
                bits.set(ix);
            }
            cell += cellWidth;
        }
    }

    public int[] firstCellCoords(Bits bits) {
        // The lowest set bit is the top-left corner of a filled rectangle. With no bit set,
        // nextSetBit gives -1, which works out to (0, 0).
        int bit = bits.nextSetBit(0);
        int y = bit / cellWidth;
        int x = bit % cellWidth;
        return new int[]{halve(x), halve(y)};
    }

    public Bits emptyBits() {
        return createBits(cellWidth, cellHeight);
    }
}
