/*
 * Parses decrypted level strings into a LinePuzzleState, reading each comma-separated list two
 * numbers at a time as the two dot ids of one Edge.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.linepuzzle.LinePuzzleState.Edge;

public class LinePuzzleParser {

    public static LinePuzzleState parseState(String line, String end) {
        return new LinePuzzleState(
                parseEdges(line),
                parseEdges(end)
        );
    }

    private static SnapshotArray<Edge>
    parseEdges(String line) {
        // For example "7,8,8,9" yields Edge(7,8) then Edge(8,9); each pair is read before the
        // length check ends the loop.
        String[] arr = line.split(",");
        SnapshotArray<Edge> edges = new SnapshotArray<Edge>();
        int index = 0;
        while (true) {
            edges.add(new Edge(Integer.parseInt(arr[index++]), Integer.parseInt(arr[index++])));
            if(index>=arr.length)break;
        }
        return edges;
    }
}
