package com.prisarix.game.puzzlelover.ui.games.fill_lines;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.Point;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses Fill Lines levels from either JSON or the legacy pipe-separated coordinate format.
 */
public class LevelParser {

    /**
     * Parses a Fill Lines level definition.
     *
     * @param levelIndex 1-based level index.
     * @param levelData  Raw level payload.
     * @return Parsed level.
     */
    public static FillLinesGameLevelData parse(int levelIndex, String levelData) {
        // Only a leading "{" after trimming selects JSON; the untrimmed payload is what gets
        // parsed either way.
        return levelData.trim().startsWith("{")
                ? parseJson(levelData)
                : parseLegacy(levelIndex, levelData);
    }

    /**
     * Parses the JSON level format.
     *
     * @param levelData Raw JSON level payload.
     * @return Parsed level.
     */
    private static FillLinesGameLevelData parseJson(String levelData) {
        JsonLevel json = Settings.gson.fromJson(levelData, JsonLevel.class);

        // Cells are stored row by row, so the flat index of (x, y) is w * y + x. With w = 7, (3,
        // 2) is 17.
        int totalNodes = json.w * json.h;
        FillLinesGameLevelData.Node[] nodes = new FillLinesGameLevelData.Node[totalNodes];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new FillLinesGameLevelData.Node(i);
        }

        // Each color array needs at least one x, y pair and an even count. The do-while reads two
        // values before testing the length, so an empty or odd array throws.
        for (int i = 0; i < json.c.length; i++) {
            int[] colorLines = json.c[i];
            // Color keys follow array order, so the first color array gets game_fill_color_0.
            Color color = Assets.getSkin().getColor("game_fill_color_" + i);
            int j = 0;
            do {
                int x = colorLines[j++];
                nodes[json.w * colorLines[j++] + x].nodeType = FillLinesGameLevelData.NodeType.COLOR;
                // colorLines[j - 1] is the y just read, so this targets the same cell as the line
                // above.
                nodes[json.w * colorLines[j - 1] + x].color = color;
            } while (j < colorLines.length);
        }

        for (int i = 0; i < json.o.length; i++) {
            int[] wallLines = json.o[i];
            int j = 0;
            do {
                int x = wallLines[j++];

                // A wall on a cell already listed as a color endpoint overwrites its node type but
                // keeps the color it was given.
                nodes[json.w * wallLines[j++] + x].nodeType = FillLinesGameLevelData.NodeType.WALL;
            } while (j < wallLines.length);
        }

        ArrayList<int[]> lines = new ArrayList<int[]>();
        for (int i = 0; i < json.s.length; i++) {
            int[] pathLines = json.s[i];
            // Path arrays need an even length; an odd one reads past its end and throws.
            int[] path = new int[pathLines.length / 2];

            for (int j = 0, k = 0; j < pathLines.length; j += 2, k += 1) {
                path[k] = json.w * pathLines[j + 1] + pathLines[j];
            }

            lines.add(path);
        }

