/*
 * Builds a level screen from two ShapeBoard views stacked in one table. The upper view is built
 * from a fresh ShapeBoardState, made from the level's background and target snapshots, with the
 * flag true and no parent. The lower view is built on the level data with this screen as parent.
 * The lower view is what the screen reports as its completable game and as its snapshot history.
 */
package com.prisarix.game.puzzlelover.shapelevel;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SokobanPlayScreen extends LevelScreen<ShapeBoardState> {
    private ShapeBoard boardView;

    public SokobanPlayScreen(GameType gameType,
                             int levelIndex,
                             ShapeBoardState boardState
    ) {
        super(gameType, levelIndex, boardState);
    }

    @Override
    protected void initLevel() {
        // The targets are snapshotted twice, once for each of the two target arguments, and null
        // is passed as the last argument.
        ShapeBoardState previewState = new ShapeBoardState(
                getLevelData().background.cpy(),
                getLevelData().rows,
                getLevelData().cols,
                getLevelData().targets.snapshot(),
                getLevelData().targets.snapshot(),
                null
        );

        ShapeBoard preview = new ShapeBoard(getLevelIndex(), previewState, null, true);

        Table table = new Table();

        // boardView must be set here before getGame or getSnapshotManager run, since both read it
        // directly.
        boardView = new ShapeBoard(getLevelIndex(), getLevelData(), this, false);

        // The weights expand(1, 2) and expand(1, 5) split the spare height 2:5, so the preview
        // gets 2/7 of it and the board 5/7.
        table.add(preview).expand(1, 2).fill().padTop(40f);
        table.row();
        table.add(boardView).expand(1, 5).fill();


        setMainContent(table);
    }

    @Override
    protected Completable getGame() {
        return boardView;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return boardView.getSnapshots();
    }
}
