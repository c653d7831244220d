package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.m;

public class RectUtils {

    /**
     * If padding is more than half the width or height, the result has a negative size.
     */
    public static m inset(m rect, float padding) {
        return insetEdges(rect, padding, padding, padding, padding);
    }

    public static m insetEdges(m rect, float left, float bottom, float right, float top) {
        m result = new m(rect);
        result.p = result.p +  left;
        result.r = result.r - (left + right);
        result.q = result.q + bottom;
        result.s = result.s - (bottom + top);

        return result;
    }

    /**
     * cx and cy act as scale factors and the center is kept: (0, 0, 100, 50) with 0.5, 0.5 gives
     * (25, 12.5, 50, 25).
     */
    public static m scaleAroundCenter(m rect, float cx, float cy) {
        float x = rect.p;
        float w = rect.r;
        float y = rect.q;
        float h = rect.s;
        float sX = w * cx;
        float sY = h * cy;

        m result = new m();
        result.e(x + w / 2.0f - sX / 2.0f, y + h / 2.0f - sY / 2.0f, sX, sY);

        return result;
    }

}
