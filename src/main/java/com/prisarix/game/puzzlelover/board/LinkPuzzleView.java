/*
 * Shows a grid of dots joined by links, and lets the player drag a link onto a third dot. A valid
 * drop replaces that link with two links from its ends to the new dot, unless a new segment would
 * cross another link or the two would overlap. The constructor numbers the dots and attaches them
 * to the model, allocateFrameBuffer places them in a centred square, and drawOverlay draws dots,
 * links, any mirrored copies and the hint arrow each frame. While no finger is down, drawOverlay
 * also tests the board: isSolved maps dots to their links and requires each answer pair to be
 * covered. A shown hint limits drags to one link and one target dot, and each accepted move takes
 * a history snapshot.
 */
package com.prisarix.game.puzzlelover.board;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.Assets.SoundEffect;
import com.prisarix.game.puzzlelover.board.WordSearchState.Highlight;
import com.prisarix.game.puzzlelover.board.WordSearchState.Position;
import com.prisarix.game.puzzlelover.board.WordSearchState.Tile;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.geometry.Geometry;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class LinkPuzzleView extends EffectWidget implements Completable {

    /**
     * Shared by every instance, so it must never be changed in place; drawOverlay works on a copy
     * when it needs another alpha.
     */
    private static final Color linkColor = Color.valueOf("#4F90EE");

    /**
     * Both radii are in the same coordinates as the dot offsets. A touch must land within 50 of a
     * link's segment to pick that link up, and a release must land within 50 of a dot to drop onto
     * it.
     */
    private final float touchRadius = 50;
    private final float snapRadius = 50;
    private final WordSearchState model;
    private final ObjectSnapshotHistory<WordSearchState> history;

    private final Pointer hintArrow;
    private final Color dotColor;
    /**
     * dotRadius, ringRadius and lineWidth stay zero until allocateFrameBuffer sizes them from the
     * board square.
     */
    private float dotRadius;
    private float ringRadius;
    private float lineWidth;
    /**
     * Non-null while a hint is shown. touchDown then accepts only the hinted link and touchUp only
     * the hinted dot; showHint both sets and clears it.
     */
    private Tile currentHint;

    public LinkPuzzleView(int levelIndex, WordSearchState model, boolean readOnly, Renderable renderable) {
        super(levelIndex, renderable, readOnly);
        this.model = model;
        hintArrow = Pointer.createFinger(2, -1);

        model.getPositions().setFixLength(false);

        // 判斷該節點是否為存在之link節點
        SnapshotArray<Highlight> highlights = new SnapshotArray<Highlight>();
        // Every cell of the width by height grid becomes one dot, whether or not any link uses it
        // yet.
        for(int x=0; x<model.width; x++) {
            for(int y=0; y<model.height; y++) {
                Highlight h = new Highlight(x,y);
                // The dot index is assigned in x-then-y order, so a dot's index is x * height + y.
                // With width 3 and height 4, dot (1,2) gets index 6. Links refer to dots only by
                // this index, through from and to.
                h.index = highlights.size;

                // A dot starts active when at least one starting link ends at it; touchUp also
                // marks a dot active once a link is routed through it.
                for (Position l : model.getPositions()) {
                    if (l.from == h.index || l.to==h.index) {
                        h.active = true;
                        break;
                    }
                }
                highlights.add(h);
            }
        }

        model.highlights = highlights;

        history = new ObjectSnapshotHistory<WordSearchState>(model);

        // Read-only boards get no touch listener and draw their dots in black.
        if(!readOnly) {
            dotColor = Settings.getTheme().getTextColor();

            //自訂TouchListener
            addListener(new PrimaryTouchListener() {
                //拖曳操作底線連線
                Position dragLink;

                // Picks the link whose segment is nearest the touch, not a dot. Returning false
                // declines the touch when nothing lies within touchRadius, or when a hint forbids
                // this link.
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    //找出Link Array中最近且在tough點內連線距離
                    dragLink = findLinkNear(x, y, touchRadius);
                    boolean handled = false;
                    if (dragLink != null) {
                        // while a hint is shown, only the hinted link may be dragged
                        if (currentHint != null && !currentHint.position.matches(dragLink.from, dragLink.to)) {
                            EffectPlayer.getInstance().playEvent(SoundEffect.ERROR);
                            return false;
                        }

                        // no drag point yet
                        dragLink.dragPoint = null;
                        handled = true;
                    }

                    return handled;
                }

                // Only records the finger position; drawLink reads dragPoint to bend the link
                // toward the finger.
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (dragLink != null) {
                        dragLink.dragPoint = new Vector2(x, y);
                    }
                }

                // On a valid drop onto a third dot N, link A-B is replaced by A-N and B-N.
                // Example: dragging link 0-5 onto dot 3 removes 0-5 and adds 0-3 and 5-3.
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (dragLink != null) {
                        // dot near the release point
                        Highlight newEnd = findDotNear(x, y, snapRadius);
                        // Both ends are looked up by index, so from and to must be valid indices
                        // into highlights.
                        Highlight oldStart = model.highlights.get(dragLink.from);
                        Highlight oldEnd = model.highlights.get(dragLink.to);

                        // the new dot must differ from both ends of the dragged link
                        if (newEnd != null && newEnd.index != oldStart.index && newEnd.index != oldEnd.index) {
                            // while a hint is shown, only the hinted dot is accepted
                            if (currentHint == null || newEnd.index == currentHint.index) {
                                Position newPos1 = new Position(dragLink.from, newEnd.index);
                                Position newPos2 = new Position(dragLink.to, newEnd.index);

                                // skip if the new links would cross other links
                                if (!crossesAny(model.getPositions(), dragLink, new Vector2(oldStart.offsetX, oldStart.offsetY), new Vector2(newEnd.offsetX, newEnd.offsetY), new Vector2(oldEnd.offsetX, oldEnd.offsetY), new Vector2(newEnd.offsetX, newEnd.offsetY))) {
                                    // replace the dragged link by two links through the new dot
                                    model.getPositions().removeValue(dragLink, true);

                                    Array<Position> newLinks = new Array<Position>();
                                    newLinks.add(newPos1);
                                    newLinks.add(newPos2);

                                    model.getPositions().addAll(newLinks);

                                    EffectPlayer.getInstance().playEvent(SoundEffect.MOVE);
                                    newEnd.active = true;
                                    // Marking the hint selected and calling showHint moves the
                                    // arrow to the next unselected mark, or clears the hint when
                                    // none is left.
                                    if (currentHint != null) {
                                        currentHint.selected = true;
                                        showHint();
                                    }

                                    // A snapshot is taken only after an accepted move; rejected
                                    // drops leave the history unchanged.
                                    history.takeSnapshot();
                                } else {
                                    Gdx.app.log("Debug", ">>>crossed with other...skipped");
                                }
                            }
                        }

                        // The drag point is cleared even on a rejected drop, so the link snaps back
                        // to its straight drawing.
                        dragLink.dragPoint = null;
                        dragLink = null;
                    }
                }
            });
        } else {
            dotColor = Color.BLACK;
        }
    }

    /**
     * Succeeds when end is reached from start either by one link or by a chain that keeps the
     * direction of its first link; findPathTo does the straight continuation. Links tried are
     * appended to path, which isSolved always passes as a fresh list and never reads.
     */
    private boolean findPath(int start, int end, HashMap<Integer, Array<Position>> links, Array<Position> path) {
        Array<Position> firstLink = links.get(start);
        if (firstLink == null) {
            return false;
        }
        for (int i = 0; i < firstLink.size; i++) {
            Position pos = firstLink.get(i);
            // A link may be stored with start at either end, so the far dot is whichever of from
            // and to is not start.
            int next = pos.from == start ? pos.to : pos.from;
            if (end == next) {
                if (path != null) {
                    path.add(pos);
                }
                return true;
            }

            path.add(pos);
            if (findPathTo(start, next, end, links, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Continues from current only along links that point the same way as origin to current. In
     * libGDX, isCollinear also requires a positive dot product. Each step therefore moves further
     * along one ray from origin, and the recursion ends. Example: origin (0,0), current (100,0): a
     * link on to (200,0) continues, while links back to (0,0) or up to (100,100) are skipped.
     */
    private boolean findPathTo(int origin, int current, int target, HashMap<Integer, Array<Position>> linked, Array<Position> path) {
        Highlight curHighlight = model.highlights.get(current);
        Array<Position> next = linked.get(current);
        if (next == null) {
            return false;
        }
        Highlight dotA = model.highlights.get(origin);
        Highlight dotB;
        for (int i = 0; i < next.size; i++) {
            Position pos = next.get(i);
            int nextDot = pos.from == current ? pos.to : pos.from;
            dotB = model.highlights.get(nextDot);

            Vector2 a = new Vector2(curHighlight.offsetX, curHighlight.offsetY).sub(dotA.offsetX, dotA.offsetY);
            Vector2 b = new Vector2(dotB.offsetX, dotB.offsetY).sub(curHighlight.offsetX, curHighlight.offsetY);
            if (a.isCollinear(b)) {
                if (dotB.index == target) {
                    if (path != null) {
                        path.add(pos);
                    }

                    return true;
                }

                if (findPathTo(origin, nextDot, target, linked, path)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Covers an answer that no chain joins. It returns the first link touching c whose
     * segmentDistance to dot d is exactly zero, or else the first link touching d with zero
     * distance to dot c. It returns null when neither dot has links or no such link exists.
     */
    private Position findCrossingLink(int c, int d, HashMap<Integer, Array<Position>> links) {
        if (!links.containsKey(c) && !links.containsKey(d)) {
            return null;
        }

        Highlight dotD = model.highlights.get(d);

        Array<Position> linked = links.get(c);
        if (linked != null) {
            for (int i = 0; i < linked.size; i++) {
                Position line = linked.get(i);
                Highlight a = model.highlights.get(line.from);
                Highlight b = model.highlights.get(line.to);

                double distance = Geometry.segmentDistance(a.offsetX, a.offsetY, b.offsetX, b.offsetY, dotD.offsetX, dotD.offsetY);
                if (distance == 0) {
                    return line;
                }
            }
        }

        Highlight dotC = model.highlights.get(c);
        linked = links.get(d);
        if (linked != null) {
            for (int i = 0; i < linked.size; i++) {
                Position line = linked.get(i);
                Highlight a = model.highlights.get(line.from);
                Highlight b = model.highlights.get(line.to);

                double distance = Geometry.segmentDistance(a.offsetX, a.offsetY, b.offsetX, b.offsetY, dotC.offsetX, dotC.offsetY);
                if (distance == 0) {
                    return line;
                }
            }
        }

        return null;
    }

    /**
     * finish() runs whenever isSolved holds; drawOverlay calls this on every frame drawn while the
     * screen is untouched.
     */
    private void checkSolved() {
        if (isSolved()) {
            finish();
        }
    }

    private void drawDot(ShapeDrawer sr, Highlight dot, Color color, float radius) {
        sr.setColor(color);
        sr.drawCircle(dot.offsetX, dot.offsetY, radius, true);
    }

    /**
     * With no drag point, the link is one straight bar between its dots. While dragged, it becomes
     * two bars from its ends to the finger. Each bar turns red when highlight is set and either
     * the halves overlap or that bar crosses another link. Mirrored copies pass highlight false,
     * so they never turn red.
     */
    private void drawLink(ShapeDrawer sr, Position link, Color color, boolean highlight) {
        sr.setColor(color);

        Highlight dotA = model.highlights.get(link.from);
        Highlight dotB = model.highlights.get(link.to);
        Vector2 dragPoint = link.dragPoint;
        if (dragPoint == null) {
            sr.setColor(color);
            sr.fillRect(dotA.offsetX, dotA.offsetY, dotB.offsetX, dotB.offsetY, lineWidth);
        } else {
            // crossings are tested against the nearest dot when the drag point is close to one
            Highlight near = findDotNear(dragPoint.x, dragPoint.y, snapRadius / 2);
            // Snapping here uses half of snapRadius. So a finger 25 to 50 from a dot is tested as
            // a free point in the preview, yet touchUp still accepts a drop there.
            Vector2 end = dragPoint;
            if (near != null) {
                end = new Vector2(near.offsetX, near.offsetY);
            }

            // Both segments end at end, so the collinear branch of segmentsIntersect compares them
            // from that point and reports an overlap only when A and B lie on the same side of it.
            boolean cross = highlight && segmentsIntersect(dotA.offsetX, dotA.offsetY, end.x, end.y, dotB.offsetX, dotB.offsetY, end.x, end.y);

            Vector2 p = new Vector2(dotA.offsetX, dotA.offsetY);
            if (cross) {
                sr.setColor(Color.RED);
            } else if (highlight && crossesOther(model.getPositions(), link, p, end)) {
                sr.setColor(Color.RED);
            } else {
                sr.setColor(color);
            }

            // The bar is drawn to dragPoint itself, not to the snapped end, so it follows the
            // finger while its colour reflects the snapped dot.
            sr.fillRect(p.x, p.y, dragPoint.x, dragPoint.y, lineWidth);

            p = new Vector2(dotB.offsetX, dotB.offsetY);
            if (cross || (highlight && crossesOther(model.getPositions(), link, p, end))) {
                sr.setColor(Color.RED);
            } else {
                sr.setColor(color);
            }
            sr.fillRect(p.x, p.y, dragPoint.x, dragPoint.y, lineWidth);

            sr.setColor(color);
            sr.drawCircle(dragPoint.x, dragPoint.y, dotRadius, true);

        }

        // The end rings use ringRadius, 1.2 times dotRadius, and are drawn after the bars so they
        // cover the bar ends.
        drawDot(sr, dotA, color, ringRadius);
        drawDot(sr, dotB, color, ringRadius);

    }

    private int mirrorIndex(int index, boolean flipVertical, boolean flipHorizontal) {
        // The index is split by height, as the constructor built it. In a 4x4 grid, index 6 gives
        // realX 1 and realY 2. A horizontal flip makes realX 2, so the result is 10.
        int realX = index / model.height;
        int realY = index % model.height;

        if (flipHorizontal) realX = (model.width - 1) - realX;
        if (flipVertical) realY = (model.height - 1) - realY;

        return realX * model.height + realY;
    }

    /**
     * Only the row part of each index is flipped, and the drag point changes only its y. Since
     * each grid x is a screen row, the copy is mirrored top to bottom. Example: in a 3x3 grid,
     * link 0-1 becomes 6-7.
     */
    private Position mirrorLink(Position link) {
        int a = mirrorIndex(link.from, false, true);
        int b = mirrorIndex(link.to, false, true);
        Position mirrored = new Position(a, b);

        if (link.dragPoint != null) {
            mirrored.dragPoint = mirrorPoint(link.dragPoint, false, true);
        }
        return mirrored;
    }

    /**
     * Reflects within the widget bounds: flipVertical mirrors x about the middle of the bounds'
     * width, and flipHorizontal mirrors y about the middle of its height. With bounds y 0 and
     * height 400, y 100 becomes 300.
     */
    private Vector2 mirrorPoint(Vector2 point, boolean flipVertical, boolean flipHorizontal) {
        Rectangle bounds = this.getBounds();
        Vector2 center = new Vector2(point).sub(bounds.x, bounds.y);

        Vector2 mirrored = new Vector2(point);
        if (flipVertical) mirrored.x = bounds.x +bounds.width - center.x;
        if (flipHorizontal) mirrored.y = bounds.y + bounds.height - center.y;

        return mirrored;
    }

    /**
     * Scans every link for the smallest segmentDistance to the touch, keeping the first of equal
     * distances. It drops the result when that is farther than maxDistance, and returns null when
     * there are no links.
     */
    private Position findLinkNear(float touchX, float touchY, float maxDistance) {
        Position nearest = null;
        double distance = 0;
        Highlight dotA;
        Highlight dotB;
        for (Position link : model.getPositions()) {
            //取出link的起點與終點
            dotA = model.highlights.get(link.from);
            dotB = model.highlights.get(link.to);
            // distance from the touch point to the link segment
            double linkDistance = Geometry.segmentDistance(dotA.offsetX, dotA.offsetY, dotB.offsetX, dotB.offsetY, touchX, touchY);
            // keep the closest link
            if (nearest == null || linkDistance < distance) {
                nearest = link;
                distance = linkDistance;
            }
        }

        return distance > maxDistance ? null : nearest;
    }

    //find near 的highlight, base on x, y and r
    private Highlight findDotNear(float x, float y, float r) {
        // The first dot seeds the minimum, and later dots replace it only when strictly closer, so
        // ties go to the lower index; with no dots the null seed is returned.
        Highlight nearestDot = null;
        double nearestDistance = 0;
        for (int i = 0; i < model.highlights.size; i++) {
            Highlight dot = model.highlights.get(i);
            if (nearestDot == null) {
                nearestDot = dot;
                nearestDistance = FloatPoint.distance(dot.offsetX, dot.offsetY, x, y);
            } else {
                //(dot.offsetX,dot.offsetY)與(x,y)之間的距離
                double currDistance = FloatPoint.distance(dot.offsetX, dot.offsetY, x, y);
                if (currDistance < nearestDistance) {
                    nearestDot = dot;
                    nearestDistance = currDistance;
                }
            }
        }

        return nearestDistance > r ? null : nearestDot;
    }

    //cross line
    private boolean crossesAny(Array<Position> links, Position originLink, Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4) {
        //intersect two lines
        if (segmentsIntersect(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y)) {
            // The two new segments are first tested against each other, then each against the
            // stored links; any single hit rejects the whole move.
            return true;
        }

        //p1, p2
        if (crossesOther(links, originLink, p1, p2)) {
            return true;
        }
        //p3, p4
        if (crossesOther(links, originLink, p3, p4)) {
            return true;
        }

        return false;
    }

    //return true, if o1 and o2 line has intersect other line
    private boolean crossesOther(Array<Position> links, Position exceptLink, Vector2 o1, Vector2 o2) {
        // Callers pass model.getPositions(), so mirrored copies are never tested. exceptLink is
        // skipped by reference only, so a different object with the same ends would still be
        // tested.
        for (int i = 0; i < links.size; i++) {
            Position link = links.get(i);
            if (link == exceptLink) {
                continue;
            }

            Highlight dotA = model.highlights.get(link.from);
            Highlight dotB = model.highlights.get(link.to);
            if (segmentsIntersect(dotA.offsetX, dotA.offsetY, dotB.offsetX, dotB.offsetY,
                                  o1.x, o1.y, o2.x, o2.y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a map from each dot index to every link ending there. When the model is mirrored, it
     * also adds each link's mirrored copy, so copies can complete answers. Each answer must then
     * pass findPath or findCrossingLink. The first answer that fails returns false, and an empty
     * answer list counts as solved.
     */
    private boolean isSolved() {
        Array<Position> startLinks = model.getPositions();
        HashMap<Integer, Array<Position>> lines = new HashMap<Integer, Array<Position>>();
        for (Position link : startLinks) {
            addLinkEnds(link.snapshot(), lines);
            if (model.mirrored) {
                // the mirrored link counts as well
                addLinkEnds(mirrorLink(link), lines);
            }

        }

        for (Position pos : model.getAnswers()) {
            Array<Position> path = new Array<Position>();
            if (!findPath(pos.from, pos.to, lines, path)) {
                Position crossedLine = findCrossingLink(pos.from, pos.to, lines);
                if (crossedLine == null) {
                    return false;
                }
            }
        }

        return true;
    }

    //calculate two line is intersect?
    private boolean segmentsIntersect(double x, double y, double tx, double ty, double sx, double sy, double endX, double endY) {
        // Refines Geometry.segmentsIntersect, which must report a hit first. Parallel segments
        // that overlap count as crossing; segments meeting only at an end point do not.
        if (!Geometry.segmentsIntersect(x, y, tx, ty, sx, sy, endX, endY)) {
            return false;
        }

        //direction vectors of both segments
        Vector2 v1 = new Vector2((float) tx, (float) ty).sub((float) x, (float) y);
        Vector2 v2 = new Vector2((float) endX, (float) endY).sub((float) sx, (float) sy);

        // isOnLine holds for parallel vectors in either direction. Example: (0,0)-(2,0) and
        // (0,0)-(1,0) share (0,0); the vectors from it, (-2,0) and (-1,0), point the same way, so
        // the segments overlap and count. With (0,0)-(-1,0) the second vector is (1,0), which
        // points the other way, so the segments only touch.
        if (v1.isOnLine(v2)) {
            //the same segment, in either direction
            if ((x == sx && y == sy && tx == endX && ty == endY) || (x == endX && y == endY && tx == sx && ty == sy)) {
                return true;
            }

            //segments sharing one end point are compared from that point
            if (x == sx && y == sy && (tx != endX || ty != endY)) {
                v1 = new Vector2((float) x, (float) y).sub((float) tx, (float) ty);
                v2 = new Vector2((float) x, (float) y).sub((float) endX, (float) endY);
            } else if (x == endX && y == endY && (tx != sx || ty != sy)) {
                v1 = new Vector2((float) x, (float) y).sub((float) tx, (float) ty);
                v2 = new Vector2((float) x, (float) y).sub((float) sx, (float) sy);
            } else if (tx == sx && ty == sy && (x != endX || y != endY)) {
                v1 = new Vector2((float) tx, (float) ty).sub((float) x, (float) y);
                v2 = new Vector2((float) tx, (float) ty).sub((float) endX, (float) endY);
            } else if (tx == endX && ty == endY && (x != sx || y != sy)) {
                v1 = new Vector2((float) tx, (float) ty).sub((float) x, (float) y);
                v2 = new Vector2((float) tx, (float) ty).sub((float) sx, (float) sy);
            } else {
                // Parallel segments that intersect without sharing an end point overlap along part
                // of their length, so this counts as crossing.
                return true;
            }

            return v1.hasSameDirection(v2);
        }

        //segments that only touch at an end point do not count as crossing
        double d1 = Geometry.segmentDistance(sx, sy, endX, endY, x, y);
        double d2 = Geometry.segmentDistance(sx, sy, endX, endY, tx, ty);
        double d3 = Geometry.segmentDistance(x, y, tx, ty, sx, sy);
        double d4 = Geometry.segmentDistance(x, y, tx, ty, endX, endY);
        return d1 != 0 && d2 != 0 && d3 != 0 && d4 != 0;
    }

    /**
     * Creates the list on first use; putting an existing list back leaves the map unchanged.
     */
    private void addLinkAt(int index, Position link, HashMap<Integer, Array<Position>> linked) {
        Array<Position> lines = linked.get(index);
        if (lines == null) {
            lines = new Array<Position>();
        }
        lines.add(link);
        linked.put(index, lines);
    }

    /**
     * Each link is registered under both ends, so findPath can leave a dot by any link touching
     * it, whatever the link's stored direction.
     */
    private void addLinkEnds(Position link, HashMap<Integer, Array<Position>> linked) {
        addLinkAt(link.from, link, linked);
        addLinkAt(link.to, link, linked);
    }


    /**
     * Points the arrow at the first mark not yet selected, from the midpoint of its link to its
     * target dot, and stores that mark in currentHint. When every mark is selected, or there are
     * none, the hint and arrow are cleared. Example: a link from (100,300) to (300,300) starts the
     * arrow at (200,300).
     */
    @Override
    public void showHint() {
        Array<Tile> marks = model.getMarks();
        int tilesSize = marks.size;

        int i = 0;
        while (i < tilesSize) {
            Tile mark = marks.get(i);
            if (mark.selected) {
                i++;
                continue;
            } else if (i == 0) {
                // first hint: reset the history
                history.reset();
            }
            // Reached with i at the first unselected mark; the reset above happens only while mark
            // 0 itself is still unselected.
            currentHint = marks.get(i);
            Highlight hintStart = model.highlights.get(currentHint.position.from);
            Highlight hintEnd = model.highlights.get(currentHint.position.to);
            float midX = hintStart.offsetX + (hintEnd.offsetX - hintStart.offsetX) / 2;
            float midY = hintStart.offsetY + (hintEnd.offsetY - hintStart.offsetY) / 2;
            Highlight hintTarget = model.highlights.get(currentHint.index);
            float toDotX = hintTarget.offsetX;
            float toDotY = hintTarget.offsetY;
            hintArrow.setRoute(midX, midY, toDotX, toDotY);
            return;

        }
        currentHint = null;
        hintArrow.reset();
    }

    /**
     * Exposes the same history that touchUp snapshots and showHint resets.
     */
    public UndoableHistory<?, ?> getHistory() {
        return history;
    }

    @Override
    public boolean isHintActive() {
        // True while a hint is active.
        return currentHint != null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The hint arrow's animation advances by delta after the widget's own update.
        hintArrow.update(delta);
    }

    /**
     * Sizes and places every dot inside a square of side min(width, height) centred in the widget.
     * The dot radius is half of buttonSize / (2 * max(width, height) + 1), capped at 16, or at 8
     * when silent; ring radius and bar width are both 1.2 times it. Example: side 600 and a 5x5
     * grid give 600 / 11 ≈ 54.5, half 27.3, capped to 16, so rings and bars are 19.2.
     */
    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();
        float buttonSize = Math.min(getWidth(), getHeight());
        float startX = (getWidth() - buttonSize) / 2;
        float startY = (getHeight() - buttonSize) / 2;
        float bigSize = isSilent() ? 8 : 16;

        float w = buttonSize / ((2 * Math.max(model.height, model.width)) + 1);
        float h = Math.min(bigSize, w / 2);
        dotRadius = h;
        ringRadius = h * 1.2f;
        lineWidth = (h * 2) * 3f / 5f;

        // Each x is a screen row and each y a column, so there are height + 1 gaps across the
        // square and width + 1 down it, and dots never sit on its edge. With buttonSize 600 and
        // height 5, the cells are 100 wide and the dots sit from startX + 100 to startX + 500.
        float cellWidth = buttonSize / (model.height + 1);
        float cellHeight = buttonSize / (model.width + 1);

        // offsetY starts at the top of the square and drops one cellHeight before each row, so row
        // 0 is highest and the last row sits one cellHeight above startY.
        float offsetY = startY + buttonSize;

        int dotIndx = 0;
        // This loop must visit dots in the same x-then-y order as the constructor, because dotIndx
        // is matched to the index stored in index. Each x is one screen row, going downwards,
        // and each y is one column, going rightwards.
        for (int x = 0; x < model.width; x++) {
            float marginX = 0;
            offsetY -= cellHeight;
            for (int y = 0; y < model.height; y++) {
                marginX += cellWidth;
                Highlight pt = model.highlights.get(dotIndx++);
                pt.offsetX = marginX + startX;
                pt.offsetY = offsetY;
            }
        }

        this.setContentBounds(startX, startY, buttonSize, buttonSize);
    }

    @Override
    protected void drawEffect(ShapeDrawer sr, float parentAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer sr, float parentAlpha) {
        // Order matters here: dots come first, then each link with its end rings on top, then its
        // mirrored copy, and the hint arrow last.
        super.drawOverlay(batch, sr, parentAlpha);

        // draw all dots
        for (Highlight dot : model.highlights)
            drawDot(sr, dot, dotColor, dotRadius);

        // draw the links, and their mirrored copies when enabled
        for (Position link : model.getPositions()) {
            drawLink(sr, link, linkColor, true);

            if (model.mirrored) {
                // The copy gets half alpha unless silent, which leaves mirrored links fainter than
                // real ones.
                Color reversedColor = linkColor.cpy();
                if (!isSilent()) {
                    reversedColor.a = 0.5f;
                }

                drawLink(sr, mirrorLink(link), reversedColor, false);
            }
        }

        // 繪製hint arrow
        hintArrow.draw(batch, parentAlpha);

        // The board is tested only while no finger is down, so a drag in progress cannot finish
        // the level; the test then repeats on every drawn frame.
        if (!Gdx.input.isTouched()) checkSolved();
        // When canFinish() holds and no hint is shown, showHint picks the next unselected mark or
        // leaves the hint cleared.
        if (canFinish() && !isHintActive()) {
            showHint();
        }
    }
}
