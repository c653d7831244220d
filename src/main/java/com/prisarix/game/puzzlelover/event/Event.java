/*
 * Marker type for every message that EventBus passes to its listeners.
 */
package com.prisarix.game.puzzlelover.event;

public interface Event {
}
