/*
 * Immutable record of one solver step: the moved piece's label, which LevelSolver reads as a chunk
 * index, and its direction.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

// 单个棋子的一步移动
public class MoveStep{
    private final String pieceId;

    private final Direction direction;

    public MoveStep(String pieceId, Direction direction) {

        this.pieceId = pieceId;
        this.direction = direction;
    }

    public String getPieceId() {
        return pieceId;
    }

    public Direction getDirection() {
        return direction;
    }
}
