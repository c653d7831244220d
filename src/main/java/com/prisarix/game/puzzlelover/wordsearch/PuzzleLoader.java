/*
 * Parses a word-search level from JSON into WordSearchBoardData. Grid rows become lists of
 * GridCells, and each solution word becomes a WordEntry holding a half-transparent skin colour and
 * a span from its start cell to its end cell. The row count is the length of the outer array and
 * the column count is that of the longest row. Ragged rows are kept as given.
 */
package com.prisarix.game.puzzlelover.wordsearch;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PuzzleLoader {

    private static class PuzzleData {
        /**
         * Each inner array is one row, indexed by y, with one string per cell.
         */
        String[][] PuzzleGrid;
        /**
         * The key is the word itself, and x, y and direction give where it starts and which way it
         * runs.
         */
        Map<String, Placement> Solution;

        public static class Placement {
            int x, y, direction;
            String display;
        }
    }

    public static WordSearchBoardData loadPuzzle(String jsonString) {
        // If the JSON lacks PuzzleGrid or Solution, that field stays null and the loop that reads
        // it throws a NullPointerException.
        PuzzleData puzzle = Settings.gson.fromJson(jsonString, PuzzleData.class);

        // Build grid cells
        List<List<WordSearchBoardData.GridCell>> grid = new ArrayList<>();
        int rows = 0;
        int columns = 0;
        for (int y = 0; y < puzzle.PuzzleGrid.length; y++) {
            String[] row = puzzle.PuzzleGrid[y];
            List<WordSearchBoardData.GridCell> col = new ArrayList<>();
            columns = Math.max(columns, row.length);
            for (int x = 0; x < row.length; x++) {
                String c = row[x];
                // GridCell takes the row index first and the column second, the reverse of
                // Placement's x and y order.
                WordSearchBoardData.GridCell cell = new WordSearchBoardData.GridCell(y, x, c);
                col.add(cell);
            }
            grid.add(col);
            rows++;
        }

        // Build word entries
        List<WordSearchBoardData.WordEntry> wordList = new ArrayList<>();
        int index = 0;
        for (String word : puzzle.Solution.keySet()) {
            // Colours go by the word's position in the map's iteration order: the first word uses
            // game_fill_color_0, the second game_fill_color_1, and so on, so the skin needs one
            // colour per word.
            Color c = Assets.getSkin().getColor("game_fill_color_" + index);
            Color color = new Color(c.r, c.g, c.b, 0.5f);
            PuzzleData.Placement place = puzzle.Solution.get(word);

            int startRow = place.y;
            int startCol = place.x;
            // The length is the letter count minus one so the end is the last letter's cell: "CAT"
            // at x 2, y 5 with direction 3 ends at row 7, column 2.
            int length = word.length() - 1;
            int endRow, endCol;

            // Calculate the end cell from the start cell, the word length and the direction
            switch (place.direction) {
                case 0: // row -, column +
                    endRow = startRow - length;
                    endCol = startCol + length;
                    break;
                case 1: // column +
                    endRow = startRow;
                    endCol = startCol + length;
                    break;
                case 2: // row +, column +
                {
                    endRow = startRow + length;
                    endCol = startCol + length;
                    break;
                }
                case 3: // row +
                    endRow = startRow + length;
                    endCol = startCol;
                    break;
                case 4: // row +, column -
                    endRow = startRow + length;
                    endCol = startCol - length;
                    break;
                case 5: // column -
                    endRow = startRow;
                    endCol = startCol - length;
                    break;
                case 6: // row -, column -
                    endRow = startRow - length;
                    endCol = startCol - length;
                    break;
                case 7: // row -
                    endRow = startRow - length;
                    endCol = startCol;
                    break;
                default:
                    // An unknown direction code aborts the whole load instead of skipping that
                    // word.
                    throw new IllegalArgumentException("not support");
            }

            wordList.add(new WordSearchBoardData.WordEntry(
                    word,
                    color,
                    new WordSearchBoardData.Span(startRow, startCol, endRow, endCol)
            ));
            index++;
        }

        return new WordSearchBoardData(rows, columns, grid, wordList);
    }
}
