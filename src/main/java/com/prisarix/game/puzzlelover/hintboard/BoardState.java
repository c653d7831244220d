/*
 * Holds the changing state of a node-and-link board: node positions, the links the player fills,
 * an ordered list of path links, and the index of the selected node. snapshot copies the three
 * arrays through SnapshotUtils and carries the selection along. restore writes a snapshot back
 * into this board's existing arrays. isSameWithSnapshot compares the selection and the arrays, so
 * callers can tell whether the board changed.
 */
package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class BoardState implements Snapshotable<BoardState> {

    public final Color color;
    /**
     * Indexed by position; the start and end indices of every Connection, and selectedNode, refer
     * to these positions.
     */
    final SnapshotArray<Node> nodes;
    /**
     * One entry per distinct start and end pair, each tracking progress toward its repeatCount;
     * the widget treats the board as solved once every entry is full.
     */
    final SnapshotArray<Connection> links;
    /**
     * One entry per level link in level order, duplicates included; the widget walks these by
     * their completed flags to drive the hint.
     */
    final SnapshotArray<Connection> pathLinks;

    /**
     * Index into nodes, or -1 when nothing is selected.
     */
    int selectedNode = -1;

    public BoardState(
            Color color,
            SnapshotArray<Node> nodes,
            SnapshotArray<Connection> links,
            SnapshotArray<Connection> pathLinks) {
        this.color = color;
        this.nodes = nodes;
        this.links = links;
        this.pathLinks = pathLinks;
    }

    public Array<Node> getNodes() {
        return nodes;
    }

    public Array<Connection> getLinks() {
        return links;
    }

    /**
     * Returns false for a null snapshot; the color plays no part in the comparison.
     */
    @Override
    public boolean isSameWithSnapshot(BoardState other) {
        if (other == null) {
            return false;
        }
        return selectedNode == other.selectedNode
                && SnapshotUtils.equalSnapshots(nodes, other.nodes)
                && SnapshotUtils.equalSnapshots(other.links, links)
                && SnapshotUtils.equalSnapshots(pathLinks, other.pathLinks);
    }

    /**
     * Writes the snapshot's values into the existing arrays and selection; the color is left
     * unchanged.
     */
    @Override
    public void restore(BoardState other) {
        nodes.restore(other.nodes);
        links.restore(other.links);
        pathLinks.restore(other.pathLinks);
        selectedNode = other.selectedNode;
    }

    /**
     * The color is copied with cpy, so the snapshot does not share this board's mutable Color.
     */
    @Override
    public BoardState snapshot() {
        BoardState boardState = new BoardState(
                color.cpy(),
                SnapshotUtils.snapshotOf(nodes),
                SnapshotUtils.snapshotOf(links),
                SnapshotUtils.snapshotOf(pathLinks)
        );
        boardState.selectedNode = selectedNode;
        return boardState;
    }

    /**
     * Keeps a position in base space (baseX, baseY) and the screen position derived from it; only
     * the base pair is compared and snapshotted.
     */
    public static class Node implements Snapshotable<Node> {

        float screenX;
        float screenY;

        // ui scale
        private float scaleX = 1;
        private float scaleY = 1;

        // level generation
        float baseX;
        float baseY;

        public Node(float baseX, float baseY) {
            this.baseX = baseX;
            this.baseY = baseY;
        }

        /**
         * Maps base to screen coordinates: baseX 0.5 with scaleX 400 and minX 50 gives screenX
         * 250. The scale is stored so restore can rescale new base values.
         */
        void layout(float scaleX, float scaleY, float minX, float minY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            screenX = scaleX * baseX + minX;
            screenY = scaleY * baseY + minY;
        }

        @Override
        public boolean isSameWithSnapshot(Node other) {
            return baseX == other.baseX
                    && baseY == other.baseY;
        }

        @Override
        public void restore(Node snapshot) {
            baseX = snapshot.baseX;
            baseY = snapshot.baseY;

            screenX = scaleX * snapshot.baseX;
            screenY = scaleY * snapshot.baseY;
        }

        @Override
        public Node snapshot() {
            return new Node(baseX, baseY);
        }
    }

    /**
     * Joins two nodes by index; progress counts passes up to repeatCount, locked limits the
     * direction the widget accepts, and completed marks a path link as done for the hint.
     */
    public static class Connection implements Snapshotable<Connection> {
        int startIndex;
        int endIndex;
        int progress;
        int repeatCount;
        boolean locked;
        boolean completed;

        public Connection(int startIndex, int endIndex, boolean locked, int repeatCount) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.locked = locked;
            this.repeatCount = repeatCount;
        }

        /**
         * Only indices, progress and completed are compared; restore also leaves locked and
         * repeatCount alone, so they keep the values set at construction or by the loader.
         */
        @Override
        public boolean isSameWithSnapshot(Connection other) {
            if (other == null) {
                return false;
            }
            return startIndex == other.startIndex
                    && endIndex == other.endIndex
                    && progress == other.progress
                    && completed == other.completed;
        }

        @Override
        public void restore(Connection snapshot) {
            this.startIndex = snapshot.startIndex;
            this.endIndex = snapshot.endIndex;
            this.progress = snapshot.progress;
            this.completed = snapshot.completed;
        }

        @Override
        public Connection snapshot() {
            Connection connection = new Connection(startIndex, endIndex, locked, repeatCount);
            connection.progress = progress;
            connection.completed = completed;
            return connection;
        }

    }

}
