/*
 * Models one line puzzle: lines are the edges the player moves, ends are the target edges, and
 * each Edge names two dot ids. snapshot copies both arrays, but isSameWithSnapshot compares only
 * lines and restore writes back only lines, so undo steps follow the player's moves while ends
 * stay as loaded.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;

/**
 * 包含全局游戏状态数据的状态类
 *
 *
 */
public class LinePuzzleState implements Snapshotable<LinePuzzleState> {

    //所有需要串联起来的线段
    SnapshotArray<Edge> lines;
    //端线
    SnapshotArray<Edge> ends;

    public LinePuzzleState(SnapshotArray<Edge> lines, SnapshotArray<Edge> ends) {
        this.lines = lines;
        this.ends = ends;
    }

    /**
     * Endpoint order counts in isSameWithSnapshot: Edge(2,5) and Edge(5,2) compare as different.
     */
    public static class Edge implements Snapshotable<Edge> {
        int fromId;
        int toId;

        public Edge(int fromId, int toId) {
            this.fromId = fromId;
            this.toId = toId;
        }



        @Override
        public boolean isSameWithSnapshot(Edge o) {
            return fromId == o.fromId && toId == o.toId;
        }

        @Override
        public void restore(Edge edge) {
            fromId = edge.fromId;
            toId = edge.toId;
        }

        @Override
        public Edge snapshot() {
            return new Edge(fromId, toId);
        }
    }

    /**
     * Snapshots, comparison and restore use only id; the layout x and y and the drag fields are
     * set and read by LinePuzzleStage and are not recorded.
     */
    public static class Dot implements Snapshotable<Dot> {
        boolean dragging = false;
        float dragX;
        float dragY;
        float x;
        float y;
        int id;

        public Dot(int id) {
            this.id = id;
        }

        @Override
        public boolean isSameWithSnapshot(Dot o) {
            return id == o.id;
        }

        @Override
        public void restore(Dot dot) {
            id = dot.id;
        }

        @Override
        public Dot snapshot() {
            return new Dot(id);
        }
    }

    @Override
    public boolean isSameWithSnapshot(LinePuzzleState o) {
        return SnapshotUtils.equalSnapshots(lines, o.lines);
    }

    @Override
    public void restore(LinePuzzleState linePuzzleState) {
        // The array returned by restoreInto replaces the lines reference.
        lines = SnapshotUtils.restoreInto(lines, linePuzzleState.lines);
    }

    @Override
    public LinePuzzleState snapshot() {
        return new LinePuzzleState(
                SnapshotUtils.snapshotOf(lines),
                SnapshotUtils.snapshotOf(ends)
        );
    }
}
