package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.Rectangle;

public class RectUtils {

    /**
     * If padding is more than half the width or height, the result has a negative size.
     */
    public static Rectangle inset(Rectangle rect, float padding) {
        return insetEdges(rect, padding, padding, padding, padding);
    }

    public static Rectangle insetEdges(Rectangle rect, float left, float bottom, float right, float top) {
        Rectangle result = new Rectangle(rect);
        result.x = result.x +  left;
        result.width = result.width - (left + right);
        result.y = result.y + bottom;
        result.height = result.height - (bottom + top);

        return result;
    }

    /**
     * cx and cy act as scale factors and the center is kept: (0, 0, 100, 50) with 0.5, 0.5 gives
     * (25, 12.5, 50, 25).
     */
    public static Rectangle scaleAroundCenter(Rectangle rect, float cx, float cy) {
        float x = rect.x;
        float w = rect.width;
        float y = rect.y;
        float h = rect.height;
        float sX = w * cx;
        float sY = h * cy;

        Rectangle result = new Rectangle();
        result.set(x + w / 2.0f - sX / 2.0f, y + h / 2.0f - sY / 2.0f, sX, sY);

        return result;
    }

}
