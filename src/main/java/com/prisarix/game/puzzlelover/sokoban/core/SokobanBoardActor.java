/*
 * Draws a Sokoban board and plays it. A swipe on the widget or a tap on the arrow pad calls
 * moveSprite, which changes the shared board in place and records a snapshot after each move that
 * succeeds. allocateFrameBuffer gives every cell its screen bounds and builds the images, and
 * drawOverlay needs both. Each draw also checks whether every box sits on a goal and, if so, calls
 * finish.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeCanvas;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class SokobanBoardActor extends EffectWidget {

    private final SokobanBoard board;
    /**
     * The history wraps the same board object that moveSprite changes, so takeSnapshot captures
     * the current state.
     */
    private final ObjectSnapshotHistory<SokobanBoard> snapshots;
    private final ControlPad controls;

    /**
     * The images stay null until allocateFrameBuffer runs, and drawOverlay uses them without
     * checking.
     */
    private Image wallImage, playerImage, boxImage, goalImage, boxOnGoalImage;

    /**
     * The lower 40% of the height is kept for the control pad, and the grid is placed in the upper
     * 60%.
     */
    private float bottomRatio = 0.4f;

    public SokobanBoardActor(int id, SokobanBoard board, Renderable parent) {
        super(id, parent, false);
        this.board = board;
        this.snapshots = new ObjectSnapshotHistory<>(board);
        this.controls = new ControlPad();


        addActor(controls);

        // swipe on the board moves the sprite in the dominant direction
        addListener(new ActorGestureListener(){
            // The start point is recorded on touchDown and compared against the release point in
            // panStop.
            float start_x, start_y;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                start_x = x;
                start_y = y;
            }

            @Override
            public void panStop(InputEvent event, float x, float y, int pointer, int button) {
                // A press on the pad is its tap, not a swipe, however far the finger drifts.
                if (controls.isAscendantOf(getTouchDownTarget())) return;
                float dx = x - start_x;
                float dy = y - start_y;

                // Ties go to the horizontal axis, so dx = -30 with dy = 30 moves LEFT, while a
                // zero drag moves nothing.
                if(Math.abs(dx) >= Math.abs(dy))
                {
                    if(dx < 0)
                    {
                        moveSprite(Direction.LEFT);
                    }else if(dx > 0)
                    {
                        moveSprite(Direction.RIGHT);
                    }
                }else
                {
                    if(dy < 0)
                    {
                        moveSprite(Direction.DOWN);
                    }else if(dy > 0)
                    {
                        // Actor y grows upward, so an upward swipe gives UP, which moveSprite
                        // turns into the row above.
                        moveSprite(Direction.UP);
                    }
                }
            }
        });
    }

    /**
     * Checks the cell one step ahead and, if it holds a box, the cell two steps ahead. A move out
     * of the grid, into a wall, or pushing a box into a wall, a second box or off the grid returns
     * without any change. Otherwise the box moves first, then the player.
     */
    private void moveSprite(Direction direction)
    {
        Vector2 playerPos = board.playerPosition;
        int sprite_row = (int) playerPos.y;
        int sprite_col = (int) playerPos.x;

        // the cell the sprite moves into and the cell a pushed box would move into
        FloatPoint sprite_cell = new FloatPoint(sprite_col, sprite_row);
        // Example: a player at column 3, row 2 moving LEFT gives sprite_cell (2, 2) and new_cell
        // (1, 2).
        FloatPoint new_cell = new FloatPoint(sprite_col, sprite_row);

        switch (direction)
        {
            case LEFT:
                sprite_cell.x -= 1;
                new_cell.x -= 2;
                break;

            case UP:
                sprite_cell.y -= 1;
                new_cell.y -= 2;
                break;

            case RIGHT:
                sprite_cell.x += 1;
                new_cell.x += 2;
                break;

            case DOWN:
                sprite_cell.y += 1;
                new_cell.y += 2;
                break;
        }


        // A step off the grid is ignored and records no snapshot.
        if(sprite_cell.x >= 0.0f && sprite_cell.x < board.width && sprite_cell.y >= 0 && sprite_cell.y < board.height)
        {
            // valid cell

            SokobanBoard.Cell sprite_cell_obj = board.cellAt((int)sprite_cell.y, (int)sprite_cell.x);
            if(sprite_cell_obj.hasItem(SokobanBoard.CellItem.WALL))
            {
                return;
                // can't move;
            }

            if(sprite_cell_obj.hasItem(SokobanBoard.CellItem.BOX))
            {
                if(!(new_cell.x >= 0 && new_cell.x < board.width))
                {
                    return;
                    // can't move;
                }

                if(!(new_cell.y >= 0 && new_cell.y < board.height))
                {
                    return;
                    // can't move;
                }

                SokobanBoard.Cell new_cell_obj = board.cellAt((int)new_cell.y , (int)new_cell.x);
                if(new_cell_obj.hasItem(SokobanBoard.CellItem.WALL))
                {
                    return;
                    // can't move;
                }
                if(new_cell_obj.hasItem(SokobanBoard.CellItem.BOX))
                {
                    return;
                    // can't move;
                }

                // The box leaves sprite_cell before the player enters it, so that cell never holds
                // both.
                sprite_cell_obj.removeItem(SokobanBoard.CellItem.BOX);
                new_cell_obj.items.add(SokobanBoard.CellItem.BOX);
            }

            // The old cell is found from the stored position before that position is overwritten.
            SokobanBoard.Cell old_cell_obj = board.cellAt(sprite_row, sprite_col);
            old_cell_obj.removeItem(SokobanBoard.CellItem.SPRITE);
            sprite_cell_obj.items.add(SokobanBoard.CellItem.SPRITE);

            board.playerPosition = new Vector2(sprite_cell.x, sprite_cell.y);
            // A snapshot is recorded only after a completed move, so blocked moves add nothing to
            // the history.
            snapshots.takeSnapshot();
        }
    }

    enum Direction
    {
        UP, DOWN, LEFT, RIGHT
    }


    /**
     * Offsets the image by half the cell extent minus half its own size. With x = 100, width = 40 and
     * getWidth() = 30, the image goes to 105, centred in that span.
     */
    private void drawAt (Batch batch, Image image, Rectangle bounds, float parentAlpha)
    {
        image.setPosition(
                bounds.x + bounds.width/2.0f - image.getWidth()/2,
                bounds.y + bounds.height/2.0f - image.getHeight()/2
        );
        image.draw(batch, parentAlpha);
    }

    /**
     * The screens hand this history out as their snapshot manager.
     */
    public UndoableHistory<?, ?> getSnapshots() {
        return snapshots;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The pad side is the smallest of 400, 70% of the width and 35% of the height. For a 600 ×
        // 1000 widget that is min(400, 420, 350) = 350.
        float width = Math.min(400, Math.min(getWidth()*0.7f, getHeight()/2*0.7f));
        float height = width;

        // The region passed is the full width by two fifths of the height, which matches the 0.4
        // bottom strip. Because this runs in every act, the pad follows size changes.
        Vector2 controlBounds = GridLayout.centerPosition(
                getWidth(),
                2*getHeight()/5,
                width,
                height
        );

        controls.setBounds(controlBounds.x, controlBounds.y, width, height);
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // The grid must fit in 90% of the width and 90% of the upper 60% strip.
        float availableWidth = getWidth()*0.9f;
        float availableHeight = (1-bottomRatio)*getHeight()*0.9f;

        GridLayout.CellMetrics metrics = GridLayout.fitCells( availableWidth, availableHeight, board.height, board.width, 5f);

        float posX = (getWidth() - metrics.gridWidth)/2;
        // Example: a height of 1000 and a gridHeight of 400 give posY = 400 + (600 − 400) / 2 =
        // 500, which centres the grid in the upper strip.
        float posY = bottomRatio*getHeight() + ((1-bottomRatio)*getHeight() - metrics.gridHeight)/2;

        Vector2 gridPos = GridLayout.centerPosition(
                availableWidth,
                availableHeight,
                metrics.gridWidth,
                metrics.gridHeight
        );

        gridPos.x = posX;
        gridPos.y = posY;

        for(int i = 0; i<board.rows.size; i++)
        {
            Array<SokobanBoard.Cell> row_cells = board.rows.get(i);

            for(int j = 0; j<row_cells.size; j++)
            {
                SokobanBoard.Cell cell = row_cells.get(j);
                // Cells are laid out from the grid's top edge, gridPos.y plus gridHeight, with the
                // same 5-unit gap passed to fitCells.
                cell.bounds = GridLayout.flippedCellBounds(cell.row, cell.column, 1, 1, metrics.cellSize, 5f, gridPos.x, gridPos.y + metrics.gridHeight);
            }
        }

        // The images are rebuilt at the new cell size each time the buffer is allocated. The goal
        // marker is half a cell and the player is 5 units smaller than a cell.
        wallImage = WidgetFactory.createImage("sokoban_block", metrics.cellSize);
        boxImage = WidgetFactory.createImage("sokoban_box", metrics.cellSize);
        boxOnGoalImage = WidgetFactory.createImage("sokoban_target", metrics.cellSize);
        goalImage = WidgetFactory.createImage("sokoban_bom", metrics.cellSize /2f);

        playerImage = WidgetFactory.createImage("circle_solid_white", metrics.cellSize -5);
        // The tint makes the white circle image draw green.
        playerImage.setColor(Color.GREEN);
        setContentBounds(gridPos.x, gridPos.y, metrics.gridWidth, metrics.gridHeight);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float parentAlpha) {

    }


    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        super.drawOverlay(batch, shapeDrawer, parentAlpha);

        // The first pass paints a rounded background under every cell before any item is drawn.
        for(int i = 0; i<board.rows.size; i++)
        {
            Array<SokobanBoard.Cell> row_cells = board.rows.get(i);

            for(int j = 0; j<row_cells.size; j++)
            {
                SokobanBoard.Cell cell = row_cells.get(j);

                shapeDrawer.setColor(Color.valueOf("#f3f3f3"));
                shapeDrawer.drawRoundedRect(cell.bounds.x, cell.bounds.y, cell.bounds.width, cell.bounds.height, 10f, true);
            }
        }

        // the level is complete once no box stands off a goal
        boolean allComplete = true;

        for(int i = 0; i<board.rows.size; i++)
        {
            Array<SokobanBoard.Cell> row_cells = board.rows.get(i);

            for(int j = 0; j<row_cells.size; j++)
            {
                SokobanBoard.Cell cell = row_cells.get(j);

                boolean isWall = cell.hasItem(SokobanBoard.CellItem.WALL);
                boolean isBox = cell.hasItem(SokobanBoard.CellItem.BOX);
                boolean isGoal = cell.hasItem(SokobanBoard.CellItem.BOM);
                boolean hasSprite = cell.hasItem(SokobanBoard.CellItem.SPRITE);

                // Drawing priority runs wall, then box (the target image if on a goal), then goal,
                // then player, then empty cell. A player standing on a goal is drawn as the player
                // alone.
                if(isWall)
                {
                    drawAt(batch, wallImage, cell.bounds, parentAlpha);
                    continue;
                }

                if(isBox)
                {
                    if(isGoal)
                    {
                        drawAt(batch, boxOnGoalImage, cell.bounds, parentAlpha);
                        continue;
                    }

                    // Any box off a goal keeps the level unfinished.
                    allComplete = false;

                    drawAt(batch, boxImage, cell.bounds, parentAlpha);
                    continue;
                }

                if(isGoal)
                {
                    if(hasSprite)
                    {
                        drawAt(batch, playerImage, cell.bounds, parentAlpha);
                        continue;
                    }

                    drawAt(batch, goalImage, cell.bounds, parentAlpha);
                    continue;
                }

                if(hasSprite)
                {
                    drawAt(batch, playerImage, cell.bounds, parentAlpha);
                    continue;
                }



                shapeDrawer.setColor(Color.valueOf("#f3f3f3"));
                shapeDrawer.drawRoundedRect(cell.bounds.x, cell.bounds.y, cell.bounds.width, cell.bounds.height, 10f, true);
            }
        }

        // The check runs while drawing, so finish is called on every frame in which it passes. A
        // board with no boxes passes on its first draw.
        if(allComplete)
        {
            finish();
        }
    }

    /**
     * Lays out four arrow images in three columns, and each tap calls moveSprite just as a swipe
     * does. A circle is drawn behind them.
     */
    private class ControlPad extends Table
    {
        private final ShapeCanvas shapes = new ShapeCanvas();

        public ControlPad()
        {

            Actor leftControl = WidgetFactory.createImage("e_left", 200);
            Actor rightControl = WidgetFactory.createImage("e_right", 200);
            Actor upControl = WidgetFactory.createImage("e_up", 200);
            Actor downControl = WidgetFactory.createImage("e_down", 200);


            // The up and down images span all three columns, while left spans two and right takes
            // the last one.
            add(upControl).colspan(3).top();
            row();

            add(leftControl).colspan(2).left();
            add(rightControl).right();
            row();
            add(downControl).colspan(3).bottom();

            leftControl.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    moveSprite(Direction.LEFT);
                }
            });

            rightControl.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    moveSprite(Direction.RIGHT);
                }
            });

            upControl.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    moveSprite(Direction.UP);
                }
            });

            downControl.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    moveSprite(Direction.DOWN);
                }
            });

        }

        @Override
        protected void drawBackground(Batch batch, float parentAlpha, float offset_x, float offset_y) {
            // The batch is ended before the shape canvas begins and started again after it ends,
            // because a libGDX Batch must not be mid-draw while other drawing runs, and the caller
            // expects it active on return.
            batch.end();
            shapes.beginFromBatch(batch);

            shapes.getDrawer().setColor(Color.valueOf("#f3f3f3"));
            // The radius is half the smaller side, so the circle stays inside the pad's bounds.
            shapes.getDrawer().drawCircle(offset_x + getWidth()/2, offset_y + getHeight()/2, Math.min(getWidth()/2, getHeight()/2), true);

            shapes.end();
            batch.begin();
        }

    }
}
