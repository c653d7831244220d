/*
 * Event holding a game type and a long time from EventBus.postTimeEvent; each one reaching
 * TaskManager.onEvent increments its stored counter.
 */
package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;

public class TimeEvent implements Event {
    public final GameType target;
    public final long time;

    public TimeEvent(GameType target, long time) {
        this.target = target;
        this.time = time;
    }
}
