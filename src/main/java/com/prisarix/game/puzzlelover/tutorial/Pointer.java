package com.prisarix.game.puzzlelover.tutorial;

import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Loops an actor from one point to another. limit caps the number of arrivals; -1 means it never
 * stops.
 */
public class Pointer {
    private final Image actor;
    /**
     * Only read by the tests in currentPosition, which choose the anchor point.
     */
    private final int repeat;
    private final int limit;
    private final float speed;

    private int moves;
    private Vector2 from;
    private Vector2 to;

    public Pointer(Image actor, int repeat, float speed, int limit) {
        this.speed = speed;
        this.repeat = repeat;
        this.actor = actor;
        this.limit = limit;
    }

    public static Pointer createCircle(Color color, float size, float speed, int limit) {
        Image actor = WidgetFactory.createImage("circle_solid_white", size);
        actor.setColor(color);
        return new Pointer(actor, 1, speed, limit);
    }

    public static Pointer createFinger(float speed, int limit) {
        Image actor = WidgetFactory.createImage("finger", 80);
        return new Pointer(actor, 10, speed, limit);
    }

    /**
     * Returns the anchor point. Depending on repeat, it is shifted from the actor's origin by all
     * or half of getWidth() and getHeight().
     */
    private Vector2 currentPosition() {
        float x = actor.getX();
        float y = actor.getY();

        if (com.badlogic.gdx.utils.Align.isRight(repeat)) {
            x += actor.getWidth();
        } else if (com.badlogic.gdx.utils.Align.isCenterHorizontal(repeat)) {
            x += actor.getWidth() / 2;
        }

        if (com.badlogic.gdx.utils.Align.isTop(repeat)) {
            y += actor.getHeight();
        } else if (com.badlogic.gdx.utils.Align.isCenterVertical(repeat)) {
            y += actor.getHeight() / 2;
        }

        return new Vector2(x, y);
    }

    /**
     * Moves the actor so that its anchor, not its origin, lands on (x, y).
     */
    private void moveActor(float x, float y) {
        Vector2 current = currentPosition();
        float d_x = x - current.x;
        float d_y = y - current.y;
        actor.setPosition(actor.getX() + d_x, actor.getY() + d_y);
    }


    public void update(float dt) {
        final Vector2 route_from = this.from;
        final Vector2 route_to = this.to;
        if (route_from != null && route_to != null) {
            float start_x = route_from.x;
            float start_y = route_from.y;
            float end_x = route_to.x;
            float end_y = route_to.y;
            Vector2 current = currentPosition();
            // The clamp below moves the anchor onto end_x and end_y, but recomputing the anchor from
            // the moved actor can be off by rounding, so arrival allows a small tolerance.
            if (current.epsilonEquals(end_x, end_y, 0.01f)) {
                moves += 1;
                // Once limit arrivals are reached, the actor stays at the end point.
                if (limit != -1 && moves >= limit) {
                    return;
                }
                moveActor(start_x, start_y);
            } else {
                float pass_x = end_x - start_x;
                float pass_y = end_y - start_y;
                // Each axis covers its full distance in `speed` time units. For example, a
                // distance of 200 with speed 2 and dt 0.5 moves 50 per step.
                float _speed = speed * 1.0f;
                // Only the sign is used. A zero distance gives NaN, which fails the > 0 test and
                // takes the Math.max branch, leaving that axis at its end value.
                float sp_x = pass_x / Math.abs(pass_x);
                float sp_y = pass_y / Math.abs(pass_y);
                float next_x = current.x + (pass_x / _speed) * dt;
                float next_y = current.y + (pass_y / _speed) * dt;

                moveActor(sp_x > 0 ? Math.min(next_x, end_x) : Math.max(next_x, end_x),
                        sp_y > 0 ? Math.min(next_y, end_y) : Math.max(next_y, end_y));
            }
        }
    }

    /**
     * Hidden until a route is set; reset() hides it again.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parent_alpha) {
        if (from == null || to == null) {
            return;
        }
        actor.draw(batch, parent_alpha);
    }

    public void reset() {
        from = null;
        to = null;
    }

    public void setRoute(float from_x, float from_y, float to_x, float to_y) {
        setEndpoints(new Vector2(from_x, from_y), new Vector2(to_x, to_y));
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
