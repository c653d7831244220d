package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds rounded-rectangle polygons.
 */
public class RoundRectShapes {

    // ── Internal helpers  ──────────────────────

    private static void appendPoints(List<Float> polygon, float... values) {
        for (float val : values) {
            polygon.add(val);
        }
    }

    /** Number of segments used to approximate an arc with the given radii. */
    protected static int arcSegmentCount(float radiusX, float radiusY) {
        // About one segment per 16 units of the circumference of the mean radius. A radius of 100
        // gives 628 / 16 = 39 segments, doubled to 78.
        int segments = (int) ((float) (Math.sqrt((radiusX * radiusX + radiusY * radiusY) / 2f) * 6.2831854820251465) / 16f);
        float minRadius = Math.min(radiusX, radiusY);
        float maxRadius = Math.max(radiusX, radiusY);
        // With a zero radius this is NaN, which casts to 0, so the floor of 20 still applies and
        // gives 40.
        float eccentricity = (float) Math.sqrt(1f - minRadius * minRadius / (maxRadius * maxRadius));
        float count = segments;
        // The floor of 20, doubled, keeps the result at least 40, so each corner gets at least 10
        // segments.
        return Math.max((int) (count + eccentricity * count / 16f), 20) * 2;
    }

    private static float[] toFloatArray(List<Float> floats) {
        float[] dst = new float[floats.size()];
        for (int i = 0; i < floats.size(); i++) {
            dst[i] = floats.get(i);
        }
        return dst;
    }

    /** Creates a rounded rectangle running from ({@code cx}, {@code cy}) to ({@code x}, {@code y}),
     * rotated to that direction.
     *
     * @param cx start point X, also the center of rotation
     * @param cy start point Y
     */
    public static Polygon createRotatedRoundRect(
        float cx, float cy, float x, float y, float angle, float radius
    ) {
        Vector2 p = new Vector2(x, y)
            .sub(cx, cy);

        float pr = p.angleDeg();
        // The value named angle acts as the stroke thickness: the rectangle is that tall, centered
        // on the axis, and extends half of it past each end point.
        float centered = -angle / 2;
        Rectangle tmp_rect = new Rectangle(centered, centered, p.len() + angle, angle);

        // The radius is capped at half the thickness so the arcs of opposite corners cannot
        // overlap.
        Polygon chain = createRoundRect(tmp_rect, Math.min(angle / 2, radius));

        // Rotate around its own origin then offset to world position.
        chain.setOrigin(
            0,
            0
        );
        chain.rotate(pr);

        chain.translate(cx, cy);
        return chain;
    }

    /** Rounded rectangle with the same radius on every corner. */
    public static Polygon createRoundRect(
        Rectangle rect, float radius
    ) {
        return createRoundRectCorners(
            rect,
            radius,
            radius,
            radius,
            radius
        );
    }


    /**
     * Rounded rectangle polygon with its own radius for each corner
     * (top-left, top-right, bottom-right, bottom-left).
     */
    public static Polygon createRoundRectCorners(
        Rectangle rect,
        float ab, float cd, float ef, float fa
    ) {
        // Each radius should be at most half the shorter side; otherwise the straight edges run
        // backwards and the outline crosses itself.
        ArrayList<Float> warray =  new ArrayList<>();
        float top, bottom, left, right;
        left = rect.x;
        bottom = rect.y;
        right = rect.x + rect.width;
        top = rect.y + rect.height;

        // Starts with the top edge going left to right, so the outline runs clockwise.
        appendPoints(warray, left + ab, top,  right - cd, top);

        Vector2 axis = new Vector2(0, cd); // offset from the arc center of the current corner

        // Each corner gets a quarter of the segment count. That count is at least 10, so step
        // never divides by zero, and the steps add up to 90 degrees.
        int segment = arcSegmentCount(cd, cd) / 4;
        float step = 90f / segment;
        float center_x = right - cd;
        float center_y = top - cd;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(warray, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(warray, right, (top - cd),  right, bottom + ef);

        // (ef, 0) from the bottom-right arc center is where the right edge ends.
        axis.set(ef, 0);

        segment = arcSegmentCount( ef, ef) / 4;
        step = 90f / segment;
        center_x = right - ef;
        center_y = bottom + ef;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(warray, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(warray, right - ef, bottom,  left + fa, bottom);

        // (0, −fa) from the bottom-left arc center is where the bottom edge ends.
        axis.set(0, -fa);
        segment = arcSegmentCount(fa, fa) / 4;
        step = 90f / segment;
        center_x = left + fa;
        center_y = bottom + fa;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(warray, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(warray, left, (bottom + fa),  left, (top - ab));

        // (−ab, 0) from the top-left arc center is where the left edge ends.
        axis.set(-ab, 0);
        segment = arcSegmentCount(ab, ab) / 4;
        step = 90f / segment;
        center_x = left + ab;
        center_y = top - ab;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(warray, (axis.x + center_x),  (axis.y + center_y));
        }

        // Repeats the first vertex, which closes the outline.
        appendPoints(warray, (left + ab),  top);

        Polygon out = new Polygon(toFloatArray(warray));
        return out;
    }
}
