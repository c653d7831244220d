/*
 * Holds the state of one grid puzzle: a flat node array indexed row * cols + col, the lines drawn
 * so far, and solution paths used as hints. Each line is an ordered list of node indices that
 * begins at a color node. connectNode either cuts a line back to a node it already holds or hands
 * the extension to PathSearch. canMoveTo and canConnect decide cell by cell whether a colored line
 * may enter, and a bridge cell lets two lines of different colors cross at right angles.
 * applyNextHint swaps in the next solution path as a locked line, and areEndpointsLocked and
 * allNodesCovered test for completion.
 */
package com.prisarix.game.puzzlelover.ui.games.fill_lines;

import com.prisarix.game.puzzlelover.basics.snapshots.SerializableSnapshot;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.solver.PathSearch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FillLinesGameLevelData implements SerializableSnapshot {
    private static final boolean ALLOW_TWO_LINE_WITH_ONE_COLOR = false;
    /**
     * Indexed row * cols + col; the constructor writes each endpoint's targetIndex into these
     * shared objects.
     */
    public final Node[] nodes;
    public ArrayList<Line> lines = new ArrayList<Line>();
    /**
     * -1 means no hint has been applied yet; applyNextHint moves it forward and sets it back to -1
     * once every step is used.
     */
    public int hintingStepIndex = -1;
    /**
     * Each entry is a path of node indices leading from one endpoint to its partner, so it must
     * hold at least one index.
     */
    public final ArrayList<int[]> hintSteps;
    public int rows;
    public int cols;

    public FillLinesGameLevelData(int rows, int cols, Node[] nodes, ArrayList<int[]> hintSteps) {
        this.rows = rows;
        this.cols = cols;
        this.nodes = nodes;
        this.hintSteps = hintSteps;
        // Precompute each endpoint's respective counterpart node index.
        for (int[] step : hintSteps) {
            // For example, the step {3, 4, 9} sets node 3's target to 9 and node 9's target to 3.
            int start = step[0];
            int end = step[step.length - 1];
            nodes[start].targetIndex = end;
            nodes[end].targetIndex = start;
        }
    }

    /**
     * Appends the partner of the line's first node when the line's last node is a grid neighbour
     * of it, and goes through connectNode so the color and lock rules still apply.
     */
    public void extendTowardTarget(Line line) {
        // If the line is fully formed then do nothing
        if (line.isLocked()) return;
        // A one-node line has the same first and last node, so there is nothing to extend yet.
        if (line.nodes.size() <= 1) return;

        // Get the boundary endpoints of the trail and the target endpoint we must close.
        Node endA = nodes[line.nodes.get(0)], endB = nodes[line.nodes.get(line.nodes.size() - 1)];
        int target = endA.targetIndex;
        if (isAdjacent(endB.index, target)) {
            Node targetNode = nodes[target];
            connectNode(targetNode, line);
        }
    }

    // Checks whether a line of the given color may enter next coming from current (reached from previous).
    private boolean canConnect(Color color, Node next, Node current, Node previous) {
        // When current is a bridge, the step must stay on the axis the line arrived on, so
        // previous is read here and cannot be null for a bridge.
        Direction moveDirection = directionBetween(next.index, current.index);
        if (current.nodeType == NodeType.BRIGDE) {
            Direction incomingDirection = directionBetween(current.index, previous.index);
            if (incomingDirection == Direction.None) {
                throw new IllegalStateException("bridge must be have direction");
            }
            if (moveDirection != incomingDirection) {
                return false;
            }
        }
        // On a free cell, plain and bridge cells are open to any color, a color node only to its
        // own color, and walls or any other type are refused.
        List<Line> lines = linesThrough(next.index);
        if (lines == null || lines.isEmpty()) {
            if (next.nodeType == NodeType.NONE || next.nodeType == NodeType.BRIGDE) {
                return true;
            }
            if (next.isColorNode()) {
                return color.equals(next.color);
            }
            return false;
        } else {
            final Line existingLine;
            Line matchedLine = null;
            // Only the first line of the requested color is kept; one match is enough to decide.
            for (Line line : lines) {
                if (line.color.equals(color)) {
                    matchedLine = line;
                    break;
                }
            }

            // Without a same-color line here, only a bridge holding exactly one other line can be
            // entered.
            if (matchedLine == null) {
                // If no lines for this color have passed through this node.
                // If the next Node is a Bridge Node, allow two lines to pass through.
                if (next.nodeType != NodeType.NONE && next.nodeType != NodeType.COLOR && next.nodeType == NodeType.BRIGDE) {
                    // If two or more lines have connected to this bridge node, we cannot enter this node.
                    if (lines.size() >= 2)
                        return false;
                    // New Direction from current node to next node should different from existing line's direction.
                    existingLine = lines.get(0);
                    // The existing line's node just before the bridge gives the axis it crosses
                    // on, and a bridge at index 0 of that line is treated as invalid state.
                    int indexInLine = indexOfNode(next, existingLine);
                    int previousIndexInLine = indexInLine - 1;
                    if (previousIndexInLine < 0)
                        throw new IllegalStateException("bridge state invalid");

                    final int previousNode = existingLine.nodes.get(previousIndexInLine);
                    Direction existingDirection = directionBetween(next.index, previousNode);
                    // For example, if the existing line entered the bridge from the left
                    // (Horizontal) and the new move comes from above (Vertical), the crossing is
                    // allowed.
                    return existingDirection != moveDirection;
                }
                return false;
            } else
                // a line with the same color already passes through this node
                return true;
        }
    }

    // Removes the nodes after indexInLine (or from it on when truncateWithIndex) and unlocks the line if anything was removed.
    private boolean truncateLine(int indexInLine, Line line, boolean truncateWithIndex) {
        // With nodes [5, 6, 7, 8] and indexInLine 1, false keeps [5, 6] and true keeps [5].
        if (!truncateWithIndex)
            indexInLine = indexInLine + 1;

        boolean modified = false;
        while (line.nodes.size() > indexInLine) {
            line.nodes.remove(line.nodes.size() - 1);
            modified = true;
        }
        // A shortened line is no longer complete, so its lock is released.
        if (modified) {
            line.setLocked(false);
        }
        return modified;
    }

    /**
     * Returns whether the line changed.
     */
    public boolean connectNode(Node targetNode, Line currLine) {
        if (currLine == null || currLine.nodes.isEmpty()) {
            throw new IllegalStateException("the line must not be empty");
        }
        // A color node of another color is rejected before any cutting or searching.
        if (targetNode.isColorNode() && !targetNode.color.equals(currLine.color)) {
            return false;
        }
        final boolean contains = lineContains(targetNode.index, currLine);
        // Touching a node the line already holds cuts the line back to it, unless the line is
        // locked.
        if (contains) {
            if (currLine.isLocked())
                return false;
            else
                return detachNode(targetNode, currLine, false); //  Now user going backward to remove connection
        } else {
            // Discard line find algorithm if current line already locked.
            if (currLine.isLocked())
                return false;
            // The search gets this data, the line and the target index, and its tryComplete result
            // is passed back to the caller.
            PathSearch search = new PathSearch(this, currLine, targetNode.index);
            return search.tryComplete();
        }
    }

    /**
     * (nextRow, nextCol) is the destination, checked against rows and cols; for example, with
     * cols 5, (2, 3) is node 13. prevRow or prevCol of -1 means there is no previous cell.
     */
    public boolean canMoveTo(Color color, int prevRow, int prevCol, int currRow, int currCol, int nextRow, int nextCol, boolean traversable) {
        // Cells off the grid are refused before any array access.
        if (nextRow < 0 || nextRow >= rows || nextCol < 0 || nextCol >= cols) return false;

        Node nextNode = nodes[nextRow * this.cols + nextCol];
        if (nextNode.nodeType == NodeType.WALL) {
            return false;
        }
        // With traversable false, every color node is blocked, including one of the line's own
        // color.
        if (!traversable && nextNode.isColorNode()) {
            return false;
        }
        Node curr = nodes[currRow * this.cols + currCol];
        // A -1 in either coordinate means there is no previous node.
        Node prev = prevRow == -1 || prevCol == -1 ? null : nodes[prevRow * this.cols + prevCol];
        return canConnect(color, nextNode, curr, prev);
    }

    public int countLockedLines() {
        int count = 0;
        for (Line l : lines)
            if (l.locked)
                count++;
        return count;
    }

    public void applyNextHint() {
        // While steps remain the index moves forward; otherwise it goes back to -1, so the next
        // call starts over from the first step.
        if (hintingStepIndex + 1 < hintSteps.size()) {
            int[] path = hintSteps.get(++hintingStepIndex);
            Node headNode = nodes[path[0]];
            // The hint line takes its color from the head node of the path.
            Line suggestedLine = new Line(headNode.index, headNode.color);
            for (int i = 1; i < path.length; i++)
                suggestedLine.nodes.add(path[i]);

            // A path already drawn in either direction is skipped by recursing to the next step;
            // the recursion ends when the steps run out.
            if (containsLine(path)) {
                applyNextHint();
                return;
            }

            Iterator<Line> iterator = lines.iterator();
            while (iterator.hasNext()) {
                Line l = iterator.next();

                // Lines of other colors are cut at the first hint cell after the head that they
                // occupy.
                if (!l.color.equals(suggestedLine.color)) {
                    for (int i = 1; i < path.length; i++) {
                        int nodeIndex = path[i];
                        if (l.nodes.contains(nodeIndex)) {  // A color line occupies position from hint line, so truncate this line (and maybe delete it).
                            Node hitNode = nodes[nodeIndex];
                            int indexInLine = indexOfNode(hitNode, l);
                            // On a bridge, the other line is cut only if both lines arrive along
                            // the same axis; a right-angle crossing is left alone.
                            if (hitNode.nodeType == NodeType.BRIGDE) { // Check if direction is same
                                Direction originalDir = getLastDirection(hitNode.index, l);
                                Direction newHintDir = getLastDirection(hitNode.index, suggestedLine);
                                if (originalDir != newHintDir) {        // lines cross on the bridge, no changes needed
                                    continue;
                                }
                            }
                            // The cell itself is removed along with the rest; cells removed
                            // earlier fail the contains check on later passes.
                            truncateLine(indexInLine, l, true);
                        }
                    }
                    // A line cut at its first node ends up empty and is dropped.
                    if (l.nodes.isEmpty()) {
                        iterator.remove();
                    }
                } else {    // same color just remove this line
                    // A line of the hint's color is removed outright because the hint replaces it.
                    iterator.remove();
                }
            } // end lines loops
            // Locked so that connectNode leaves the hint line unchanged.
            suggestedLine.setLocked(true);
            lines.add(suggestedLine);
        } else {
            hintingStepIndex = -1;
        }
    }

    /**
     * Gives the axis along which the line arrives at nodeIndex, or None when the node is the
     * line's head or not in the line.
     */
    private Direction getLastDirection(int nodeIndex, Line line) {
        int indexInLine = indexInLine(nodeIndex, line);
        if (indexInLine < 1) return Direction.None;
        return directionBetween(nodeIndex, line.nodes.get(indexInLine - 1));
    }

    /**
     * Matches a line equal to the path read forward, or read backward when the line starts at the
     * path's last index.
     */
    public boolean containsLine(int[] path) {
        for (Line l : lines) {
            if (path.length == l.nodes.size() && l.startIndex == path[0]) {
                boolean found = true;
                for (int i = 0; i < path.length; i++) {
                    if (l.nodes.get(i) != path[i]) {
                        found = false;
                        break;
                    }
                }
                if (found)
                    return true;
            } else if (path.length == l.nodes.size() && l.startIndex == path[path.length - 1]) {
                // Check if l nodes starts from back to head and compare with path
                boolean reverse = true;
                for (int i = 0; i < path.length; i++) {
                    if (l.nodes.get(i) != path[path.length - 1 - i]) {
                        reverse = false;
                        break;
                    }
                }
                if (reverse)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the most recently added line through the node. If none passes through and the node
     * is a color node, lines of that color are removed and a fresh one-node line is added; an
     * empty plain cell gives null.
     */
    public Line getOrCreateLine(Node node) {
        List<Line> lines = linesThrough(node.index);
        Line curr = (lines == null || lines.isEmpty()) ? null : lines.get(lines.size() - 1);
        if (curr == null && node.isColorNode()) {
            Iterator<Line> li = this.lines.iterator();
            while (li.hasNext()) {
                Line l = li.next();
                if (l.color.equals(node.color))
                    li.remove();
            }

            curr = new Line(node.index, node.color);
            if (this.lines == null) {
                this.lines = new ArrayList<Line>();
            }
            this.lines.add(curr);
        }
        return curr;
    }

    public Line startLine(Node node) {
        Line line = getOrCreateLine(node);
        if (line != null) {
            // Cuts the line to end just after the touched node, so dragging from the middle of a
            // line resumes from there.
            detachNode(node, line, false);
        }
        return line;
    }

    /**
     * Removing same-color lines first means getOrCreateLine builds a fresh line whenever the node
     * is a color node that no other line passes through.
     */
    public Line restartLine(Node node) {
        // Drop any existing line of this color before starting a new one.
        if (node.isColorNode()) {
            Iterator<Line> li = lines.iterator();
            while (li.hasNext()) {
                if (li.next().color.equals(node.color))
                    li.remove();
            }
        }
        return startLine(node);
    }

    /**
     * Builds a new list on each call, so the result is never null and can be changed by the
     * caller.
     */
    public List<Line> linesThrough(int nodeIndex) {
        List<Line> out = new ArrayList<Line>();
        if (lines == null) return out;
        for (Line l : this.lines)
            if (l.nodes.contains(nodeIndex))
                out.add(l);
        return out;
    }

    public int[] coordinates(Node n) {
        int r = n.index / cols, c = n.index % cols;
        // Column comes first: with cols 5, index 13 gives {3, 2}.
        return new int[]{c, r};
    }

    /**
     * Linear scan of the line; returns -1 if the node is absent.
     */
    public int indexInLine(int nodeIndex, Line line) {

        for (int i = 0; i < line.nodes.size(); i++) {
            if (line.nodes.get(i) == nodeIndex) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfNode(Node node, Line selectedLine) {
        return indexInLine(node.index, selectedLine);
    }

    private enum Direction {
        Horizontal, Vertical, None
    }

    public enum NodeType {
        NONE, COLOR, WALL, BRIGDE
    }

    public static class Node {
        public NodeType nodeType = NodeType.NONE;
        public int index;
        public Color color;
        public int targetIndex;     // index of the matching endpoint.
        @com.google.gson.annotations.Expose public Rectangle bounds;

        public Node(int index) {
            this.index = index;
        }

        public boolean isColorNode() {
            return nodeType == NodeType.COLOR;
        }
    }

    public static class Line {
        /**
         * Ordered from startIndex onward, so the last entry is the moving end of the line.
         */
        public final ArrayList<Integer> nodes = new ArrayList<Integer>();
        public int startIndex;
        private boolean locked = false;
        private Color color;

        public Line(int start, Color color) {
            nodes.add(start);
            this.startIndex = start;
            this.color = color;
        }

        public Color getColor() {
            return color;
        }

        public boolean isLocked() {
            return locked;
        }

        public Line setLocked(boolean locked) {
            this.locked = locked;
            return this;
        }
    }

    private Direction directionBetween(int a, int b) {
        int aRow = a / cols;
        int aCol = a % cols;
        int bCol = b % cols;
        // Same column is tested first, so two equal indices count as Vertical.
        if (aCol == bCol) return Direction.Vertical;
        else if (aRow == b / cols) return Direction.Horizontal;
        return null;
    }

    public boolean isAdjacent(int a, int b) {
        // With cols 5, nodes 7 and 12 are adjacent (dr 1, dc 0), while nodes 4 and 5 are not,
        // since they are in different rows and columns 4 apart.
        int ar = a / cols, ac = a % cols, br = b / cols, bc = b % cols;
        int dr = Math.abs(ar - br), dc = Math.abs(ac - bc);
        return (dr == 1 && dc == 0) || (dc == 1 && dr == 0);
    }

    public boolean lineContains(int nodeIndex, Line lineInGame) {
        if (lineInGame == null) return false;
        return lineInGame.nodes.contains(nodeIndex);
    }

    public boolean areEndpointsLocked() {
        // Every color node must be the first or last node of some locked line.
        for (Node n : nodes) {
            if (n.isColorNode()) {
                boolean ok = false;
                for (Line l : lines) {
                    if (l.startIndex == n.index || l.nodes.get(l.nodes.size() - 1) == n.index) {
                        if (l.isLocked()) ok = true;
                    }
                }
                if (!ok) return false;
            }
        }
        return true;
    }

    public boolean allNodesCovered() {
        // Walls are skipped, so they need no cover; nodes must hold at least rows * cols entries.
        for (int i = 0; i < rows * cols; i++) {
            if (nodes[i].nodeType == NodeType.WALL) continue;
            boolean covered = false;
            for (Line l : lines) {
                if (l.nodes.contains(i)) {
                    covered = true;
                    break;
                }
            }
            if (!covered) return false;
        }
        return true;
    }

    /**
     * Returns false when the node is not on the line; otherwise it returns whether truncating
     * removed anything.
     */
    public boolean detachNode(Node targetNode, Line selectedLine, boolean truncateWithIndex) {
        int indexInLine = indexOfNode(targetNode, selectedLine);
        if (indexInLine == -1) {
            return false;
        }
        return truncateLine(indexInLine, selectedLine, truncateWithIndex);
    }
}
