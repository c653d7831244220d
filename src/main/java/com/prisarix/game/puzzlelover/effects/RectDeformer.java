package com.prisarix.game.puzzlelover.effects;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class RectDeformer {
    private final Rectangle rect;
    private final Polygon vertices;
    private final float amplitude;

    public RectDeformer(
        Rectangle rect,
        Polygon vertices,
        float angle,
        float amplitude
    ) {
        this.rect = rect;
        this.vertices = vertices;
        this.amplitude = amplitude;
        // Vertices are filled at construction, so they are valid before any later setAngle call.
        setAngle(angle);
    }

    public static void computeVertices(
        Rectangle rect,
        Polygon vertices,
        float amplitude,
        float angle
    ) {

        // Example: angle 45 with amplitude 0.5 gives absoluteAngle 0.5, so xTopShift and
        // xBottomShift are each 0.25 * rect.width.
        float absoluteAngle = Math.abs(angle) / 90f;

        float xTopShift = amplitude * rect.width * absoluteAngle;
        float xBottomShift = (1f - amplitude) * rect.width * absoluteAngle;

        // Uses the signed angle, unlike absoluteAngle, so yShift = angle / 90 * rect.height / 2 and
        // flips sign with the angle. angle 0 leaves every corner unmoved.
        float heightShiftFactor = 1f - angle / 90f;

        float yShift = (1f - heightShiftFactor) * rect.height / 2f;
        // amplitude splits each shift between the two sides. 0.5 splits it evenly.
        float yLeftShift = amplitude * yShift;
        float yRightShift = (1 - amplitude) * yShift;

        float[] v = {
            // x1        y1
            rect.x + xTopShift,              rect.y + rect.height - yLeftShift, // top left

            // x2        y2
            rect.x + rect.width - xBottomShift, rect.y + rect.height + yRightShift, // top right

            // x3        y3
            rect.x + rect.width - xBottomShift, rect.y - yRightShift,          // bottom right

            // x4        y4
            rect.x + xTopShift,              rect.y + yLeftShift         // bottom left
        };

        vertices.setVertices(v);
    }

    public void setAngle(float angle) {
        computeVertices(
            rect,
            vertices,
            amplitude,
            angle);
    }
}
