/*
 * Draws a hoop-stack puzzle and handles dragging the top ball from one tube to another. A press on
 * a non-empty tube lifts its top color and a release over another tube calls moveTopTo on the
 * shared HoopStackState, taking a snapshot after each successful move so undo can return to it.
 * allocateFrameBuffer assigns every tube's bounds, and touch lookup, drawing and the hint all read
 * those bounds, so it must run before them. Each frame, drawOverlay draws the tubes and the
 * dragged ball, checks for a solved board and may start or draw the hint.
 */
package com.prisarix.game.puzzlelover.hoopstack.game;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.FingerGuide;
import com.prisarix.game.puzzlelover.hoopstack.game.HoopStackState.Tube;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.Gdx;

public class HoopStackActor extends EffectWidget {
    private final HoopStackState state;
    private final ObjectSnapshotHistory<HoopStackState> snapshotHolder;
    private int rowCount; // number of rows in tube layout
    private int columnCount; // number of columns in tube layout
    /**
     * Width of a drawn segment, 90% of a tube slot; set by allocateFrameBuffer.
     */
    float tubeWidth;
    /**
     * Height of one segment and of the tube base: tube height divided by capacity + 1.
     */
    float segmentHeight;

    /**
     * Color of the ball being dragged. It is non-null only between an accepted touchDown and its
     * touchUp, and drawOverlay uses it to decide whether to draw the floating ball and a drop
     * highlight.
     */
    private Color selectedColor;
    /**
     * Last pointer position in actor coordinates, updated only while a press is active.
     */
    private float dragX;
    private float dragY;

    /**
     * Stays null until startHint; once set it is updated in act and drawn in drawOverlay.
     */
    private HintAnimation hint;

