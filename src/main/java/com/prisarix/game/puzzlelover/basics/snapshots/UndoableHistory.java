package com.prisarix.game.puzzlelover.basics.snapshots;

/**
 * Represents the requirements for an undoable history stack. The history stack
 * stores snapshots taken from a source object.
 * 
 * @param <SOURCE>
 * @param <SNAPSHOT>
 */
public interface UndoableHistory<SOURCE, SNAPSHOT> {
	
	/**
	 * No-op implementations, so a listener can override only the callbacks it needs.
	 */
	public class ListenerAdapter implements HistoryListener {
		@Override
		public void onReset() {
		}
		@Override
		public void onUndo() {
		}
		@Override
		public void onPush() {
		}		
	}
	
	/**
	 * In SnapshotHistory these run after the stack has changed. For undo and reset they also run
	 * after the source has been restored.
	 */
	public interface HistoryListener {
		/**
		 * Callback for when the history has been reset.
		 */
		void onReset();

		/**
		 * Callback for when a single undo is applied to the history.
		 */
		void onUndo();

		/**
		 * Callback for when a new snapshot has been pushed.
		 */
		void onPush();
	}

	/**
	 * Applies initial snapshot back to the object and clears the history of all
	 * items.
	 * 
	 */
	void reset();

	/**
	 * Removes the latest snapshot from the stack and restores the object to the
	 * snapshot before it.
	 * 
	 * @return false if there was nothing to undo.
	 */
	boolean undo();

	/**
	 * Restores the object back to the state of the snapshot.
	 * 
	 * @param snapshot
	 * @return the object
	 */
	SOURCE restore(SNAPSHOT snapshot);

	/**
	 * Create a snapshot of the SOURCE object which can later be used to restore
	 * object to this same state.
	 * 
	 * @param what
	 * @return a snapshot of the current state of the object.
	 */
	SNAPSHOT createSnapshot(SOURCE what);
}
