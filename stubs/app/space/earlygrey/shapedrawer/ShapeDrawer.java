/*
 * Small stand-in for the ShapeDrawer library (space.earlygrey.shapedrawer), written here from this
 * project's callers, with only the members the code calls. Every shape is drawn through the given
 * Batch with the given 1x1 white texture region, tinted with the colour set by setColor.
 * Rectangles go through batch.draw(region, ...); circles and polygons are sent as triangles, each
 * one a degenerate quad (its last corner repeated) in SpriteBatch's vertex layout.
 */
package space.earlygrey.shapedrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.ShortArray;

public class ShapeDrawer {
    private static final float LINE_WIDTH = 1f;

    private final Batch batch;
    private final TextureRegion region;
    private final float[] quad = new float[20];
    private final EarClippingTriangulator triangulator = new EarClippingTriangulator();
    private float packedColor = Color.WHITE_FLOAT_BITS;

    public ShapeDrawer(Batch batch, TextureRegion region) {
        this.batch = batch;
        this.region = region;
    }

    public Batch getBatch() {
        return batch;
    }

    public void setColor(Color color) {
        packedColor = color.toFloatBits();
    }

    public void filledRectangle(float x, float y, float width, float height) {
        filledRectangle(x, y, width, height, 0f);
    }

    /** Filled rectangle rotated by rotationDeg about its centre. */
    public void filledRectangle(float x, float y, float width, float height, float rotationDeg) {
        float oldColor = batch.getPackedColor();
        batch.setPackedColor(packedColor);
        batch.draw(region, x, y, width / 2f, height / 2f, width, height, 1f, 1f, rotationDeg);
        batch.setPackedColor(oldColor);
    }

    /** Rectangle outline, line width 1, each line centred on an edge. */
    public void rectangle(float x, float y, float width, float height) {
        float h = LINE_WIDTH / 2f;
        filledRectangle(x - h, y - h, width + LINE_WIDTH, LINE_WIDTH);
        filledRectangle(x - h, y + height - h, width + LINE_WIDTH, LINE_WIDTH);
        filledRectangle(x - h, y + h, LINE_WIDTH, height - LINE_WIDTH);
        filledRectangle(x + width - h, y + h, LINE_WIDTH, height - LINE_WIDTH);
    }

    public void filledCircle(float x, float y, float radius) {
        int sides = estimateSidesRequired(radius, radius);
        float step = MathUtils.PI2 / sides;
        float px = x + radius, py = y;
        for (int i = 1; i <= sides; i++) {
            float a = i * step;
            float nx = x + radius * MathUtils.cos(a), ny = y + radius * MathUtils.sin(a);
            triangle(x, y, px, py, nx, ny);
            px = nx;
            py = ny;
        }
    }

    /** Circle outline, line width 1: one ring segment (a quad) per side. */
    public void circle(float x, float y, float radius) {
        int sides = estimateSidesRequired(radius, radius);
        float step = MathUtils.PI2 / sides;
        float inner = radius - LINE_WIDTH / 2f, outer = radius + LINE_WIDTH / 2f;
        float c0 = 1f, s0 = 0f;
        for (int i = 1; i <= sides; i++) {
            float a = i * step;
            float c1 = MathUtils.cos(a), s1 = MathUtils.sin(a);
            quad(x + inner * c0, y + inner * s0, x + outer * c0, y + outer * s0,
                    x + outer * c1, y + outer * s1, x + inner * c1, y + inner * s1);
            c0 = c1;
            s0 = s1;
        }
    }

    /** Filled polygon from its transformed vertices, ear-clipped into triangles. */
    public void filledPolygon(Polygon polygon) {
        float[] v = polygon.getTransformedVertices();
        ShortArray triangles = triangulator.computeTriangles(v);
        for (int i = 0; i + 2 < triangles.size; i += 3) {
            int a = triangles.get(i) * 2, b = triangles.get(i + 1) * 2, c = triangles.get(i + 2) * 2;
            triangle(v[a], v[a + 1], v[b], v[b + 1], v[c], v[c + 1]);
        }
    }

    /** Number of sides used for a circle or ellipse: about one per 4 units of circumference, at least 20. */
    protected int estimateSidesRequired(float radiusX, float radiusY) {
        float circumference = MathUtils.PI * (Math.abs(radiusX) + Math.abs(radiusY));
        return Math.max(20, (int) Math.ceil(circumference / 4f));
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        quad(x1, y1, x2, y2, x3, y3, x3, y3);
    }

    private void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float u = (region.getU() + region.getU2()) / 2f;
        float v = (region.getV() + region.getV2()) / 2f;
        float[] q = quad;
        int i = 0;
        q[i++] = x1; q[i++] = y1; q[i++] = packedColor; q[i++] = u; q[i++] = v;
        q[i++] = x2; q[i++] = y2; q[i++] = packedColor; q[i++] = u; q[i++] = v;
        q[i++] = x3; q[i++] = y3; q[i++] = packedColor; q[i++] = u; q[i++] = v;
        q[i++] = x4; q[i++] = y4; q[i++] = packedColor; q[i++] = u; q[i++] = v;
        batch.draw(region.getTexture(), q, 0, q.length);
    }
}
