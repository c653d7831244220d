/*
 * Turns a JSON level into a SokobanBoard. Gson reads the height, the width and the text rows. Each
 * character becomes a Cell holding zero to two items, and the parser notes the player position and
 * counts the goals along the way. A second pass then strips boxes beyond the goal count, in
 * reading order, before the board is built.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.util.StringUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LevelParser {

    public static SokobanBoard parse(String json)
    {
        json = StringUtils.passthrough(json);
        // convert Json string to LevelData object
        LevelData levelData = Settings.gson.fromJson(json, LevelData.class);

        // convert as SokobanBoard object
        SnapshotArray<SnapshotArray<SokobanBoard.Cell>> rows = new SnapshotArray<>();

        // The player stays at (0, 0) if no '@' or '+' appears, and if several appear the last one
        // read wins.
        Vector2 player = new Vector2();
        // number of goal cells
        int goals = 0;

        for(int row = 0; row<levelData.Data.length; row++)
        {
            StringBuilder rowContent = new StringBuilder(levelData.Data[row]);

            // Short rows are padded with spaces up to Width, so with Width 5 the row "#.#" becomes
            // "#.#  "; rows longer than Width are kept whole.
            while(rowContent.length()<levelData.Width)
            {
                rowContent.append(" ");
            }

            SnapshotArray<SokobanBoard.Cell> objectRow = new SnapshotArray<>();

            for(int i = 0; i<rowContent.length();i++)
            {
                Array<SokobanBoard.CellItem> boardItem = new Array<>();

                // Every goal is counted, whether it is empty, holds the player, or holds
                // a box.
                switch (rowContent.charAt(i))
                {
                    case '@': // player position
                        boardItem.add(SokobanBoard.CellItem.SPRITE);
                        // x holds the column and y holds the row, which is the order moveSprite
                        // reads them back in.
                        player.set(i, row);
                        break;

                    case '+': // player on goal
                        goals++;
                        boardItem.add(SokobanBoard.CellItem.BOM);
                        boardItem.add(SokobanBoard.CellItem.SPRITE);
                        player.set(i, row);
                        break;

                    case '.': // goal
                        goals++;
                        boardItem.add(SokobanBoard.CellItem.BOM);
                        break;

                    case '*': // box on goal
                        goals++;
                        boardItem.add(SokobanBoard.CellItem.BOM);
                        boardItem.add(SokobanBoard.CellItem.BOX);
                        break;

                    case ' ':
                        // no need to add item;
                        break;

                    case '#': // wall
                        boardItem.add(SokobanBoard.CellItem.WALL);
                        break;

                    case '$':
                        boardItem.add(SokobanBoard.CellItem.BOX);
                        break;

                    default:
                        // Any character outside the seven handled ones aborts the whole parse.
                        throw new IllegalStateException("unknown chunk type:"+rowContent.charAt(i));
                }

                objectRow.add(new SokobanBoard.Cell(row, i, boardItem));
            }

            rows.add(objectRow);
        }


        // keep no more boxes than there are goals
        int keptBoxes = 0;

        // Boxes are kept first come, row by row and left to right, so with 2 goals and 3 boxes the
        // third box in reading order is dropped.
        for(int i = 0; i<rows.size; i++)
        {
            Array<SokobanBoard.Cell> objectRow = rows.get(i);

            for(int j = 0; j<objectRow.size; j++)
            {
                if(objectRow.get(j).hasItem(SokobanBoard.CellItem.BOX))
                {
                    if(keptBoxes<goals)
                    {
                        keptBoxes++;
                    }else
                    {
                        // Only one BOX entry is removed, which is enough because a single parsed
                        // cell adds BOX at most once.
                        objectRow.get(j).items.removeValue(SokobanBoard.CellItem.BOX, true);
                    }

                }
            }
        }

        // Height and Width come from the JSON fields, while the number of rows comes from the
        // length of Data.
        return new SokobanBoard(levelData.Height, levelData.Width, player, rows);
    }

    /**
     * The field names match the JSON keys that gson maps by name, so they keep their capitalised
     * form.
     */
    private static class LevelData
    {
        int Height;
        int Width;
        String [] Data;
    }
}
