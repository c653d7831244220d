package com.prisarix.game.puzzlelover.ui.widget;

import d.a.a.z.a.b_2;
import app.ui.fx.c_2;
import app.ui.fx.t;

public class AutoClearTable extends t {
    // holds a single child: existing children are cleared before adding
    @Override
    public <T extends b_2> c_2<T> h2(T widget) {
        // F2() runs only when children exist, and always before the new widget is added.
        if (v2().size != 0) F2();
        return super.h2(widget);
    }
}
