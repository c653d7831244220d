/*
 * Builds a BoardState from two JSON arrays: nodes with ids and integer coordinates, and links that
 * name their end nodes by id. Node coordinates are scaled into base positions. Links sharing a
 * start and end pair are merged into one connection, while every link is also kept in order as a
 * path link. The board color is chosen by the level number.
 */
package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelLoader {

    /**
     * Indexed by level modulo its six entries.
     */
    private final static Color[] PALETTE = new Color[]{
            Color.valueOf("#EA394B"),// red
            Color.valueOf("#C328F0"),
            Color.valueOf("#4077F6"),// blue
            Color.valueOf("#69E381"),// green
            Color.valueOf("#F6C643"),// yellow
            Color.valueOf("#F09636") // orange
    };

    public static final com.google.gson.Gson GSON = Settings.gson;

    private static class NodeData {
        String id;
        int x;
        int y;
    }

    private static class LinkData {
        String start;
        String end;
        String id;
        boolean lock;
        int repeat;
    }

    /**
     * Position of the first node with this id, or -1 if none matches.
     */
    private static int indexOfNode(List<NodeData> nodes, String id) {
        for (int i = 0; i < nodes.size(); i++) {
            if (id.equals(nodes.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    public static BoardState loadBoard(
            String nodesJson,
            String linksJson,
            int level) {
        // Gson fills fields by name, and a field missing from the JSON keeps its Java default, so
        // a missing repeat reads as 0 and a missing lock as false.
        List<NodeData> nodes = GSON.fromJson(nodesJson,
                new com.google.gson.reflect.TypeToken<ArrayList<NodeData>>() {}.getType());
        List<LinkData> links = GSON.fromJson(linksJson,
                new com.google.gson.reflect.TypeToken<ArrayList<LinkData>>() {}.getType());

        // normalize nodes
        float maxX = nodes.get(0).x;
        float maxY = nodes.get(0).y;

        float minX = nodes.get(0).x;
        float minY = nodes.get(0).y;

        // Bounds are seeded from the first node, so the list must hold at least one node.
        for (NodeData node : nodes) {
            maxX = Math.max(maxX, node.x);
            maxY = Math.max(maxY, node.y);
            minX = Math.min(minX, node.x);
            minY = Math.min(minY, node.y);
        }

        // Dividing by the sum of min and max centres the layout around 0.5: x from 20 to 100 gives
        // 120 and maps to about 0.17 to 0.83, while x from 0 to 100 maps to 0 to 1.
        float rangeX = maxX + minX;
        float rangeY = maxY + minY;

        SnapshotArray<BoardState.Node> nodeStates = new SnapshotArray<>();
        for (NodeData node : nodes) {
            // Y is flipped, so y 0 becomes base 1 and larger y values get smaller base values.
            BoardState.Node state = new BoardState.Node(node.x / rangeX, 1f - node.y / rangeY);
            nodeStates.add(state);
        }

        // link transformation
        SnapshotArray<BoardState.Connection> linkStates = new SnapshotArray<>();
        SnapshotArray<BoardState.Connection> pathLinks = new SnapshotArray<>();
        Map<String, Integer> mergedLinks = new HashMap<>();
        for (LinkData link : links) {

            int startIndex = indexOfNode(nodes, link.start);
            int endIndex = indexOfNode(nodes, link.end);
            int repeat = link.repeat;

            // A missing, zero or negative repeat means a single pass.
            if (repeat <= 0) {
                repeat = 1;
            }

            // connection link
            String key = startIndex + "," + endIndex;
            // The key is directed, so A to B and B to A stay separate connections. A second link
            // for the same pair keeps the first one's lock and raises repeatCount to the larger
            // value: repeats 1 then 2 give one connection needing 2 passes.
            if (!mergedLinks.containsKey(key)) {
                BoardState.Connection connection = new BoardState.Connection(startIndex, endIndex, link.lock, repeat);
                linkStates.add(connection);
                mergedLinks.put(key, linkStates.size - 1);
            } else {
                BoardState.Connection connection = linkStates.get(mergedLinks.get(key));
                connection.repeatCount = Math.max(connection.repeatCount, repeat);
            }

            // actual game link
            BoardState.Connection connection = new BoardState.Connection(startIndex, endIndex, link.lock, repeat);
            // Every link, merged or not, also gets its own path link in file order with its own
            // repeat; the widget's hint walks these.
            pathLinks.add(connection);
        }

        // Level 7 picks index 1 of the six colors.
        return new BoardState(PALETTE[level % PALETTE.length], nodeStates, linkStates, pathLinks);
    }
}
