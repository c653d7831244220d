/*
 * Builds new rectangles from an existing one by insetting its edges or scaling it about its
 * center.
 */
package com.prisarix.game.puzzlelover.util;

import com.badlogic.gdx.math.Rectangle;

public class RectUtils {

    /**
     * Applies the same padding to all four sides, so 10 shrinks the width and the height by 20
     * each.
     */
    public static Rectangle inset(Rectangle rect, float padding) {
        return insetEdges(rect, padding, padding, padding, padding);
    }

    public static Rectangle insetEdges(Rectangle rect, float left, float bottom, float right, float top) {
        // Works on a copy, so the input rectangle is left unchanged.
        Rectangle result = new Rectangle(rect);
        result.x = result.x +  left;
        // For example, (0, 0, 100, 50) inset by left 10, bottom 5, right 20 and top 5 gives (10,
        // 5, 70, 40).
        result.width = result.width - (left + right);
        result.y = result.y + bottom;
        result.height = result.height - (bottom + top);

        return result;
    }

    /**
     * The center is kept: (0, 0, 100, 50) scaled by 0.5, 0.5 gives (25, 12.5, 50, 25).
     */
    public static Rectangle scaleAroundCenter(Rectangle rect, float scaleX, float scaleY) {
        float x = rect.x;
        float w = rect.width;
        float y = rect.y;
        float h = rect.height;
        float scaledWidth = w * scaleX;
        float scaledHeight = h * scaleY;

        Rectangle result = new Rectangle();
        result.set(x + w / 2.0f - scaledWidth / 2.0f, y + h / 2.0f - scaledHeight / 2.0f, scaledWidth, scaledHeight);

        return result;
    }

}
