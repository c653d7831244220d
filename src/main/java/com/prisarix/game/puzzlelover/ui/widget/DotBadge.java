/*
 * Draws a small red dot that ignores touches and, on every frame, places itself near the upper
 * right of the group's own bounds.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.prisarix.game.puzzlelover.util.WidgetFactory;

public class DotBadge extends WidgetGroup {
    private final Image dot;

    public DotBadge() {
        dot = WidgetFactory.createImage("circle_solid_white", 16);
        dot.setColor(Color.RED);
        setTouchable(Touchable.disabled);
        addActor(dot);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // red dot near the top, to the right of the centre
        dot.setPosition(
                getX() + getWidth() / 2f + 30f + 10f,
                getY() + getHeight() - dot.getHeight() - 20
        );
    }
}
