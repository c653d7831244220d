package com.prisarix.game.puzzlelover.basics.snapshots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Array;

/**
 * Some useful utilities for helping to implement {@linkplain Snapshotable}.
 * 
 *
 */
public class SnapshotUtils {

	/**
	 * Tests for equality between two snapshot objects s1 and s2 with a null
	 * safe equality check. 
	 * 
	 * Note if using this test you should also test to determine whether <code>s1.equals(s2) == s2.equals(s1)</code>.
	 * 
	 * @param s1
	 * @param s2
	 * @return true if both null or are equal
	 */
	public static <T extends Snapshotable<T>> boolean equalSnapshots(T s1, T s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) || (s2 == null)) {
			return false;
		}
		// Only s1.isSameWithSnapshot(s2) is called, so argument order matters if an implementation
		// is not symmetric.
		return s1.isSameWithSnapshot(s2);
	}

	/**
	 * Tests for equality between two color objects s1 and s2 with a null safe equality check. 
	 * 
	 * 
	 * @param s1
	 * @param s2
	 * @return true if both null or are equal
	 */
	public static boolean equalColors(Color s1, Color s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) || (s2 == null)) {
			return false;
		}
		return s1.equals(s2);
	}
	
	/**
	 * Tests for equality between two vector objects s1 and s2 with a null safe equality check. 
	 * 
	 * 
	 * @param s1
	 * @param s2
	 * @return true if both null or are equal
	 */
	public static boolean equalVectors(Vector2 s1,  Vector2 s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) || (s2 == null)) {
			return false;
		}
		return s1.equals(s2);
	}

	/**
	 * Tests for equality between two objects s1 and s2 with a null safe equality check. 
	 * Note if using this test you should also test to determine whether <code>s1.equals(s2) == s2.equals(s1)</code>.
	 * 
	 * @param s1
	 * @param s2
	 * @return true if both null or are equal
	 */	
	public static boolean equalObjects(Object s1, Object s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) || (s2 == null)) {
			return false;
		}
		return s1.equals(s2);
	}	
	
	/**
	 * Tests for equality between two snapshot arrays s1 and s2 with a null safe
	 * equality check. 
	 * 
	 * Note if using this test you should also test to
	 * determine whether <code>s1.equals(s2) == s2.equals(s1)</code>.
	 * 
	 * @param s1
	 * @param s2
	 * @return true if both null or are equal
	 */
	public static <T extends Snapshotable<T>> boolean equalArrays(T[] s1, T[] s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) || (s2 == null)) {
			return false;
		}

		// Lengths are compared first. Element pairs go through equalSnapshots, so two null slots
		// at the same index count as equal.
		if (s1.length != s2.length) {
			return false;
		}

		for (int i = 0; i < s1.length; ++i) {
			if (!equalSnapshots(s1[i], s2[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * restore the object to state stored with in the snapshot. 
	 * 
	 * @param toRestore
	 * @param snapshot
	 * @return toRestore, or the snapshot if toRestore is null
	 */
	public static <T extends Snapshotable<T>> T  restoreInto(T toRestore, T snapshot) {
		// With no target, the snapshot object itself is returned, and the caller then shares it
		// with whoever holds the snapshot.
		if (toRestore == null) {
			return snapshot;
		}
		toRestore.restore(snapshot);
		return toRestore;
	}

	/**
	 * Updates the the items values to the same as the snapshot copied. 
	 * 
	 * @param toUpdate
	 * @param snapshot
	 * @return toUpdate, or the snapshot if toUpdate is null
	 */
	public static Color copyColorInto(Color toUpdate, Color snapshot) {
		// Same rule as restoreInto: a null target yields the snapshot object itself, not a copy.
		if (toUpdate == null) {
			return snapshot;
		}
		toUpdate.set(snapshot);
		return toUpdate;
	}
	
	/**
	 * Updates the the items values to the same as the snapshot copied. 
	 * 
	 * @param toUpdate
	 * @param snapshot
	 * @return toUpdate, or the snapshot if toUpdate is null
	 */
	public static Vector2 copyVectorInto(Vector2 toUpdate, Vector2 snapshot) {
		if (toUpdate == null) {
			return snapshot;
		}
		toUpdate.set(snapshot);
		return toUpdate;
	}


	/**
	 * Snapshots an array of target objects restoring into updateIntoArray. 
	 * 
	 * @param toSnapshot
	 * @param updateIntoArray
	 * @return updateIntoArray, or a new array if it was null.
	 */
	public static <T extends Snapshotable<T>> T[] snapshotArrayInto(Class<T> type,T[] toSnapshot, T[] updateIntoArray) {
		// A null source gives null even when updateIntoArray is supplied, and the supplied array
		// is left untouched.
		if (toSnapshot == null) {
			return null;
		}
		// Array.newInstance is needed because a generic T[] cannot be created directly. type
		// supplies the runtime element class.
		if (updateIntoArray == null) {
			@SuppressWarnings("unchecked")
			T[] newArray = (T[]) Array.newInstance(type,toSnapshot.length);
			updateIntoArray = newArray;
		}
		// updateIntoArray must be at least as long as toSnapshot, or indexing throws
		// ArrayIndexOutOfBoundsException. Extra trailing slots keep their old values.
		for (int i = 0; i < toSnapshot.length; ++i) {
			T sourceT = toSnapshot[i];
			if (sourceT == null) {
				updateIntoArray[i] = null;
				continue;
			}

			T existingT = updateIntoArray[i];
			// Existing elements are restored in place and keep their identity. Only empty slots
			// receive a new snapshot.
			if (existingT == null) {
				updateIntoArray[i] = sourceT.snapshot();
			} else {
				existingT.restore(sourceT);
			}
		}
		return updateIntoArray;
	}

	/**
	 * Generalized snapshot of an object for a given type.
	 * 
	 * @param target
	 * @return  snapshotted object if target is not null, null otherwise.
	 */
	public static <T extends Snapshotable<T>> T snapshotOf(T target) {
		if (target == null) {
			return null;
		}
		return target.snapshot();
	}
	
	/**
	 * Generalized copy of a color
	 * 
	 * @param target
	 * @return copy of the color if target is not null, null otherwise.
	 */	
	public static Color copyColor(Color target) {
		if (target == null) {
			return null;
		}
		return target.cpy();
	}
	
	/**
	 * Generalized copy of a vector
	 * 
	 * @param target
	 * @return copy of the vector if target is not null, null otherwise.
	 */	
	public static Vector2 copyVector(Vector2 target) {
		if (target == null) {
			return null;
		}
		return target.cpy();
	}

	/**
	 * Snapshots an array of target objects into a new clean array. 
	 * @param toSnapshot
	 * @return a clean copy of the target array.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Snapshotable<T>> T[] snapshotArray(Class<T> type, T[] toSnapshot) {
		if (toSnapshot == null) {
			return null;
		}
		T[] array = (T[]) Array.newInstance(type,toSnapshot.length);
		// Null slots stay null. Every other slot gets the result of its own snapshot() call.
		for (int i = 0; i < toSnapshot.length; ++i) {
			T sourceT = toSnapshot[i];
			if (sourceT == null) {
				array[i] = null;
			} else {
				array[i] = sourceT.snapshot();
			}
		}
		return array;
	}
}
