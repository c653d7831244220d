/*
 * Runs a one-line fill puzzle on a grid: the player drags a single line from a coloured endpoint
 * through neighbouring board cells, and the level is solved once the start cell's line holds as
 * many positions as the level has endpoints. Each cell on the line points to the shared Path stack
 * and to the position it was reached from, and drawing uses that link to join neighbours. A touch
 * listener extends, backs up or trims the line, and each finished stroke goes into a snapshot
 * history for undo, whose restore re-links the copied line. Hints either animate a finger along
 * the endpoint order or rebuild the first wrong chunk of the line from that order.
 */
package com.prisarix.game.puzzlelover.fillone;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.hoopstack.loader.solver.PathStep;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.FingerGuide;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.RectUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class FillBoard extends EffectWidget implements Completable {
    private final FillLevel level;
    /**
     * Indexed as cells.get(row).get(column) and sized rows by columns in the constructor; cells
     * not named by an endpoint stay blank.
     */
    private final SnapshotArray<SnapshotArray<Cell>> cells;
    private HintAnimation hint;
    /**
     * Undo history over the whole grid; a snapshot is taken each time a stroke ends in touchUp.
     */
    private final ObjectSnapshotHistory<SnapshotArray<SnapshotArray<Cell>>> cellsHistory;

    /**
     * Read once when the class is loaded and used for every cell frame.
     */
    private static final Color lineColor = Settings.getTheme().getTextColor();

    /**
     * Finger animation that traces the endpoint order over the endpoint cell centres and stops
     * drawing once the player's line matches it.
     */
    public class HintAnimation {

        /**
         * A range of line indices: from is the first index checked and to is the end, exclusive,
         * which is also the minimum line length needed to match.
         */
        public class Segment {
            int from, to;

            public Segment(int from, int to) {
                this.from = from;
                this.to = to;
            }
        }

        private boolean finished = false;
        private int segmentIndex = 0;

        private final List<Segment> segments = new ArrayList<>();
        private final FingerGuide tween = new FingerGuide();

        /**
         * Reads each endpoint cell's bounds, so it must be built after allocateFrameBuffer has
         * placed the cells; before that the bounds are null.
         */
        public HintAnimation() {

            var points = new Vector2[level.endpoints.size];

            for (var i = 0; i < level.endpoints.size; i++) {
                var point = level.endpoints.get(i);
                var cell = cells.get(point.row).get(point.column);
                var centre = new Vector2();
                cell.bounds.getCenter(centre);
                points[i] = centre;
            }

            // One 3-second path through every endpoint centre in list order, the same order that
            // showHint and isPathFull rely on.
            var path = new FingerGuide.PathAction(points);
            path.setDuration(3);
            tween.addPath(path);

            // A single segment covering the whole route, so the hint finishes only when the full
            // line matches.
            segments.add(new Segment(0, level.endpoints.size));

            // Checked once at construction, so a line that already matches marks the hint finished
            // before it is ever drawn.
            advance();
            tween.start();
        }

        /**
         * True when the start cell's line has at least segment.to positions and each index from
         * segment.from up to it equals the endpoint at the same index; for example, segment 0 to 4
         * needs the first four line positions to equal endpoints 0 to 3.
         */
        private boolean matchesSegment(Segment segment) {
            var cell = cells.get(level.startEndpoint.row).get(level.startEndpoint.column);
            var path = cell.path;
            var off = segment.from;
            var len = segment.to;

            if (path.size() < len) {
                return false;
            }
            for (var pathIndex = off; pathIndex < len; pathIndex++) {
                var ppos = path.get(pathIndex);
                var point = level.endpoints.get(pathIndex);

                if (ppos.column != point.column || ppos.row != point.row) {
                    return false;
                }
            }
            return true;
        }

        public void update(float delta) {
            tween.update(delta);
        }

        /**
         * Nothing is drawn once the line has matched every segment.
         */
        public void draw(Batch batch, float parentAlpha) {
            if (finished) {
                return;
            }
            tween.draw(batch, parentAlpha);
        }

        /**
         * Called after each stroke: it moves to the next segment and steps the finger guide when
         * the current segment matches, and marks the hint finished after the last one.
         */
        public void advance() {
            if (finished) {
                return;
            }
            var segment = segments.get(segmentIndex);
            if (matchesSegment(segment)) {
                segmentIndex++;
                tween.advance();
            }
            if (segmentIndex == segments.size()) {
                finished = true;
                return;
            }
        }
    }

    /**
     * The line itself: a stack of positions running from the head to the current end, plus its
     * colour. Cells added during a drag or a hint reference this same instance rather than a copy.
     */
    public static class Path extends Stack<Position> implements Snapshotable<Path> {
        private Position head;
        private Color color;

        public Path(Position head, Color color) {
            push(head);
            this.head = head;
            this.color = color;
        }

        /**
         * Compares position by position in order; lines of different length never match.
         */
        private boolean samePositions(Path other) {
            if (other.size() != size()) {
                return false;
            }
            for (var i = 0; i < other.size(); i++) {
                if (!other.get(i).isSamePosition(get(i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isSameWithSnapshot(Path other) {
            return SnapshotUtils.equalSnapshots(head, other.head)
                    && SnapshotUtils.equalColors(color, other.color)
                    && samePositions(other);
        }

        @Override
        public void restore(Path other) {
            // Takes the head and colour by reference, then rebuilds the stack with the head first
            // and the other line's later positions after it, so after a restore index 0 is the
            // head.
            head = other.head;
            color = other.color;
            clear();
            push(head);

            for (var i = 1; i < other.size(); i++) {
                push(other.get(i));
            }
        }

        /**
         * Builds a new Path from copies of the head and colour, then pushes a snapshot of each
         * position after index 0.
         */
        @Override
        public Path snapshot() {
            var instance = new Path(SnapshotUtils.snapshotOf(head), SnapshotUtils.copyColor(color));
            for (var i = 1; i < size(); i++) {
                instance.push(SnapshotUtils.snapshotOf(get(i)));
            }
            return instance;
        }
    }

    public static class Position implements Snapshotable<Position> {
        public int column;
        public int row;

        public Position(int column, int row) {
            this.column = column;
            this.row = row;
        }

        /**
         * Grid equality only, with no null check, unlike isSameWithSnapshot.
         */
        public boolean isSamePosition(Position other) {
            return column == other.column && row == other.row;
        }

        @Override
        public boolean isSameWithSnapshot(Position other) {
            if (other == null) {
                return false;
            }
            return isSamePosition(other);
        }

        @Override
        public void restore(Position other) {
            this.column = other.column;
            this.row = other.row;
        }

        @Override
        public Position snapshot() {
            return new Position(column, row);
        }
    }

    /**
     * A grid square. color is set only on endpoints that carry a colour; path and prevPos are set
     * while the square is on the line, prevPos being the position added just before it.
     */
    public static class Cell implements Snapshotable<Cell> {
        public Color color;

        public Rectangle bounds;

        public Position position;
        public Path path;
        public Position prevPos;

        public boolean blank = true;

        public Cell(int column, int row) {
            this.position = new Position(column, row);
        }

        public boolean hasColor() {
            return color != null;
        }

        /**
         * Four-way neighbour test, since && binds tighter than ||: same column with rows one
         * apart, or same row with columns one apart. So (2,3) and (2,4) are adjacent, while the
         * diagonal (3,4) is not.
         */
        public boolean isAdjacent(Position other) {
            return other.column == position.column && Math.abs(other.row - position.row) == 1 || other.row == position.row && Math.abs(other.column - position.column) == 1;
        }

        public boolean isBlank() {
            return blank;
        }

        public boolean isOnPath() {
            return path != null;
        }

        @Override
        public boolean isSameWithSnapshot(Cell other) {
            // Bounds, position and blank are left out of both the comparison and restore.
            return SnapshotUtils.equalSnapshots(prevPos, other.prevPos)
                    && SnapshotUtils.equalSnapshots(path, other.path)
                    && SnapshotUtils.equalColors(color, other.color);
        }

        @Override
        public void restore(Cell other) {
            // prevPos and path take the snapshot's objects by reference rather than copies; the
            // history's restore override then swaps each path for one shared copy.
            this.color = SnapshotUtils.copyColorInto(this.color, other.color);
            this.prevPos = other.prevPos;
            this.path = other.path;
        }

        @Override
        public Cell snapshot() {
            // Keeps the grid position; bounds and blank are not carried into the copy.
            var instance = new Cell(position.column, position.row);

            instance.color = SnapshotUtils.copyColor(color);
            instance.prevPos = SnapshotUtils.snapshotOf(prevPos);
            // Each cell copies its path on its own, so cells that shared one line hold separate
            // copies inside the snapshot.
            instance.path = SnapshotUtils.snapshotOf(path);

            return instance;
        }
    }

    public FillBoard(int levelIndex, Renderable screen, FillLevel data) {
        super(levelIndex, screen, false);
        this.level = data;
        this.cells = new SnapshotArray<>();

        // Rows are outer and columns inner, so cells.get(row).get(column) matches each Cell's own
        // position.
        for (var row = 0; row < data.rows; row++) {
            var rowCells = new SnapshotArray<Cell>();
            for (var column = 0; column < data.columns; column++) {
                rowCells.add(new Cell(column, row));
            }
            cells.add(rowCells);
        }

        // Only cells listed as endpoints belong to the board. Every other cell stays blank, which
        // means it is not drawn and never accepts the path.
        for (var endpoint : data.endpoints) {
            var cell = cells.get(endpoint.row).get(endpoint.column);
            cell.blank = false;

            // Only coloured endpoints get a colour and a one-position line. Because touchDown
            // requires a cell already on a line, a drag can begin only from one of these or from a
            // cell added to a line since.
            if (endpoint.color != null) {
                cell.color = endpoint.color;
                cell.path = new Path(new Position(endpoint.column, endpoint.row), endpoint.color);
            }
        }

        this.cellsHistory = new ObjectSnapshotHistory<>(cells) {
            @Override
            public SnapshotArray<SnapshotArray<Cell>> restore(SnapshotArray<SnapshotArray<Cell>> snapshot) {
                var restored = super.restore(snapshot);
                // Each restored cell holds its own copy of the line; the cells on it share one
                // fresh copy again, so strokes extend the line that isPathFull reads.
                var line = SnapshotUtils.snapshotOf(restored.get(level.startEndpoint.row).get(level.startEndpoint.column).path);
                // Cells off the line keep a null path.
                for (var row : restored) {
                    for (var cell : row) {
                        if (cell.path != null) {
                            cell.path = line;
                        }
                    }
                }
                return restored;
            }
        };

        addListener(new PrimaryTouchListener() {
            // The line extended by the current drag, or null between drags.
            private Path path;
            private boolean dragging = false;

            // Scans every cell's bounds in widget coordinates and returns the first hit. It
            // returns null for the 8-unit gaps between cells and for points outside the grid;
            // blank cells are returned and filtered by the callers.
            private Cell cellAt(float x, float y) {
                for (var row = 0; row < cells.size; row++) {
                    var rowCells = cells.get(row);
                    for (var column = 0; column < rowCells.size; column++) {
                        var cell = rowCells.get(column);

                        if (cell.bounds.contains(x, y)) {
                            return cell;
                        }
                    }
                }
                return null;
            }

            // Pops positions off the line until its last position is this cell, clearing path and
            // prevPos of each popped cell; a line A,B,C,D trimmed to B loses D, then C. The cell
            // must be on the line, otherwise every position, the head included, is popped.
            private void trimPathTo(Cell cell) {
                while (!cell.path.isEmpty()) {
                    var ppos = cell.path.lastElement();
                    if (ppos.column == cell.position.column && ppos.row == cell.position.row) {
                        break;
                    }
                    cell.path.pop();
                    var upcell = cells.get(ppos.row).get(ppos.column);
                    upcell.path = null;
                    upcell.prevPos = null;
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false leaves the touch unclaimed, so the drag and release of that
                // touch are not routed to this listener.
                if (isFinished()) {
                    return false;
                }
                var cellAt = cellAt(x, y);
                // A drag may start only on a board cell that is already on a path. It resumes from
                // that cell and cuts off everything drawn after it.
                if (cellAt != null && cellAt.isOnPath() && !cellAt.isBlank()) {
                    trimPathTo(cellAt);
                    // The drag edits the shared line object directly, so every cell on it sees the
                    // change.
                    this.path = cellAt.path;
                    dragging = true;
                    // Claiming the touch makes scene2d deliver the following touchDragged and
                    // touchUp calls to this listener.
                    return true;
                }
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (isFinished()) {
                    return;
                }
                if (path != null) {
                    var toCell = cellAt(x, y);
                    // Points outside the grid and blank cells are ignored.
                    if (toCell == null || toCell.isBlank()) {
                        return;
                    }
                    // Moving onto the cell just before the end backs the line up by one step;
                    // moving onto any other cell already on a line is ignored.
                    if (toCell.isOnPath()) {
                        if (path.size() >= 2) {
                            var ppos = path.get(path.size() - 2);
                            if (toCell.position.isSamePosition(ppos)) {
                                trimPathTo(toCell);
                            }
                        }
                    } else {
                        // A free neighbour of the end is appended, and its prevPos is linked so
                        // drawOverlay can join the two cells.
                        var pathEnd = path.lastElement();
                        if (toCell.isAdjacent(pathEnd)) {
                            toCell.prevPos = pathEnd;
                            toCell.path = path;
                            path.push(toCell.position);
                        } else {
                            // A free cell that is not next to the end is handed to PathStep along
                            // with the grid size, the cells, the line and the target position.
                            var pathStepCalculator =
                                    new PathStep(level.rows, level.columns, cells, path, toCell.position);
                            pathStepCalculator.advance();
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // dragging is set only by an accepted touchDown, so each stroke is finished here
                // exactly once.
                if (dragging) {
                    path = null;
                    dragging = false;

                    EffectPlayer.getInstance().playEvent(Assets.SoundEffect.MOVE);
                    // One snapshot per stroke, taken after all its edits, so each undo step covers
                    // a whole stroke.
                    cellsHistory.takeSnapshot();

                    if (hint != null) {
                        // The hint re-checks the line only when a stroke ends.
                        hint.advance();
                    }
                }
            }
        });
    }

    /**
     * Called every frame from drawOverlay while no finger is down.
     */
    private void finishIfSolved() {
        if (!isPathFull()) {
            return;
        }
        finish();
    }

    private void drawCell(ShapeDrawer drawer, Cell cell) {
        // Blank cells are not drawn at all.
        if (cell.isBlank()) {
            return;
        }
        drawFrame(drawer, cell.bounds, lineColor, 5);
        // The fill uses the cell's own colour for coloured endpoints and otherwise the colour of
        // the line the cell is on; free, uncoloured cells show only the frame.
        if (cell.hasColor() || cell.isOnPath()) {
            var drawingBounds = RectUtils.inset(cell.bounds, 10);
            drawer.setColor(cell.hasColor() ? cell.color : cell.path.color);
            drawer.drawRoundedRect(drawingBounds.x, drawingBounds.y, drawingBounds.width, drawingBounds.height, 5, true);
        }
    }

    /**
     * Draws a band between the two cell centres, as thick as the inset fill of the from cell, so
     * the joined cells read as one continuous line.
     */
    private void drawConnection(ShapeDrawer drawer, Rectangle from, Rectangle to, Color color) {
        var fromX = from.x + from.width / 2;
        var fromY = from.y + from.height / 2;

        var toX = to.x + to.width / 2;
        var toY = to.y + to.height / 2;

        var lineWidth = RectUtils.inset(from, 10).width;
        drawer.setColor(color);
        drawer.fillRect(fromX, fromY, toX, toY, lineWidth);
    }

    /**
     * Draws a white rectangle from one centre to the other, padded by 3 on every side. Neighbours
     * differ on one axis only, so swapping both coordinates when either is larger puts the lower
     * or left centre first. For example, centres (158,50) and (50,50) are swapped, giving x 47, y
     * 47, width 114 and height 6.
     */
    private void drawGuide(ShapeDrawer drawer, Rectangle from, Rectangle to) {
        var fromX = from.x + from.width / 2;
        var fromY = from.y + from.height / 2;
        var toX = to.x + to.width / 2;
        var toY = to.y + to.height / 2;

        if (fromX > toX || fromY > toY) {
            var tmpX = fromX;
            fromX = toX;
            toX = tmpX;
            var tmpY = toY;
            toY = fromY;
            fromY = tmpY;
        }

        drawer.setColor(Color.WHITE);
        var x = fromX - 3;
        var y = fromY - 3;
        var width = toX + 3 - x;
        var height = toY + 3 - y;
        drawer.drawRect(x, y, width, height, true);
    }

    private void drawFrame(ShapeDrawer drawer, Rectangle bounds, Color color, float width) {
        drawer.setColor(color);
        drawer.drawRoundedRect(bounds.x, bounds.y, bounds.width, bounds.height, width, true);
    }

    /**
     * Solved when the start cell's line holds as many positions as there are endpoints, which is
     * the number of board cells.
     */
    private boolean isPathFull() {
        return cells.get(level.startEndpoint.row).get(level.startEndpoint.column).path.size() == level.endpoints.size;
    }

    /**
     * Places each cell (cellWidth+8) per column and (cellHeight+8) per row from the grid corner,
     * where 8 is the gap; column 2 with width 100 gives x = 200 + 8 + 8 = 216.
     */
    public Rectangle cellRect(int row, int column, float cellWidth, float cellHeight) {
        return new Rectangle(column * cellWidth + 8 + (column - 1) * 8, row * cellHeight + 8 + (row - 1) * 8, cellWidth, cellHeight);
    }

    /**
     * Replaces any running hint with a new one that starts from the beginning of the route.
     */
    public void startHint() {
        hint = new HintAnimation();
    }

    /**
     * The screen's undo controls work on this history.
     */
    public UndoableHistory<?, ?> getSnapshot() {
        return cellsHistory;
    }

    // Checks the path in chunks of five endpoints and rebuilds the first wrong chunk from the solution
    @Override
    public void showHint() {
        var chunkSize = 5;
        var currentChunks = level.endpoints.size / chunkSize;
        var roundHalf = level.endpoints.size % chunkSize;
        var maxChunk = currentChunks + (roundHalf != 0 ? 1 : 0);
        // Index 0 is the start and is never checked; the first chunk covers indices 1 to 5 and
        // each later chunk five more. With 12 endpoints, maxChunk is 3 and the chunks are 1 to 5,
        // 6 to 10 and 11.
        var len = Math.min(level.endpoints.size, 6);

        var starting = cells.get(level.startEndpoint.row).get(level.startEndpoint.column);
        var path = starting.path;
        var off = 1;

        for (var chunk = 0; chunk < maxChunk; chunk++,
                off = len,
                len = Math.min(level.endpoints.size, len + chunkSize)) {
            // A line too short to cover this chunk counts as wrong, as does any position that
            // differs from the endpoint order.
            if (path.size() >= len) {
                var correct = true;
                for (var pathIndex = off; pathIndex < len; pathIndex++) {
                    var ppos = path.get(pathIndex);
                    var endpoint = level.endpoints.get(pathIndex);
                    if (ppos.column != endpoint.column || ppos.row != endpoint.row) {
                        correct = false;
                        break;
                    }
                }
                if (correct) {
                    continue;
                }
            }

            // Drops everything from index off onward and clears those cells, so the line ends just
            // before the chunk.
            while (path.size() > off) {
                var popPosition = path.remove(path.size() - 1);
                var cell = cells.get(popPosition.row).get(popPosition.column);
                cell.path = null;
                cell.prevPos = null;
            }

            Position lastPoint = null;
            if (!path.isEmpty()) {
                lastPoint = path.get(path.size() - 1);
            }

            // Re-adds the chunk in endpoint order, linking each cell to the one before it so
            // drawOverlay can join them.
            for (var pathIndex = off; pathIndex < len; pathIndex++) {
                var newPoint = level.endpoints.get(pathIndex);
                var ppos = new Position(newPoint.column, newPoint.row);
                path.add(ppos);
                var cell = cells.get(ppos.row).get(ppos.column);
                cell.path = path;
                cell.prevPos = lastPoint;
                lastPoint = ppos;
            }
            // Only the first wrong chunk is rebuilt per call; a line whose chunks all match is
            // left as it is.
            break;
        }
    }

    // Fits square cells into the widget, at most 110 units each, and centres the grid
    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();
        var paddingSize = 8;
        var maxSize = 110f;
        var contentWidth = getWidth();
        var contentHeight = getHeight();
        // Fits the width first; if the resulting height overflows, it fits the height instead and
        // throws if even that is too wide. For example, 500 by 800 with 4 columns and 5 rows gives
        // cell 119 and height 627, which fits.
        var cellSize = (contentWidth - (level.columns - 1) * paddingSize) / level.columns;
        var fitHeight = level.rows * cellSize + (level.rows - 1) * paddingSize;

        if (fitHeight > contentHeight) {
            cellSize = (contentHeight - (level.rows - 1) * paddingSize) / level.rows;
            var fitWidth = level.columns * cellSize + (level.columns - 1) * paddingSize;

            if (fitWidth > contentWidth) {
                throw new IllegalStateException("cannot found fit size");
            }
            contentWidth = fitWidth;
        } else {
            contentHeight = fitHeight;
        }

        // Caps cells at 110; the example above becomes a 464 by 582 grid, centred at offsets 18
        // and 109.
        if (cellSize > maxSize) {
            contentWidth = level.columns * maxSize + (level.columns - 1) * paddingSize;
            contentHeight = level.rows * maxSize + (level.rows - 1) * paddingSize;
            cellSize = maxSize;
        }

        var xOff = (getWidth() - contentWidth) / 2;
        var yOff = (getHeight() - contentHeight) / 2;

        for (var row = 0; row < cells.size; row++) {
            var rowCells = cells.get(row);
            for (var pos = 0; pos < rowCells.size; pos++) {
                var cell = rowCells.get(pos);

                // cellRect is relative to the grid corner; the offsets then centre the grid in the
                // widget.
                cell.bounds = cellRect(row, pos, cellSize, cellSize);
                cell.bounds.x += xOff;
                cell.bounds.y += yOff;
            }
        }

        setContentBounds(xOff, yOff, contentWidth, contentHeight);
    }

    @Override
    protected void drawEffect(ShapeDrawer drawer, float frameBufferAlpha) {
    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer drawer, float parentAlpha) {
        super.drawOverlay(batch, drawer, parentAlpha);
        // Three passes, so connections are drawn over every cell and guides over every connection.
        for (var row = 0; row < cells.size; row++) {
            var rowCells = cells.get(row);
            for (var column = 0; column < rowCells.size; column++) {
                drawCell(drawer, rowCells.get(column));
            }
        }

        for (var row = 0; row < cells.size; row++) {
            var rowCells = cells.get(row);
            for (var column = 0; column < rowCells.size; column++) {
                var cell = rowCells.get(column);
                if (cell.prevPos != null) {
                    var prevPos = cell.prevPos;
                    var prevCell = cells.get(prevPos.row).get(prevPos.column);
                    // The band takes the colour of the cell at the line's head.
                    var startPos = cell.path.firstElement();
                    var start = cells.get(startPos.row).get(startPos.column);
                    drawConnection(drawer, prevCell.bounds, cell.bounds, start.color);
                }
            }
        }

        for (var row = 0; row < cells.size; row++) {
            var rowCells = cells.get(row);
            for (var column = 0; column < rowCells.size; column++) {
                var cell = rowCells.get(column);
                if (cell.prevPos != null) {
                    drawGuide(drawer, cells.get(cell.prevPos.row).get(cell.prevPos.column).bounds, cell.bounds);
                }
            }
        }

        // Waiting for release means the line is judged only between touches, never in the middle
        // of a drag.
        if (!Gdx.input.isTouched()) {
            finishIfSolved();
        }

        if (hint != null) {
            hint.draw(batch, parentAlpha);
        }

        // The hint is started once, and isHintActive stops it being recreated every frame.
        if (canFinish() && !isHintActive()) {
            startHint();
        }
    }

    @Override
    public boolean isHintActive() {
        return hint != null;
    }

    @Override
    public void act(float delta) {
        // Advances the finger animation with actor time; it is drawn later in drawOverlay.
        super.act(delta);
        if (hint != null) {
            hint.update(delta);
        }
    }
}
