/*
 * A widget that draws a swipe-fill board and turns swipes into moves. A gesture listener records
 * where pointer 0 went down. When the pan stops, it picks the stronger axis and calls tryMove,
 * which slides the cursor across BLOCK cells and fills them. A successful move counts a step and
 * takes a snapshot for undo. allocateFrameBuffer must give each cell its rect before drawOverlay
 * can use it. drawOverlay draws the cells and the ball, checks for a win every frame, shows the
 * steps left and the game-over dialog, and calls finish.
 */
package com.prisarix.game.puzzlelover.swipefill;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.swipefill.BoardState.Cell;
import com.prisarix.game.puzzlelover.swipefill.BoardState.CellType;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.dialog.MessageDialog;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class SwipeFillBoard extends EffectWidget {
    /**
     * Picked with (colorIndex - 1) % 6; for example, colorIndex 7 picks the first colour.
     */
    private static final Color[] TILE_COLORS = {Color.valueOf("#ED3A49"), Color.valueOf("#F3913D"), Color.valueOf("#F6C346"), Color.valueOf("#3E79F6"), Color.valueOf("#DB56F9"), Color.valueOf("#6AE67C")};
    /**
     * Static, so the theme's accent colour is read once when the class loads.
     */
    private static final Color gapColor = Settings.getTheme().getAccentColor();
    private final GlyphLayout stepsLabel = new GlyphLayout();
    /**
     * Built over the live board; SwipeFillScreen gets it through getSnapshots for undo.
     */
    private final ObjectSnapshotHistory<BoardState> snapshots;
    private final BoardState board;
    /**
     * SwipeFillScreen passes the level index here, so the ball image and colour cycle with the
     * level.
     */
    private final int colorIndex;
    /**
     * Vertical centre for the steps text: halfway up the space below the grid.
     */
    private float textY;
    private Image ballImage;
    private Color ballColor;
    /**
     * Not null while a game-over dialog is open; this keeps a second dialog from opening.
     */
    private MessageDialog gameOverDialog;

    public SwipeFillBoard(int colorIndex, BoardState board, Renderable parentRenderable) {
        super(colorIndex, parentRenderable, false);
        this.colorIndex = colorIndex;
        this.board = board;
        snapshots = new ObjectSnapshotHistory<>(board);

        // the swipe direction is taken from where the pointer went down and where it was released
        addListener(new ActorGestureListener() {
            float pointerX;
            float pointerY;

            @Override
            public void panStop(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts, so extra fingers do not move the cursor or
                // overwrite the start point.
                if (pointer != 0) {
                    return;
                }

                boolean isMoved = false;
                float deltaX = x - pointerX;
                float deltaY = y - pointerY;
                float distX = Math.abs(deltaX);
                float distY = Math.abs(deltaY);
                // A tie goes to the horizontal axis; zero movement on the winning axis makes no
                // move. Example: delta (30, -40) has distY larger with deltaY below 0, so the
                // cursor moves with dy = +1. Stage y grows upward while row indexes grow downward.
                if (distX >= distY) {
                    if (deltaX < 0) {
                        isMoved = tryMove(-1, 0);
                    } else if (deltaX > 0) {
                        isMoved = tryMove(1, 0);
                    }
                } else {
                    if (deltaY < 0) {
                        isMoved = tryMove(0, 1);
                    } else if (deltaY > 0) {
                        isMoved = tryMove(0, -1);
                    }
                }

                if (isMoved) {
                    EffectPlayer.getInstance().playEvent(Assets.SoundEffect.MOVE);
                    // Steps are counted, and a snapshot taken, only after a real move. The
                    // increment comes first so the snapshot already holds the new count.
                    board.stepsUsed++;
                    snapshots.takeSnapshot();
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return;
                }
                pointerX = x;
                pointerY = y;
            }
        });
    }

    // slides the cursor until it reaches the edge or an empty cell, filling every cell it passes
    private boolean tryMove(int dx, int dy) {
        // Example: the cursor is at column 0, the cells at columns 1 and 2 are BLOCK and column 3
        // is NONE. A swipe right with dx = 1 fills columns 1 and 2, leaves the cursor at column 2,
        // stops at column 3 and returns true.
        int oldCursorCol = board.cursorCol, oldCursorRow = board.cursorRow;

        Cell currentCell = board.currentCell();
        // The start cell is marked filled even if the move then fails; the result still depends
        // only on whether the cursor changed.
        currentCell.filled = true;

        int col = board.cursorCol + dx, row = board.cursorRow + dy;
        while (true) {
            // Leaving the grid on any side ends the slide just like reaching a NONE cell.
            if (col >= 0) {
                if (col < board.cols) {
                    if (row >= 0) {
                        if (row < board.rows) {
                            Cell nextCell = board.grid.get(row).get(col);
                            if (nextCell.type == CellType.NONE) {
                                break;
                            }
                            nextCell.filled = true;
                            board.cursorCol = col; // the cursor changes only when it moves
                            board.cursorRow = row;

                            col += dx;
                            row += dy;

                            continue;
                        }
                    }
                }
            }
            break;
        }

        // didn't moved
        if (oldCursorCol == board.cursorCol && oldCursorRow == board.cursorRow) {
            return false;
        }

        return true;
    }

    public UndoableHistory<?, ?> getSnapshots() {
        return snapshots;
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // When both sizes are 0, layout is skipped and no cell gets its rect.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        float tipsHeight = 0;
        // Reserves 60 units below the grid for the steps text, but only when a step limit is set.
        if (board.stepLimit != 0) {
            tipsHeight += 60;
        }

        float boardWidth = getWidth();
        float boardHeight = getHeight() - tipsHeight;
        GridLayout.CellMetrics metrics = GridLayout.fitCellsWithin(boardWidth, boardHeight, board.rows, board.cols, 90, 4);

        Vector2 boardPosition = GridLayout.centerPosition(getWidth(), boardHeight, metrics.gridWidth, metrics.gridHeight);
        // Moves the grid up by the reserved height, so the text strip sits under it.
        boardPosition.y += tipsHeight;

        float cellSize = metrics.cellSize;
        float gridTop = boardPosition.y + metrics.gridHeight;
        for (int i = 0; i < board.grid.size; i++) {
            SnapshotArray<Cell> arr = board.grid.get(i);
            for (int j = 0; j < arr.size; j++) {
                // Each cell gets a one-by-one rectangle at its row and column, measured down from
                // gridTop.
                arr.get(j).rect = GridLayout.flippedCellBounds(i, j, 1, 1, cellSize, 4, boardPosition.x, gridTop);
            }
        }


        textY = boardPosition.y / 2;

        // The ball is 80% of a cell's size. For example, colorIndex 7 loads "swipeball1" and pairs
        // it with TILE_COLORS[0].
        ballImage = WidgetFactory.createImage("swipeball" + colorIndex % 6, cellSize * 0.8f);
        ballColor = TILE_COLORS[(colorIndex - 1) % 6];
        setContentBounds(boardPosition.x, boardPosition.y, metrics.gridWidth, metrics.gridHeight);
    }

    /**
     * Nothing is drawn in the effect pass; all board drawing is in drawOverlay.
     */
    @Override
    protected void drawEffect(ShapeDrawer shape, float parentAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shape, float parentAlpha) {
        super.drawOverlay(batch, shape, parentAlpha);

        // Stays true only while no BLOCK cell is found that is both unfilled and away from the
        // cursor.
        boolean isSuccess = true;
        for (int i = 0; i < board.grid.size; i++) {
            SnapshotArray<Cell> arr = board.grid.get(i);
            for (int j = 0; j < arr.size; j++) {
                Cell cell = arr.get(j);
                if (cell.type == CellType.NONE) {
                    continue;
                }

                // The cell under the cursor counts as filled, because the starting cell is marked
                // filled only by the first swipe attempt.
                boolean isCurrent = board.cursorCol == j && board.cursorRow == i;
                if (!cell.filled && !isCurrent) {
                    shape.setColor(gapColor);
                    isSuccess = false;
                } else {
                    shape.setColor(ballColor);
                }
                Rectangle cellRect = cell.rect;
                shape.drawRoundedRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height, 10, true);
                if (isCurrent) {
                    ballImage.setPosition(
                            cellRect.x + cellRect.width / 2 - ballImage.getWidth() / 2,
                            cellRect.y + cellRect.height / 2 - ballImage.getHeight() / 2
                    );
                    ballImage.draw(batch, parentAlpha);
                }
            }
        }

        // draw tips
        if (board.stepLimit != 0) {
            // For example, a limit of 10 with 7 steps used shows 3.
            int leftStep = board.stepLimit - board.stepsUsed;
            BitmapFont font = Assets.getFont();
            // The scale is set before measuring, so the measured width matches the drawn text used
            // for centring.
            font.getData().setScale(Assets.getFontScale(30));
            stepsLabel.setText(font, Assets.format("left_steps_tips_format", leftStep), Color.BLACK, 0, 8, false);
            // Centred across the widget, and on textY vertically.
            font.draw(batch, stepsLabel, (getWidth() / 2) - stepsLabel.width / 2, textY + stepsLabel.height / 2);

            // A board filled by the last step is won, not lost. The null check keeps a new dialog
            // from opening on every frame while no steps are left; confirming resets the history
            // and clears the field so the dialog can appear again.
            if (leftStep == 0 && !isSuccess && gameOverDialog == null) {
                gameOverDialog = new MessageDialog(Assets.getString("game_over"));
                gameOverDialog.setOnConfirm(new Runnable() {
                    @Override
                    public void run() {
                        snapshots.reset();
                        gameOverDialog = null;
                    }
                });
                gameOverDialog.showIn(getStage());
            }
        }

        // The check runs every frame and waits until no pointer is touching the screen, so a win
        // found mid-gesture is acted on after release.
        if (isSuccess && !Gdx.input.isTouched()) {
            finish();
        }
    }
}
