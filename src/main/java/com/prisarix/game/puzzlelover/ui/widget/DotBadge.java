package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;

import d.a.a.z.a.i;
import app.ui.fx.c0;
import app.ui.fx.g_2;

import com.prisarix.game.puzzlelover.util.WidgetFactory;

public class DotBadge extends c0 {
    private final g_2 dot;

    public DotBadge() {
        dot = WidgetFactory.createImage("circle_solid_white", 16);
        dot.d(Color.RED);
        A1(i.disabled);
        J1(dot);
    }

    @Override
    public void p0(float delta) {
        super.p0(delta);

        // red dot near the top, to the right of the centre
        dot.u1(
                S0() + R0() / 2f + 30f + 10f,
                U0() + F0() - dot.F0() - 20
        );
    }
}
