package com.prisarix.game.puzzlelover.effects;

import com.badlogic.gdx.math.j;
import com.badlogic.gdx.math.m;

public class RectDeformer {
    private final m rect;
    private final j vertices;
    private final float amplitude;

    public RectDeformer(
        m rect,
        j vertices,
        float maxAngle,
        float amplitude
    ) {
        this.rect = rect;
        this.vertices = vertices;
        this.amplitude = amplitude;
        // Vertices are filled at construction, so they are valid before any later setAngle call.
        setAngle(maxAngle);
    }

    public static void computeVertices(
        m rect,
        j vertices,
        float amplitude,
        float maxAngle
    ) {

        // Example: maxAngle 45 with amplitude 0.5 gives absoluteAngle 0.5, so xTopShift and
        // xBottomShift are each 0.25 * rect.r.
        float absoluteAngle = Math.abs(maxAngle) / 90f;

        float xTopShift = amplitude * rect.r * absoluteAngle;
        float xBottomShift = (1f - amplitude) * rect.r * absoluteAngle;

        // Uses the signed angle, unlike absoluteAngle, so yShift = maxAngle / 90 * rect.s / 2 and
        // flips sign with the angle. maxAngle 0 leaves every corner unmoved.
        float heightShiftFactor = 1f - maxAngle / 90f;

        float yShift = (1f - heightShiftFactor) * rect.s / 2f;
        // amplitude splits each shift between the two sides. 0.5 splits it evenly.
        float yLeftShift = amplitude * yShift;
        float yRightShift = (1 - amplitude) * yShift;

        float[] v = {
            // x1        y1
            rect.p + xTopShift,              rect.q + rect.s - yLeftShift, // top left

            // x2        y2
            rect.p + rect.r - xBottomShift, rect.q + rect.s + yRightShift, // top right

            // x3        y3
            rect.p + rect.r - xBottomShift, rect.q - yRightShift,          // bottom right

            // x4        y4
            rect.p + xTopShift,              rect.q + yLeftShift         // bottom left
        };

        vertices.f(v);
    }

    public void setAngle(float maxAngle) {
        computeVertices(
            rect,
            vertices,
            amplitude,
            maxAngle);
    }
}
