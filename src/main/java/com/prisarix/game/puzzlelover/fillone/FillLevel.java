/*
 * Holds a puzzle's grid size and its endpoints, which are the cells that make up the board. Their
 * order is the solution route that the board's hints and completion check compare the line
 * against, and the first endpoint is where the line starts.
 */
package com.prisarix.game.puzzlelover.fillone;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;

public class FillLevel {

    public int rows, columns;
    public SnapshotArray<Endpoint> endpoints;

    public final Endpoint startEndpoint;

    public FillLevel(int rows, int columns, SnapshotArray<Endpoint> endpoints) {
        this.rows = rows;
        this.columns = columns;
        this.endpoints = endpoints;
        this.startEndpoint = endpoints.get(0);
    }

    /**
     * One board cell. color stays null for plain cells, while a coloured one gets its own line
     * when the board is built.
     */
    public static class Endpoint implements Snapshotable<Endpoint> {

        public int column;
        public int row;
        public Color color;

        public Endpoint(int column, int row) {
            this.column = column;
            this.row = row;
        }

        public Endpoint(Color color, int column, int row) {
            this.color = color;
            this.column = column;
            this.row = row;
        }

        @Override
        public boolean isSameWithSnapshot(Endpoint other) {
            return this.column == other.column
                    && this.row == other.row
                    && SnapshotUtils.equalColors(this.color, other.color);
        }

        @Override
        public void restore(Endpoint other) {
            this.column = other.column;
            this.row = other.row;
            // Takes the colour by reference, whereas snapshot copies it.
            this.color = other.color;
        }

        @Override
        public Endpoint snapshot() {
            return new Endpoint(SnapshotUtils.copyColor(color), column, row);
        }
    }
}
