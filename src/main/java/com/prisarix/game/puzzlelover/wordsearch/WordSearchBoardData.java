/*
 * Holds a word-search puzzle: a row-first grid of letter cells and a list of words, each with its
 * solution span and the span the player found. Undo snapshots cover only the word list; rows and
 * columns are carried over but never compared or restored, and a snapshot holds no grid. Cell and
 * word bounds are set by the board layout and left out of snapshots.
 */
package com.prisarix.game.puzzlelover.wordsearch;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import java.util.List;

public class WordSearchBoardData implements Snapshotable<WordSearchBoardData> {
    int rows;
    int columns;
    List<List<GridCell>> grid;
    SnapshotArray<WordEntry> words;

    public WordSearchBoardData(int rows, int columns, List<List<GridCell>> grid, SnapshotArray<WordEntry> words) {
        this.rows = rows;
        this.columns = columns;
        this.grid = grid;
        this.words = words;
    }

    /**
     * Copies a plain list into a new SnapshotArray so the words can take part in snapshots; the
     * entries themselves are added as they are, not copied.
     */
    public WordSearchBoardData(int rows, int columns, List<List<GridCell>> grid, List<WordEntry> words) {
        this.rows = rows;
        this.columns = columns;
        this.grid = grid;
        this.words = new SnapshotArray<>();
        for (WordEntry entry : words) {
            this.words.add(entry);
        }
    }

    @Override
    public boolean isSameWithSnapshot(WordSearchBoardData snapshot) {
        return SnapshotUtils.equalSnapshots(words, snapshot.words);
    }

    @Override
    public void restore(WordSearchBoardData snapshot) {
        this.words = SnapshotUtils.restoreInto(this.words, snapshot.words);
    }

    @Override
    public WordSearchBoardData snapshot() {
        // The null grid means a snapshot carries only rows, columns and words, enough for
        // comparison and restore.
        return new WordSearchBoardData(rows, columns, null, SnapshotUtils.snapshotOf(words));
    }

    /**
     * A word's solution, as row and column of its first and last letter; applySpan copies it into
     * the found fields.
     */
    public static class Span implements Snapshotable<Span> {
        int startRow;
        int startColumn;
        int endRow;
        int endColumn;

        public Span(int startRow, int startColumn, int endRow, int endColumn) {
            this.startRow = startRow;
            this.startColumn = startColumn;
            this.endRow = endRow;
            this.endColumn = endColumn;
        }

        @Override
        public boolean isSameWithSnapshot(Span snapshot) {
            return startRow == snapshot.startRow && startColumn == snapshot.startColumn && endRow == snapshot.endRow && endColumn == snapshot.endColumn;
        }

        @Override
        public void restore(Span snapshot) {
            this.startRow = snapshot.startRow;
            this.startColumn = snapshot.startColumn;
            this.endRow = snapshot.endRow;
            this.endColumn = snapshot.endColumn;
        }

        @Override
        public Span snapshot() {
            return new Span(startRow, startColumn, endRow, endColumn);
        }
    }

    public static class GridCell implements Snapshotable<GridCell> {
        String letter;
        int row;
        int column;
        /**
         * Set by the board layout and null until then; the centre getters need it, and it is not
         * part of snapshots.
         */
        Rectangle bounds;

        public GridCell(int row, int column, String letter) {
            this.row = row;
            this.column = column;
            this.letter = letter;
        }

        public float getCenterX() {
            return bounds.x + (bounds.width / 2);
        }

        public float getCenterY() {
            return bounds.y + (bounds.height / 2);
        }

        @Override
        public boolean isSameWithSnapshot(GridCell snapshot) {
            return letter.equals(snapshot.letter) && column == snapshot.column && row == snapshot.row;
        }

        @Override
        public void restore(GridCell snapshot) {
            this.letter = snapshot.letter;
            this.column = snapshot.column;
            this.row = snapshot.row;
        }

        @Override
        public GridCell snapshot() {
            return new GridCell(row, column, letter);
        }
    }

    public static class WordEntry implements Snapshotable<WordEntry> {
        Span span;
        String word;
        /**
         * Colour of the band drawn over the found word; on restore it is copied into the existing
         * Color object.
         */
        Color color;
        /**
         * The found fields use X for column and Y for row, unlike Span's row-first names.
         */
        int startX;
        int startY;
        int endX;
        int endY;
        boolean found;
        Rectangle bounds;

        public WordEntry(String word, Color color, Span span) {
            this.word = word;
            this.color = color;
            this.span = span;
        }

        // Marks the word as found at its stored solution span.
        public void applySpan() {
            startX = span.startColumn;
            startY = span.startRow;
            endX = span.endColumn;
            endY = span.endRow;
            found = true;
        }

        @Override
        public boolean isSameWithSnapshot(WordEntry snapshot) {
            // Every field except bounds takes part, so any change to found or its coordinates
            // differs from the previous snapshot.
            return word.equals(snapshot.word) && found == snapshot.found && startX == snapshot.startX && startY == snapshot.startY && endX == snapshot.endX && endY == snapshot.endY && SnapshotUtils.equalColors(color, snapshot.color) && SnapshotUtils.equalSnapshots(span, snapshot.span);
        }

        @Override
        public void restore(WordEntry snapshot) {
            this.word = snapshot.word;
            this.found = snapshot.found;
            this.startX = snapshot.startX;
            this.startY = snapshot.startY;
            this.endX = snapshot.endX;
            this.endY = snapshot.endY;
            this.color = SnapshotUtils.copyColorInto(this.color, snapshot.color);
            // Unlike color, span takes the snapshot's own object, so the restored entry and the
            // snapshot share one Span.
            this.span = snapshot.span;
        }

        @Override
        public WordEntry snapshot() {
            WordEntry snapshot = new WordEntry(word, SnapshotUtils.copyColor(color), SnapshotUtils.snapshotOf(span));
            snapshot.found = found;
            snapshot.startX = startX;
            snapshot.startY = startY;
            snapshot.endX = endX;
            snapshot.endY = endY;
            return snapshot;
        }
    }
}
