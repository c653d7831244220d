/*
 * Contract the task list works against: name, id, goal, reward, progress and status texts, plus an
 * execute action. Each item also receives bus events as an EventListener.
 */
package com.prisarix.game.puzzlelover.task;

import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.screen2.TabListener;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;

public interface TaskItem extends EventListener {
    String getName();

    void execute(Actor widget, TabListener listener, Stage stage);

    String getStatusText();

    String getProgressText();

    String getTaskId();

    boolean isGoalReached();

    long getGoal();

    boolean isFinished();

    int getReward();

    long getProgress(boolean raw);
}
