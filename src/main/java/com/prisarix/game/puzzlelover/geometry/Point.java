/*
 * Mutable integer point with snapshot support: snapshot() copies x and y into a new Point,
 * restore() copies them back, and isSameWithSnapshot compares both coordinates.
 */
package com.prisarix.game.puzzlelover.geometry;

import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;

public class Point implements Snapshotable<Point> {

	public int x;

	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean isSameWithSnapshot(Point snapshot) {
		return x == snapshot.x && y == snapshot.y;
	}

	@Override
	public void restore(Point snapshot) {
		this.x = snapshot.x;
		this.y = snapshot.y;
	}

	@Override
	public Point snapshot() {
		return new Point(x, y);
	}
}
