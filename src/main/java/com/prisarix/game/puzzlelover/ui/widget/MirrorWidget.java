package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.prisarix.game.puzzlelover.core.Settings;

public class MirrorWidget extends Actor {
    // takes the parent's width and the stage's safe-area inset as height
    private void updateFromTarget() {
        Actor target = getParent();
        // Leaves the current values untouched when there is no getParent() or it has no getStage().
        if (target == null) return;

        Stage drawable = target.getStage();
        if (drawable == null) return;

        this.setWidth(target.getWidth());

        // Reads Settings.host, so Settings.init must have run first.
        float safeInset = Settings.getSafeAreaInset(drawable);
        this.setHeight(safeInset);
    }

    @Override
    protected void setParent(Group event) {
        super.setParent(event);
        updateFromTarget();
    }

    @Override
    protected void setStage(Stage drawable) {
        super.setStage(drawable);
        updateFromTarget();
    }
}
