package com.prisarix.game.puzzlelover.tutorial;

import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Loops an actor from one point to another. limit caps the number of arrivals; -1 means it never
 * stops.
 */
public class Pointer {
    private final Image actor;
    /**
     * The Align value of the actor's anchor point; only currentPosition reads it.
     */
    private final int align;
    private final int limit;
    private final float speed;

    private int moves;
    private Vector2 from;
    private Vector2 to;

    public Pointer(Image actor, int align, float speed, int limit) {
        this.speed = speed;
        this.align = align;
        this.actor = actor;
        this.limit = limit;
    }

    public static Pointer createCircle(Color color, float size, float speed, int limit) {
        Image actor = WidgetFactory.createImage("circle_solid_white", size);
        actor.setColor(color);
        return new Pointer(actor, Align.center, speed, limit);
    }

    public static Pointer createFinger(float speed, int limit) {
        Image actor = WidgetFactory.createImage("finger", 80);
        return new Pointer(actor, Align.topLeft, speed, limit);
    }

    /**
     * Returns the anchor point. Depending on align, it is shifted from the actor's origin by all
     * or half of getWidth() and getHeight().
     */
    private Vector2 currentPosition() {
        float x = actor.getX();
        float y = actor.getY();

        if (Align.isRight(align)) {
            x += actor.getWidth();
        } else if (Align.isCenterHorizontal(align)) {
            x += actor.getWidth() / 2;
        }

        if (Align.isTop(align)) {
            y += actor.getHeight();
        } else if (Align.isCenterVertical(align)) {
            y += actor.getHeight() / 2;
        }

        return new Vector2(x, y);
    }

    /**
     * Moves the actor so that its anchor, not its origin, lands on (x, y).
     */
    private void moveActor(float x, float y) {
        Vector2 current = currentPosition();
        float dx = x - current.x;
        float dy = y - current.y;
        actor.setPosition(actor.getX() + dx, actor.getY() + dy);
    }


    public void update(float dt) {
        final Vector2 routeFrom = this.from;
        final Vector2 routeTo = this.to;
        if (routeFrom != null && routeTo != null) {
            float startX = routeFrom.x;
            float startY = routeFrom.y;
            float endX = routeTo.x;
            float endY = routeTo.y;
            Vector2 current = currentPosition();
            // The clamp below moves the anchor onto endX and endY, but recomputing the anchor from
            // the moved actor can be off by rounding, so arrival allows a small tolerance.
            if (current.epsilonEquals(endX, endY, 0.01f)) {
                moves += 1;
                // Once limit arrivals are reached, the actor stays at the end point.
                if (limit != -1 && moves >= limit) {
                    return;
                }
                moveActor(startX, startY);
            } else {
                float distanceX = endX - startX;
                float distanceY = endY - startY;
                // Each axis covers its full distance in `speed` time units. For example, a
                // distance of 200 with speed 2 and dt 0.5 moves 50 per step.
                // Only the sign is used. A zero distance gives NaN, which fails the > 0 test and
                // takes the Math.max branch, leaving that axis at its end value.
                float signX = distanceX / Math.abs(distanceX);
                float signY = distanceY / Math.abs(distanceY);
                float nextX = current.x + (distanceX / speed) * dt;
                float nextY = current.y + (distanceY / speed) * dt;

                moveActor(signX > 0 ? Math.min(nextX, endX) : Math.max(nextX, endX),
                        signY > 0 ? Math.min(nextY, endY) : Math.max(nextY, endY));
            }
        }
    }

    /**
     * Hidden until a route is set; reset() hides it again.
     */
    public void draw(Batch batch, float parentAlpha) {
        if (from == null || to == null) {
            return;
        }
        actor.draw(batch, parentAlpha);
    }

    public void reset() {
        from = null;
        to = null;
    }

    public void setRoute(float fromX, float fromY, float toX, float toY) {
        setEndpoints(new Vector2(fromX, fromY), new Vector2(toX, toY));
    }


    /**
     * Both points must be non-null. This restarts the arrival count and jumps the actor to from.
     */
    public void setEndpoints(Vector2 from, Vector2 to) {
        moves = 0;
        this.from = from;
        this.to = to;
        moveActor(from.x, from.y);
    }
}