    /**
     * The history wraps the same state object these listeners mutate, so snapshots capture moves
     * made here. computeGridSize throws for fewer than 2 or more than 10 tubes.
     */
    public HoopStackActor(int levelId, HoopStackState state, Renderable renderable) {
        super(levelId, renderable, false);
        this.state = state;
        snapshotHolder = new ObjectSnapshotHistory<>(this.state);
        computeGridSize();
        addListener(new PrimaryTouchListener() {

            Tube pressedTube;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press counts only on a non-empty tube; otherwise the fields are cleared and
                // false is returned, so the drag and release handlers ignore the gesture.
                pressedTube = findTubeAt(x, y);
                if (pressedTube != null) {
                    selectedColor = pressedTube.topColor();
                    if (selectedColor != null) {
                        pressedTube.lifted = true; // lift the top ball
                        dragX = x;
                        dragY = y;
                        return true;
                    }
                }
                pressedTube = null;
                selectedColor = null;
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pressedTube != null) {
                    dragX = x;
                    dragY = y;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pressedTube != null) {
                    Tube target = findTubeAt(x, y);
                    // moveTopTo also reports success when dropping on the same tube, so that drop
                    // is left out here: it moves nothing.
                    if (target != null && target != pressedTube && pressedTube.moveTopTo(target)) {
                        // move success, play sound.
                        EffectPlayer.getInstance().playEvent(Assets.SoundEffect.MOVE);
						// The snapshot is taken only after a move that changed the tubes, so a
						// failed drop adds no undo step.
						snapshotHolder.takeSnapshot();
                    }
					// The hint is notified on every release, whether or not a ball moved.
					if(hint != null){
						hint.onMoveMade();
					}

                    // Clearing lifted makes drawTube show the top ball again, and clearing
                    // selectedColor stops drawOverlay from drawing the dragged ball and highlight.
                    pressedTube.lifted = false;
                    pressedTube = null;
                    selectedColor = null;
                    dragX = 0;
                    dragY = 0;
                }
            }
        });
    }

    /**
     * Picks rows and columns from the tube count. Counts 2 to 4 fall through to columnCount = 2
     * after the switch, and the other cases return early with their own column count; for example,
     * 7 tubes gives 2 rows of up to 4.
     */
    private void computeGridSize() {
        int tubeCount = state.tubes.size;
        switch (tubeCount){
            case 2:
                rowCount = 1;
                break;
            case 3: case 4:
                rowCount = 2;
                break;
            case 5:case 6:
                rowCount = 2; columnCount = 3;
                return;
            case 7:
                rowCount = 2; columnCount = 4;
                return;
            case 8:case 9:
                rowCount = 3; columnCount = 3;
                return;
            case 10:
                rowCount = 3; columnCount = 4;
                return;
            default: throw new IllegalStateException("not support size:" + tubeCount);
        }
        columnCount = 2;
    }

    /**
     * The tube is drawn as a vertical pole through the center of its bounds and a rounded base one
     * segment high. Above the base the segments are stacked bottom-up from index 0, centered
     * horizontally.
     */
    private void drawTube(Batch batch, ShapeDrawer shapes, float dt, Tube tube, boolean dropTarget) {
        float padding = 5;

        Rectangle bounds = tube.bounds;
        // draw selection
        if (dropTarget) {
            // When this tube lies under the pointer during a drag, its whole bounds get a
            // translucent fill.
            Color color = Color.valueOf("ff000033");
            shapes.setColor(color);
            shapes.drawRect(bounds.x, bounds.y, bounds.width, bounds.height, true);
        }
        shapes.setColor(Settings.getTheme().getTextColor());

        float poleWidth = padding * 2;
        shapes.fillRect(bounds.x +  bounds.getWidth() / 2, bounds.y, bounds.x +  bounds.getWidth() / 2, bounds.y + bounds.getHeight(), poleWidth);
        shapes.drawRoundedRect(bounds.x, bounds.y, bounds.width, segmentHeight, segmentHeight / 2f, true);
        // draw segmented bar
        float y = bounds.y + segmentHeight;
        // Centers the segments: with a 150-wide slot and tubeWidth 135, x starts 7.5 in from the
        // left edge.
        float x = bounds.x + (bounds.getWidth() - tubeWidth) / 2f;
        for (int i = 0; i < tube.size(); i++) {
            // draw colored segment
            // skip if this is the top color and lifted
            if (tube.lifted && i == tube.size() - 1) continue;

            shapes.setColor(tube.colorAt(i));
            shapes.drawRoundedRect(x, y, tubeWidth, segmentHeight, segmentHeight / 2f, true);
            y += segmentHeight;
        }
    }

    /**
     * Returns the first tube whose bounds contain the point. Every tube's bounds must already have
     * been set by allocateFrameBuffer, since a null bounds would throw here.
     */
    private Tube findTubeAt(float x, float y) {
        for (int i = 0; i < state.tubes.size; i++) {
            Tube tube = state.tubes.get(i);
            if (tube.bounds.contains(x, y)) return tube;
        }
        return null;
    }

    /**
     * HintAnimation reads the centers of tubes 0 and 1, so this needs laid-out bounds and at least
     * two tubes.
     */
    public void startHint() {
        hint = new HintAnimation();
    }

    /**
     * Empty tubes are ignored. Every other tube must hold one color throughout, and no two tubes
     * may share a color. For example, [R,R,R], [B,B] and [] are solved, but [R] and [R] are not,
     * because red appears in two tubes.
     */
    public boolean isSolved() {
        // 用 Map 来记录颜色是否重复出现
        Map<Color, Integer> colorSet = new HashMap<>();

        for (int i = 0; i < state.tubes.size; i++) {
            Tube tube = state.tubes.get(i);
            if (tube.size() == 0) continue;

            Color c = tube.topColor();

            // 1 检查当前试管是否单色（栈内所有颜色必须相同）
            for (int j = 0; j < tube.size() - 1; j++) {
                if (!tube.colorAt(j).equals(c)) {
                    return false;
                }
            }

            // 2 颜色必须全局唯一
            if (colorSet.containsKey(c)) {
                return false;
            }
            colorSet.put(c, i);
        }

        return true;
    }

    /**
     * Returns the history created in the constructor; HoopStackScreen hands it out as its snapshot
     * manager.
     */
    public UndoableHistory<?, ?> getSnapshotTarget() {
        return snapshotHolder;
    }

    public boolean hasHint() {
        return hint != null;
    }

    /**
     * Keeps the hint animation running in step with the actor's frame time.
     */
    @Override
    public void act(float dt) {
        super.act(dt);
        if(hint!=null){
            hint.update(dt);
        }
    }

    /**
     * Lays the tubes out in the actor's current size. It returns early while the size is still 0
     * by 0, leaving bounds unset.
     */
    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // grid parameters
        float pad = 50;

        float tubeWidthPct = 0.9f;
        // Each slot is at most 150 wide; for example, width 600 with 4 columns gives w = 150.
        float w = Math.min(150, getWidth() / columnCount);
        float h = getHeight() / rowCount;
        // Tube height is capped at 30 per slot plus one slot for the base. With capacity 4 that
        // gives at most 150, and segmentHeight = tubeHeight / 5.
        float tubeHeight = Math.min((state.tubeCapacity + 1) * 30, h);
        segmentHeight = tubeHeight / (state.tubeCapacity + 1);
        tubeWidth = w * tubeWidthPct;

        // The 50-unit row gap shrinks when the rows would not fit. With height 300, 2 rows and
        // tubeHeight 150, the total would be 350, so the gap becomes (300 - 300) / 1 = 0. A single
        // row has no gap.
        if (rowCount > 1) {
            if (tubeHeight * rowCount + (rowCount - 1) * pad > getHeight()) {
                pad = (getHeight() - tubeHeight * rowCount) / (rowCount - 1);
            }
        } else {
            pad = 0;
        }

        // total width and height
        float totalWidth = getWidth();
        float totalHeight = tubeHeight * rowCount + (rowCount - 1) * pad;
        float startY = (getHeight() - totalHeight) / 2f;

        float y = startY;
        // Rows are placed upward from startY, each taking the tubes just before the previous row's
        // tubes, so the end of the tube list fills the lowest row.
        int index = state.tubes.size - 1;

        for (int row = rowCount - 1; row >= 0; row--) {
            int tubesInRow;
            // columns差异 ， 如果不够则排在最后一行排列。
            if (row == rowCount - 1) {
                // Only the lowest row can be short: 7 tubes with 4 columns put tubes 4 to 6 there
                // (7 % 4 = 3), and tubes 0 to 3 in the row above.
                int remainder = state.tubes.size % columnCount;
                tubesInRow = remainder != 0 ? remainder : columnCount;
            } else {
                tubesInRow = columnCount;
            }
            // Leaves equal gaps at both edges and between tubes: width 600 with three 150-wide
            // tubes gives (600 - 450) / 4 = 37.5.
            float xPad = (getWidth() - tubesInRow * w) / (tubesInRow + 1);
            float x = xPad;

            index = index - tubesInRow;
            int tubeIndex = index;
            for (int col = tubesInRow - 1; col >= 0; col--) {
                tubeIndex++;
                state.tubes.get(tubeIndex).bounds = new Rectangle(x, y, w, tubeHeight);
                x += w + xPad;
            }
            y += tubeHeight + pad;
        }
        // The content area is the full width and spans only the rows' total height, centered
        // vertically.
        setContentBounds(0, startY, totalWidth, totalHeight);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapes, float dt) {
    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapes, float dt) {
        super.drawOverlay(batch, shapes, dt);
        // draw tubes
        Tube dropTube = selectedColor != null ? findTubeAt(dragX, dragY) : null;
        for (int i = 0; i < state.tubes.size; i++) {
            Tube tube = state.tubes.get(i);
            boolean isSelect = dropTube == tube;
            drawTube(batch, shapes, dt, tube, isSelect);
        }
        // draw dragging ball
        if(selectedColor != null){
            shapes.setColor(selectedColor);
            shapes.drawRoundedRect(dragX - tubeWidth / 2f, dragY - segmentHeight / 2f, tubeWidth, segmentHeight, segmentHeight / 2f, true
            );
        }

        // The solved check runs only while no pointer is down, so a drag in progress is not cut
        // short. On a solved board finish is called and the hint is not drawn that frame.
        boolean drawHint = true;
        if(!Gdx.input.isTouched()){
            if(isSolved()){
                drawHint = false;
                finish();
            }
        }

        if(hint != null && drawHint){
            hint.draw(batch, dt);
        }

        // A hint is created at most once, the first time canFinish holds with no hint present.
        if(canFinish() && !hasHint()){
            startHint();
        }
    }

    /**
     * 一次动画提示，模拟玩家滑动一个小球（最上层小球）从一个 tube A
     * 拖动到另一个 tube B 的流程。
     * <p>
     * 此类仅表示动画路径和节奏，并不会修改游戏状态；
     * 它使用 {@link FingerGuide} 来绘制和更新路径动画。
     */
    public class HintAnimation {

        private final FingerGuide animator = new FingerGuide();

        /**
         * The path runs from the center of tube 0 to the center of tube 1 over 3 time units. The
         * constructor fails if either tube has no bounds yet.
         */
        public HintAnimation() {
            Tube a = state.tubes.get(0);
            Tube b = state.tubes.get(1);

            Vector2 from = new Vector2();
            a.bounds.getCenter(from);

            Vector2 to = new Vector2();
            b.bounds.getCenter(to);

            FingerGuide.PathAction path = new FingerGuide.PathAction(from, to);
            path.setDuration(3);
            animator.addPath(path);

            onMoveMade();
            animator.start();
        }

        public void update(float dt) {
            animator.update(dt);
        }

        public void draw(Batch batch, float dt) {
            animator.draw(batch, dt);
        }

        public void onMoveMade() {

        }
    }
}
