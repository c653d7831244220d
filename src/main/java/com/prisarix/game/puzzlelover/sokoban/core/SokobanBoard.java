/*
 * Holds a Sokoban grid: rows of Cells, each listing the items on it, plus the player's position.
 * The class implements Snapshotable, so a history can copy the board, compare it with a copy and
 * restore it. A Cell does the same for its own item list, and the board delegates to SnapshotUtils
 * for the rows and the vector.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SokobanBoard implements Snapshotable<SokobanBoard> {

    /**
     * moveSprite uses height and width for its bounds checks, while the cells themselves are
     * reached as rows.get(row).get(column).
     */
    final int height;
    final int width;
    Vector2 playerPosition;
    SnapshotArray<SnapshotArray<Cell>> rows;



    public SokobanBoard(int height,
                 int width, Vector2 playerPosition, SnapshotArray<SnapshotArray<SokobanBoard.Cell>> rows
    ) {
        this.rows = rows;
        this.playerPosition = playerPosition;
        this.height = height;
        this.width = width;
    }

    /**
     * A cell can hold several items at once, for example BOM and BOX for a box on a goal. Its
     * bounds are set by the actor's layout and are never snapshotted.
     */
    public static class Cell implements Snapshotable<Cell>
    {
        final Array<CellItem> items;
        int row;
        int column;
        Rectangle bounds;

         public Cell(int row,
                     int column, Array<SokobanBoard.CellItem> items)
        {
            // The given items are copied into a new array, so a snapshot does not share its list
            // with the cell it came from.
            this.items = new Array<>();
            this.row =row;
            this.column = column;

            if(items != null)
            {
                this.items.addAll(items);
            }
        }

        public boolean hasItem(CellItem item)
        {
            return items.contains(item, true);
        }

        @Override
        public boolean isSameWithSnapshot(Cell other) {
            // The comparison is order-sensitive, so [BOM, BOX] and [BOX, BOM] count as different
            // even though they hold the same items.
            boolean isSame = items.size==other.items.size;

            if(isSame)
            {
                for(int i = 0; i<items.size; i++)
                {
                    if(items.get(i)!=other.items.get(i))
                    {
                        isSame = false;
                        break;
                    }
                }
            }

            return row == other.row && column == other.column && isSame;
        }

        public void removeItem(CellItem cellItem) {
            items.removeValue(cellItem, true);
        }

        @Override
        public void restore(Cell other) {
            row = other.row;
            column = other.column;
            // items is final, so restore refills the same array in place instead of replacing it.
            items.clear();
            items.addAll(other.items);
        }

        @Override
        public Cell snapshot() {
            return new Cell(row,column,items);
        }
    }

    public Cell cellAt(int row, int column)
    {
        return rows.get(row).get(column);
    }

    public enum CellItem{
        WALL, SPRITE,BOX, BOM
    }

    @Override
    public boolean isSameWithSnapshot(SokobanBoard other) {
        return SnapshotUtils.equalSnapshots(rows, other.rows) && SnapshotUtils.equalVectors(playerPosition, other.playerPosition);
    }

    @Override
    public void restore(SokobanBoard snapshot) {
        this.playerPosition = SnapshotUtils.copyVectorInto(playerPosition, snapshot.playerPosition);
        this.rows = SnapshotUtils.restoreInto(rows, snapshot.rows);
    }

    @Override
    public SokobanBoard snapshot() {
        // height and width are final ints and pass straight through, while the position and the
        // rows go through SnapshotUtils.
        return new SokobanBoard(height, width, SnapshotUtils.copyVector(playerPosition), SnapshotUtils.snapshotOf(rows));
    }
}
