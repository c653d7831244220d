package com.prisarix.game.puzzlelover.board;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.math.Vector2;

/**
 * Puzzle state whose undo history covers only positions and marks. Width, height, answers, mirrored
 * and highlights are not compared and are left as they are on restore.
 */
public class WordSearchState implements Snapshotable<WordSearchState> {
	final int height;
	private SnapshotArray<Position> answers;
	final int width;
	private SnapshotArray<Tile> marks;
	private SnapshotArray<Position> positions;
	boolean mirrored;
	SnapshotArray<Highlight> highlights;

	public WordSearchState(int width, int height, SnapshotArray<Position> positions,
		SnapshotArray<Position> answers, SnapshotArray<Tile> marks, boolean mirrored) {
		this.positions = positions;
		this.answers = answers;
		this.width = width;
		this.height = height;
		this.marks = marks;
		this.mirrored = mirrored;
	}

	public SnapshotArray<Position> getPositions() {
		return positions;
	}

	public SnapshotArray<Tile> getMarks() {
		return marks;
	}

	public SnapshotArray<Position> getAnswers() {
		return answers;
	}

	@Override
	public boolean isSameWithSnapshot(WordSearchState snapshot) {
		return (SnapshotUtils.equalSnapshots(snapshot.positions, positions)
			&& SnapshotUtils.equalSnapshots(snapshot.marks, marks));
	}

	@Override
	public void restore(WordSearchState snapshot) {
		// The result is stored back because restoreInto returns the array to use from now on.
		this.positions = SnapshotUtils.restoreInto(this.positions, snapshot.positions);
		this.marks = SnapshotUtils.restoreInto(this.marks, snapshot.marks);
	}

	@Override
	public WordSearchState snapshot() {
		return new WordSearchState(width, height, SnapshotUtils.snapshotOf(positions), null, SnapshotUtils.snapshotOf(marks), mirrored);
	}

	/**
	 * A numbered tile at a grid position. Comparison covers the position, the index and the
	 * selected flag.
	 */
	public static class Tile implements Snapshotable<Tile> {
		boolean selected = false;
		Position position;
		int index;

		public Tile(Position position, int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public boolean isSameWithSnapshot(Tile snapshot) {
			return SnapshotUtils.equalSnapshots(position, snapshot.position) && index == snapshot.index
				&& selected == snapshot.selected;
		}

		@Override
		public void restore(Tile snapshot) {
			this.position = SnapshotUtils.restoreInto(this.position, snapshot.position);
			this.index = snapshot.index;
			this.selected = snapshot.selected;
		}

		@Override
		public Tile snapshot() {
			Tile snapshot = new Tile(SnapshotUtils.snapshotOf(position), index);
			snapshot.selected = selected;
			return snapshot;
		}
	}

	/**
	 * Only row, column and active are snapshotted. The index and the offsets are never compared or
	 * restored, so undo leaves them as they were.
	 */
	public static class Highlight implements Snapshotable<Highlight> {
		int index;
		float offsetX;
		float offsetY;
		boolean active = false;
		int row;
		int column;

		public Highlight(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean isSameWithSnapshot(Highlight snapshot) {
			return row == snapshot.row && column == snapshot.column && active == snapshot.active;
		}

		@Override
		public void restore(Highlight snapshot) {
			this.row = snapshot.row;
			this.column = snapshot.column;
			this.active = snapshot.active;
		}

		@Override
		public Highlight snapshot() {
			Highlight snapshot = new Highlight(row, column);
			snapshot.active = active;
			return snapshot;
		}
	}

	/**
	 * A link between two dots, by dot index. dragPoint is left out of snapshots, so a restored
	 * position keeps its previous dragPoint.
	 */
	public static class Position implements Snapshotable<Position> {
		Vector2 dragPoint;
		int from;
		int to;

		public Position(int from, int to) {
			this.from = from;
			this.to = to;
		}

		// True when this position holds the given pair, in either order.
		boolean matches(int from, int to) {
			return (this.from == from && this.to == to) || (this.from == to && this.to == from);
		}

		@Override
		public boolean isSameWithSnapshot(Position snapshot) {
			// This is an exact match only. Unlike matches, a swapped pair counts as different.
			return (from == snapshot.from && to == snapshot.to);
		}

		@Override
		public void restore(Position snapshot) {
			this.from = snapshot.from;
			this.to = snapshot.to;
		}

		@Override
		public Position snapshot() {
			return new Position(from, to);
		}
	}
}
