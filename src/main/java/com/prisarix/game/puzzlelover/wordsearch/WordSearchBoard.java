/*
 * Draws a letter grid with its word list below and lets the player find words by dragging across
 * cells. A press picks a start cell, dragging keeps the last cell in a straight line from it, and
 * on release findMatchingWord reads the letters between them. A match is recorded on its WordEntry
 * and pushed onto the snapshot history. allocateFrameBuffer sets cellSize and every cell and word
 * bound, which hit tests and all drawing depend on.
 */
package com.prisarix.game.puzzlelover.wordsearch;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.util.RoundRectShapes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.List;
import com.badlogic.gdx.Gdx;

public class WordSearchBoard extends EffectWidget implements Completable {
    private float cellSize;
    private final GlyphLayout layout = new GlyphLayout();
    private final Rectangle gridBounds = new Rectangle();
    private float offsetX;
    private float offsetY;
    private float gridTop;
    private final WordSearchBoardData data;
    /**
     * History over the shared data object; each snapshot is taken after a change, so it holds the
     * state with that find or hint applied.
     */
    private final ObjectSnapshotHistory<WordSearchBoardData> snapshots;
    private WordSearchBoardData.GridCell dragEnd;
    /**
     * Cell where the current press began, or null when the press missed the grid or no press is
     * active.
     */
    private WordSearchBoardData.GridCell dragStart;

    public WordSearchBoard(int levelIndex, WordSearchBoardData data, Renderable screen) {
        super(levelIndex, screen, false);
        this.data = data;
        snapshots = new ObjectSnapshotHistory<>(data);

        addListener(new PrimaryTouchListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dragStart = findTile(x, y);
                // A press off the grid leaves dragStart null, so the drag and release handlers do
                // nothing.
                return dragStart != null;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (dragStart != null) {
                    WordSearchBoardData.GridCell tile = findTile(x, y);
                    // A cell off the line is ignored and dragEnd keeps the last aligned cell: from
                    // row 0 column 0, passing row 2 column 2 then row 3 column 2 leaves dragEnd at
                    // row 2 column 2.
                    if (tile != null && isAligned(dragStart, tile)) {
                        dragEnd = tile;
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (dragStart != null) {
                    if (dragEnd != null) {
                        WordSearchBoardData.WordEntry word = findMatchingWord(dragStart, dragEnd);
                        if (word != null) {
                            word.found = true;
                            // Columns go to the X fields and rows to the Y fields; drawWord reads
                            // them back in that order.
                            word.startX = dragStart.column;
                            word.startY = dragStart.row;
                            word.endX = dragEnd.column;
                            word.endY = dragEnd.row;
                            // A word already found can match again, which overwrites its span and
                            // takes another snapshot.
                            snapshots.takeSnapshot();
                        }
                    }

                    // Cleared on every release, matched or not, which also removes the drag band.
                    dragStart = null;
                    dragEnd = null;
                }
            }
        });
    }

