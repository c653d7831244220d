package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;

/**
 * A count tied to a game type, posted via postCountEvent.
 */
public class CountEvent implements Event {
    public final GameType target;
    public final int count;

    public CountEvent(GameType target, int count) {
        this.target = target;
        this.count = count;
    }
}
