package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.MathUtils;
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
        int segments = (int) ((float) (Math.sqrt((radiusX * radiusX + radiusY * radiusY) / 2f) * MathUtils.PI2) / 16f);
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
        float cx, float cy, float x, float y, float thickness, float radius
    ) {
        Vector2 direction = new Vector2(x, y)
            .sub(cx, cy);

        float rotation = direction.angleDeg();
        // The rectangle is thickness tall, centered on the axis, and extends half of it past each
        // end point.
        float centered = -thickness / 2;
        Rectangle bounds = new Rectangle(centered, centered, direction.len() + thickness, thickness);

        // The radius is capped at half the thickness so the arcs of opposite corners cannot
        // overlap.
        Polygon polygon = createRoundRect(bounds, Math.min(thickness / 2, radius));

        // Rotate around its own origin then offset to world position.
        polygon.setOrigin(
            0,
            0
        );
        polygon.rotate(rotation);

        polygon.translate(cx, cy);
        return polygon;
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
        float topLeft, float topRight, float bottomRight, float bottomLeft
    ) {
        // Each radius should be at most half the shorter side; otherwise the straight edges run
        // backwards and the outline crosses itself.
        ArrayList<Float> points =  new ArrayList<>();
        float top, bottom, left, right;
        left = rect.x;
        bottom = rect.y;
        right = rect.x + rect.width;
        top = rect.y + rect.height;

        // Starts with the top edge going left to right, so the outline runs clockwise.
        appendPoints(points, left + topLeft, top,  right - topRight, top);

        Vector2 axis = new Vector2(0, topRight); // offset from the arc center of the current corner

        // Each corner gets a quarter of the segment count. That count is at least 10, so step
        // never divides by zero, and the steps add up to 90 degrees.
        int segment = arcSegmentCount(topRight, topRight) / 4;
        float step = 90f / segment;
        float center_x = right - topRight;
        float center_y = top - topRight;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(points, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(points, right, (top - topRight),  right, bottom + bottomRight);

        // (bottomRight, 0) from the bottom-right arc center is where the right edge ends.
        axis.set(bottomRight, 0);

        segment = arcSegmentCount( bottomRight, bottomRight) / 4;
        step = 90f / segment;
        center_x = right - bottomRight;
        center_y = bottom + bottomRight;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(points, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(points, right - bottomRight, bottom,  left + bottomLeft, bottom);

        // (0, −bottomLeft) from the bottom-left arc center is where the bottom edge ends.
        axis.set(0, -bottomLeft);
        segment = arcSegmentCount(bottomLeft, bottomLeft) / 4;
        step = 90f / segment;
        center_x = left + bottomLeft;
        center_y = bottom + bottomLeft;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(points, (axis.x + center_x),  (axis.y + center_y));
        }

        appendPoints(points, left, (bottom + bottomLeft),  left, (top - topLeft));

        // (−topLeft, 0) from the top-left arc center is where the left edge ends.
        axis.set(-topLeft, 0);
        segment = arcSegmentCount(topLeft, topLeft) / 4;
        step = 90f / segment;
        center_x = left + topLeft;
        center_y = top - topLeft;

        for (int j = 0; j < segment; j++) {
            axis.rotateDeg(-step);
            appendPoints(points, (axis.x + center_x),  (axis.y + center_y));
        }

        // Repeats the first vertex, which closes the outline.
        appendPoints(points, (left + topLeft),  top);

        return new Polygon(toFloatArray(points));
    }
}