    // Horizontal, vertical or exactly diagonal.
    private boolean isAligned(WordSearchBoardData.GridCell start, WordSearchBoardData.GridCell end) {
        int dx = end.column - start.column;
        int dy = end.row - start.row;
        // From row 1 column 1 to row 4 column 4 gives dx 3, dy 3 and passes; to row 4 column 3
        // gives dx 2, dy 3 and fails.
        return dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy);
    }

    private void checkCompletion() {
        // With an empty word list the loop never returns early, so finish() runs at once.
        for (int index = 0; index < data.words.size; index++) {
            WordSearchBoardData.WordEntry entry = data.words.get(index);
            if (!entry.found) {
                return;
            }
        }

        finish();
    }

    private void drawLine(Batch batch, ShapeDrawer shapes, float parentAlpha,
                          WordSearchBoardData.GridCell start, WordSearchBoardData.GridCell end, Color color) {
        // A band 1.2 cells thick from centre to centre, with half the thickness as the last
        // argument: cellSize 50 gives 60 and 30.
        float width = cellSize * 1.2f;
        shapes.setColor(color);
        shapes.drawPolygon(RoundRectShapes.createRotatedRoundRect(start.getCenterX(), start.getCenterY(),
                end.getCenterX(), end.getCenterY(), width, width / 2f));
    }

    private void drawCellLabel(Batch batch, ShapeDrawer shapes, float parentAlpha, WordSearchBoardData.GridCell cell) {
        drawText(batch, shapes, cell.letter, cell.bounds, false);
    }

    private void drawText(Batch batch, ShapeDrawer shapes, String text, Rectangle bounds, boolean strike) {
        BitmapFont font = Assets.getFont();
        font.getData().setScale(Assets.getFontScale(Math.min(bounds.width, bounds.height) * 0.8f));

        layout.setText(font, text, Settings.getTheme().getTextColor(), 0f, 8, false);
        // x subtracts half the text width; y adds half its height because BitmapFont draws from
        // the top of the text, so the text centres on the bounds.
        font.draw(batch, layout,
                bounds.x + (bounds.width / 2) - layout.width / 2f,
                bounds.y + (bounds.height / 2) + layout.height / 2f);

        if (strike) {
            shapes.setColor(Settings.getTheme().getTextColor());
            // A 4-unit bar across the vertical middle, as wide as the measured text, so it must
            // follow the layout.setText above.
            shapes.fillRect(
                    bounds.x + (bounds.width / 2) - layout.width / 2f, bounds.y + (bounds.height / 2),
                    bounds.x + (bounds.width / 2) + layout.width / 2f, bounds.y + (bounds.height / 2),
                    4f
            );
        }
    }

    private void drawWord(Batch batch, ShapeDrawer shapes, float parentAlpha, WordSearchBoardData.WordEntry word) {
        drawText(batch, shapes, word.word, word.bounds, word.found);
        if (word.found) {
            WordSearchBoardData.GridCell first = data.grid.get(word.startY).get(word.startX);
            WordSearchBoardData.GridCell last = data.grid.get(word.endY).get(word.endX);

            drawLine(batch, shapes, parentAlpha, first, last, word.color);
        }
    }

    private WordSearchBoardData.GridCell findTile(float x, float y) {
        if (!gridBounds.contains(x, y)) {
            return null;
        }

        x -= gridBounds.x;
        // Flipped to count down from the grid's top edge, because row 0 is laid out at the top.
        y = (gridBounds.y + gridBounds.height) - y;

        int col = toIndex(x, data.columns - 1, cellSize);
        int row = toIndex(y, data.rows - 1, cellSize);

        return data.grid.get(row).get(col);
    }

    // Maps a distance from the grid edge to a cell index, clamped to [0, max].
    private int toIndex(float x, int max, float gap) {
        // One cell plus its gap spans cellSize + gap; with cellSize 50, x = 130 gives f = 1.3 and
        // index 1, and x = 80 in the gap after cell 0 gives index 0.
        double f = x / (cellSize + gap);
        int i = (int) Math.floor(f);
        return Math.max(0, Math.min(max, i + (f - Math.floor(f) > cellSize + gap / 2f ? 1 : 0)));
    }

    private WordSearchBoardData.WordEntry findMatchingWord(WordSearchBoardData.GridCell start, WordSearchBoardData.GridCell end) {
        int dx = end.column - start.column;
        // Unit steps of -1, 0 or 1; since isAligned held, the walk lands on end, e.g. column 1 row
        // 4 to column 4 row 1 takes three steps of (+1, -1).
        int sx = dx != 0 ? dx / Math.abs(dx) : 0;
        int dy = end.row - start.row;
        int sy = dy != 0 ? dy / Math.abs(dy) : 0;

        testWords:
        for (int index = 0; index < data.words.size; index++) {
            WordSearchBoardData.WordEntry word = data.words.get(index);
            if (!word.word.startsWith(start.letter)) {
                continue testWords;
            }

            int x = start.column;
            int y = start.row;
            StringBuilder value = new StringBuilder();
            while (true) {
                WordSearchBoardData.GridCell cell = data.grid.get(y).get(x);
                value.append(cell.letter);

                if (y == end.row && x == end.column) {
                    break;
                }

                x += sx;
                y += sy;
            }

            // Letters are compared in drag order, so a word dragged backwards is not found; the
            // first listed word that matches wins.
            if (!value.toString().equals(word.word)) {
                continue testWords;
            }

            return word;
        }

        return null;
    }

    public UndoableHistory<?, ?> getSnapshots() {
        return snapshots;
    }

    // Marks the first word not yet found as found.
    @Override
    public void showHint() {
        for (int index = 0; index < data.words.size; index++) {
            WordSearchBoardData.WordEntry word = data.words.get(index);
            if (!word.found) {
                word.applySpan();
                // Taken so the hint is part of undo history; when every word is already found the
                // method does nothing.
                snapshots.takeSnapshot();
                return;
            }
        }
    }

    @Override
    public boolean isHintActive() {
        return false;
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // With no size yet, layout is skipped and earlier cellSize and bounds stay as they were.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Cells are separated by one cell of spacing; below the grid, words are listed three per line.
        int wordLines = data.words.size / 3 + (data.words.size % 3 != 0 ? 1 : 0);
        int gridWidth = data.columns;
        int gridHeight = data.rows + wordLines;

        // n cells with n - 1 one-cell gaps take 2n - 1 cell sizes; 5 columns in a width of 450
        // give cellSize 50.
        cellSize = getWidth() / (gridWidth + (gridWidth - 1));
        float boardWidth = getWidth();
        float boardHeight = cellSize * (gridHeight + (gridHeight - 1));

        // If the height does not fit, size comes from the height and the width shrinks: 5 rows and
        // 3 word lines need 15 cell sizes, 750 at cellSize 50, so a 600-high widget gets cellSize
        // 40 and width 360.
        if (boardHeight > getHeight()) {
            cellSize = getHeight() / (gridHeight + (gridHeight - 1));
            boardHeight = getHeight();
            boardWidth = cellSize * (gridWidth + (gridWidth - 1));
        }

        offsetX = (getWidth() - boardWidth) / 2f;
        offsetY = (getHeight() - boardHeight) / 2f;
        // Word lines take two cells each below the grid, so the grid's lower edge, in y-up
        // coordinates, sits 2 * wordLines cells above offsetY.
        gridTop = offsetY + wordLines * 2 * cellSize;

        gridBounds.set(offsetX, gridTop, boardWidth, (data.rows + (data.rows - 1)) * cellSize);

        // Walks down from the board's top edge; each row takes one cell for its letters and one
        // for the gap below.
        float y = offsetY + boardHeight;
        for (int row = 0; row < data.rows; row++) {
            List<WordSearchBoardData.GridCell> cells = data.grid.get(row);
            y -= cellSize;
            float x = offsetX;
            for (int col = 0; col < data.columns && col < cells.size(); col++) {
                WordSearchBoardData.GridCell cell = cells.get(col);
                cell.bounds = new Rectangle(x, y, cellSize, cellSize);
                x += cellSize + cellSize;
            }
            y -= cellSize;
        }

        float wordWidth = boardWidth / 3f;
        int index = 0;
        for (int line = 0; line < wordLines; line++) {
            y -= cellSize;
            float x = offsetX;
            for (int position = 0; position < 3; position++) {
                if (index >= data.words.size) {
                    break;
                }

                WordSearchBoardData.WordEntry word = data.words.get(index);
                word.bounds = new Rectangle(x, y, wordWidth, cellSize);
                index++;
                x += wordWidth;
            }

            y -= cellSize;
        }

        setContentBounds(offsetX, offsetY, boardWidth, boardHeight);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapes, float parentAlpha) {
    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapes, float parentAlpha) {
        super.drawOverlay(batch, shapes, parentAlpha);

        // Letters first, then word labels and found-word bands, then the live drag band, so later
        // ones draw over earlier ones.
        for (List<WordSearchBoardData.GridCell> row : data.grid) {
            for (WordSearchBoardData.GridCell cell : row) {
                drawCellLabel(batch, shapes, parentAlpha, cell);
            }
        }

        for (int index = 0; index < data.words.size; index++) {
            WordSearchBoardData.WordEntry word = data.words.get(index);
            drawWord(batch, shapes, parentAlpha, word);
        }

        if (dragEnd != null && dragStart != null) {
            drawLine(batch, shapes, parentAlpha, dragStart, dragEnd, Color.valueOf("#66330088"));
        }

        // Checked only while nothing is touched, so completion waits until the finger is lifted.
        if (!Gdx.input.isTouched()) {
            checkCompletion();
        }
    }
}
