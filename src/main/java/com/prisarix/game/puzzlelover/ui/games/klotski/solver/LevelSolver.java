/*
 * Bridges the game's level data and the bitboard solver: solve turns each chunk into a solver
 * Placement, runs a BreadthFirstSolver from that start state and returns its steps, and applyStep
 * plays one returned step back onto the level data. Piece labels are the chunk indexes as strings,
 * which is how applyStep finds the chunk again.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.ui.games.klotski.KlotskiGameLevelData;

import java.util.ArrayList;
import java.util.List;

public class LevelSolver {
    BoardState start;
    String name;

    public LevelSolver(String name, BoardState boardState) {
        this.name = name;
        this.start = boardState;
        // Marks the start as the root of the search tree; each new state takes its parent's depth
        // plus one.
        boardState.depth = 0;
    }

    /**
     * 执行结果，将一个位移应用到关卡数据上
     *
     * @param levelData 关卡数据
     * @param step      位移
     * @param onMoved   回调
     */
    public static void applyStep(KlotskiGameLevelData levelData, MoveStep step, Receiver<KlotskiGameLevelData.Chunk> onMoved) {
        // Labels other than a chunk index make parseInt throw NumberFormatException.
        int chunkIndex = Integer.parseInt(step.getPieceId());
        KlotskiGameLevelData.Chunk chunk = levelData.chunks.get(chunkIndex);
        int colIndex = chunk.colIndex;
        int rowIndex = chunk.rowIndex;
        switch (step.getDirection()) {
            case LEFT:
                colIndex -= 1;
                break;
            case RIGHT:
                colIndex += 1;
                break;
            // Level rows count upward, so UP raises rowIndex here while the solver's UP lowers its
            // row.
            case UP:
                rowIndex += 1;
                break;
            case DOWN:
                rowIndex -= 1;
                break;
            case RIGHT2:
                colIndex += 2;
                break;
            case LEFT2:
                colIndex -= 2;
                break;
            case UP2:
                rowIndex += 2;
                break;
            case DOWN2:
                rowIndex -= 2;
                break;
            // Compound directions throw here; BreadthFirstSolver already splits them into one-cell
            // steps.
            default:
                throw new IllegalArgumentException("not support");
        }

        // The chunk is changed in place before the callback receives it.
        chunk.colIndex = colIndex;
        chunk.rowIndex = rowIndex;

        onMoved.accept(chunk);
    }

    public static List<MoveStep> solve(KlotskiGameLevelData levelData) {

        List<Placement> placements = new ArrayList<>();
        for (int j = 0; j < levelData.chunks.size; j++) {
            KlotskiGameLevelData.Chunk chunk = levelData.chunks.get(j);
            // 关卡的行从下往上计数，求解器的行从上往下，需要翻转
            String pieceId = String.valueOf(j);
            int startX = chunk.colIndex;
            // Turns the piece's bottom row counted from below into its top row counted from above.
            // Example: with 5 rows, a chunk at rowIndex 0 with rowSpan 2 starts at solver row 5 -
            // (0 + 2) = 3.
            int startY = levelData.rows - (chunk.rowIndex + chunk.rowSpan);
            PieceShape shape;
            // isKlotski takes precedence over the spans, so that chunk becomes the square the goal
            // mask looks for; any size outside the four shapes throws.
            if(chunk.isKlotski){
                shape = PieceShape.SQUARE;
            } else if (chunk.colSpan == 1 && chunk.rowSpan == 1) {
                shape = PieceShape.SINGLE;
            } else if (chunk.rowSpan == 2 && chunk.colSpan == 1) {
                shape = PieceShape.VERTICAL;
            } else if (chunk.colSpan == 2 && chunk.rowSpan == 1) {
                shape = PieceShape.HORIZONTAL;
            } else {
                throw new IllegalArgumentException("not support");
            }
            placements.add(new Placement(new Piece(pieceId, shape), startX, startY));
        }
        Placement[] placementArray = placements.toArray(new Placement[0]);

        BoardState start = new BoardState(placementArray);

        LevelSolver puzzle = new LevelSolver("", start);
        BreadthFirstSolver solver = new BreadthFirstSolver();
        solver.solve(puzzle);

        return solver.getSteps();
    }

}
