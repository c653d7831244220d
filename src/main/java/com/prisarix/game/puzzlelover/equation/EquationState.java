package com.prisarix.game.puzzlelover.equation;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.math.Rectangle;

import java.util.Stack;

/**
 * Holds the runtime state of the Equation puzzle 24 board.
 * Each EquationState contains:
 * <ul>
 *   <li>A list of number slots (id + Fraction + availability flag)</li>
 *   <li>A list of operator slots (+, -, *, /)</li>
 *   <li>The active edit stack (numbers/operators currently being combined)</li>
 * </ul>
 * This class supports snapshot-based undo/redo by implementing Snapshotable,
 * providing a complete deep copy of mutable game state without using Cloneable.
 */
public class EquationState implements Snapshotable<EquationState> {

    /**
     * Numbers that can be combined to form 24.
     */
    public SnapshotArray<NumberSlot> numbers;

    /**
     * Operators used in combining numbers.
     */
    public SnapshotArray<OperatorSlot> operators;

    /**
     * Current editing stack (e.g., pressing '5' → '+' → '2' reduces progressively).
     */
    final Stack<Object> stack = new Stack<>();

    /**
     * Construct a state from number and operator slots.
     */
    public EquationState(SnapshotArray<NumberSlot> numbers, SnapshotArray<OperatorSlot> operators) {
        this.numbers = numbers;
        this.operators = operators;
    }

    /**
     * Find a number slot by ID.
     */
    public NumberSlot findNumberById(int id) {
        // Returns null for an unknown id.
        for (NumberSlot number : numbers) {
            if (number.id == id) return number;
        }
        return null;
    }

    @Override
    public boolean isSameWithSnapshot(EquationState snapshot) {
        // check stack
        if (stack.size() != snapshot.stack.size()) return false;
        for (int i = 0; i < stack.size(); i++) {
            if (!stack.get(i).equals(snapshot.stack.get(i))) return false;
        }
        return SnapshotUtils.equalSnapshots(numbers, snapshot.numbers) && SnapshotUtils.equalSnapshots(operators, snapshot.operators);
    }

    @Override
    public void restore(EquationState snapshot) {
        // The returned array replaces the field, so the result must be assigned.
        numbers = SnapshotUtils.restoreInto(numbers, snapshot.numbers);
        operators = SnapshotUtils.restoreInto(operators, snapshot.operators);
        // Stack elements are only boxed ids and operator strings, so the snapshot and the live
        // stack can hold the same elements.
        stack.clear();
        stack.addAll(snapshot.stack);
    }

    @Override
    public EquationState snapshot() {
        EquationState snapshot = new EquationState(
                SnapshotUtils.snapshotOf(numbers),
                SnapshotUtils.snapshotOf(operators)
        );
        // The snapshot gets its own stack, so later pushes and pops do not alter it.
        snapshot.stack.addAll(stack);
        return snapshot;
    }

    /**
     * Number-slot state representing one of the Fractions used to build 24.
     */
    public static class NumberSlot implements Snapshotable<NumberSlot> {

        private int id;
        private Fraction value;

        /**
         * Whether the number is still “alive” (not consumed by an operation).
         */
        private boolean available = true;

        // Render
        Rectangle bounds;

        public NumberSlot(int id, Fraction v) {
            this.id = id;
            this.value = v;
        }

        public int getId() {
            return id;
        }

        public Fraction getValue() {
            return value;
        }

        public boolean isAvailable() {
            return available;
        }

        public NumberSlot setValue(Fraction value) {
            this.value = value;
            return this;
        }

        public NumberSlot setAvailable(boolean available) {
            this.available = available;
            return this;
        }

        /**
         * bounds is layout data and is left out, so a re-layout never counts as a state change.
         */
        @Override
        public boolean isSameWithSnapshot(NumberSlot snapshot) {
            return snapshot.available == available && Fraction.isEqual(value, snapshot.value) && snapshot.id == id;
        }

        @Override
        public void restore(NumberSlot snapshot) {
            // bounds is not restored, so the current layout survives undo.
            id = snapshot.id;
            setValue(snapshot.getValue());
            setAvailable(snapshot.isAvailable());
        }

        @Override
        public NumberSlot snapshot() {
            // The snapshot gets its own Fraction object.
            NumberSlot copy = new NumberSlot(id, new Fraction(value));
            copy.setAvailable(available);
            return copy;
        }
    }


    /**
     * Operator slot state.
     */
    public static class OperatorSlot implements Snapshotable<OperatorSlot> {
        private String symbol;

        // Rendering
        Rectangle position;

        public OperatorSlot(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        @Override
        public boolean isSameWithSnapshot(OperatorSlot snapshot) {
            return SnapshotUtils.equalObjects(symbol, snapshot.symbol);
        }

        @Override
        public void restore(OperatorSlot snapshot) {
            symbol = snapshot.symbol;
        }

        @Override
        public OperatorSlot snapshot() {
            return new OperatorSlot(symbol);
        }
    }
}
