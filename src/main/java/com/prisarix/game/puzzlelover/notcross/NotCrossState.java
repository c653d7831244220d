/*
 * Holds the lines and dots of one puzzle and lets the whole set be snapshotted, compared and
 * restored for undo. Lines refer to dots by id, and findDot resolves those ids. Dots keep their
 * positions as ratios of the board size, plus world coordinates derived from the size last passed
 * to rescale.
 */
package com.prisarix.game.puzzlelover.notcross;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;

public class NotCrossState implements Snapshotable<NotCrossState> {

    /**
     * 游戏中的所有线。每条线连接两个点。
     */
    SnapshotArray<NotCrossState.Line> lines;

    /**
     * 游戏中的所有点。
     */
    SnapshotArray<NotCrossState.Dot> dots;

    /**
     * Linear search by id; it returns null when no dot has that id.
     */
    public NotCrossState.Dot findDot(int id) {
        for (NotCrossState.Dot dot : dots) {
            if (dot.id == id) {
                return dot;
            }
        }
        return null;
    }

    @Override
    public boolean isSameWithSnapshot(NotCrossState base) {
        // Compares the lines and dots with those of a snapshot, using each element's own
        // comparison.
        return SnapshotUtils.equalSnapshots(lines, base.lines)
                && SnapshotUtils.equalSnapshots(dots, base.dots);
    }

    @Override
    public void restore(NotCrossState base) {
        // The helper's result replaces each array.
        lines = SnapshotUtils.restoreInto(lines, base.lines);
        dots = SnapshotUtils.restoreInto(dots, base.dots);
    }

    @Override
    public NotCrossState snapshot() {
        NotCrossState snapshot = new NotCrossState();
        snapshot.lines = SnapshotUtils.snapshotOf(lines);
        snapshot.dots = SnapshotUtils.snapshotOf(dots);
        return snapshot;
    }

    public static class Line implements Snapshotable<Line> {

        @com.google.gson.annotations.SerializedName("start")
        int start;

        @com.google.gson.annotations.SerializedName("end")
        int end;

        public Line() {
        }

        public Line(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean isSameWithSnapshot(Line base) {
            return start == base.start && end == base.end;
        }

        @Override
        public void restore(Line base) {
            start = base.start;
            end = base.end;
        }

        @Override
        public Line snapshot() {
            return new Line(start, end);
        }
    }

    /**
     * 游戏容器中的一个点。
     * 坐标以比率表示 - 这样可以调整大小。
     */
    public static class Dot implements Snapshotable<Dot> {

        /**
         * Both start at 1, so before the first rescale the world coordinates equal the ratios.
         */
        private float width = 1;
        private float height = 1;
        float xratio;
        float yratio;

        /**
         * 点的 ID，线通过它引用两端的点。
         */
        int id;

        /**
         * Derived from the ratios and the current size; they change through setWorldPosition,
         * rescale and restore.
         */
        private float worldX;
        private float worldY;

        /**
         * 1 = 固定的点，不能被选中移动。
         */
        int fixed;

        /**
         * 目标位置的 x 比率。
         */
        public float solutionX;

        /**
         * 目标位置的 y 比率。
         */
        public float solutionY;

        /**
         * 目标位置的世界坐标，调整大小时更新。
         */
        public float scaledSolutionX;
        public float scaledSolutionY;


        /**
         * 点所在的某条线与其它线交叉。
         */
        boolean crossing = false;

        /**
         * Set when a guided drop reaches the solution; advanceTarget skips locked dots.
         */
        public boolean locked = false;

        boolean isFixed() {
            return fixed == 1;
        }

        public float getWorldX() {
            return worldX;
        }

        public float getWorldY() {
            return worldY;
        }


        @Override
        public boolean isSameWithSnapshot(Dot base) {
            // Checks six fields; id, world coordinates and the crossing flag play no part.
            return xratio == base.xratio
                    && yratio == base.yratio
                    && solutionX == base.solutionX
                    && solutionY == base.solutionY
                    && fixed == base.fixed
                    && locked == base.locked;
        }

        @Override
        public void restore(Dot base) {
            xratio = base.xratio;
            yratio = base.yratio;
            // Uses this dot's own size, because snapshots carry no size or world coordinates.
            this.worldX = width * base.xratio;
            this.worldY = height * base.yratio;
            this.fixed = base.fixed;
            this.scaledSolutionX = width * base.solutionX;
            this.scaledSolutionY = height * base.solutionY;
            this.solutionX = base.solutionX;
            this.solutionY = base.solutionY;
            this.locked = base.locked;
        }

        @Override
        public Dot snapshot() {
            // A snapshot copies no id, size or world coordinates, so those stay at their defaults
            // in the copy.
            Dot dot = new Dot();
            dot.xratio = xratio;
            dot.yratio = yratio;
            dot.fixed = fixed;
            dot.solutionX = solutionX;
            dot.solutionY = solutionY;
            dot.locked = locked;
            return dot;
        }

        /**
         * 设置新的世界坐标，更新到内部 xratio，yratio 状态。
         */
        void setWorldPosition(float newX, float newY) {
            this.worldX = newX;
            this.worldY = newY;
            // A drop at x 200 on a board 400 wide stores xratio 0.5.
            this.xratio = newX / width;
            this.yratio = newY / height;
        }

        void rescale(float newWidth, float newHeight) {
            this.width = newWidth;
            this.height = newHeight;
            // With xratio 0.25 and a new width of 400, worldX becomes 100; the solution spot
            // scales the same way.
            this.worldX = xratio * newWidth;
            this.worldY = yratio * newHeight;
            this.scaledSolutionX = newWidth * solutionX;
            this.scaledSolutionY = newHeight * solutionY;
        }
    }
}