        // Height is passed before width.
        return new FillLinesGameLevelData(json.h, json.w, nodes, lines);
    }

    /**
     * Parses the legacy pipe-separated level format.
     *
     * @param levelIndex 1-based level index.
     * @param levelData  Raw legacy level payload.
     * @return Parsed level.
     */
    private static synchronized FillLinesGameLevelData parseLegacy(int levelIndex, String levelData) {
        // Line breaks are dropped before splitting, so a payload may be wrapped anywhere.
        levelData = levelData.replace("\n", "");
        int level = levelIndex - 1;

        int boardSize;
        // Zero-based levels 0-14 give 4. Levels 15-164 step from 5 to 9 every 30 levels, and
        // 165-314 repeat that run shifted by 150. Levels 315-464 give 8 and 465-614 give 9. From
        // 615, sizes start at 10 and rise by one every 30. For example, levelIndex 200 is level
        // 199, minus 150 is 49, so 5 + 34 / 30 = 6.
        if (level <= 314 || level >= 465) {
            if (level <= 464 || level >= 615) {
                if (level > 614) {
                    // Assigning to level here only feeds this formula; level 645 becomes 45,
                    // giving 10 + 30 / 30 = 11.
                    boardSize = 10 + ((level -= 600) - 15) / 30;
                } else if (level <= 164 || level >= 315) {
                    boardSize = level < 15 ? 4 : 5 + (level - 15) / 30;
                } else {
                    boardSize = 5 + ((level -= 150) - 15) / 30;
                }
            } else {
                boardSize = 9;
            }
        } else {
            boardSize = 8;
        }
        int nodeCount = boardSize * boardSize;

        FillLinesGameLevelData.Node[] nodes = new FillLinesGameLevelData.Node[nodeCount];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new FillLinesGameLevelData.Node(i);
        }

        // The pipe is escaped because split takes a regex. Each group becomes one line, and its
        // position picks its color.
        List<List<Integer>> lineNodes = parseGroups(levelData.split("\\|"), boardSize);
        ArrayList<int[]> lines = new ArrayList<int[]>();

        for (int index = 0; index < lineNodes.size(); index++) {
            List<Integer> line = lineNodes.get(index);
            // Only the first and last points become color endpoints; points between stay in the
            // line's path but leave their nodes unchanged.
            int start = line.get(0);
            int end = line.get(line.size() - 1);
            Color color = Assets.getSkin().getColor("game_fill_color_" + index);

            nodes[start].nodeType = FillLinesGameLevelData.NodeType.COLOR;
            nodes[start].color = color;
            nodes[end].nodeType = FillLinesGameLevelData.NodeType.COLOR;
            nodes[end].color = color;

            int[] array = new int[line.size()];
            for (int arrayIndex = 0; arrayIndex < array.length; arrayIndex++) {
                array[arrayIndex] = line.get(arrayIndex);
            }

            lines.add(array);
        }

        return new FillLinesGameLevelData(boardSize, boardSize, nodes, lines);
    }

    /**
     * Converts the legacy tokens into flat node indexes.
     *
     * @param lines     Legacy line tokens.
     * @param boardSize Square board size.
     * @return Flat node index groups.
     */
    private static List<List<Integer>> parseGroups(final String[] lines, final int boardSize) {
        List<List<Integer>> lineNodes = new ArrayList<List<Integer>>();
        for (int i = 0; i < lines.length; i += 1) {
            // Points in a group are separated by colons. An empty group throws when its first
            // character is read.
            String[] points = lines[i].split(":");
            List<Integer> line = new ArrayList<Integer>();
            for (int j = 0; j < points.length; j += 1) {
                int x;
                int y;
                String currPoint = points[j];
                // A trailing dot is dropped before the length tests.
                if (currPoint.endsWith(".")) {
                    currPoint = currPoint.substring(0, currPoint.length() - 1);
                }
                // Two characters are a one-digit column then a one-digit row, so "34" at size 6 is
                // 3 + 4 * 6 = 27.
                if (currPoint.length() == 2) {
                    x = Integer.parseInt(currPoint.substring(0, 1));
                    y = Integer.parseInt(currPoint.substring(1));
                    line.add(x + y * boardSize);
                } else if (currPoint.length() == 4) {
                    y = Integer.parseInt(currPoint.substring(0, 2));
                    x = Integer.parseInt(currPoint.substring(2));
                    line.add(y + x * boardSize);
                } else if (currPoint.charAt(0) == '0') {
                    x = Integer.parseInt(currPoint.substring(0, 1));
                    y = Integer.parseInt(currPoint.substring(1));
                    line.add(x + y * boardSize);
                } else if (j == 0 && points.length > 1) {
                    line.add(resolveIndex(currPoint, points[1], boardSize));
                } else {
                    int lastPoint = line.get(line.size() - 1);
                    line.add(resolveIndexFromPrevious(currPoint, lastPoint, boardSize));
                }
            }

            lineNodes.add(line);
        }
        return lineNodes;
    }

    /**
     * Resolves an ambiguous short point using the next token in the line.
     *
     * @param currentPoint Current token.
     * @param nextPoint    Next token.
     * @param boardSize    Square board size.
     * @return Flat node index.
     */
    private static int resolveIndex(String currentPoint, String nextPoint, int boardSize) {
        // If only one reading fits the board, it is used. When both fit, the two-digit column is
        // kept only if it sits next to the next token's point. With boardSize 12, "111" before
        // "101" reads (11, 1), index 23; otherwise it reads (1, 11), index 133.
        Point currentPointLocation = parsePoint(currentPoint, true, boardSize);
        if (currentPointLocation.x == -1) {
            int pX = Integer.parseInt(currentPoint.substring(0, 1));
            int pY = Integer.parseInt(currentPoint.substring(1));
            return pX + pY * boardSize;
        }
        if (parsePoint(currentPoint, false, boardSize).x == -1) {
            int pX = Integer.parseInt(currentPoint.substring(0, 2));
            Integer pY = Integer.parseInt(currentPoint.substring(2));
            return pX + pY * boardSize;
        }

        // The next token is read with a two-digit column first. A length other than 2 or 3 leaves
        // it at (-1, -1).
        Point nextPointLocation = parsePoint(nextPoint, true, boardSize);
        if (nextPointLocation.x == -1) {
            nextPointLocation = parsePoint(nextPoint, false, boardSize);
        }

        // Keep the two-digit X reading when it lies next to the following point
        if ((
                currentPointLocation.x == nextPointLocation.x &&
                        (Math.abs(currentPointLocation.y - nextPointLocation.y) == 1 || Math.abs(currentPointLocation.y - nextPointLocation.y) == boardSize)
        ) ||

                (
                        currentPointLocation.x != nextPointLocation.x &&
                                (Math.abs(currentPointLocation.x - nextPointLocation.x) == 1 || Math.abs(currentPointLocation.x - nextPointLocation.x) == boardSize)
                )) {
            int pX = Integer.parseInt(currentPoint.substring(0, 2));
            int pY = Integer.parseInt(currentPoint.substring(2));
            return pX + pY * boardSize;
        }

        int pX = Integer.parseInt(currentPoint.substring(0, 1));
        int pY = Integer.parseInt(currentPoint.substring(1));
        return pX + pY * boardSize;
    }

    /**
     * Resolves an ambiguous short point using the previously resolved index.
     *
     * @param currentPoint Current token.
     * @param lastIndex    Previous resolved flat index.
     * @param boardSize    Square board size.
     * @return Flat node index.
     */
    private static int resolveIndexFromPrevious(String currentPoint, int lastIndex, int boardSize) {
        // A fitting two-digit column is kept when it is the only fitting reading, or when its flat
        // index differs from lastIndex by 1 or boardSize. With boardSize 12 and "111", the result
        // after 22 is 23 and after 121 is 133.
        Point currentPointLocation = parsePoint(currentPoint, true, boardSize);
        if (currentPointLocation.x != -1) {
            if (parsePoint(currentPoint, false, boardSize).x == -1) {
                int pX = Integer.parseInt(currentPoint.substring(0, 2));
                int pY = Integer.parseInt(currentPoint.substring(2));
                return pX + pY * boardSize;
            }

            int pX = Integer.parseInt(currentPoint.substring(0, 2));
            Integer pY = Integer.parseInt(currentPoint.substring(2));
            int index = pX + pY * boardSize;

            int indexDiff = index - lastIndex;
            if (Math.abs(indexDiff) != 1 && Math.abs(indexDiff) != boardSize) {
                pX = Integer.parseInt(currentPoint.substring(0, 1));
                pY = Integer.parseInt(currentPoint.substring(1));
                return pX + pY * boardSize;
            }
            return index;
        }

        // If the two-digit reading does not fit, the one-digit reading is returned without a range
        // check.
        int pX = Integer.parseInt(currentPoint.substring(0, 1));
        int pY = Integer.parseInt(currentPoint.substring(1));
        return pX + pY * boardSize;
    }

    /**
     * Parses a compact point token.
     *
     * @param point     Point token.
     * @param twoDigitX Whether the first two digits of a three-digit token are read as X.
     * @param boardSize Square board size.
     * @return Parsed point, or {@code -1, -1} when invalid.
     */
    private static Point parsePoint(String point, boolean twoDigitX, int boardSize) {
        int x;
        int y;
        // Only three-character tokens are range-checked; two-character ones are returned as read.
        // Callers only test x for -1.
        if (point.length() == 3) {
            if (twoDigitX) {
                x = Integer.parseInt(point.substring(0, 2));
                y = Integer.parseInt(point.substring(2));
            } else {
                x = Integer.parseInt(point.substring(0, 1));
                y = Integer.parseInt(point.substring(1));
            }
            if (x >= boardSize || y >= boardSize) {
                return new Point(-1, -1);
            } else {
                return new Point(x, y);
            }
        } else if (point.length() == 2) {
            x = Integer.parseInt(point.substring(0, 1));
            y = Integer.parseInt(point.substring(1));
            return new Point(x, y);
        } else {
            return new Point(-1, -1);
        }
    }

    /**
     * Lightweight JSON representation of a Fill Lines level.
     * Field names are the keys used in the level JSON.
     */
    public static class JsonLevel {
        // Color endpoints as x, y pairs, one array per color
        public int[][] c;
        /**
         * Row count, and the first constructor argument.
         */
        public int h;
        // Wall cells as x, y pairs
        public int[][] o;
        // Solution paths as x, y pairs
        public int[][] s;
        /**
         * Column count, and the row stride of every flat index.
         */
        public int w;
    }


}
