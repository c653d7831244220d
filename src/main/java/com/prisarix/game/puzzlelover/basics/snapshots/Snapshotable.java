package com.prisarix.game.puzzlelover.basics.snapshots;

/**
 * Histories keep snapshots while the source goes on changing, so snapshot() must not share mutable
 * state with the original.
 */
public interface Snapshotable<T> {

	/**
	 * Tests whether this object has the same state as the snapshot.
	 * @param snapshot
	 * @return true if are the same
	 */
	boolean isSameWithSnapshot(T snapshot);
	/**
	 * Takes a snapshot of this object.
	 * @return A snapshot of this object.
	 */
	T snapshot();
	/**
	 * Restores the state of this object to the state given by the snapshot.
	 * @param snapshot
	 * 			The snapshot defining the state this object is stored in.
	 */
	void restore(T snapshot);
}
