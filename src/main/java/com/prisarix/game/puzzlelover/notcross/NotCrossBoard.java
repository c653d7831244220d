/*
 * Runs the drag-the-dots puzzle: the player drags movable dots so that no two lines cross. The
 * touch listener picks the nearest movable dot on press, drags it clamped to the board, and on
 * release snaps guided targets, plays a sound and takes an undo snapshot. Crossing flags live on
 * the shared NotCrossState dots and are recomputed in drawOverlay every frame; noCrossings,
 * touchUp and the finish check all read those flags afterwards. In guided mode (kind 1)
 * advanceTarget picks one dot at a time, and the pointer shows its route to the solution spot.
 */
package com.prisarix.game.puzzlelover.notcross;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.Assets.SoundEffect;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.geometry.Geometry;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NotCrossBoard extends EffectWidget {

    /**
     * Built over the shared state, so snapshots and undo act on the same dots and lines that this
     * board moves and draws.
     */
    private final ObjectSnapshotHistory<NotCrossState> history;
    private final NotCrossState state;
    private final Image circleImage;
    private final Image nailImage;
    private final Pointer guide;
    /**
     * In guided mode, the only dot that touchDown will accept; null lets any movable dot be picked
     * up.
     */
    private NotCrossState.Dot targetDot;
    /**
     * The dot held by the current touch; it is set in touchDown and cleared in touchUp.
     */
    private NotCrossState.Dot selectedDot = null;
    /**
     * Dot chosen by a tap; crossing lines that touch it draw blue instead of red, and tapping it
     * again clears it.
     */
    private NotCrossState.Dot lastSelectedDot = null;

    public NotCrossBoard(int kind, NotCrossState state, Renderable parent) {
        super(kind, parent, false);
        this.state = state;
        // rescale on dots
        for (int i = 0; i < state.dots.size; i++) {
            NotCrossState.Dot d = state.dots.get(i);
            // Shrinks the position ratios by 5% toward the zero corner, so 0.5 becomes 0.475; the
            // solution ratios are left as they are.
            d.xratio *= 0.95f;
            d.yratio *= 0.95f;
        }
        // Created after the shrink so the first snapshot holds the shrunk positions.
        history = new ObjectSnapshotHistory<>(state);
        guide = Pointer.createFinger(2.0f, -1);
        nailImage = WidgetFactory.createImage("nail0@3x", 36.0f);
        // Centring the origin lets rotateBy in touchDragged spin the nail image in place instead
        // of swinging it around a corner.
        nailImage.setOrigin(nailImage.getWidth() / 2, nailImage.getHeight() / 2);
        circleImage = WidgetFactory.createImage("circle_solid_white", 36.0f);
        addListener(new PrimaryTouchListener() {
            private boolean moved = false;
            private boolean dragging = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Once the level is finished, touches are refused so nothing more can move.
                if (isFinished()) {
                    return false;
                }
                // Takes the nearest movable dot within 50 units; when a target exists, any other
                // dot is refused. Returning true claims the touch so that drag and up events
                // follow.
                NotCrossState.Dot d = findDotNear(state.dots, x, y, 50.0f);
                if (d != null && (targetDot == null || targetDot.id == d.id)) {
                    moved = false;
                    selectedDot = d;
                    dragging = false;
                    return true;
                }
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (isFinished()) {
                    return;
                }
                if (!dragging) {
                    dragging = true;
                }
                // Lets touchUp tell a tap, which never fires a drag, from a real move.
                moved = true;
                if (selectedDot != null) {
                    // Once allocateFrameBuffer has rescaled the dots with getWidth() and getHeight(), this
                    // keeps xratio and yratio within about 0.05..0.95. That is the same band
                    // random placement uses.
                    x = Math.min(Math.max(x, NotCrossBoard.this.getWidth() * 0.050000012f), NotCrossBoard.this.getWidth() * 0.95f);
                    y = Math.min(Math.max(y, NotCrossBoard.this.getHeight() * 0.050000012f), NotCrossBoard.this.getHeight() * 0.95f);
                    // Also stores the position as ratios, using the size from the last rescale, so
                    // it survives a resize.
                    selectedDot.setWorldPosition(x, y);
                    // Turns the shared nail image 8 degrees per drag event, so every fixed dot's
                    // nail spins while a dot is dragged.
                    nailImage.rotateBy(8.0f);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (selectedDot != null) {
                    if (!moved) {
                        // A tap with no drag toggles the highlight: the same dot twice clears it,
                        // and a different dot replaces it.
                        if (lastSelectedDot != null && lastSelectedDot == selectedDot) {
                            lastSelectedDot = null;
                        } else {
                            lastSelectedDot = selectedDot;
                        }
                    } else {
                        // Crossing flags are refreshed only in drawOverlay, so this check sees the
                        // last drawn frame, not the position just dropped.
                        if (targetDot != null) {
                            // 仍有交叉时，检查是否拖到了目标位置
                            if (!noCrossings()) {
                                // 检查距离是否足够近以命中目标
                                double distance = new Vector2(targetDot.scaledSolutionX, targetDot.scaledSolutionY)
                                        .dst(selectedDot.getWorldX(), selectedDot.getWorldY());
                                // A drop closer than 50 units to the target's solution locks the
                                // target, snaps the dragged dot exactly onto the spot, and moves
                                // the guide on.
                                if (distance < 50.0f) {
                                    targetDot.locked = true;
                                    selectedDot.setWorldPosition(targetDot.scaledSolutionX, targetDot.scaledSolutionY);
                                    // 前进到下一个目标
                                    advanceTarget();
                                }
                            } else {
                                // The last frame showed no crossings, so guidance ends and the
                                // finish check in drawOverlay can run.
                                clearTarget();
                            }
                        }
                        EffectPlayer.getInstance().playEvent(SoundEffect.MOVE);
                    }
                    selectedDot = null;
                    dragging = false;
                    // A snapshot is taken after every release of a held dot, taps included.
                    history.takeSnapshot();
                }
            }
        });
    }

    /**
     * Ends the level when the crossing flags from the last drawn frame are all clear.
     */
    private void finishIfSolved() {
        boolean won = noCrossings();
        if (won) {
            finish();
        }
    }

    private void clearTarget() {
        // 清除当前目标并重置指引
        targetDot = null;
        guide.reset();
    }

    /**
     * Returns the nearest movable dot, skipping fixed ones, or null when it is farther than
     * threshold. With dots 30 and 70 away and threshold 50, the dot 30 away is returned. With no
     * movable dots, closestDot stays null and that null is returned.
     */
    private NotCrossState.Dot findDotNear(Array<NotCrossState.Dot> dots, float x, float y, float threshold) {
        if (dots == null) {
            return null;
        }

        double closestDist = 0;
        NotCrossState.Dot closestDot = null;
        for (NotCrossState.Dot dot : dots) {
            if (dot.isFixed()) {
                continue;
            }
            if (closestDot == null) {
                closestDist = FloatPoint.distance(dot.getWorldX(), dot.getWorldY(), x, y);
                closestDot = dot;
            } else {
                double dist = FloatPoint.distance(dot.getWorldX(), dot.getWorldY(), x, y);
                if (dist < closestDist) {
                    closestDist = dist;
                    closestDot = dot;
                }
            }
        }
        // 检查最近的点是否在阈值内
        if (closestDist > threshold) {
            return null;
        }
        return closestDot;
    }

    /**
     * 检查两条线段是否共用一个端点
     */
    private boolean sharesDot(NotCrossState.Dot start1, NotCrossState.Dot end1, NotCrossState.Dot start2, NotCrossState.Dot end2) {
        // Lines that meet at a shared dot would otherwise count as crossing at that dot.
        return start1.id == start2.id || start1.id == end2.id || end1.id == start2.id || end1.id == end2.id;
    }

    /**
     * Tests the line at lineIndex against every other line, skipping the line itself and any line
     * that shares an endpoint with it, and stops at the first intersection. Each frame calls it
     * once per line, so the cost grows with the square of the line count.
     */
    private boolean crossesAnyLine(Array<NotCrossState.Line> lines, int lineIndex) {
        NotCrossState.Line line = lines.get(lineIndex);
        int index = 0;
        while (index < lines.size) {
            if (lineIndex == index) {
                index++;
                continue;
            }

            NotCrossState.Line other = lines.get(index);
            NotCrossState.Dot otherStart = state.findDot(other.start);
            NotCrossState.Dot otherEnd = state.findDot(other.end);
            NotCrossState.Dot lineStart = state.findDot(line.start);
            NotCrossState.Dot lineEnd = state.findDot(line.end);
            if (sharesDot(otherStart, otherEnd, lineStart, lineEnd)) {
                index++;
                continue;
            }
            if (Geometry.segmentsIntersect(
                    otherStart.getWorldX(), otherStart.getWorldY(), otherEnd.getWorldX(), otherEnd.getWorldY(), lineStart.getWorldX(), lineStart.getWorldY(), lineEnd.getWorldX(), lineEnd.getWorldY()
            )) {
                return true;
            }

            index++;
        }

        return false;
    }

    /**
     * True when either end of the line is the given dot, compared by id.
     */
    private boolean touchesDot(NotCrossState.Line l, NotCrossState.Dot dot) {
        NotCrossState.Dot start = state.findDot(l.start);
        NotCrossState.Dot end = state.findDot(l.end);
        return start.id == dot.id || end.id == dot.id;
    }

    /**
     * Reads the flags set in drawOverlay. Returns true when there are no dots.
     */
    private boolean noCrossings() {
        // 检查所有点，查看是否没有点带有交叉标志
        for (NotCrossState.Dot dot : state.dots) {
            if (dot.crossing) {
                return false;
            }
        }
        return true;
    }

    public UndoableHistory<?, ?> getHistory() {
        return history;
    }

    /**
     * Only kind 1 is guided. Walks the dots in list order and targets the first one that is
     * movable, unlocked and not exactly on its solution ratios. The route runs from its current
     * world position to its scaled solution. When no dot qualifies, the target and guide are
     * cleared.
     */
    public void advanceTarget() {
        if (getKind() != 1) {
            return;
        }

        // 查找下一个未到达目标位置的点
        for (int i = 0; i < state.dots.size; i++) {
            NotCrossState.Dot dot = state.dots.get(i);
            if (!dot.isFixed() && !dot.locked) {
                // The ratios are compared exactly, so a dot only counts as placed when its ratios
                // equal the solution values bit for bit.
                if (dot.xratio != dot.solutionX || dot.yratio != dot.solutionY) {
                    targetDot = dot;
                    guide.setRoute(dot.getWorldX(), dot.getWorldY(), dot.scaledSolutionX, dot.scaledSolutionY);
                    return;
                }
            }
        }

        clearTarget();
    }

    /**
     * True while a guidance target exists.
     */
    public boolean hasTarget() {
        return targetDot != null;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Advances the pointer animation each frame, even while it is not drawn.
        guide.update(delta);
    }

    @Override
    protected void allocateFrameBuffer() {
        // Runs after the superclass has set up the new size, so the getWidth() and getHeight()
        // values used below are current.
        super.allocateFrameBuffer();

        // 重新调整点
        for (NotCrossState.Dot dot : state.dots) {
            // Recomputes world and solution coordinates from the ratios for the new getWidth() and getHeight().
            dot.rescale(getWidth(), getHeight());
        }
    }

    @Override
    protected Rectangle getLayoutBounds() {
        // Needs at least one dot. Each dot is padded by 18, half the 36 image size. Dots at y 100
        // and 400 give a box starting at y 82 with height 336. Horizontally the box always starts
        // at 0 and spans getWidth().
        NotCrossState.Dot first = state.dots.get(0);
        float minX = first.getWorldX() - 18;
        float maxY = first.getWorldY() + 18;
        float maxX = first.getWorldX() + 18;
        float minY = first.getWorldY() - 18;
        for (int i = 1; i < state.dots.size; i++) {
            NotCrossState.Dot dot = state.dots.get(i);
            minX = Math.min(minX, dot.getWorldX() - 18);
            maxY = Math.max(maxY, dot.getWorldY() + 18);
            maxX = Math.max(maxX, dot.getWorldX() + 18);
            minY = Math.min(minY, dot.getWorldY() - 18);
        }
        // Only the vertical extent of the dots is used.
        return new Rectangle(0, minY, getWidth(), maxY - minY);
    }

    @Override
    protected void drawEffect(ShapeDrawer drawer, float parentAlpha) {
        // 不绘制额外效果
    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer drawer, float parentAlpha) {
        // Order matters here: the flags are cleared, then every line is tested and flags both of
        // its ends, so a dot is marked when any of its lines crosses. Lines are drawn before the
        // dots so that the dot images cover the line ends.
        super.drawOverlay(batch, drawer, parentAlpha);
        // 清除所有点上的交叉标志
        for (NotCrossState.Dot dot : state.dots) {
            dot.crossing = false;
        }

        // 重新计算交叉
        for (int i = 0; i < state.lines.size; i++) {
            NotCrossState.Line line = state.lines.get(i);
            NotCrossState.Dot start = state.findDot(line.start);
            NotCrossState.Dot end = state.findDot(line.end);
            Color color;
            if (crossesAnyLine(state.lines, i)) {
                start.crossing = true;
                end.crossing = true;
                if (lastSelectedDot != null && touchesDot(line, lastSelectedDot)) {
                    color = Color.BLUE;
                } else {
                    color = Color.RED;
                }
            } else {
                color = Settings.getTheme().dark ? Color.WHITE : Color.BLACK;
            }
            drawer.setColor(fadeColor(color, parentAlpha));
            // Draws each line as a band 7 units thick from one dot's centre to the other's.
            drawer.fillRect(start.getWorldX(), start.getWorldY(), end.getWorldX(), end.getWorldY(), 7.0f);
        }

        // 绘制点
        for (NotCrossState.Dot dot : state.dots) {
            Image image;
            if (dot.isFixed()) {
                image = nailImage;
            } else {
                Color color;
                if (dot.crossing) {
                    color = Color.RED;
                } else {
                    color = Settings.getTheme().dark ? Color.WHITE : Color.BLACK;
                }
                image = circleImage;
                image.setColor(fadeColor(color, parentAlpha));
                // The shared circle image is resized and recoloured for each dot because the same
                // Image draws every movable dot.
                image.setSize(36.0f, 36.0f);
            }
            // Places the image so that it is centred on the dot.
            image.setPosition(dot.getWorldX() - image.getWidth() / 2, dot.getWorldY() - image.getHeight() / 2);
            image.draw(batch, parentAlpha);
        }

        if (targetDot != null) {
            guide.draw(batch, parentAlpha);
        }
        // The win check waits until no finger is down, so a dot still being dragged is never
        // judged.
        if (!hasTarget() && !Gdx.input.isTouched()) {
            finishIfSolved();
        }
        // Retries guidance whenever no target is set; for kinds other than 1, advanceTarget
        // returns at once.
        if (canFinish() && !hasTarget()) {
            advanceTarget();
        }
    }

}
