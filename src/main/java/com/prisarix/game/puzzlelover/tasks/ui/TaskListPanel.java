package com.prisarix.game.puzzlelover.tasks.ui;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.model.task.TaskItem;
import com.prisarix.game.puzzlelover.task.TaskManager;
import com.prisarix.game.puzzlelover.screen2.TabListener;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.ProgressBar;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;
import com.badlogic.gdx.scenes.scene2d.utils.i;

import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.n;
import app.ui.fx.t;

/**
 * Lists every task from TaskManager below a header; each task is one TaskItemView, and clicks on a
 * row go to the task.
 */
public class TaskListPanel extends t {
    private TabListener data;
    private final Color labelColor;
    /**
     * Drawn behind rows that are not waiting to be claimed; both backgrounds are tinted with the
     * theme background color.
     */
    private final i normalBackground;
    /**
     * Drawn behind a row whose goal is reached but which is not yet finished.
     */
    private final i taskBackground;

    public TaskListPanel() {
        Color backgroundColor = Settings.getTheme().getBackgroundColor();
        labelColor = Settings.getTheme().getTextColor();

        normalBackground = new i(Assets.getAtlas().B("bg_task_item_normal")).q(backgroundColor);
        taskBackground = new i(Assets.getAtlas().B("bg_task_item")).q(backgroundColor);

        h2(buildHeader()).j().l();
        F2();

        h2(new n(buildTaskList())).h()
                .l().M();
    }

    private b_2 buildTaskList() {
        t taskList = new t();
        taskList.B2(20);
        // One row per task, in the order TaskManager returns them; with no tasks the list stays
        // empty.
        for (TaskItem taskItem : TaskManager.getInstance().getTasks()) {
            taskList.F2();
            taskList.h2(new TaskItemView(taskItem)).j().l().K(20);
        }

        return taskList;
    }

    private b_2 buildHeader() {
        t header = new t();
        AnimatedCountPanel data = new AnimatedCountPanel();
        header.h2(data).j()
                .m(50).o()
                .z(10).A(10);
        return header;
    }

    /**
     * Inner class so each row can reach labelColor, both backgrounds and the data field of its
     * panel.
     */
    public class TaskItemView extends t {
        private final j startLabel;
        private final ProgressBar progressBar;
        private final TaskItem task;

        public TaskItemView(final TaskItem task) {
            this.task = task;
            B2(30);
            F2().K(15);

            t row1 = new t();
            j nameLabel = WidgetFactory.createLabel(Assets.getBoldFont(), task.getName(), 25, labelColor);
            nameLabel.W1(true);
            row1.h2(nameLabel).j().l();
            row1.h2(buildCountRow()).C().K(30);
            h2(row1).j().l();

            F2().K(15);

            t row2 = new t();
            progressBar = createNameLabel();
            row2.h2(progressBar).j().l().m(30).q(300).o();
            startLabel = WidgetFactory.createLabel(
                Assets.getNormalFont(),
                Assets.getString("task_start"),
                25,
                labelColor
            );
            row2.h2(startLabel).C().K(50);
            h2(row2).j().l();

            A1(d.a.a.z.a.i.enabled);

            s0(new d_2() {
                @Override
                public void l(f_2 event, float x, float y) {
                    // data is read when the click happens, so setData may run after the rows are
                    // built; until then null is passed.
                    task.execute(TaskItemView.this, data, TaskListPanel.this.O0());
                }
            });

        }

        private b_2 buildCountRow() {
            j label = WidgetFactory.createLabel(
                    Assets.getNumberFont(),
                    String.valueOf(task.getReward()),
                    35,
                    labelColor
            );
            g_2 image = WidgetFactory.createImage("d0_3d", 35);
            t widget = new t();
            widget.h2(label);
            widget.h2(image).K(10);
            return widget;
        }

        private ProgressBar createNameLabel() {
            // The label text is read from the task on every labelText call, so it follows progress
            // without being rebuilt.
            ProgressBar label = new ProgressBar() {
                @Override
                protected String labelText() {
                    return task.getProgressText();
                }
            };
            long goal = task.getGoal();
            long progress = task.getProgress(false);
            label.setValues(goal, progress);
            return label;
        }

        private void updateBackground(i background) {
            // Compared by reference, so the per-update call changes the background only when the
            // choice flips.
            if (t2() == background) {
                return;
            }
            G2(background);
        }

        @Override
        public void p0(float delta) {
            // Each update re-reads goal, progress and status from the task, so the row tracks the
            // task without listeners.
            super.p0(delta);

            long goal = task.getGoal();
            long progress = task.getProgress(false);
            progressBar.setValues(goal, progress);
            startLabel.U1(task.getStatusText());
            // taskBackground only while the goal is reached and the task is not finished; every
            // other state uses normalBackground.
            updateBackground( task.isFinished() ||  !task.isGoalReached() ? normalBackground : taskBackground);
        }

    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public TaskListPanel setData(TabListener data) {
        this.data = data;
        return this;
    }

}
