package com.prisarix.game.puzzlelover.shapelevel;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;

/**
 * Cells and targets are kept in row-major order, rows × cols, top row first. The hint holds cell
 * indices to tap in order, and hintIndex is the current position in it, or -1 when no hint is
 * running.
 */
public class ShapeBoardState implements Snapshotable<ShapeBoardState>
{
    public final Color                background;
    public final int                  rows;
    public final int                  cols;
    public final SnapshotArray<Cell>  targets;
    public       SnapshotArray<Cell>  cells;
    public final int[]                hint;
    public       int                  hintIndex = -1;
    
    public ShapeBoardState(Color background, int rows, int cols, SnapshotArray<Cell> targets, SnapshotArray<Cell> cells, int[] hint)
    {
        this.background = background;
        this.rows = rows;
        this.cols = cols;
        this.targets = targets;
        this.cells = cells;
        this.hint = hint;
    }
    
    public boolean isSolved()
    {
        return cells.isSameWithSnapshot(targets);
    }
    
    @Override
    public boolean isSameWithSnapshot(ShapeBoardState snapshot)
    {
        // Background, size, targets and hint never change, so snapshots share them with the live
        // board.
        return SnapshotUtils.equalSnapshots(cells, snapshot.cells) && hintIndex == snapshot.hintIndex;
    }
    
    @Override
    public void restore(ShapeBoardState snapshot)
    {
        cells = SnapshotUtils.restoreInto(cells, snapshot.cells);
        hintIndex = snapshot.hintIndex;
    }
    
    @Override
    public ShapeBoardState snapshot()
    {
        ShapeBoardState copy = new ShapeBoardState(background, rows, cols, targets, SnapshotUtils.snapshotOf(cells), hint);
        copy.hintIndex = hintIndex;
        return copy;
    }
    
    public static class Cell implements Snapshotable<Cell>
    {
        public static final int NONE     = 0;
        public static final int SQUARE   = 1;
        public static final int CIRCLE   = 2;
        public static final int TRIANGLE = 3;
        
        public int shape;
        
        public Cell(int shape)
        {
            this.shape = shape;
        }
        
        /**
         * '.' none, 'S' square, 'C' circle, 'T' triangle; any other character throws.
         */
        public static Cell parse(char c)
        {
            switch (c)
            {
                case '.': return new Cell(NONE);
                case 'S': return new Cell(SQUARE);
                case 'C': return new Cell(CIRCLE);
                case 'T': return new Cell(TRIANGLE);
                default: throw new IllegalArgumentException("unknown shape: " + c);
            }
        }
        
        // none -> square -> circle -> triangle -> none
        public void cycle()
        {
            shape = (shape + 1) % 4;
        }
        
        @Override
        public boolean isSameWithSnapshot(Cell snapshot)
        {
            return shape == snapshot.shape;
        }
        
        @Override
        public void restore(Cell snapshot)
        {
            shape = snapshot.shape;
        }
        
        @Override
        public Cell snapshot()
        {
            return new Cell(shape);
        }
    }
}
