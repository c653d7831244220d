package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.scenes.scene2d.utils.c_2;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;

import d.a.a.z.a.f_2;
import app.ui.fx.b0;

import com.prisarix.game.puzzlelover.screen.FadeBackground;

public class ToggleSwitch extends b0 {
    private final Color onColor = Color.valueOf("#5CC660");
    private final Color offColor = Color.valueOf("#E1E1E1");

    private final FadeBackground track = new FadeBackground();
    private final FadeBackground knob = new FadeBackground(Color.WHITE);

    private boolean on = false;
    private float knobSize;

    public ToggleSwitch() {
        s0(new d_2() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // The state flips before C0 is called, so anything C0 reaches sees the new value.
                setOn(!on);
                ToggleSwitch.this.C0(new c_2.a());
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Changes state only. Unlike a click, it does not call C0.
     */
    public ToggleSwitch setOn(boolean on) {
        this.on = on;
        return this;
    }

    @Override
    public void p0(float delta) {
        super.p0(delta);
        // The knob is 90% of the smaller side: for R0() 100 and F0() 40, knobSize is 36 and
        // knobPadding is 2.
        knobSize = Math.min(R0(), F0()) * 0.9f;

        track.setPadding(Math.min(R0(), F0()) / 2f);
        knob.setPadding(knobSize / 2);

        Color fillColor = on ? onColor : offColor;
        track.setFillColor(fillColor);
    }

    @Override
    public void z0(a batch, float parentAlpha) {
        super.z0(batch, parentAlpha);

        track.draw(batch, S0(), U0(), R0(), F0());

        float knobPadding = (Math.min(R0(), F0()) - knobSize) / 2f;

        // knob sits on the right when on, on the left when off
        float knobY = U0() + knobPadding;
        // With the same numbers, on puts the knob at S0() + 62 and off puts it at S0() + 2.
        float knobX = on ? S0() + R0() - knobPadding - knobSize : S0() + knobPadding;

        knob.draw(batch, knobX, knobY, knobSize, knobSize);
    }
}
