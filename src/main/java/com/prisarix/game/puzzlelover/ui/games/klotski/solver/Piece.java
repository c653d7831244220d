/*
 * Describes a piece shape by its row and column spans and by a bit mask laid out at 2 bits per
 * column and 14 per row, which Placement shifts into position on the board.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

// 棋子
public class Piece
{
    public String label;
    public PieceShape shape;
    // 行跨度
    public int rowSpan;
    // 列跨度
    public int colSpan;
    long mask; // 掩码

    //创建指定形状的棋子
    public Piece(String label, PieceShape shape) {
        this.label = label;
        this.shape = shape;
        // The mask's highest set bit is the piece's top-left cell, which Placement's shift and its
        // column and row methods rely on.
        switch (shape) {
            case HORIZONTAL:
                mask = 0b111;
                rowSpan = 1;
                colSpan = 2;
                break;
            case VERTICAL:
                mask = 0b100000010000001L;
                rowSpan = 2;
                colSpan = 1;
                break;
            case SQUARE:
                mask = 0b11100001110000111L;
                rowSpan = 2;
                colSpan = 2;
                break;
            case SINGLE:
                mask = 0b1L;
                colSpan = 1;
                rowSpan = 1;
                break;
        }
    }
}
