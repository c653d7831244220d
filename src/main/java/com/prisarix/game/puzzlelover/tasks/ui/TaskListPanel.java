/*
 * Builds a scrolling list of task rows under a header that holds an animated count panel. One row
 * is made for each task the task manager returns when the panel is constructed. Each row shows the
 * task's name, its reward with an icon, a progress bar and a status label. On every act the row
 * re-reads goal, progress, status text and finished state from its task, so it follows changes
 * without being rebuilt. Colors and both row backgrounds come from the theme at construction, and
 * clicking a row passes the row, the panel's tab listener and the stage to the task's execute
 * method.
 */
package com.prisarix.game.puzzlelover.tasks.ui;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.task.TaskItem;
import com.prisarix.game.puzzlelover.task.TaskManager;
import com.prisarix.game.puzzlelover.screen2.TabListener;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.ProgressBar;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TaskListPanel extends Table {
    /**
     * Set through setTabListener after construction and read by every row only when it is clicked.
     */
    private TabListener tabListener;
    private final Color labelColor;
    /**
     * Drawn behind a row unless its goal is reached while the task is not yet finished.
     */
    private final NinePatchDrawable normalBackground;
    /**
     * Drawn behind a row whose goal is reached but which is not finished yet.
     */
    private final NinePatchDrawable taskBackground;

    public TaskListPanel() {
        Color backgroundColor = Settings.getTheme().getBackgroundColor();
        labelColor = Settings.getTheme().getTextColor();

        // Both patches get the same theme tint, so the two backgrounds differ only in the skin
        // patch they use.
        normalBackground = new NinePatchDrawable(Assets.getSkin().getPatch("bg_task_item_normal")).tint(backgroundColor);
        taskBackground = new NinePatchDrawable(Assets.getSkin().getPatch("bg_task_item")).tint(backgroundColor);

        // The header fills the width of the first row, and the scrolling list goes in the row
        // below it.
        add(buildHeader()).expandX().fillX();
        row();

        // The pane takes the remaining space but stays pinned to the top when the list is shorter
        // than the panel.
        add(new ScrollPane(buildTaskList())).expand()
                .fillX().top();
    }

    private Actor buildTaskList() {
        Table taskList = new Table();
        taskList.pad(20);
        // The task list is read only once, so tasks added later appear only in a panel built
        // afterwards.
        for (TaskItem taskItem : TaskManager.getInstance().getTasks()) {
            // Starting a new row before each add stacks the tasks vertically, with 20 of space
            // between them.
            taskList.row();
            taskList.add(new TaskItemView(taskItem)).expandX().fillX().space(20);
        }

        return taskList;
    }

    private Actor buildHeader() {
        Table header = new Table();
        AnimatedCountPanel countPanel = new AnimatedCountPanel();
        // The count panel sits at the left with a fixed height of 50 and 10 of padding on each
        // side.
        header.add(countPanel).expandX()
                .height(50).left()
                .padLeft(10).padRight(10);
        return header;
    }

    /**
     * Inner class so each row can reach labelColor, both backgrounds and the tabListener field of
     * its panel.
     */
    public class TaskItemView extends Table {
        private final Label startLabel;
        private final ProgressBar progressBar;
        private final TaskItem task;

        public TaskItemView(final TaskItem task) {
            this.task = task;
            pad(30);
            // The 15 of spacing separates the name row from the progress row below it.
            row().space(15);

            Table row1 = new Table();
            Label nameLabel = WidgetFactory.createLabel(Assets.getTitleFont(), task.getName(), 25, labelColor);
            nameLabel.setWrap(true);
            row1.add(nameLabel).expandX().fillX();
            // The reward box is right-aligned and kept at least 30 away from the wrapping name
            // label.
            row1.add(buildCountRow()).right().space(30);
            add(row1).expandX().fillX();

            row().space(15);

            Table row2 = new Table();
            progressBar = createProgressBar();
            // The bar stretches with the row but never grows wider than 300.
            row2.add(progressBar).expandX().fillX().height(30).maxWidth(300).left();
            // This starting text is replaced by the task's status text on the row's first act.
            startLabel = WidgetFactory.createLabel(
                Assets.getTextFont(),
                Assets.getString("task_start"),
                25,
                labelColor
            );
            row2.add(startLabel).right().space(50);
            add(row2).expandX().fillX();

            // A scene2d Table passes touches only to its children by default, so enabling this
            // lets clicks on the padding and background reach the listener.
            setTouchable(Touchable.enabled);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // tabListener is read when the click happens, so setTabListener may run after
                    // the rows are built; until then null is passed.
                    task.execute(TaskItemView.this, tabListener, TaskListPanel.this.getStage());
                }
            });

        }

        /**
         * Shows the reward number followed by an icon 10 to its right, both sized 35.
         */
        private Actor buildCountRow() {
            Label label = WidgetFactory.createLabel(
                    Assets.getNumberFont(),
                    String.valueOf(task.getReward()),
                    35,
                    labelColor
            );
            Image image = WidgetFactory.createImage("d0_3d", 35);
            Table widget = new Table();
            widget.add(label);
            widget.add(image).space(10);
            return widget;
        }

        /**
         * The bar asks the task for its label text whenever it needs it, and its starting values
         * are set here so it is correct before the first act.
         */
        private ProgressBar createProgressBar() {
            ProgressBar bar = new ProgressBar() {
                @Override
                protected String labelText() {
                    return task.getProgressText();
                }
            };
            long goal = task.getGoal();
            long progress = task.getProgress(false);
            bar.setValues(goal, progress);
            return bar;
        }

        /**
         * Compared by identity, because act calls this every frame and setBackground is only
         * needed when the drawable actually changes.
         */
        private void updateBackground(NinePatchDrawable background) {
            if (getBackground() == background) {
                return;
            }
            setBackground(background);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            long goal = task.getGoal();
            long progress = task.getProgress(false);
            progressBar.setValues(goal, progress);
            startLabel.setText(task.getStatusText());
            // A task that has reached its goal and is not finished gets taskBackground. A finished
            // task, or one still short of its goal, gets normalBackground.
            updateBackground( task.isFinished() ||  !task.isGoalReached() ? normalBackground : taskBackground);
        }

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TaskListPanel setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
        return this;
    }

}
