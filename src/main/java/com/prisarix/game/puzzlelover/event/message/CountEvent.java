package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;

/**
 * A level of a game type, posted via postCountEvent when the level's screen shows.
 */
public class CountEvent implements Event {
    public final GameType target;
    public final int level;

    public CountEvent(GameType target, int level) {
        this.target = target;
        this.level = level;
    }
}
