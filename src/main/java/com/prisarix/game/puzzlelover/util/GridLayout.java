package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Pure geometry helpers for grid layout.
 */
public class GridLayout {

    /** Offset of the cell at the given index, counting one gap after each preceding cell. */
    private static float cellOffset(int index, float cellSize, float gap) {
        // Index 2, size 50, gap 10 gives 100 + 10 + 10 = 120, the same as 2 × (50 + 10).
        return index * cellSize + gap + (index - 1) * gap;
    }

    /** Total pixel length spanning cellCount cells with gaps between them. */
    public static float spanLength(float cellSize, int cellCount, float gap) {
        // Three cells of 50 with gap 10 give 150 + 20 = 170.
        return cellSize * cellCount + (cellCount - 1) * gap;
    }

    /**
     * Returns the (x, y, width, height) rectangle for a cell spanning
     * [row..row+rowSpan] × [col..col+colSpan].
     */
    public static Rectangle cellBounds(int row, int col, int rowSpan, int colSpan, float cellSize, float gap, float x, float y) {
        float gridX = cellOffset(col, cellSize, gap) + x;
        float gridY = cellOffset(row, cellSize, gap) + y;
        // colSpan 2 with size 50 and gap 10 gives 100 + 10 = 110.
        float width = colSpan * cellSize + ((colSpan == 0 ? 1 : colSpan) - 1) * gap;
        float height = cellSize * rowSpan + (rowSpan != 0 ? rowSpan - 1 : 1) * gap;
        return new Rectangle(gridX, gridY, width, height);
    }

    /**
     * Same as cellBounds, but y is computed from the top.
     * totalHeight is needed to flip the y-axis (LibGDX y=0 is the bottom).
     */
    public static Rectangle flippedCellBounds(int row, int col, int rowSpan, int colSpan, float cellSize, float gap, float x, float totalHeight) {
        float height = rowSpan * cellSize + (rowSpan == 0 ? 1 : rowSpan - 1) * gap;
        float gridX = cellOffset(col, cellSize, gap) + x;
        // Measured down from the top: totalHeight 400, row 1, size 50, gap 10, rowSpan 1 gives 400
        // − 60 − 50 = 290.
        float gridY = totalHeight - cellOffset(row, cellSize, gap) - height;
        float width = cellSize * colSpan + ((colSpan == 0 ? 1 : colSpan) - 1) * gap;
        return new Rectangle(gridX, gridY, width, height);
    }

    /** Holds the computed cell dimensions and outer grid footprint. */
    public static class CellMetrics {
        public final float cellSize;
        public final float gridWidth;
        public final float gridHeight;

        public CellMetrics(float cellSize, float gridWidth, float gridHeight) {
            this.cellSize = cellSize;
            this.gridWidth = gridWidth;
            this.gridHeight = gridHeight;
        }
    }

    /**
     * Divides availableWidth × availableHeight into a columnCount × rowCount grid
     * with the given gap between cells.
     */
    public static CellMetrics fitCells(float availableWidth, float availableHeight, int rowCount, int columnCount, float gap) {
        // The very large maximum means the cell size is in practice never capped.
        return fitCellsWithin(
            availableWidth,
            availableHeight,
            rowCount,
            columnCount,
            Integer.MAX_VALUE,
            gap
        );
    }

    public static CellMetrics fitCellsWithin(float availableWidth, float availableHeight, int rowCount, int columnCount, float maxCellSize, float gap) {
        // Fits the width first and refits by height only if the grid would be too tall. For 300 ×
        // 150 with 3 columns, 2 rows and gap 10: (300 − 20) / 3 = 93.3, which makes the grid 196.7
        // tall, so the cell becomes (150 − 10) / 2 = 70 and the grid 230 × 150. Counts must be at
        // least 1.
        float cellSize = Math.min((availableWidth - (columnCount - 1) * gap) / columnCount, maxCellSize);
        float newHeight = cellSize * rowCount + (rowCount - 1) * gap;

        if (newHeight > availableHeight) {
            cellSize = Math.min((availableHeight - (rowCount - 1) * gap) / rowCount, maxCellSize);
        }

        return new CellMetrics(
            cellSize,
            columnCount * cellSize + (columnCount - 1) * gap,
            rowCount * cellSize + (rowCount - 1) * gap
        );
    }

    /**
     * Returns the position {@link Vector2} that centers an item of
     * size (itemWidth × itemHeight) inside a container of size (containerWidth × containerHeight).
     */
    public static Vector2 centerPosition(float containerWidth, float containerHeight, float itemWidth, float itemHeight) {
        // An item larger than its container gets a negative offset, so it overhangs both sides
        // equally.
        float outerX = (containerWidth - itemWidth);
        float outerY = (containerHeight - itemHeight);

        // Divide the differences by 2 to position the item in the center
        float x = outerX / 2;
        float y = outerY / 2;

        return new Vector2(x, y);
    }
}
