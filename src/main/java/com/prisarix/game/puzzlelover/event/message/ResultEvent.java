/*
 * Event holding a game type, a level and an Outcome, built unchanged from the three arguments of
 * EventBus.postResultEvent; listeners read the public final fields.
 */
package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.Outcome;

public class ResultEvent implements Event {
    public final GameType target;
    public final int level;
    public final Outcome result;

    public ResultEvent(GameType target, int level, Outcome result) {
        this.target = target;
        this.level = level;
        this.result = result;
    }
}
