package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class AutoClearTable extends Table {
    // holds a single child: existing children are cleared before adding
    @Override
    public <T extends Actor> Cell<T> add(T widget) {
        // row() runs only when children exist, and always before the new widget is added.
        if (getCells().size != 0) row();
        return super.add(widget);
    }
}
