package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.event.Event;

/**
 * A coin count-up: the shown coin count runs from the value from to the value to, over duration
 * seconds.
 */
public class DragEvent implements Event {
    public final int from;
    public final int to;
    public final float duration;

    public DragEvent(int from, int to, float duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
    }
}
