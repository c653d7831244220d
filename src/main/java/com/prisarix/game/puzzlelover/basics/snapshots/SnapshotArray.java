package com.prisarix.game.puzzlelover.basics.snapshots;

import com.badlogic.gdx.utils.Array;

/**
 * extension of {@linkplain Array} supporting {@linkplain Snapshotable}
 *
 * @param <T>
 */
public class SnapshotArray<T extends Snapshotable<T>> extends Array<T>
		implements Snapshotable<SnapshotArray<T>> {

	/**
	 * When true, restore throws on a size mismatch instead of replacing the contents. The
	 * no-argument constructor sets it to true.
	 */
	private boolean fixLength;

	public SnapshotArray() {
		this(true);
	}

	public SnapshotArray(boolean fixLength) {
		this.fixLength = fixLength;
	}

	@Override
	public boolean isSameWithSnapshot(SnapshotArray<T> object) {
		if (size != object.size) {
			return false;
		}
		for (int i = 0; i < size; ++i) {
			if (get(i) == null && object.get(i) != null) {
				return false;
			}
			if (!get(i).isSameWithSnapshot(object.get(i))) {
				return false;
			}
		}
		return true;
	}

	public boolean isFixLength() {
		return fixLength;
	}

	@Override
	public void restore(SnapshotArray<T> snapshot) {
		// Only a non-fixed array may change length here. It is cleared and refilled with copies of
		// the snapshot's elements, so later changes leave the snapshot as it was.
		if (snapshot.size != size) {
			if (fixLength) {
				throw new IllegalArgumentException("the size must be same");
			}
			this.clear();
			for (int i = 0; i < snapshot.size; ++i) {
				this.add(SnapshotUtils.snapshotOf(snapshot.get(i)));
			}
		} else {
			// With equal sizes each element is restored in place, so the existing element objects
			// stay in the array.
			for (int i = 0; i < size; ++i) {
				get(i).restore(snapshot.get(i));
			}
		}
	}

	public SnapshotArray<T> setFixLength(boolean fixLength) {
		this.fixLength = fixLength;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SnapshotArray<T> snapshot() {
		// The copy keeps the fixLength setting, and every element is snapshotted in turn.
		SnapshotArray<T> snapshot = new SnapshotArray<T>(this.fixLength);
		for (T t : this) {
			snapshot.add(t.snapshot());
		}
		return snapshot;
	}

}
