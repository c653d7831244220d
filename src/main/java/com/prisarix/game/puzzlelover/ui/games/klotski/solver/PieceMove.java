/*
 * Records one piece's move between two board states and classifies its column and row deltas into
 * a Direction. Solver rows grow downward, so a negative deltaRow is upward.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

// 棋子位移
public class PieceMove
{
    public Placement before; // 棋盘状态-移动棋子前的位置
    public Placement after; // 棋盘状态-移动棋子后的位置
    public int deltaCol;
    public int deltaRow;
    public Direction direction; // 位置-移动的方向
    /**
     * The state before the move; its masks decide the order of a diagonal move.
     */
    public BoardState board;

    public PieceMove(BoardState board, Placement before, int deltaCol, int deltaRow, Placement after) {
        this.board = board;
        this.before = before;
        this.after = after;

        this.deltaCol = deltaCol;
        this.deltaRow = deltaRow;

        // 计算direction
        if (deltaCol == 0 && deltaRow == -1) {
            // 纵向。一行
            direction = Direction.UP;
        } else if (deltaCol == 0 && deltaRow == 1) {
            direction = Direction.DOWN;
        } else if (deltaCol == -1 && deltaRow == 0) {
            direction = Direction.LEFT;
        } else if (deltaCol == 1 && deltaRow == 0) {
            direction = Direction.RIGHT;
        } else if (deltaCol == 0 && deltaRow == -2) {
            direction = Direction.UP2;
        } else if (deltaCol == 0 && deltaRow == 2) {
            direction = Direction.DOWN2;
        } else if (deltaCol == -2 && deltaRow == 0) {
            direction = Direction.LEFT2;
        } else if (deltaCol == 2 && deltaRow == 0) {
            direction = Direction.RIGHT2;
        } else if (deltaCol == -1 && deltaRow == -1) {
            // A diagonal can go either way around: if the piece can slide one column left on the
            // starting board the move is left then up, otherwise up then left, and the other three
            // diagonals use the same test. This call refreshes that one-cell entry of the shared
            // cache. Deltas outside the twelve cases leave direction null.
            boolean horizontalFirst = (board.directionMask(Direction.LEFT) & before.bits) == before.bits;
            direction = (horizontalFirst ? Direction.LEFTUP : Direction.UPLEFT);
        } else if (deltaCol == 1 && deltaRow == -1) {
            boolean horizontalFirst = (board.directionMask(Direction.RIGHT) & before.bits) == before.bits;
            direction = (horizontalFirst ? Direction.RIGHTUP : Direction.UPRIGHT);
        } else if (deltaCol == -1 && deltaRow == 1) {
            boolean horizontalFirst = (board.directionMask(Direction.LEFT) & before.bits) == before.bits;
            direction = (horizontalFirst ? Direction.LEFTDOWN : Direction.DOWNLEFT);
        } else if (deltaCol == 1 && deltaRow == 1) {
            boolean horizontalFirst = (board.directionMask(Direction.RIGHT) & before.bits) == before.bits;
            direction = (horizontalFirst ? Direction.RIGHTDOWN : Direction.DOWNRIGHT);
        }
    }
}
