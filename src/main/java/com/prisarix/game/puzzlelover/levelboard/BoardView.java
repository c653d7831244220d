/*
 * Draws a square board of tiles and lets the player tap a tile to flip it and its orthogonal
 * neighbours, recording a snapshot after each tap so moves can be undone. Layout runs when the
 * frame buffer is allocated and gives each tile its bounds. act advances flip animations and the
 * hint pointer. drawOverlay paints the tiles and, once no flip is running, checks for a win and
 * may start a hint. The hint walks the board's path one tile per showHint call, and while it runs,
 * taps are accepted only on the highlighted tile. A read-only instance adds no click listener and
 * never checks for a win.
 */
package com.prisarix.game.puzzlelover.levelboard;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.levelboard.BoardState.Tile;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class BoardView extends EffectWidget implements Completable
{
    private final BoardState board;
    
    private final ObjectSnapshotHistory<BoardState> snapshots;
    /**
     * Index of the tile the hint points at, or -1 when no hint is shown; it decides which tiles
     * accept taps.
     */
    private int highlightIndex = -1;
    private final Pointer hintEffect;
    private Color          tmpColor = new Color();
    private final boolean readOnly;
    
    public BoardView(int levelIndex, BoardState board, Renderable renderable, boolean readOnly)
    {
        super(levelIndex, renderable, readOnly);
        this.board = board;
        // The history wraps the live board, so undo restores its tiles and hint position in place.
        this.snapshots = new ObjectSnapshotHistory<BoardState>(board);
        this.hintEffect = Pointer.createFinger(2, 1);
        this.readOnly = readOnly;
        
        if (!readOnly)
        {
            addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Tile tile = tileAt(x, y);
                    if (tile == null)
                    {
                        return;
                    }
                    // While a hint is shown only the highlighted tile may be tapped
                    if (highlightIndex == -1 || tile.index == highlightIndex)
                    {
                        toggleAround(tile.index);
                        if (highlightIndex != -1)
                        {
                            // Each accepted tap during a hint moves it to the next path step, or
                            // ends it after the last one.
                            showHint();
                        }
                        // The snapshot is taken after the hint advances, so it captures the new
                        // hint position along with the flipped tiles.
                        snapshots.takeSnapshot();
                    }
                }
            });
        }
    }
    
    private void checkWin()
    {
        // Every tile must match its goal; an empty board counts as solved.
        for (int i = 0; i < board.tiles.size; i++)
        {
            Tile tile = board.tiles.get(i);
            if (tile.state != tile.target)
            {
                return;
            }
        }
        finish();
    }
    
    /**
     * Returns the first tile whose bounds hold the point, or null for a tap in a gap or the
     * padding; layout must already have set the bounds.
     */
    private Tile tileAt(float x, float y)
    {
        for (int i = 0; i < board.tiles.size; i++)
        {
            Tile tile = board.tiles.get(i);
            if (tile.bounds.contains(x, y))
            {
                return tile;
            }
        }
        return null;
    }
    
    // Toggles the tile and its orthogonal neighbours
    private void toggleAround(int index)
    {
        // Row and column come from the flat index on a square board; e.g. index 7 with width 3 is
        // row 2, column 1, which toggles itself, the tile above at row 1, and the tiles at columns
        // 0 and 2, but nothing below.
        int n = board.width;
        int row = index / n;
        int column = index % n;
        toggleTile(row, column);
        if (row > 0)
        {
            toggleTile(row - 1, column);
        }
        if (row < n - 1)
        {
            toggleTile(row + 1, column);
        }
        if (column > 0)
        {
            toggleTile(row, column - 1);
        }
        if (column < n - 1)
        {
            toggleTile(row, column + 1);
        }
    }
    
    private void toggleTile(int row, int column)
    {
        int index = row * board.width + column;
        Tile tile = board.tiles.get(index);
        tile.toggle();
    }
    
    public UndoableHistory<?, ?> getSnapshots()
    {
        return snapshots;
    }
    
    @Override
    public void showHint()
    {
        // Starting a fresh hint resets the history before the first step.
        if (board.pathIndex == -1)
        {
            snapshots.reset();
        }
        // With a path of three tiles, successive calls show steps 0, 1 and 2; the fourth call
        // reaches 3, which ends the hint.
        board.pathIndex++;
        if (board.pathIndex < board.path.length)
        {
            Tile tile = board.tiles.get(board.path[board.pathIndex]);
            // The path holds tile positions, and the parser gives each tile an index equal to its
            // position, so this is the same number.
            highlightIndex = tile.index;
            Rectangle bounds = tile.bounds;
            float cx = bounds.x + bounds.width / 2;
            float cy = bounds.y + bounds.height / 2;
            // Start and end are the same point, so the pointer rests at the tile's centre.
            hintEffect.setRoute(cx, cy, cx, cy);
        }
        else
        {
            highlightIndex = -1;
            board.pathIndex = -1;
            hintEffect.reset();
        }
    }
    
    @Override
    public boolean isHintActive()
    {
        return board.pathIndex != -1;
    }
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        hintEffect.update(delta);
        // Walks width × width positions, so the tile list must hold at least that many entries.
        for (int row = 0; row < board.width; row++)
        {
            for (int col = 0; col < board.width; col++)
            {
                int index = row * board.width + col;
                Tile tile = board.tiles.get(index);
                tile.update(delta);
            }
        }
    }
    
    @Override
    protected void allocateFrameBuffer()
    {
        super.allocateFrameBuffer();
        
        // Layout leaves 20 units on each side; a widget 400 wide leaves 360 for the grid.
        float padding = 20;
        float widgetWidth = getWidth() - 2 * padding;
        float widgetHeight = getHeight() - 2 * padding;
        
        int rows = board.width, cols = board.width;
        float defaultSize = 100;
        float defaultSpacing = 5;
        
        // 1. Fit grid into available space
        GridLayout.CellMetrics cellMetrics =
                GridLayout.fitCellsWithin(widgetWidth, widgetHeight, cols, rows, defaultSize, defaultSpacing);
        
        float cellSize = cellMetrics.cellSize;
        // Spacing stays at its default of 5, while only the cell size comes from the fit.
        float spacing = defaultSpacing;
        
        // 2. Center grid in widget
        Vector2 origin =
                GridLayout.centerPosition(widgetWidth, widgetHeight, cellMetrics.gridWidth, cellMetrics.gridHeight);
        
        // Centering was done inside the padded area, so the padding is added back to reach widget
        // coordinates.
        origin.x += padding;
        origin.y += padding;
        float marginX = origin.x;
        float marginTopY = origin.y;
        
        // 3. Assign computed bounds (with Y-flip) to each tile
        for (int row = 0; row < board.width; row++)
        {
            for (int col = 0; col < board.width; col++)
            {
                Tile tile = board.tiles.get(row * board.width + col);
                
                // The grid's top edge, the origin plus the grid height, is the reference from
                // which the flipped rows are placed.
                Rectangle rect = GridLayout.flippedCellBounds(
                        row, col, 1, 1,
                        cellSize, spacing,
                        marginX, marginTopY + cellMetrics.gridHeight);
                
                tile.setBounds(rect);
            }
        }
        
        // 4. Set widget's own bounds (with padding)
        setContentBounds(
                origin.x - padding,
                origin.y - padding,
                cellMetrics.gridWidth + 2 * padding,
                cellMetrics.gridHeight + 2 * padding);
    }
    
    @Override
    protected void drawEffect(ShapeDrawer shapes, float parentAlpha)
    {
    }
    
    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapes, float parentAlpha)
    {
        super.drawOverlay(batch, shapes, parentAlpha);
        Rectangle bounds = getBounds();
        Color color = getTint();
        Color theme = Settings.getTheme().getTextColor();
        // The background is the channel-wise average of the widget tint and the theme text colour;
        // e.g. red 1.0 and 0.2 give 0.6.
        tmpColor.set((color.r+theme.r)/2, (color.g+theme.g)/2, (color.b+theme.b)/2, (color.a+theme.a)/2);
        shapes.setColor(tmpColor);
        shapes.drawRect(bounds.x, bounds.y, bounds.width, bounds.height, true);
        boolean animating = false;
        for (int i = 0; i < board.tiles.size; i++)
        {
            Tile tile = board.tiles.get(i);
            // A flipping tile is drawn as a white square with its deformed polygon outlined in
            // black on top.
            if (tile.isAnimating())
            {
                animating = true;
                shapes.setColor(Color.WHITE);
                shapes.drawRect(tile.bounds.x, tile.bounds.y, tile.bounds.width, tile.bounds.height, true);
                shapes.setColor(Color.BLACK);
                shapes.drawPolygon(tile.vertices);
            }
            else
            {
                // Still tiles are filled black when face up and white when face down.
                shapes.setColor(tile.isFaceUp() ? Color.BLACK : Color.WHITE);
                shapes.drawRect(tile.bounds.x, tile.bounds.y, tile.bounds.width, tile.bounds.height, true);
            }
        }
        
        if (highlightIndex != -1)
        {
            hintEffect.draw(batch, parentAlpha);
        }
        
        if (!readOnly && !animating)
        {
            // The win check waits until no tile is flipping and no touch is held, so finishing
            // happens only after the last flip has played out.
            if (!Gdx.input.isTouched())
            {
                checkWin();
            }
        }
        if (!animating)
        {
            // When canFinish reports true and no hint is running, this starts a hint at its first
            // path step; the check is not limited by readOnly.
            if (canFinish() && !isHintActive())
            {
                showHint();
            }
        }
    }
}
