/*
 * Lazily created holder of the shared task preferences file and the task list. reload rebuilds
 * that list and subscribes each task, plus PlayRoundTask, to EventBus. TimeEvents delivered to the
 * manager bump a counter in the same file.
 */
package com.prisarix.game.puzzlelover.task;

import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;
import com.prisarix.game.puzzlelover.task2.RewardAdvertTask;
import com.prisarix.game.puzzlelover.task2.OnlineTimeTask;
import com.prisarix.game.puzzlelover.task2.PassGameTask;
import com.prisarix.game.puzzlelover.task2.PlayRoundTask;
import com.prisarix.game.puzzlelover.task2.VideoAdvertTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.List;

public class TaskManager implements EventListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile TaskManager instance;
    private final List<TaskItem> tasks = new ArrayList<>();
    private final Preferences preferences;

    private TaskManager() {
        // Needs Gdx.app, so getInstance must not run before the libGDX application exists; every
        // Task constructor calls getInstance to reach this file.
        this.preferences = Gdx.app.getPreferences("tbAW0uxHMqOrN4jK3Dbl");
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * The task list keeps every entry it is given, while the bus ignores a listener it already
     * holds.
     */
    private void registerTasks(final TaskItem... tasks) {
        for (final TaskItem task : tasks) {
            this.tasks.add(task);
            EventBus.getInstance().addListener(task);
        }
    }

    public void onEvent(Event event) {
        if (event instanceof TimeEvent) {
            // A missing counter reads as 0, so the first TimeEvent stores 1; each increment is
            // flushed at once.
            preferences.putInteger("voCh4TN5ht3KlZhWRk0U", preferences.getInteger("voCh4TN5ht3KlZhWRk0U", 0) + 1);
            preferences.flush();
        }
    }

    public List<TaskItem> getTasks() {
        return tasks;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void reload() {
        tasks.clear();
        registerTasks(
                new VideoAdvertTask(),
                RewardAdvertTask.getInstance(),
                new PassGameTask(),
                new OnlineTimeTask());
        // PlayRoundTask receives bus events but stays out of the task list, so getTasks never
        // returns it.
        EventBus.getInstance().addListener(PlayRoundTask.getInstance());
    }
}
