/*
 * Event holding one int, created by EventBus.postIntEvent from its argument.
 */
package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.event.Event;

public class IntEvent implements Event {
    public final int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
