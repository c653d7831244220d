/*
 * Callback that EventBus invokes on each registered listener for every dispatched event.
 */
package com.prisarix.game.puzzlelover.event;

public interface EventListener {
    void onEvent(Event event);
}
