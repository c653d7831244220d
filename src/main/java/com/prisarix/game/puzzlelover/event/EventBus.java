/*
 * A single shared publish and subscribe hub, created eagerly and kept for the life of the process.
 * Each post method wraps its arguments in one message object. It then hands that object
 * synchronously, on the caller's thread, to each listener in the order the listeners were added.
 * Listeners are only ever added, and one equal to a listener already held is not added again.
 */
package com.prisarix.game.puzzlelover.event;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.message.CountEvent;
import com.prisarix.game.puzzlelover.event.message.DragEvent;
import com.prisarix.game.puzzlelover.event.message.FinishEvent;
import com.prisarix.game.puzzlelover.event.message.IntEvent;
import com.prisarix.game.puzzlelover.event.message.ResultEvent;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus instance = new EventBus();

    private final List<EventListener> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * Iterates the live list, so the order of addListener calls is the order in which listeners
     * see each event.
     */
    private void dispatch(Event event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void postIntEvent(int value) {
        dispatch(new IntEvent(value));
    }

    public void postResultEvent(GameType target, int level, Outcome result) {
        dispatch(new ResultEvent(target, level, result));
    }

    public void postTimeEvent(GameType target, int level, long time) {
        dispatch(new TimeEvent(target, time));
    }

    public void postCountEvent(GameType target, int level) {
        dispatch(new CountEvent(target, level));
    }

    public void postCoinCountEvent(int from, int to, float duration) {
        dispatch(new DragEvent(from, to, duration));
    }

    public void postFinishEvent() {
        dispatch(new FinishEvent());
    }

    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
