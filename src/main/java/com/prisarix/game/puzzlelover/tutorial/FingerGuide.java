package com.prisarix.game.puzzlelover.tutorial;

import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.math.o;

import d.a.a.z.a.j.p;
import app.ui.fx.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays PathActions one after another with a finger image. start() selects the first path and each
 * advance() selects the next.
 */
public class FingerGuide {
    public final List<PathAction> paths = new ArrayList<>();
    private final g_2 finger;

    private boolean active = false;
    /**
     * -1 means no path is selected yet; start() moves it to 0.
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
        // Before start, or after advancing past the last path, nothing moves and the finger stays
        // where it last was.
        if (path == null) {
            return;
        }
        final boolean finished = path.b(dt);

        // The position is read after stepping, so the finger is still placed on the frame that
        // finishes the path.
        final o position = path.getPosition();
        // 10 = top | left alignment
        finger.v1(position.q, position.r, 10);

        if (finished) {
            path.d();
        }
    }

    public static class PathAction extends p {

        private final PolylinePath path;
        private final o position = new o();

        public PathAction(o... vertices) {
            this.path = new PolylinePath(vertices);
        }

        @Override
        protected void l(final float percentComplete) {
            // The fraction maps linearly to arc length, so speed stays constant across segments of
            // different lengths. With segments 30 and 70, a fraction of 0.5 gives 50, which is 20
            // into the second segment.
            final float length = path.getTotalLength() * percentComplete;
            final o newPoint = path.pointAt(length);
            position.u(newPoint.q, newPoint.r);
        }

        public o getPosition() {
            return position;
        }
    }

    private static class PolylinePath {
        private final o[] points;
        private final float[] segmentLengths;
        private final float totalLength;

        public PolylinePath(o... points) {
            // At least one segment is required, because pointAt dereferences the segment it
            // selects.
            if (points.length < 2) {
                throw new IllegalArgumentException("vertices count must >= 2");
            }

            this.points = points;
            this.segmentLengths = new float[points.length - 1];

            float totalLength = 0;
            o previous = points[0];
            for (int i = 1; i < points.length; i++) {
                final o next = points[i];
                segmentLengths[i - 1] = next.j(previous);
                totalLength += segmentLengths[i - 1];
                previous = next;
            }

            this.totalLength = totalLength;
        }

        public float getTotalLength() {
            return this.totalLength;
        }

        public o pointAt(final float x) {
            // Lengths outside [0, total] return null. Callers here pass total × fraction, which
            // stays in range for fractions in [0, 1].
            if (this.totalLength < x || x < 0) {
                return null;
            }

            o start = null;
            o end = null;
            float accumulatedLength = 0;
            for (int i = 0; i < segmentLengths.length; ++i) {
                // With >=, a point exactly on a joint belongs to the earlier segment.
                if (accumulatedLength + segmentLengths[i] >= x) {
                    start = points[i];
                    end = points[i + 1];
                    // From here on the variable holds the offset into the chosen segment.
                    accumulatedLength = x - accumulatedLength;
                    break;
                } else {
                    accumulatedLength += segmentLengths[i];
                }
            }

            final o newPoint = end.a(start);
            newPoint.w(accumulatedLength);
            return newPoint.c(start);
        }

    }


    public FingerGuide addPath(PathAction path) {
        this.paths.add(path);
        return this;
    }

    /**
     * Does nothing until start() has run.
     */
    public FingerGuide advance() {
        if (!active) {
            return this;
        }
        index++;
        return this;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        if (!active) {
            return;
        }
        finger.z0(batch, parentAlpha);
    }

    protected PathAction getPath(int index) {
        return index < 0 || index >= paths.size() ? null : paths.get(index);
    }

    /**
     * Calling start() again skips ahead one path, because it always advances.
     */
    public FingerGuide start() {
        this.active = true;
        advance();
        return this;
    }
}
