/*
 * Event without data, created by EventBus.postFinishEvent for its listeners.
 */
package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.event.Event;

public class FinishEvent implements Event {
}
