/*
 * Game state for hoop stack: a capacity plus a list of tubes, each a stack of colors whose last
 * element is the top. Whole-state snapshot, restore and comparison delegate per tube to Tube's own
 * methods through SnapshotUtils. A tube's snapshot carries only its capacity and colors, not its
 * screen bounds or lifted flag.
 */
package com.prisarix.game.puzzlelover.hoopstack.game;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import java.util.Stack;

public class HoopStackState implements Snapshotable<HoopStackState> {

    /**
     * The largest tube capacity in the level; layout uses it to size segments.
     */
    public int tubeCapacity;

    public SnapshotArray<Tube> tubes; // all tubes

    public HoopStackState(int tubeCapacity, SnapshotArray<Tube> tubes) {
        this.tubes = tubes;
        this.tubeCapacity = tubeCapacity;
    }

    /**
     * Compares only the tubes; tubeCapacity is not part of the check.
     */
    @Override
    public boolean isSameWithSnapshot(HoopStackState other) {
        return SnapshotUtils.equalSnapshots(tubes, other.tubes);
    }

    @Override
    public void restore(HoopStackState other) {
        // Keeps the array returned by restoreInto, which may be a different object from the one
        // held before.
        this.tubes = SnapshotUtils.restoreInto(this.tubes, other.tubes);
    }

    @Override
    public HoopStackState snapshot() {
        return new HoopStackState(tubeCapacity, SnapshotUtils.snapshotOf(tubes));
    }

    /**
     * 单个试管（栈结构）
     */
    public static class Tube implements Snapshotable<Tube> {

        public Rectangle bounds; // position on screen
        private final Stack<Color> colors = new Stack<>(); // stack of colors, top = last
        /**
         * Set while the top ball is held by a drag, so it is drawn at the pointer instead of in
         * the tube.
         */
        public boolean lifted;
        public final int capacity;

        public Tube(int capacity) {
            this.capacity = capacity;
        }

        /**
         * An empty tube accepts any color. Otherwise the tube must be below capacity and its top
         * must match: a tube of capacity 4 holding 4 balls refuses even the same color.
         */
        public boolean canAccept(Color c) {
            if (colors.isEmpty()) {
                return true;
            }
            if (colors.size() >= capacity) {
                return false;
            }
            return colors.lastElement().equals(c);
        }


        public void push(Color color) {
            colors.add(color);
        }

        public Color colorAt(int i) {
            return colors.get(i);
        }

        public int size() {
            return colors.size();
        }

        public Color topColor() {
            if (colors.isEmpty()) {
                return null;
            }
            return colors.lastElement();
        }

        @Override
        public boolean isSameWithSnapshot(Tube other) {
            if (other.colors.size() != colors.size()) {
                return false;
            }
            for (int i = 0; i < colors.size(); i++) {
                if (!other.colors.get(i).equals(colors.get(i)))
                    return false;
            }
            return true;
        }

        /**
         * Dropping on the same tube reports success but changes nothing. canAccept is checked
         * before tryPush, so the push cannot fail once the source is popped. Returns false for an
         * empty source or a refused color.
         */
        public boolean moveTopTo(Tube next) {
            Color c = topColor();
            if (c == null) return false;
            if (next == this) {
                return true;
            }
            if (next.canAccept(c)) {
                next.tryPush(c);
                this.colors.pop();
                return true;
            }
            return false;
        }

        public boolean tryPush(Color col) {
            if (canAccept(col)) {
                push(col);
                return true;
            }
            return false;
        }

        @Override
        public void restore(Tube other) {
            this.colors.clear();
            this.colors.addAll(other.colors);
        }

        @Override
        public Tube snapshot() {
            // The copy shares the Color objects but gets its own stack, so later pushes and pops
            // on either tube do not affect the other.
            Tube tube = new Tube(this.capacity);
            tube.colors.addAll(colors);
            return tube;
        }
    }

}
