package com.prisarix.game.puzzlelover.basics.snapshots;

/**
 * Concrete implementation of {@linkplain SnapshotHistory} for
 * {@linkplain Snapshotable} base objects.
 * 
 *
 * @param <T>
 */
public class ObjectSnapshotHistory<T extends Snapshotable<T>> extends SnapshotHistory<T, T> {

	public ObjectSnapshotHistory(T source) {
		super(source);
	}

	@Override
	protected boolean isSameSnapshot(T s1, T s2) {
		return SnapshotUtils.equalSnapshots(s1, s2);
	}

	@Override
	public T restore(T snapshot) {
		// Restores into the current source in place, so its reference stays the same unless the
		// source is null.
		return SnapshotUtils.restoreInto(getSource(), snapshot);
	}

	@Override
	public T createSnapshot(T source) {
		return SnapshotUtils.snapshotOf(source);
	}
}
