package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.prisarix.game.puzzlelover.core.Settings;

public class MirrorWidget extends Actor {
    // takes the parent's width and the stage's safe-area inset as height
    private void updateFromTarget() {
        Actor parent = getParent();
        // Leaves the current values untouched when there is no getParent() or it has no getStage().
        if (parent == null) return;

        Stage stage = parent.getStage();
        if (stage == null) return;

        this.setWidth(parent.getWidth());

        // Reads Settings.host, so Settings.init must have run first.
        float safeInset = Settings.getSafeAreaInset(stage);
        this.setHeight(safeInset);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        updateFromTarget();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        updateFromTarget();
    }
}
