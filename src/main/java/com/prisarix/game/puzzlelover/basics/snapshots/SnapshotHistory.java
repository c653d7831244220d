/*
 * Tracks undo history for a source object as a stack of snapshots above a fixed initial one.
 * takeSnapshot pushes only when the new snapshot differs from the current top, undo pops and
 * restores the new top, and reset restores the initial snapshot and empties the stack. Listeners
 * hear about each push, undo and reset after it happens, and subclasses choose how snapshots are
 * made, compared and restored.
 */
package com.prisarix.game.puzzlelover.basics.snapshots;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Base implementation of {@linkplain UndoableHistory} keeping a stack of snapshots.
 *
 * @param <SOURCE>
 * @param <SNAPSHOT>
 */
public abstract class SnapshotHistory<SOURCE, SNAPSHOT> implements UndoableHistory<SOURCE, SNAPSHOT> {

	private final Stack<SNAPSHOT> history = new Stack<SNAPSHOT>();
	private final List<HistoryListener> listeners = new ArrayList<UndoableHistory.HistoryListener>();
	private final SNAPSHOT initialSnapshot;
	private SOURCE source;

	public SnapshotHistory(SOURCE source) {
		this.source = source;
		this.initialSnapshot = createSnapshot(source);
	}
	
	private void pushIfChanged(SNAPSHOT snapshot) {
		if (isSameSnapshot(currentSnapshot(), snapshot)) {
			return;
		}
		history.push(snapshot);
		for (HistoryListener listener : listeners) {
			listener.onPush();
		}
	}

	@Override
	public void reset() {
		source = restore(initialSnapshot);
		history.clear();
		for (HistoryListener listener : listeners) {
			listener.onReset();
		}
	}

	@Override
	public boolean undo() {
		boolean undone = !history.isEmpty();
		if (undone) {
			history.pop();
			// The state restored is the entry now on top, or the initial snapshot once the stack
			// is empty, so the popped state itself is never restored.
			source = restore(currentSnapshot());
			for (HistoryListener listener : listeners) {
				listener.onUndo();
			}
		}
		return undone;
	}

	public void addListener(HistoryListener l) {
		listeners.add(l);
	}

	public SOURCE getSource() {
		return source;
	}

	protected SNAPSHOT currentSnapshot() {
		return history.isEmpty() ? initialSnapshot : history.lastElement();
	}

	/**
	 * Tests for equality between two snapshots.
	 * 
	 * @param s1
	 * @param s2
	 * @return true if snapshots are the same.
	 */
	protected abstract boolean isSameSnapshot(SNAPSHOT s1, SNAPSHOT s2);

	public void takeSnapshot() {
		pushIfChanged(createSnapshot(source));
	}
}
