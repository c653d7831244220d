package com.prisarix.game.puzzlelover.tutorial;

import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.o;

import app.ui.fx.g_2;

/**
 * Loops an actor from one point to another. limit caps the number of arrivals; -1 means it never
 * stops.
 */
public class Pointer {
    private final g_2 actor;
    /**
     * Only read by the tests in currentPosition, which choose the anchor point.
     */
    private final int repeat;
    private final int limit;
    private final float speed;

    private int moves;
    private o from;
    private o to;

    public Pointer(g_2 actor, int repeat, float speed, int limit) {
        this.speed = speed;
        this.repeat = repeat;
        this.actor = actor;
        this.limit = limit;
    }

    public static Pointer createCircle(Color color, float size, float speed, int limit) {
        g_2 actor = WidgetFactory.createImage("circle_solid_white", size);
        actor.d(color);
        return new Pointer(actor, 1, speed, limit);
    }

    public static Pointer createFinger(float speed, int limit) {
        g_2 actor = WidgetFactory.createImage("finger", 80);
        return new Pointer(actor, 10, speed, limit);
    }

    /**
     * Returns the anchor point. Depending on repeat, it is shifted from the actor's origin by all
     * or half of R0() and F0().
     */
    private o currentPosition() {
        float x = actor.S0();
        float y = actor.U0();

        if (com.badlogic.gdx.utils.a.c(repeat)) {
            x += actor.R0();
        } else if (com.badlogic.gdx.utils.a.a(repeat)) {
            x += actor.R0() / 2;
        }

        if (com.badlogic.gdx.utils.a.d(repeat)) {
            y += actor.F0();
        } else if (com.badlogic.gdx.utils.a.b(repeat)) {
            y += actor.F0() / 2;
        }

        return new o(x, y);
    }

    /**
     * Moves the actor so that its anchor, not its origin, lands on (x, y).
     */
    private void moveActor(float x, float y) {
        o current = currentPosition();
        float d_x = x - current.q;
        float d_y = y - current.r;
        actor.u1(actor.S0() + d_x, actor.U0() + d_y);
    }


    public void update(float dt) {
        final o route_from = this.from;
        final o route_to = this.to;
        if (route_from != null && route_to != null) {
            float start_x = route_from.q;
            float start_y = route_from.r;
            float end_x = route_to.q;
            float end_y = route_to.r;
            o current = currentPosition();
            // Arrival is detected by exact float equality. It relies on the clamp below landing
            // exactly on end_x and end_y.
            if (current.q == end_x && current.r == end_y) {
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
                float next_x = current.q + (pass_x / _speed) * dt;
                float next_y = current.r + (pass_y / _speed) * dt;

                moveActor(sp_x > 0 ? Math.min(next_x, end_x) : Math.max(next_x, end_x),
                        sp_y > 0 ? Math.min(next_y, end_y) : Math.max(next_y, end_y));
            }
        }
    }

    /**
     * Hidden until a route is set; reset() hides it again.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.a batch, float parent_alpha) {
        if (from == null || to == null) {
            return;
        }
        actor.z0(batch, parent_alpha);
    }

    public void reset() {
        from = null;
        to = null;
    }

    public void setRoute(float from_x, float from_y, float to_x, float to_y) {
        setEndpoints(new o(from_x, from_y), new o(to_x, to_y));
    }


    /**
     * Both points must be non-null. This restarts the arrival count and jumps the actor to from.
     */
    public void setEndpoints(o from, o to) {
        moves = 0;
        this.from = from;
        this.to = to;
        moveActor(from.q, from.r);
    }
}
