package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import com.prisarix.game.puzzlelover.screen.FadeBackground;

public class ToggleSwitch extends Widget {
    private final Color onColor = Color.valueOf("#5CC660");
    private final Color offColor = Color.valueOf("#E1E1E1");

    private final FadeBackground track = new FadeBackground();
    private final FadeBackground knob = new FadeBackground(Color.WHITE);

    private boolean on = false;
    private float knobSize;

    public ToggleSwitch() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The state flips before fire is called, so anything fire reaches sees the new value.
                setOn(!on);
                ToggleSwitch.this.fire(new ChangeListener.ChangeEvent());
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Changes state only. Unlike a click, it does not call fire.
     */
    public ToggleSwitch setOn(boolean on) {
        this.on = on;
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The knob is 90% of the smaller side: for getWidth() 100 and getHeight() 40, knobSize is 36 and
        // knobPadding is 2.
        knobSize = Math.min(getWidth(), getHeight()) * 0.9f;

        track.setPadding(Math.min(getWidth(), getHeight()) / 2f);
        knob.setPadding(knobSize / 2);

        Color fillColor = on ? onColor : offColor;
        track.setFillColor(fillColor);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        track.draw(batch, getX(), getY(), getWidth(), getHeight());

        float knobPadding = (Math.min(getWidth(), getHeight()) - knobSize) / 2f;

        // knob sits on the right when on, on the left when off
        float knobY = getY() + knobPadding;
        // With the same numbers, on puts the knob at getX() + 62 and off puts it at getX() + 2.
        float knobX = on ? getX() + getWidth() - knobPadding - knobSize : getX() + knobPadding;

        knob.draw(batch, knobX, knobY, knobSize, knobSize);
    }
}
