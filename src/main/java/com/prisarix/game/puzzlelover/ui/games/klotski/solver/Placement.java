/*
 * Places a piece on the 64-bit board: each row takes 14 bits and each column 2, counted down from
 * the high end, so moving up or left shifts toward higher bits. shiftedBy returns moved bits
 * without changing this object, and column and row recover the position from the highest set bit.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

// 位置信息
public class Placement
{
    Piece piece;
    long bits;

    /**
     * Builds a moved copy: same piece, bits already shifted.
     */
    public Placement(Placement original, long newShape)
    {
        this.piece = original.piece;
        this.bits = newShape;
    }

    /**
     * Puts the mask's highest bit at 62 - (row*14 + col*2). Example: a SINGLE at column 1, row 0
     * shifts by 63 - 1 - 2 = 60, setting bit 60.
     */
    public Placement(Piece piece, int col, int row)
    {
        this.piece = piece;

        // 每行占14位，每列占2位
        bits = piece.mask << (63 - Long.toBinaryString(piece.mask).length() - (row * 14 + col * 2));
    }

    /**
     * 在当前位置的基础上平移
     * @param direction 方向
     * @return 新的位移
     */
    public long shiftedBy(Direction direction){
        switch (direction)
        {
            case RIGHT: return bits >>> 2;// 右移2位
            case LEFT: return bits << 2; // 左移2位
            case DOWN: return bits >>> 14;// 下移1行
            case UP: return bits << 14; // 上移1行
            case RIGHT2: return bits >>> 4;// 右移4位
            case LEFT2: return bits << 4; // 左移4位
            case DOWN2: return bits >>> 28;// 下移2行
            case UP2: return bits << 28; // 上移2行
            // A row plus a column is 14 + 2 = 16 bits, a row minus a column 14 - 2 = 12.
            case RIGHTDOWN:
            case DOWNRIGHT: return bits >>> 16;// 下移1行，右移2位
            case LEFTDOWN:
            case DOWNLEFT: return bits >>> 12;// 下移1行，左移2位
            case LEFTUP:
            case UPLEFT: return bits << 16;// 上移1行，左移2位
            case RIGHTUP:
            case UPRIGHT: return bits << 12;// 上移1行，右移2位
            default: throw new IllegalArgumentException("not support");
        }
    }

    /**
     * Bit 60 gives a 61-digit binary string, so 63 - 61 = 2 and 2 % 14 / 2 is column 1; row
     * divides the same offset by 14.
     */
    int column() {
        return (63 - Long.toBinaryString(bits).length()) % 14 / 2;
    }

    int row() {
        return (63 - Long.toBinaryString(bits).length()) / 14;
    }
}
