/*
 * Shows a line puzzle as two stacked LinePuzzleStages: a display-only preview on top that draws
 * the level's target ends, and the playable board below built on the loaded state. Undo is routed
 * to the board's snapshot history, not the preview's.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LinePuzzleScreen extends LevelScreen<LinePuzzleState> {

    private LinePuzzleStage board;

    public LinePuzzleScreen(GameType context, int levelIndex, LinePuzzleState levelData) {
        super(context, levelIndex, levelData);
    }

    @Override
    protected void initLevel() {
        // The preview's lines are taken from the ends, so the lines it draws show the target
        // figure the player must rebuild.
        LinePuzzleState tooltipState = new LinePuzzleState(getLevelData().ends.snapshot(),
                getLevelData().ends.snapshot()
        );
        // previewOnly true gives a display-only stage with no touch input and no game context.
        LinePuzzleStage tooltip = new LinePuzzleStage(getLevelIndex(),
                tooltipState,
                null,
                true);
        Table container = new Table();
        board = new LinePuzzleStage(getLevelIndex(),
                getLevelData(),
                this,
                false);
        // The expand weights 1 and 5 split the table's spare height, giving the board five times
        // the preview's share.
        container.add(tooltip)
                .expand(1, 1)
                .fill()
                .padTop(40);

        // Starting a new row places the board under the preview.
        container.row();

        container.add(board)
                .expand(1, 5)
                .fill();

        setMainContent(container);
    }

    @Override
    protected Completable getGame() {
        return null;
    }

    @Override
    protected UndoableHistory<?,?> getSnapshotManager() {
        return board.getSnapshotHolder();
    }

}
