package com.prisarix.game.puzzlelover.ui.widget;

import d.a.a.z.a.b_2;
import d.a.a.z.a.e_2;
import d.a.a.z.a.h;

import com.prisarix.game.puzzlelover.core.Settings;

public class MirrorWidget extends b_2 {
    // takes the parent's width and the stage's safe-area inset as height
    private void updateFromTarget() {
        b_2 target = J0();
        // Leaves the current values untouched when there is no J0() or it has no O0().
        if (target == null) return;

        h drawable = target.O0();
        if (drawable == null) return;

        this.C1(target.R0());

        // Reads Settings.host, so Settings.init must have run first.
        float safeInset = Settings.getSafeAreaInset(drawable);
        this.q1(safeInset);
    }

    @Override
    protected void t1(e_2 event) {
        super.t1(event);
        updateFromTarget();
    }

    @Override
    protected void z1(h drawable) {
        super.z1(drawable);
        updateFromTarget();
    }
}
