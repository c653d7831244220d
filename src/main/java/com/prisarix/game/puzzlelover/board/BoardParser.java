/*
 * Turns three text lists into a WordSearchState: positions and answers are ';'-separated "from:to"
 * pairs, and marks are ';'-separated "from:to:index" triples. Each item is split on ':' and read
 * with Integer.parseInt, so a malformed item throws instead of being skipped.
 */
package com.prisarix.game.puzzlelover.board;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.board.WordSearchState.Position;
import com.prisarix.game.puzzlelover.board.WordSearchState.Tile;

public class BoardParser {

	/**
	 * Expects "from:to:index". A missing part or a non-numeric part throws.
	 */
	private static Tile parseTile(String data) {
		String[] parts = data.split(":");
		int from = Integer.parseInt(parts[0]);
		int to = Integer.parseInt(parts[1]);
		int index = Integer.parseInt(parts[2]);
		Position position = new Position(from, to);
		return new Tile(position, index);
	}

	private static SnapshotArray<Tile> parseTileList(String data) {
		SnapshotArray<Tile> tiles = new SnapshotArray<>(true);
		// An empty data string still splits into one empty item, and parsing it throws
		// NumberFormatException, so every list needs at least one entry.
		String[] parts = data.split(";");
		for (String part : parts) {
			Tile tile = parseTile(part);
			tiles.add(tile);
		}
		return tiles;
	}

	private static Position parsePosition(String data) {
		// Fields after the second are ignored; fewer than two throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = data.split(":");
		int from = Integer.parseInt(parts[0]);
		int to = Integer.parseInt(parts[1]);
		return new Position(from, to);
	}

	private static SnapshotArray<Position> parsePositionList(String data) {
		SnapshotArray<Position> positions = new SnapshotArray<>(false);
		String[] parts = data.split(";");
		for (String part : parts) {
			Position position = parsePosition(part);
			positions.add(position);
		}
		return positions;
	}

	public static WordSearchState parseBoard(String positionData, String markData, String answerData, boolean mirrored) {
		SnapshotArray<Position> positions = parsePositionList(positionData);
		SnapshotArray<Position> answers = parsePositionList(answerData);
		SnapshotArray<Tile> marks = parseTileList(markData);
		// The size is fixed at 5 by 5 whatever the data holds.
		return new WordSearchState(5, 5, positions, answers, marks, mirrored);
	}
}
