/*
 * Holds a CrossMe puzzle as dots and the lines between them, and lets the whole board be copied,
 * compared and restored for undo. Lines name their end dots by id, which findDot resolves. Each
 * Dot keeps its position twice: as ratios of the board size, which snapshots store and compare,
 * and as pixel coordinates derived from those ratios and the scale set by rescale.
 */
package com.prisarix.game.puzzlelover.crossme;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;

/**
 * GameBoard for the game
 */
public class CrossMeBoard implements Snapshotable<CrossMeBoard> {
    public SnapshotArray<Line> lines;
    public SnapshotArray<Dot> dots;

    /**
     * Linear scan by id; returns null when no dot has that id, and the first match if ids repeat.
     */
    public Dot findDot(int id) {
        for (Dot d : dots) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    @Override
    public boolean isSameWithSnapshot(CrossMeBoard other) {
        return SnapshotUtils.equalSnapshots(this.lines, other.lines) &&
                SnapshotUtils.equalSnapshots(this.dots, other.dots);
    }

    @Override
    public void restore(CrossMeBoard from) {
        // The returned arrays replace the fields, so whatever restoreInto gives back becomes the
        // board's arrays.
        this.lines = SnapshotUtils.restoreInto(this.lines, from.lines);
        this.dots = SnapshotUtils.restoreInto(this.dots, from.dots);
    }

    @Override
    public CrossMeBoard snapshot() {
        CrossMeBoard copy = new CrossMeBoard();

        copy.lines = SnapshotUtils.snapshotOf(this.lines);
        copy.dots = SnapshotUtils.snapshotOf(this.dots);

        return copy;
    }

    /**
     * Vertex on CrossMe board
     */
    public static class Dot implements Snapshotable<Dot> {
        /**
         * Matched against Line.start and Line.end; neither snapshot nor restore copies it.
         */
        public int id;
        private float posX;
        private float posY;
        public boolean active;
        /**
         * Position as a fraction of the board size; this, not posX/posY, is what snapshots keep.
         */
        public float xratio;
        public float yratio;
        public float targetXratio;
        public float targetYratio;
        public int fixed; // number of lines that must cross this dot, 0 for a movable dot
        /**
         * Any non-zero value makes the dot not free, so touch input cannot pick it up.
         */
        public int notmoved; // don't move this dot
        public float targetX;
        public float targetY;

        /**
         * Scale starts at 1, so until rescale runs the pixel position equals the ratio.
         */
        private float scaleX = 1;
        private float scaleY = 1;

        public boolean highlighted = false;
        public boolean placed = false;


        public boolean isFree() {
            return notmoved == 0 && active;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        /**
         * Compares only ratios, target ratios, fixed and placed; pixel coordinates, active and id
         * are not compared.
         */
        @Override
        public boolean isSameWithSnapshot(Dot other) {
            return this.xratio == other.xratio &&
                    this.yratio == other.yratio &&
                    this.targetXratio == other.targetXratio &&
                    this.targetYratio == other.targetYratio &&
                    this.fixed == other.fixed && this.placed == other.placed;
        }


        @Override
        public void restore(Dot from) {
            this.xratio = from.xratio;
            this.yratio = from.yratio;
            // Pixel positions are rebuilt from the restored ratios with this dot's own scale, so
            // undo stays right after the board was resized.
            this.posX = from.xratio * this.scaleX;
            this.posY = from.yratio * this.scaleY;
            this.fixed = from.fixed;
            this.targetX = from.targetXratio * this.scaleX;
            this.targetY = from.targetYratio * this.scaleY;
            this.targetXratio = from.targetXratio;
            this.targetYratio = from.targetYratio;
            this.placed = from.placed;
        }

        @Override
        public Dot snapshot() {
            // The copy keeps the default id, active and scale; it only holds state for later
            // comparing and restoring.
            Dot copy = new Dot();

            copy.xratio = this.xratio;
            copy.yratio = this.yratio;
            copy.fixed = this.fixed;
            copy.targetXratio = this.targetXratio;
            copy.targetYratio = this.targetYratio;
            copy.placed = this.placed;

            return copy;
        }

        /**
         * Stores pixels and derives ratios: with scaleX 800, x = 400 gives xratio 0.5.
         */
        public void setPosition(float x, float y) {
            this.posX = x;
            this.posY = y;
            xratio = x / scaleX;
            yratio = y / scaleY;
        }

        /**
         * Recomputes current and target pixels from the ratios for a new board size, e.g. xratio
         * 0.5 at width 600 gives posX 300.
         */
        public void rescale(float width, float height) {
            this.scaleX = width;
            this.scaleY = height;
            posX = xratio * scaleX;
            posY = yratio * scaleY;
            targetX = targetXratio * scaleX;
            targetY = targetYratio * scaleY;
        }
    }

    /**
     * Relations between 2 dots
     */
    public static class Line implements Snapshotable<Line> {

        @com.google.gson.annotations.SerializedName("start")
        public int start;

        @com.google.gson.annotations.SerializedName("end")
        public int end;

        /**
         * Empty constructor used when Gson builds lines from level JSON.
         */
        public Line() {

        }

        public Line(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean isSameWithSnapshot(Line other) {
            return this.start == other.start && this.end == other.end;
        }

        @Override
        public void restore(Line from) {
            this.start = from.start;
            this.end = from.end;
        }

        @Override
        public Line snapshot() {
            return new Line(start, end);
        }
    }
}
