/*
 * Draws and plays a line puzzle on 19 dots laid out in centred rows. Dragging a dot that has lines
 * moves every line end at it onto the nearest dot without lines within 50 units, plays a move
 * sound and takes an undo snapshot. allocateFrameBuffer places the dots and sizes the images from
 * the widget size, and drawOverlay draws dots and lines from the state each time it is called.
 * While no touch is down, drawOverlay also checks for a solution: every end edge must be covered
 * by a straight run of lines and every line must lie on some end, and then finish() is called.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.linepuzzle.LinePuzzleState.Dot;
import com.prisarix.game.puzzlelover.linepuzzle.LinePuzzleState.Edge;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.geometry.Geometry;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.GridLayout.CellMetrics;
import com.prisarix.game.puzzlelover.util.RoundRectShapes;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import com.badlogic.gdx.Gdx;

public class LinePuzzleStage extends EffectWidget {

    private final LinePuzzleState state;
    private final ObjectSnapshotHistory<LinePuzzleState> snapshotHolder;
    /**
     * Dots grouped by display row, top row first; row order also fixes the id order.
     */
    private final Array<Array<Dot>> rows = new Array<Array<Dot>>();
    private float cellSize;

    /**
     * With previewOnly true no touch listener is installed, so the stage only displays its state.
     */
    public LinePuzzleStage(int levelIndex, 
                           LinePuzzleState state,
                           Renderable gameContext,
                           boolean previewOnly) {
        super(levelIndex, gameContext, previewOnly);
        this.state = state;
        // The history is built on the same state object that the touch listener edits in place, so
        // takeSnapshot records each move.
        snapshotHolder = new ObjectSnapshotHistory<>(state);
        // dots are laid out in rows of 3, 4, 5, 4 and 3
        int count = 0;
        for (int rowLength : new int[]{3, 4, 5, 4, 3}) {
            Array<Dot> row = new Array<Dot>();
            for (int j = 0; j < rowLength; j++) {
                // Ids run on across rows: the first row gets 0 to 2, the middle row 7 to 11 and
                // the last row 16 to 18.
                row.add(new Dot(count++));
            }
            rows.add(row);
        }

        if (!previewOnly) {
            addListener(new PrimaryTouchListener() {
                private Dot pressed;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Any dot within 50 units can be pressed, with or without lines; returning
                    // false when none is near declines the touch.
                    Dot dot = findNearestDot(x, y);
                    pressed = dot;
                    if (pressed != null) {
                        pressed.dragging = true;
                        pressed.dragX = x;
                        pressed.dragY = y;
                    }
                    return dot != null;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (pressed != null) {
                        pressed.dragX = x;
                        pressed.dragY = y;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pressed != null) {
                        // The target must have no line attached, or be the dragged dot itself.
                        // Dropping on itself or too far away, or dragging a dot with no line,
                        // changes nothing and plays no sound.
                        Dot dot = findNearestFreeDot(pressed, x, y);
                        if (dot != null && dot.id != pressed.id) {
                            boolean moved = false;
                            // Every line end equal to the pressed id moves, so all lines meeting
                            // at that dot follow it: dragging 8 onto 12 turns lines (4,8) and
                            // (8,9) into (4,12) and (12,9).
                            for (int k = 0; k < state.lines.size; k++) {
                                Edge edge = state.lines.get(k);
                                if (edge.fromId == pressed.id) {
                                    edge.fromId = dot.id;
                                    moved = true;
                                }
                                if (edge.toId == pressed.id) {
                                    edge.toId = dot.id;
                                    moved = true;
                                }
                            }

                            if (moved) {
                                EffectPlayer.getInstance().playEvent(Assets.SoundEffect.MOVE);
                                // The snapshot is taken after the edges change, so it holds the
                                // new arrangement.
                                snapshotHolder.takeSnapshot();
                            }
                        }
                        // Clearing dragging makes the dot and its lines draw at the layout
                        // position again.
                        pressed.dragging = false;
                        pressed = null;
                    }
                }
            });
        }
    }

    /**
     * Starts at from and tries each line there: a line ending at to succeeds at once, otherwise
     * the walk goes on from its other dot through findPathGeometric, which only continues
     * straight. For the end (7,9) with lines (7,8) and (8,9), the step 7 to 8 is followed by 8 to
     * 9 in the same direction, so the path is found.
     */
    private boolean findPath(int from, int to, HashMap<Integer, Array<Edge>> edgeMap, Array<Edge> result) {
        Array<Edge> edges = edgeMap.get(from);
        if (edges == null) {
            return false;
        } else {
            for (int i = 0; i < edges.size; i++) {
                final Edge edge = edges.get(i);
                // Lines are stored under both endpoints, so the neighbour is whichever end is not
                // the current dot.
                int another = edge.fromId == from ? edge.toId : edge.fromId;
                if (to == another) {
                    if (result!=null) result.add(edge);
                    return true;
                } else {
                    result.add(edge);
                    boolean found = findPathGeometric(from, another, to, edgeMap, result);
                    if (found) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ends the level through finish() when isSolved reports that the lines match the ends.
     */
    private void handleSolved() {
        if (isSolved()) {
            finish();
        }
    }

    /**
     * Draws the shared fill image centred on the dot, or on the finger position while the dot is
     * dragged.
     */
    private void drawDot(Batch batch, Dot dot, float parentAlpha) {
        Image image = fillImage;
        float x = dot.dragging ? dot.dragX : dot.x;
        float y = dot.dragging ? dot.dragY : dot.y;
        image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
        image.draw(batch, parentAlpha);
    }

    /**
     * Linear scan over all 19 dots; found is set by the first dot, so minDistance is meaningful
     * from then on.
     */
    private Dot findNearestDot(float x, float y) {
        Dot found = null;
        double minDistance = 0;
        for (int i = 0; i < rows.size; i++) {
            Array<Dot> row = rows.get(i);
            for (int j = 0; j < row.size; j++) {
                Dot dot = row.get(j);
                double distance = FloatPoint.distance(dot.x, dot.y, x, y);
                if (found == null || distance < minDistance) {
                    found = dot;
                    minDistance = distance;
                }
            }
        }
        // The 50-unit limit is fixed and does not scale with cellSize; a touch more than 50 units
        // from every dot gives null.
        if (minDistance > 50) {
            return null;
        }
        return found;
    }

    /**
     * Same nearest search, but any dot touched by a line is skipped unless it is the dragged dot;
     * the result is the closest remaining dot, or null when even that one is over 50 units away.
     */
    private Dot findNearestFreeDot(Dot dot, float x, float y) {
        Dot found = null;
        double minDistance = 0;
        for (int i = 0; i < rows.size; i++) {
            Array<Dot> row = rows.get(i);
            for (int j = 0; j < row.size; j++) {
                Dot d = row.get(j);

                // the dragged dot itself counts as free
                boolean connected = false;
                if (d.id != dot.id) {
                    for (int k = 0; k < state.lines.size; k++) {
                        Edge edge = state.lines.get(k);
                        if (edge.fromId == d.id || edge.toId == d.id) {
                            connected = true;
                            break;
                        }
                    }
                }
                if (connected) continue;

                double distance = FloatPoint.distance(d.x, d.y, x, y);
                if (found == null || distance < minDistance) {
                    found = d;
                    minDistance = distance;
                }
            }
        }

        if (minDistance > 50) {
            return null;
        }

        return found;
    }

    /**
     * Each line must lie on some end segment, so extra lines outside the target fail the check:
     * end (7,11) covers line (8,9), since both of its dots lie on the middle row.
     */
    private boolean allEndsConnected() {
        for (int i = 0; i < state.lines.size; i++) {
            Edge line = state.lines.get(i);
            boolean connected = false;
            for (int j = 0; j < state.ends.size; j++) {
                Edge end = state.ends.get(j);
                if (areEdgesCollinear(end, line)) {
                    connected = true;
                    break;
                }
            }
            if (!connected) return false;
        }
        return true;
    }

    private boolean areEdgesCollinear(Edge a, Edge b) {
        Dot aFrom = findDotById(a.fromId);
        Dot aTo = findDotById(a.toId);
        Dot bFrom = findDotById(b.fromId);
        Dot bTo = findDotById(b.toId);
        // A line counts as lying on the end when the distance from each of its dots to the end's
        // segment is exactly zero.
        boolean fromConnected = Geometry.segmentDistance(aFrom.x, aFrom.y, aTo.x, aTo.y, bFrom.x, bFrom.y) == 0;
        boolean toConnected = Geometry.segmentDistance(aFrom.x, aFrom.y, aTo.x, aTo.y, bTo.x, bTo.y) == 0;
        return fromConnected && toConnected;
    }

    /**
     * Indexes lines by dot id under both endpoints, then requires a path for every end before the
     * covering check in allEndsConnected; with no ends and no lines it reports solved, and with
     * ends but no lines it does not.
     */
    private boolean isSolved() {
        Array<LinePuzzleState.Edge> lines = state.lines;
        HashMap<Integer, Array<Edge>> edgeMap = new HashMap<Integer, Array<Edge>>();
        for (int i = 0; i < lines.size; i++) {
            Edge edge = lines.get(i);
            addEdgeToMap(edge.fromId, edge, edgeMap);
            addEdgeToMap(edge.toId, edge, edgeMap);
        }

        for (int i = 0; i < state.ends.size; i++) {
            final Edge end = state.ends.get(i);
            Array<Edge> result = new Array<Edge>();
            boolean found = findPath(end.fromId, end.toId, edgeMap, result);
            if (!found) return false;
        }

        return allEndsConnected();
    }

    // follows edges from "from" that keep the direction of the step previous -> from
    private boolean findPathGeometric(int previous, int from, int to,
                                      HashMap<Integer, Array<Edge>> edgeMap,
                                      Array<Edge> result) {
        Dot fromDot = findDotById(from);
        Array<Edge> edges = edgeMap.get(from);
        if (edges == null) {
            return false;
        } else {
            Dot previousDot = findDotById(previous);
            for (int i = 0; i < edges.size; i++) {
                final Edge edge = edges.get(i);
                int another = edge.fromId == from ? edge.toId : edge.fromId;
                Dot dotAnother = findDotById(another);

                // isCollinear also demands the same direction, so the line back to previous never
                // passes and the walk cannot turn around: after 7 to 8, a step 8 to 9 passes and 8
                // to 7 is skipped.
                boolean sameDirection = new Vector2(fromDot.x, fromDot.y)
                        .sub(previousDot.x, previousDot.y)
                        .isCollinear(new Vector2(dotAnother.x, dotAnother.y)
                                .sub(fromDot.x, fromDot.y));
                if (!sameDirection) {
                    continue;
                }

                // Reaching to ends the search; otherwise the walk goes on from another, with from
                // as the new previous dot.
                if (dotAnother.id ==to) {
                    if (result!=null) result.add(edge);
                    return true;
                } else {
                    boolean found = findPathGeometric(from, another, to, edgeMap, result);
                    if (found) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates a dot's list on its first line; later puts store the same list again and leave the
     * map unchanged.
     */
    private void addEdgeToMap(int pinId,
                              Edge edge,
                              HashMap<Integer, Array<Edge>> edgeHashMap) {
        Array<Edge> edges =
                edgeHashMap.get(pinId);
        if (edges == null) edges = new Array<Edge>();
        edges.add(edge);

        edgeHashMap.put(pinId, edges);
    }

    /**
     * Linear search over the dots; an id outside 0 to 18 in level data throws
     * IllegalStateException.
     */
    Dot findDotById(int id) {
        for (int i = 0; i < rows.size; i++) {
            Array<Dot> row = rows.get(i);
            for (int j = 0; j < row.size; j++) {
                Dot dot = row.get(j);
                if (id == dot.id) return dot;
            }
        }
        throw new IllegalStateException("cannot found element by " + id);
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // The widest row has 5 dots and there are 5 rows, hence a 5 by 5 cell grid.
        CellMetrics cfg = GridLayout.fitCellsWithin(getWidth(), getHeight(),
                5,
                5,
                100f,
                0f);
        // startX and startY centre the grid within the widget.
        float startX = (getWidth() - cfg.gridWidth) / 2;
        float startY = (getHeight() - cfg.gridHeight) / 2;
        // y grows upward, so placement starts at the grid's top edge and the first row is drawn at
        // the top.
        float cursorY = startY + cfg.gridHeight;
        this.cellSize = cfg.cellSize;
        for (int i = 0; i < rows.size; i++) {
            Array<Dot> row = rows.get(i);
            float rowWidth = GridLayout.spanLength(cellSize, row.size, 0f);
            // Each row is centred within the grid width, so a shorter row shifts right by half the
            // width it lacks.
            float cursorX = startX + (cfg.gridWidth - rowWidth) / 2;
            for (int j = 0; j < row.size; j++) {
                Dot dot = row.get(j);
                // A dot sits at the centre of its cell.
                dot.x = cursorX + cellSize / 2;
                dot.y = cursorY - cellSize / 2;
                cursorX += cellSize + 0f;
            }
            cursorY -= cellSize + 0f;
        }
        // Lines are a quarter of a cell wide with half that as corner radius: an 80-unit cell
        // gives 20-unit lines with radius 10.
        lineWidth = cellSize / 4f;

        boolean isDarkTheme = Settings.getTheme().dark;
        // Dot images are rebuilt at the current cell size on each allocation, using the white
        // variants in a dark theme.
        blankImage = WidgetFactory.createImage(isDarkTheme ? "blank1-white" : "blank1", cellSize);
        fillImage = WidgetFactory.createImage(isDarkTheme ? "fill1-white" : "fill1", cellSize);


        setContentBounds(startX, startY, cfg.gridWidth, cfg.gridHeight);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float parentAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        super.drawOverlay(batch, shapeDrawer, parentAlpha);

        shapeDrawer.setColor(Color.BLACK);

        // Every layout position first gets the blank image, beneath the lines and filled dots
        // drawn after it.
        for (int i = 0; i < rows.size; i++) {
            Array<Dot> row = rows.get(i);
            for (int j = 0; j < row.size; j++) {
                Dot dot = row.get(j);
                Image image = blankImage;
                image.setPosition(dot.x - image.getWidth() / 2, dot.y - image.getHeight() / 2);
                image.draw(batch, parentAlpha);
            }
        }

        // A set, so a dot shared by several lines is drawn filled once.
        Set<Integer> dotIds = new HashSet<Integer>();
        for (int i = 0; i < state.lines.size; i++) {
            final Edge edge = state.lines.get(i);
            Dot dot1 = findDotById(edge.fromId);
            Dot dot2 = findDotById(edge.toId);
            // Line ends attached to a dragged dot follow the finger, so its lines stretch during
            // the drag.
            float x1 = dot1.dragging ? dot1.dragX : dot1.x;
            float y1 = dot1.dragging ? dot1.dragY : dot1.y;
            float x2 = dot2.dragging ? dot2.dragX : dot2.x;
            float y2 = dot2.dragging ? dot2.dragY : dot2.y;
            shapeDrawer.setColor(Settings.getTheme().dark ? Color.WHITE : Color.BLACK);
            shapeDrawer.drawPolygon(RoundRectShapes.createRotatedRoundRect(x1, y1, x2, y2, lineWidth, lineWidth / 2));
            // When isSilent() is true no dot ids are collected, so only the lines are drawn.
            if (!isSilent()) {
                dotIds.add(dot1.id);
                dotIds.add(dot2.id);
            }
        }

        for (int id : dotIds) {
            Dot dot = findDotById(id);
            drawDot(batch, dot, parentAlpha);
        }

        // The solve check runs inside drawing, on each drawOverlay call unless Gdx.input.isTouched() returns
        // true.
        if (!Gdx.input.isTouched()) {
            handleSolved();
        }
    }

    /**
     * Set in allocateFrameBuffer to a quarter of cellSize.
     */
    private float lineWidth;
    private Image blankImage;
    /**
     * One Image shared by every filled dot; drawDot moves it before each draw.
     */
    private Image fillImage;

    /**
     * LinePuzzleScreen hands this to its base class as the level's undo history.
     */
    public UndoableHistory<?, ?> getSnapshotHolder() {
        return snapshotHolder;
    }
}
