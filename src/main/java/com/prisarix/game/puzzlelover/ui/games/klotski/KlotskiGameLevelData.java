/*
 * Holds a Klotski level's grid size, its chunks and which chunk is the klotski, and lets the undo
 * history copy, compare and restore that state. Only grid positions, spans, color and the klotski
 * flag take part in snapshots. A chunk's pixel bounds and drag fields do not, so whatever draws
 * the level has to rebuild bounds after a restore.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

public class KlotskiGameLevelData implements Snapshotable<KlotskiGameLevelData> {

	public int rows;
	public int cols;
	public SnapshotArray<Chunk> chunks;
	/**
	 * Index into chunks of the piece that must reach the exit; it is -1 when the parsed level
	 * flagged none.
	 */
	public int klotskiIndex;

	public KlotskiGameLevelData(int rows, int cols, SnapshotArray<Chunk> chunks, int klotskiIndex) {
		this.rows = rows;
		this.cols = cols;
		this.chunks = chunks;
		this.klotskiIndex = klotskiIndex;
	}

	@Override
	public boolean isSameWithSnapshot(KlotskiGameLevelData snapshot) {
		return rows == snapshot.rows &&
				cols == snapshot.cols &&
				SnapshotUtils.equalSnapshots(chunks, snapshot.chunks) &&
				klotskiIndex == snapshot.klotskiIndex;
	}

	@Override
	public void restore(KlotskiGameLevelData snapshot) {
		rows = snapshot.rows;
		cols = snapshot.cols;
		// restoreInto receives the current array, and its result replaces the field.
		chunks = SnapshotUtils.restoreInto(this.chunks, snapshot.chunks);
		klotskiIndex = snapshot.klotskiIndex;
	}

	@Override
	public KlotskiGameLevelData snapshot() {
		return new KlotskiGameLevelData(rows, cols, SnapshotUtils.snapshotOf(chunks), klotskiIndex);
	}

	public static class Chunk implements Snapshotable<Chunk> {
		public int rowIndex;
		public int colIndex;

		public int rowSpan;
		public int colSpan;

		/**
		 * Pixel rectangle from the board's layout; it is left out of snapshots.
		 */
		public Rectangle bounds;

		public Color color;
		public boolean isKlotski;

		/**
		 * Drag state: tempBounds is non-null only while the chunk is being dragged, and the temp
		 * indices hold the cell it would land on.
		 */
		public int tempRowIndex, tempColIndex;
		public Rectangle tempBounds;

		public Chunk() {
		}

		/**
		 * Arguments go row, column, row span, column span, matching the parser's y, x, height and
		 * width.
		 */
		public Chunk(int rowIndex, int colIndex, int rowSpan, int colSpan, Color color, boolean isKlotski) {
			this.rowIndex = rowIndex;
			this.colIndex = colIndex;
			this.colSpan = colSpan;
			this.rowSpan = rowSpan;

			this.color = color;
			this.isKlotski = isKlotski;
		}

		@Override
		public boolean isSameWithSnapshot(Chunk snapshot) {
			return rowIndex == snapshot.rowIndex &&
					colIndex == snapshot.colIndex &&
					rowSpan == snapshot.rowSpan &&
					colSpan == snapshot.colSpan &&
					SnapshotUtils.equalColors(color, snapshot.color) &&
					isKlotski == snapshot.isKlotski;
		}

		@Override
		public void restore(Chunk snapshot) {
			rowIndex = snapshot.rowIndex;
			colIndex = snapshot.colIndex;
			colSpan = snapshot.colSpan;
			rowSpan = snapshot.rowSpan;
			color = snapshot.color;
			isKlotski = snapshot.isKlotski;
		}

		@Override
		public Chunk snapshot() {
			// Because the snapshot is built only from these fields, its bounds and drag fields
			// stay null or zero.
			return new Chunk(rowIndex, colIndex, rowSpan, colSpan, SnapshotUtils.copyColor(color), isKlotski);
		}
	}
}
