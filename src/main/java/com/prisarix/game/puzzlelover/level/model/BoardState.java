/*
 * Holds a board's grid size, its pieces and the index of the selected piece, and takes and
 * restores snapshots of it for undo. A Piece compares and restores only its grid x and y.
 * BoardState.restore leaves width, height and selected unchanged. Pixel bounds and drag fields are
 * outside snapshots, so the actor showing the board rebuilds them after a restore.
 */
package com.prisarix.game.puzzlelover.level.model;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

public class BoardState implements Snapshotable<BoardState> {

    public int width;
    public int height;
    public SnapshotArray<BoardState.Piece> pieces;
    public int selected;

    public BoardState(int width, int height, SnapshotArray<BoardState.Piece> pieces, int selected) {
        this.width = width;
        this.height = height;

        this.pieces = pieces;
        this.selected = selected;
    }

    @Override
    public boolean isSameWithSnapshot(BoardState other) {
        return SnapshotUtils.equalSnapshots(pieces, other.pieces);
    }

    @Override
    public void restore(BoardState other) {
        this.pieces = SnapshotUtils.restoreInto(this.pieces, other.pieces);
    }

    @Override
    public BoardState snapshot() {
        return new BoardState(this.width, this.height,
                SnapshotUtils.snapshotOf(pieces), selected);
    }

    public static class Piece implements Snapshotable<Piece> {

        public BoardState.PieceKind kind;
        public int x;
        public int y;
        public int width;
        public int height;
        public Color color;

        /**
         * Pixel rectangle and drag target kept by BoardActor for layout and dragging; snapshots do
         * not carry them.
         */
        Rectangle bounds;
        int dragX, dragY;
        Rectangle dragBounds;

        public Piece() {
        }

        public Piece(BoardState.PieceKind kind, int x, int y, int width, int height, Color color) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = color;
        }

        /**
         * Kind, size and color are not compared, so a piece matches its snapshot whenever it sits
         * on the same cell.
         */
        @Override
        public boolean isSameWithSnapshot(BoardState.Piece other) {
            return this.x == other.x &&
                    this.y == other.y;
        }

        @Override
        public void restore(BoardState.Piece another) {
            this.x = another.x;
            this.y = another.y;
        }

        @Override
        public BoardState.Piece snapshot() {
            return new BoardState.Piece(kind, x, y, width, height,
                    SnapshotUtils.copyColor(color));
        }
    }

    /**
     * horizontal and vertical give the drag axes a kind allows; SPRITE drags the same way as
     * LEFT_RIGHT.
     */
    public enum PieceKind {

        LEFT_RIGHT(true, false),
        UP_DOWN(false, true),
        SPRITE(true, false),
        ;

        final boolean horizontal;
        final boolean vertical;

        PieceKind(boolean h, boolean v) {
            horizontal = h;
            vertical = v;
        }
    }
}
