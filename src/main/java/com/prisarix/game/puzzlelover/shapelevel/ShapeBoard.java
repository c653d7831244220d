package com.prisarix.game.puzzlelover.shapelevel;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.shapelevel.ShapeBoardState.Cell;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Rules: the board is a rows × cols grid whose cells each hold no shape, a square, a circle or a
 * triangle; a tap on a cell of the playable board cycles it none -> square -> circle -> triangle
 * -> none (one undo step per tap), the preview only shows the targets and takes no taps, and the
 * level is won when every cell equals its target. As the Completable, it steps through the level's
 * hint list, pointing at the next cell to tap.
 */
public class ShapeBoard extends EffectWidget implements Completable
{
    private static final Color SQUARE_COLOR   = Color.valueOf("E74C3C");
    private static final Color CIRCLE_COLOR   = Color.valueOf("3498DB");
    private static final Color TRIANGLE_COLOR = Color.valueOf("F1C40F");
    
    private final ShapeBoardState board;
    private final ObjectSnapshotHistory<ShapeBoardState> snapshots;
    private final Pointer hintEffect;
    private final boolean previewOnly;
    /**
     * Cell bounds in row-major order; null until the first layout.
     */
    private Rectangle[] cellBounds;
    private final Color tmpColor = new Color();
    private final float[] triangle = new float[6];
    private final Polygon polygon = new Polygon();
    
    public ShapeBoard(int levelIndex, ShapeBoardState board, Renderable renderable, boolean previewOnly)
    {
        super(levelIndex, renderable, previewOnly);
        this.board = board;
        this.snapshots = new ObjectSnapshotHistory<ShapeBoardState>(board);
        this.hintEffect = Pointer.createFinger(2, 1);
        this.previewOnly = previewOnly;
        
        if (!previewOnly)
        {
            addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    int index = cellAt(x, y);
                    if (index == -1 || isFinished())
                    {
                        return;
                    }
                    // While a hint is shown only the highlighted cell may be tapped
                    if (!isHintActive() || index == board.hint[board.hintIndex])
                    {
                        board.cells.get(index).cycle();
                        if (isHintActive())
                        {
                            showHint();
                        }
                        snapshots.takeSnapshot();
                    }
                }
            });
        }
    }
    
    public UndoableHistory<?, ?> getSnapshots()
    {
        return snapshots;
    }
    
    /**
     * Returns the index of the cell under (x, y), or -1 for padding or spacing.
     */
    private int cellAt(float x, float y)
    {
        for (int i = 0; i < cellBounds.length; i++)
        {
            if (cellBounds[i].contains(x, y))
            {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public void showHint()
    {
        // The hint list starts from the level's start, so the board is reset before its first
        // step.
        if (board.hintIndex == -1)
        {
            snapshots.reset();
        }
        board.hintIndex++;
        // Stepping past the end of the list ends the hint; the next call starts over.
        if (board.hintIndex < board.hint.length)
        {
            Rectangle bounds = cellBounds[board.hint[board.hintIndex]];
            float cx = bounds.x + bounds.width / 2;
            float cy = bounds.y + bounds.height / 2;
            hintEffect.setRoute(cx, cy, cx, cy);
        }
        else
        {
            board.hintIndex = -1;
            hintEffect.reset();
        }
    }
    
    @Override
    public boolean isHintActive()
    {
        return board.hintIndex != -1;
    }
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        hintEffect.update(delta);
    }
    
    @Override
    protected void allocateFrameBuffer()
    {
        super.allocateFrameBuffer();
        
        float padding = 20;
        float widgetWidth = getWidth() - 2 * padding;
        float widgetHeight = getHeight() - 2 * padding;
        float spacing = 5;
        
        GridLayout.CellMetrics metrics =
                GridLayout.fitCellsWithin(widgetWidth, widgetHeight, board.rows, board.cols, 100, spacing);
        Vector2 origin = GridLayout.centerPosition(widgetWidth, widgetHeight, metrics.gridWidth, metrics.gridHeight);
        origin.x += padding;
        origin.y += padding;
        
        cellBounds = new Rectangle[board.rows * board.cols];
        for (int row = 0; row < board.rows; row++)
        {
            for (int col = 0; col < board.cols; col++)
            {
                cellBounds[row * board.cols + col] = GridLayout.flippedCellBounds(
                        row, col, 1, 1, metrics.cellSize, spacing, origin.x, origin.y + metrics.gridHeight);
            }
        }
        
        setContentBounds(origin.x - padding, origin.y - padding,
                metrics.gridWidth + 2 * padding, metrics.gridHeight + 2 * padding);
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
        shapes.setColor(board.background);
        shapes.drawRect(bounds.x, bounds.y, bounds.width, bounds.height, true);
        
        for (int i = 0; i < cellBounds.length; i++)
        {
            drawCell(shapes, cellBounds[i], board.cells.get(i).shape);
        }
        
        if (isHintActive())
        {
            hintEffect.draw(batch, parentAlpha);
        }
        
        // The win is checked after drawing, so the frame handed on by finish() shows the solved
        // board. The preview never checks.
        if (previewOnly || isFinished())
        {
            return;
        }
        if (board.isSolved())
        {
            if (!Gdx.input.isTouched())
            {
                finish();
            }
        }
        else if (canFinish() && !isHintActive())
        {
            // The first level starts its hint by itself.
            showHint();
        }
    }
    
    private void drawCell(ShapeDrawer shapes, Rectangle r, int shape)
    {
        // An empty slot is the background lightened towards white.
        tmpColor.set(board.background).lerp(Color.WHITE, 0.3f);
        shapes.setColor(tmpColor);
        shapes.drawRect(r.x, r.y, r.width, r.height, true);
        
        float inset = r.width * 0.15f;
        switch (shape)
        {
            case Cell.SQUARE:
                shapes.setColor(SQUARE_COLOR);
                shapes.drawRect(r.x + inset, r.y + inset, r.width - 2 * inset, r.height - 2 * inset, true);
                break;
            case Cell.CIRCLE:
                shapes.setColor(CIRCLE_COLOR);
                shapes.drawCircle(r.x + r.width / 2, r.y + r.height / 2, r.width / 2 - inset, true);
                break;
            case Cell.TRIANGLE:
                triangle[0] = r.x + inset;
                triangle[1] = r.y + inset;
                triangle[2] = r.x + r.width - inset;
                triangle[3] = r.y + inset;
                triangle[4] = r.x + r.width / 2;
                triangle[5] = r.y + r.height - inset;
                polygon.setVertices(triangle);
                shapes.setColor(TRIANGLE_COLOR);
                shapes.drawPolygon(polygon);
                break;
            default:
                break;
        }
    }
}
