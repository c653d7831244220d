/*
 * Finds a shortest sequence of piece moves from a level's start state to a goal by breadth-first
 * search, then converts it into MoveSteps. solve seeds the visited map, explore drains the queue
 * that tryMove fills until a goal is discovered, linkPath walks parent links back from the goal
 * setting next and distance, and solve then walks next links forward from the start. solve clears
 * steps but does not reset visited, queue or goal.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广度优先求解
 *
 */
public class BreadthFirstSolver {

    /**
     * Keyed by the combined board bits, so layouts that differ only in which same-shaped piece
     * sits where count as one state.
     */
    private final HashMap<Long, BoardState> visited = new HashMap<>();
    private final List<MoveStep> steps = new ArrayList<>();
    private final ArrayDeque<BoardState> queue = new ArrayDeque<>();
    private LevelSolver puzzle;
    /**
     * Set by tryMove when a new state passes isGoal; explore returns as soon as it is non-null.
     */
    private BoardState goal;

    public List<MoveStep> getSteps() {
        return steps;
    }

    public void solve(LevelSolver puzzle) {
        this.puzzle = puzzle;
        visited.put(puzzle.start.bits, puzzle.start);

        // 出发状态
        BoardState current = puzzle.start;
        explore(current);

        linkPath();
        // 倒过来得到路径
        steps.clear();

        current = this.puzzle.start;
        // linkPath has set this to the number of board moves on the path; each following state has
        // one less, down to 0 at the goal.
        int dist = current.distance;
        // 记录每个位置对应的棋子
        HashMap<Long, Piece> pieceMap = new HashMap<>();
        // Fills the map with each piece's starting bits; bits are unique because pieces never
        // overlap.
        for (int i = 0; i < this.puzzle.start.placements.length; i++) {
            pieceMap.put(this.puzzle.start.placements[i].bits, this.puzzle.start.placements[i].piece);
        }
        do {
            PieceMove move = null;

            if (dist <= 0) {
                current = null;
            } else {
                BoardState next = current.next;
                // Holds along a linked path; the else branch ends the walk.
                if (next.distance < dist) {
                    move = current.findMove(next);
                    // 求出who这个棋子到底往哪个方向走的
                    String id = pieceMap.get(move.before.bits).label;
                    // Compound directions are split into their two one-cell steps, in the order
                    // PieceMove chose, so the steps hold only straight one-cell or two-cell moves.
                    switch (move.direction) {
                        case LEFTUP -> {
                            steps.add(new MoveStep(id, Direction.LEFT));
                            steps.add(new MoveStep(id, Direction.UP));
                        }
                        case UPLEFT -> {
                            steps.add(new MoveStep(id, Direction.UP));
                            steps.add(new MoveStep(id, Direction.LEFT));
                        }
                        case RIGHTDOWN -> {
                            steps.add(new MoveStep(id, Direction.RIGHT));
                            steps.add(new MoveStep(id, Direction.DOWN));
                        }
                        case DOWNRIGHT -> {
                            steps.add(new MoveStep(id, Direction.DOWN));
                            steps.add(new MoveStep(id, Direction.RIGHT));
                        }
                        case LEFTDOWN -> {
                            steps.add(new MoveStep(id, Direction.LEFT));
                            steps.add(new MoveStep(id, Direction.DOWN));
                        }
                        case DOWNLEFT -> {
                            steps.add(new MoveStep(id, Direction.DOWN));
                            steps.add(new MoveStep(id, Direction.LEFT));
                        }
                        case RIGHTUP -> {
                            steps.add(new MoveStep(id, Direction.RIGHT));
                            steps.add(new MoveStep(id, Direction.UP));
                        }
                        case UPRIGHT -> {
                            steps.add(new MoveStep(id, Direction.UP));
                            steps.add(new MoveStep(id, Direction.RIGHT));
                        }
                        default -> {
                            steps.add(new MoveStep(id, move.direction));
                        }
                    }
                    current = next;
                    dist = next.distance;
                } else {
                    current = null;
                }
            }

            if (move != null) {
                // Re-keys the moved piece under its new bits so later moves find its label; stale
                // entries stay, and a piece landing on the same bits later overwrites them.
                pieceMap.put(move.after.bits, pieceMap.get(move.before.bits));
            }

        } while (current != null);

    }

    /**
     * 广度优先法计算
     *
     */
    private void explore(BoardState board) {
        // Processes boards in FIFO order; each board always tries the one-cell directions at
        // indexes 0 to 3, and a later direction i only if the one-cell direction at i % 4 moved
        // some piece on this board. Returns right after the tryMove call that set goal.
        Direction[] allMoves = Direction.values();
        // Reused across boards; entries 0 to 3 are rewritten for each board before any later index
        // reads them.
        boolean[] crossable = new boolean[allMoves.length];
        while (board != null) {
            for (int i = 0; i < allMoves.length; i++) {
                if (i <= 3 || crossable[i % 4]) {
                    crossable[i] = tryMove(board, allMoves[i]);
                    if (goal != null) {
                        return;
                    }
                }
            }

            board = queue.pollFirst();
        }
    }

    // 寻找最短路径，寻找前面的步骤
    private void linkPath() {
        // Walks parent links from the goal to the start, giving each parent a next pointer to its
        // child and a distance one more than the child's. Example: a goal three moves away gets
        // distances 0, 1, 2, 3 from goal to start.
        BoardState forward = goal;
        BoardState back;

        do {
            back = forward.parent;
            back.next = forward;
            back.distance = forward.distance + 1;
            forward = back;
        } while (back != puzzle.start);
    }

    /**
     * 计算移动后的盘子
     *
     */
    private boolean tryMove(BoardState board, Direction direction) {
        // For each placement inside the direction mask, computes its shifted bits and the new
        // combined bits; an unseen layout becomes a state recorded in visited before it is queued,
        // so it is never queued twice. Returns true if any piece could move, even when every
        // result was already visited, and explore uses that to gate the compound directions.
        long directionMask = board.directionMask(direction);
        boolean moved = false;
        for (int i = 0; i < board.placements.length; i++) {
            if ((board.placements[i].bits & directionMask) == board.placements[i].bits) {
                long delta = board.placements[i].shiftedBy(direction);
                // 将当前盘子与移动组合得到新盘子
                long next = board.applyDelta(board.placements[i].bits, delta);
                if (!visited.containsKey(next)) {
                    Placement placeNext = new Placement(board.placements[i], delta);
                    // The clone is shallow, so unchanged Placement objects are shared between
                    // parent and child states.
                    Placement[] placementsNext = board.placements.clone();
                    placementsNext[i] = placeNext;
                    BoardState nextState = new BoardState(placementsNext, next);
                    visited.put(next, nextState);
                    nextState.depth = board.depth + 1;
                    nextState.parent = board;
                    if (nextState.isGoal()) {
                        goal = nextState;
                    }
                    queue.offerLast(nextState); // 放到队尾，explore中从队首取出
                }
                moved = true;
            }
        }

        return moved;

    }
}
