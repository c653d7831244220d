/*
 * Represents one Klotski board as a single long that holds the union of its pieces' placement
 * bits, alongside the placement array it came from, and derives from that long the masks of pieces
 * free to slide in each direction. The search links states through parent while exploring, and
 * through next and distance once a path is traced back from the goal. The move masks share one
 * static cache, so compound directions read one-cell results left there by earlier calls on the
 * same board. findMove turns two neighbouring states back into a single piece move.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

public class BoardState
{
    private static long leftMask  = 9005497106850332284L;
    private static long rightMask = 2251374276712583071L;
    private static long upMask    = 9223372036854759424L;
    private static long downMask  = 562949953421311L;
    // 只保留右边
    private static long rightShiftKeep = 9150747060186627966L;
    // 只保留左边
    private static long leftShiftKeep = 4575373530093313983L;

    /**
     * Holds the last mask computed for each direction index; it is static, so every board and
     * every solver shares it and each call overwrites its entry.
     */
    private static long[] shiftCache = new long[Direction.values().length];

    /**
     * The square mask has 17 binary digits, so its placement at column 1, row 3 shifts by 63 - 17
     * - (3*14 + 1*2) = 2; isGoal requires all of these bits to be set.
     */
    private static long goalMask;

    static {
        Piece caoCao = new Piece("曹操", PieceShape.SQUARE);
        Placement caoCaoPlacement = new Placement(caoCao, 1, 3);

        goalMask = caoCaoPlacement.bits; // 目标：面板底部的曹操
    }


    /**
     * Stays at Integer.MAX_VALUE until isGoal marks the goal with 0 or linkPath counts up from it
     * along the solution.
     */
    int distance = Integer.MAX_VALUE;     // 与求解结束状态的距离
    Placement[] placements; // 板子的布局
    long bits = 0L; // 板子按位的表示
    int depth;  // 解状态树中的等级，0表示当前根节点状态
    BoardState parent; // 上一个状态
    BoardState next;

    /**
     * ORs every placement's bits into the combined board bits.
     */
    public BoardState(Placement[] placements) {
        this.placements = placements;
        for (Placement placement : placements) {
            bits |= placement.bits;
        }
    }

    /**
     * Used by the search, which has already computed the combined bits with applyDelta.
     */
    public BoardState(Placement[] placements, long bits) {
        this.placements = placements;
        this.bits = bits;
    }

    /**
     * 查找棋子，对比当前状态和目标状态，返回不同的（需要移动的棋子）
     * @param target 目标状态
     * @return 需要移动的棋子位移
     */
    PieceMove findMove(BoardState target){
        Placement before = null;
        Placement after = null;

        // 寻找需要移动的棋子
        for (Placement placementBefore : placements) {
            // A placement counts as unchanged if the other state has a piece of the same shape at
            // the same row and column, so pieces of identical shape are interchangeable here.
            boolean found = false;
            // 如果没找到，那么before就是这个棋子之前位置
            for (Placement placementAfter : target.placements) {
                if (placementBefore.piece.shape == placementAfter.piece.shape
                        && placementBefore.column() == placementAfter.column()
                        && placementBefore.row() == placementAfter.row())
                {
                    // 如果能找到一样的 还是不需要移动
                    found = true;
                    break;
                }
            }
            // If several placements differ, the last in array order wins; for states one move
            // apart only the moved piece differs.
            if (!found) {
                before = placementBefore;
            }
        }
        // 寻找棋子移动后的位置
        for (int i = 0; i < target.placements.length; i++) {
            boolean found = false;
            for (Placement sourcePlacement : this.placements) {
                if (sourcePlacement.piece.shape == target.placements[i].piece.shape
                        && sourcePlacement.column() == target.placements[i].column()
                        && sourcePlacement.row() == target.placements[i].row())
                {
                    found = true;
                    break;
                }
            }
            if (!found) {
                after = target.placements[i];
            }
        }

        int deltaCol = 0;
        int deltaRow = 0;

        // Both sides stay null when the two states have the same layout, and then no move is
        // returned.
        if (before != null && after != null) {
            deltaCol = after.column() - before.column();
            deltaRow = after.row() - before.row();
            return new PieceMove(this, before, deltaCol, deltaRow, after);
        }

        return null;

    }

    // 当前位置移动后的新位置
    public long applyDelta(long bits, long delta) {
        // Expects bits to be one of this board's placements and delta to cover free cells; XOR
        // first removes the old cells, then adds the new ones. Example: board 0b1100 with a piece
        // at 0b0100 moved to 0b0010 gives 0b1000, then 0b1010.
        return (bits ^ this.bits) ^ (delta);
    }

    // 可向指定方向移动的格子掩码
    long directionMask(Direction delta) {
        // Returns the mask a placement must fit inside to move in this direction; tryMove tests
        // (placement & mask) == placement. The two-cell and diagonal cases intersect their result
        // with the one-cell entry at index 0 to 3 of shiftCache, so that one-cell direction must
        // have just been computed for this same board, as explore does by trying indexes 0 to 3
        // first. An unhandled direction yields 0, which no placement fits.
        switch (delta) {
            case RIGHT:
                shiftCache[3] = ((((bits >>> 2) ^ bits) & rightMask) << 2);
                shiftCache[3] |= ((bits << 1) & rightShiftKeep);
                return shiftCache[3];
            case LEFT:
                shiftCache[2] = (((bits << 2) ^ bits) & leftMask) >>> 2;
                shiftCache[2] |= ((bits >>> 1) & leftShiftKeep);
                return shiftCache[2];
            case DOWN:
                shiftCache[1] = ((bits >>> 14) ^ bits) & downMask;
                shiftCache[1] = (shiftCache[1] << 14) | (bits << 7);
                return shiftCache[1];
            case UP:
                shiftCache[0] = ((bits << 14) ^ bits) & upMask;
                shiftCache[0] = (shiftCache[0] >>> 14) | (bits >>> 7);
                return shiftCache[0];
            case RIGHT2:
                shiftCache[7] = ((((bits >>> 2) & rightMask) >>> 2) ^ bits) & rightMask;
                shiftCache[7] = (shiftCache[7] << 4) | (bits << 1);
                return shiftCache[7] & shiftCache[3];
            case LEFT2:
                shiftCache[6] = ((((bits << 2) & leftMask) << 2) ^ bits) & leftMask;
                shiftCache[6] = (shiftCache[6] >>> 4) | (bits >>> 1);
                return shiftCache[6] & shiftCache[2];
            case DOWN2:
                shiftCache[5] = (((bits >>> 14) & downMask) >>> 14) ^ bits;
                shiftCache[5] = (shiftCache[5] & downMask) << 28 | (bits << 7);
                return shiftCache[5] & shiftCache[1];
            case UP2:
                shiftCache[4] = ((((bits << 14) & upMask) << 14) ^ bits) & upMask;
                shiftCache[4] = (shiftCache[4] >>> 28) | (bits >>> 7);
                return shiftCache[4] & shiftCache[0];
            case RIGHTUP:
                shiftCache[11] = (bits ^ (((bits >>> 2) & rightMask) << 14)) & upMask;
                shiftCache[11] = (shiftCache[11] >>> 12);
                return shiftCache[11] & shiftCache[3];
            case UPRIGHT:
                shiftCache[12] = (bits ^ (((bits << 14) & upMask) >>> 2)) & rightMask;
                shiftCache[12] = (shiftCache[12] >>> 12);
                return shiftCache[12] & shiftCache[0];
            case LEFTUP:
                shiftCache[10] = (bits ^ (((bits << 2) & leftMask) << 14)) & upMask;
                shiftCache[10] = (shiftCache[10] >>> 16);
                return shiftCache[10] & shiftCache[2];
            case UPLEFT:
                shiftCache[8] = (bits ^ (((bits << 14) & upMask) << 2)) & leftMask;
                shiftCache[8] = (shiftCache[8] >>> 16);
                return shiftCache[8] & shiftCache[0];
            case RIGHTDOWN:
                shiftCache[15] = (bits ^ (((bits >>> 2) & rightMask) >>> 14)) & downMask;
                shiftCache[15] = (shiftCache[15] << 16);
                return shiftCache[15] & shiftCache[3];
            case DOWNRIGHT:
                shiftCache[13] = (bits ^ (((bits >>> 14) & downMask) >>> 2)) & rightMask;
                shiftCache[13] = (shiftCache[13] << 16);
                return shiftCache[13] & shiftCache[1];
            case LEFTDOWN:
                shiftCache[14] = (bits ^ (((bits << 2) & leftMask) >>> 14)) & downMask;
                shiftCache[14] = (shiftCache[14] << 12);
                return shiftCache[14] & shiftCache[2];
            case DOWNLEFT:
                shiftCache[9] = (bits ^ (((bits >>> 14) & downMask) << 2)) & leftMask;
                shiftCache[9] = (shiftCache[9] << 12);
                return shiftCache[9] & shiftCache[1];

        }
        return 0;
    }

    // 计算当前是否是目标状态
    boolean isGoal() {
        // A state whose distance is already set is reported as a goal without checking bits; the
        // first real match stores 0, the value linkPath counts up from.
        if (distance != Integer.MAX_VALUE) {
            return true;
        }

        // Every goal bit must be set in the combined board bits.
        if ((bits & goalMask) != goalMask) {
            return false;
        }

        distance = 0;
        return true;
    }
}
