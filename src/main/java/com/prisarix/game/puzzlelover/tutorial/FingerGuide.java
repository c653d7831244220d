/*
 * Moves a finger image along queued polylines. start activates the guide and selects the first
 * path, and advance steps to the next one. Each update plays the current path's TemporalAction and
 * restarts it when it ends, so one path loops until advance is called. draw renders the finger
 * only while the guide is active.
 */
package com.prisarix.game.puzzlelover.tutorial;

import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;

public class FingerGuide {
    public final List<PathAction> paths = new ArrayList<>();
    private final Image finger;

    private boolean active = false;
    /**
     * -1 means no path is selected yet, and start raises it to 0 through advance. Past the last
     * path, getPath returns null and update leaves the finger where it was.
     */
    private int index = -1;

    public FingerGuide() {
        this.finger = WidgetFactory.createImage("finger", 80);
    }

    public void update(float dt) {
        if (!active) {
            return;
        }
        final PathAction path = getPath(index);
        if (path == null) {
            return;
        }
        final boolean finished = path.act(dt);

        final Vector2 position = path.getPosition();
        // topLeft places the finger's top-left corner on the path point.
        finger.setPosition(position.x, position.y, Align.topLeft);

        if (finished) {
            path.restart();
        }
    }

    /**
     * TemporalAction turns elapsed time into a fraction from 0 to 1. update places the point at
     * that fraction of the polyline's length, so 0.25 on a 100-long path gives the point 25 along
     * it.
     */
    public static class PathAction extends TemporalAction {

        private final PolylinePath path;
        private final Vector2 position = new Vector2();

        public PathAction(Vector2... vertices) {
            this.path = new PolylinePath(vertices);
        }

        @Override
        protected void update(final float percentComplete) {
            final float length = path.getTotalLength() * percentComplete;
            final Vector2 newPoint = path.pointAt(length);
            position.set(newPoint.x, newPoint.y);
        }

        public Vector2 getPosition() {
            return position;
        }
    }

    private static class PolylinePath {
        private final Vector2[] points;
        private final float[] segmentLengths;
        private final float totalLength;

        public PolylinePath(Vector2... points) {
            // A single point has no segment to move along, so fewer than two points are rejected.
            if (points.length < 2) {
                throw new IllegalArgumentException("vertices count must >= 2");
            }

            this.points = points;
            this.segmentLengths = new float[points.length - 1];

            // Each segment is the straight distance between consecutive points; for example,
            // (0,0), (30,0), (30,40) gives 30 and 40, for a total of 70.
            float totalLength = 0;
            Vector2 previous = points[0];
            for (int i = 1; i < points.length; i++) {
                final Vector2 next = points[i];
                segmentLengths[i - 1] = next.dst(previous);
                totalLength += segmentLengths[i - 1];
                previous = next;
            }

            this.totalLength = totalLength;
        }

        public float getTotalLength() {
            return this.totalLength;
        }

        /**
         * Returns null outside the range 0 to the total length. Otherwise it finds the first
         * segment whose end reaches x and rewrites x as the distance into that segment. With
         * segments 30 and 40, x = 50 skips the first segment and lands 20 into the second.
         */
        public Vector2 pointAt(final float x) {
            if (this.totalLength < x || x < 0) {
                return null;
            }

            Vector2 start = null;
            Vector2 end = null;
            float accumulatedLength = 0;
            for (int i = 0; i < segmentLengths.length; ++i) {
                if (accumulatedLength + segmentLengths[i] >= x) {
                    start = points[i];
                    end = points[i + 1];
                    accumulatedLength = x - accumulatedLength;
                    break;
                } else {
                    accumulatedLength += segmentLengths[i];
                }
            }

            // The direction from start to end is scaled to the in-segment distance and added to
            // start.
            final Vector2 newPoint = end.sub(start);
            newPoint.setLength(accumulatedLength);
            return newPoint.add(start);
        }

    }


    public FingerGuide addPath(PathAction path) {
        this.paths.add(path);
        return this;
    }

    /**
     * Does nothing before start, so calls made while inactive do not change which path plays
     * first.
     */
    public FingerGuide advance() {
        if (!active) {
            return this;
        }
        index++;
        return this;
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!active) {
            return;
        }
        finger.draw(batch, parentAlpha);
    }

    protected PathAction getPath(int index) {
        return index < 0 || index >= paths.size() ? null : paths.get(index);
    }

    public FingerGuide start() {
        this.active = true;
        advance();
        return this;
    }
}
