/*
 * Runs one fill-lines level as a widget: the player drags lines from node to node, and the level
 * data lives in a snapshot history. A touch-down on a node restarts that node's line and makes it
 * activeLine. Each drag event connects the node under the finger, and touch-up calls
 * extendTowardTarget, plays a sound if the locked-line count grew, advances any hint guide, takes
 * one snapshot and updates the cover tip. allocateFrameBuffer derives cell size, line width, pulse
 * radii, images and every node's bounds, which hit-testing and drawing both read, and it runs
 * again whenever the history is reset or undone. Each frame, drawOverlay paints the board and
 * starts a HintGuide once canFinish reports true.
 */
package com.prisarix.game.puzzlelover.ui.games.fill_lines;

import com.prisarix.game.puzzlelover.basics.snapshots.SerializedSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.FingerGuide;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.RectUtils;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FillLinesGameScreen extends EffectWidget implements Completable {
    private static final String TAG = "FillLinesGameScreen";
    /**
     * Static, so all instances share the radii written by the most recent allocateFrameBuffer
     * call.
     */
    private static float pulseMinRadius;
    private static float pulseMaxRadius;
    /**
     * Read once from the theme when the class loads, so a later theme change does not reach it.
     */
    private static final Color nodeBackgroundColor = Settings.getTheme().getAccentColor();
    private final GameType gameType;
    private final Label coverTipsLabel;
    private final SerializedSnapshotHistory<FillLinesGameLevelData> levelDataHolder;
    /**
     * The current radius of the pulsing target circle, kept between pulseMinRadius and
     * pulseMaxRadius by act.
     */
    private float pulsePhase = 0;
    private float nodeSize;
    private float lineWidth;
    private float borderWidth;
    private Image arrowImage;
    private Image wallImage;
    private Image circleImage;
    private HintGuide hintGuide;
    /**
     * The line being drawn by the current gesture, or null between gestures. drawOverlay only
     * draws the target pulse while it is set.
     */
    private FillLinesGameLevelData.Line activeLine;

    public FillLinesGameScreen(int levelIndex, GameType gameType, Renderable renderable, FillLinesGameLevelData levelData) {
        super(levelIndex, renderable, false);
        this.gameType = gameType;
        this.coverTipsLabel = WidgetFactory.createLabel(Assets.getFont(), Assets.getString("fill_lines_cover_tips"), 30, Settings.getTheme().getTextColor());
        coverTipsLabel.setAlignment(Align.center);
        coverTipsLabel.setVisible(false);

        // getLevelData reads getSource() each time, so after an undo or reset the screen works on
        // whatever object the history now holds.
        this.levelDataHolder = new SerializedSnapshotHistory<>(FillLinesGameLevelData.class, levelData);
        this.levelDataHolder.addListener(new UndoableHistory.ListenerAdapter() {
            @Override
            public void onReset() {
                // allocateFrameBuffer reassigns bounds to every node of the current source, so the
                // restored data gets bounds again for hit-testing and drawing.
                allocateFrameBuffer();
            }

            @Override
            public void onUndo() {
                allocateFrameBuffer();
            }
        });

        addListener(new PrimaryTouchListener() {
            // The number of locked lines at touch-down. touchUp compares against it to decide
            // whether the gesture locked a new line.
            private int lockedBefore;
            // Set only by an accepted touchDown, so touchUp ignores releases of gestures that were
            // rejected.
            private boolean dragging = false;

            // A linear scan that returns the first node whose bounds contain the local point, or
            // null over gaps and outside the grid.
            private FillLinesGameLevelData.Node findNodeAt(float x, float y) {
                for (FillLinesGameLevelData.Node node : getLevelData().nodes) {
                    if (node.bounds.contains(x, y)) {
                        return node;
                    }
                }
                return null;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Once the level is finished no new line can start, and returning false refuses
                // the gesture.
                if (isFinished()) {
                    Gdx.app.log(TAG, "game overed, ignore touch down event");
                    return false;
                }

                FillLinesGameLevelData.Node node = findNodeAt(x, y);
                if (node == null) {
                    Gdx.app.log(TAG, "cannot found match node, ignore touch down event");
                    return false;
                }
                FillLinesGameLevelData.Line line = getLevelData().restartLine(node);
                if (line == null) {
                    Gdx.app.log(TAG, "cannot found match line, ignore touch down event");
                    return false;
                }

                // While a hint is shown, only the hinted line may be drawn
                if (hintGuide != null && !hintGuide.finished) {
                    FillLinesGameLevelData.Node hintNode = getLevelData().nodes[hintGuide.currentNodeIndex];
                    // For a colour node, any line of the hinted colour is accepted. Otherwise the
                    // touched node must be the first node of the current hint step.
                    if (hintNode.isColorNode()) {
                        if (!hintNode.color.equals(line.getColor())) {
                            return false;
                        }
                    } else if (node.index != hintGuide.currentNodeIndex) {
                        return false;
                    }
                }

                activeLine = line;
                lockedBefore = getLevelData().countLockedLines();
                // Resets the pulse to its smallest radius so each new gesture starts the target
                // pulse from the beginning.
                pulsePhase = pulseMinRadius;
                dragging = true;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (isFinished()) {
                    return;
                }

                // Every drag event over a node calls connectNode, including repeated events inside
                // the same cell, so connectNode alone decides how the path changes.
                if (activeLine != null) {
                    FillLinesGameLevelData.Node node = findNodeAt(x, y);
                    if (node != null) {
                        getLevelData().connectNode(node, activeLine);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!dragging) {
                    return;
                }

                if (activeLine != null) {
                    // On release, the level data is asked to extend the active line toward its
                    // target before locked lines are counted.
                    getLevelData().extendTowardTarget(activeLine);
                }

                if (getLevelData().countLockedLines() > lockedBefore) {

                    Assets.SoundEffect[] effects = Assets.SoundEffect.all();
                    // The effect is picked by the line count modulo the number of effects. For
                    // example, 5 lines with 3 effects plays effects[2].
                    EffectPlayer.getInstance().playEvent(effects[getLevelData().lines.size() % effects.length]);
                }

                if (hintGuide != null) {
                    // Lets the guide check whether the gesture drew the hinted line and move to
                    // the next step.
                    hintGuide.advanceStep();
                }

                activeLine = null;
                dragging = false;

                // One snapshot per finished gesture, so an undo steps back a whole drag rather
                // than each connected node.
                levelDataHolder.takeSnapshot();
                refreshCoverTips();
            }
        });
    }

    /**
     * Covers three cases. While endpoints are not all locked, the tip is hidden. Once they are
     * locked and every node is covered, the level finishes. If they are locked but cells remain
     * uncovered, the tip blinks.
     */
    private void refreshCoverTips() {
        if (getLevelData().areEndpointsLocked()) {
            if (getLevelData().allNodesCovered()) {
                coverTipsLabel.clearActions();
                coverTipsLabel.setVisible(false);

                finish();
            } else {
                // With 0.5-second delays, the blink below gives one hide and one show per second.
                coverTipsLabel.setVisible(true);
                // The blink is added only when getActions() is empty, so repeated gestures do not stack
                // another copy.
                if (coverTipsLabel.getActions().isEmpty()) {
                    // Blink the tip until every cell is covered
                    coverTipsLabel.addAction(
                            Actions.forever(
                                    Actions.sequence(Actions.delay(0.5f),
                                            Actions.hide(),
                                            Actions.delay(0.5f),
                                            Actions.show()))
                    );
                }
            }
        } else {
            // Clearing the actions stops a blink started earlier, for example when an undo unlocks
            // an endpoint.
            coverTipsLabel.clearActions();
            coverTipsLabel.setVisible(false);
        }
    }

    private FillLinesGameLevelData getLevelData() {
        return levelDataHolder.getSource();
    }

    /**
     * Every node first gets an accent background, using borderWidth as the corner radius. Walls
     * then draw the block image, and colour nodes draw an inner rounded rect scaled to 85 percent
     * in their own colour.
     */
    private void drawNode(Batch batch, ShapeDrawer shapeDrawer, FillLinesGameLevelData.Node node, float parentAlpha) {
        drawRoundedRect(shapeDrawer, node.bounds, nodeBackgroundColor, borderWidth);

        switch (node.nodeType) {
            case WALL:
                wallImage.setPosition(node.bounds.x, node.bounds.y);
                wallImage.draw(batch, parentAlpha);
                break;
            case COLOR:
                drawRoundedRect(shapeDrawer, RectUtils.scaleAroundCenter(node.bounds, 0.85f, 0.85f), node.color, borderWidth);
                break;
            case BRIGDE:
                // Keeps the bridge edge strips at least 2 thick. nodeSize 30 gives 1.5, which
                // becomes 2.
                float borderThickness = Math.max(2, nodeSize / 20);

                boolean dark = Settings.getTheme().dark;
                shapeDrawer.setColor(dark ? Color.valueOf("#696969") : Color.WHITE);
                // Two crossing bars, each lineWidth thick, are centred horizontally and vertically
                // in the cell.
                shapeDrawer.drawRect(node.bounds.x, node.bounds.y + nodeSize / 2 - lineWidth / 2, nodeSize, lineWidth, true);
                shapeDrawer.drawRect(node.bounds.x + nodeSize / 2 - lineWidth / 2, node.bounds.y, lineWidth, nodeSize, true);

                shapeDrawer.setColor(dark ? Color.valueOf("#2C2C2C") : Color.DARK_GRAY);
                // The width of each corner gap around the crossing bars. With nodeSize 100 and
                // lineWidth 60, the gap is 20, and the strips below edge those corner areas in a
                // darker colour.
                float interval = (nodeSize - lineWidth) / 2;
                shapeDrawer.drawRect(node.bounds.x, node.bounds.y + interval - borderThickness, interval, borderThickness, true);
                shapeDrawer.drawRect(node.bounds.x + interval - borderThickness, node.bounds.y, borderThickness, interval, true);
                shapeDrawer.drawRect(node.bounds.x, node.bounds.y + node.bounds.getHeight() - interval, interval, borderThickness, true);
                shapeDrawer.drawRect(node.bounds.x + interval - borderThickness, node.bounds.y + node.bounds.getHeight() - interval, borderThickness, interval, true);
                shapeDrawer.drawRect(node.bounds.x + node.bounds.getWidth() - interval, node.bounds.y + node.bounds.getHeight() - interval, interval, borderThickness, true);
                shapeDrawer.drawRect(node.bounds.x + node.bounds.getWidth() - interval, node.bounds.y + node.bounds.getHeight() - interval, borderThickness, interval, true);
                shapeDrawer.drawRect(node.bounds.x + node.bounds.getWidth() - interval, node.bounds.y + interval - borderThickness, interval, borderThickness, true);
                shapeDrawer.drawRect(node.bounds.x + node.bounds.getWidth() - interval, node.bounds.y, borderThickness, interval, true);
                break;
        }
    }

    private void drawLine(ShapeDrawer shapeDrawer, Rectangle a, Rectangle b, Color color) {
        // Offsetting by half a cell reaches the cell centre, assuming bounds are nodeSize square
        // as allocateFrameBuffer builds them.
        float offset = nodeSize / 2;
        float startX = a.x + offset;
        float startY = a.y + offset;
        float endX = b.x + offset;
        float endY = b.y + offset;

        float midWidth = lineWidth / 2;

        shapeDrawer.setColor(color);
        // Round caps of radius lineWidth/2 at both centres fill the corners where consecutive
        // segments of a path meet at a turn.
        shapeDrawer.drawCircle(startX, startY, midWidth, true);
        shapeDrawer.drawCircle(endX, endY, midWidth, true);

        shapeDrawer.fillRect(startX, startY, endX, endY, lineWidth);
    }

    /**
     * Places the arrow image 0.35 of a cell from the cell's lower-left corner, which is 35 for
     * nodeSize 100. It draws at full alpha instead of parentAlpha.
     */
    private void drawArrow(Batch batch, float startX, float startY) {
        float d = nodeSize * 0.7f;
        float offset = d / 2;
        arrowImage.setPosition(startX + offset, startY + offset);
        arrowImage.draw(batch, 1f);
    }

    private void drawRoundedRect(ShapeDrawer shapeDrawer, Rectangle rect, Color color, float cornerRadius) {
        shapeDrawer.setColor(color);
        shapeDrawer.drawRoundedRect(rect.x, rect.y, rect.width, rect.height, cornerRadius, true);
    }

    /**
     * Replaces any existing guide. A new HintGuide skips hint steps whose lines are already drawn.
     */
    public void startHint() {
        hintGuide = new HintGuide();
    }

    public UndoableHistory<?, ?> getLevelDataHolder() {
        return levelDataHolder;
    }

    @Override
    public void showHint() {
        // The applied hint is snapshotted like a gesture, so it can be undone. refreshCoverTips
        // may finish the level if the hint completed it.
        getLevelData().applyNextHint();
        levelDataHolder.takeSnapshot();
        refreshCoverTips();
    }

    @Override
    public boolean isHintActive() {
        // Nothing here clears hintGuide, so this stays true after the guide finishes, and
        // drawOverlay starts one automatic guide at most.
        return hintGuide != null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Advances the tip label's blink actions each frame, since drawOverlay draws the label by
        // hand.
        coverTipsLabel.act(delta);

        // Grow the pulse from the min to the max radius once per second, then wrap around
        pulsePhase += (pulseMaxRadius - pulseMinRadius) / 1f * delta;
        // The minimum radius is exactly twice the range, so the modulo also drops the stored
        // minimum before it is added back. With a minimum of 50 and a range of 25: 52.5 plus 2.5
        // is 55, 55 % 25 is 5, and 5 plus 50 is 55. Likewise 74 plus 2.5 wraps to 51.5.
        pulsePhase %= (pulseMaxRadius - pulseMinRadius);
        pulsePhase += pulseMinRadius;

        if (hintGuide != null) {
            hintGuide.update(delta);
        }
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();
        // Reserves four label heights of vertical space for the tip before the grid is fitted.
        float availableHeight = getHeight() - coverTipsLabel.getHeight() * 2 * 2;
        FillLinesGameLevelData levelData = getLevelData();
        GridLayout.CellMetrics metrics = GridLayout.fitCells(getWidth(), availableHeight, levelData.rows, levelData.cols, 8);
        Vector2 position = GridLayout.centerPosition(getWidth(), getHeight(), metrics.gridWidth, metrics.gridHeight);

        nodeSize = metrics.cellSize;

        for (FillLinesGameLevelData.Node node : levelData.nodes) {
            // The same spacing of 8 passed to fitCells is used for each cell, so node bounds line
            // up with the measured grid size.
            int[] gridCoordinate = levelData.coordinates(node);
            // Bounds are computed from the grid's top edge, position.y + metrics.gridHeight, not its
            // bottom.
            node.bounds = GridLayout.flippedCellBounds(
                    gridCoordinate[1],
                    gridCoordinate[0],
                    1,
                    1,
                    metrics.cellSize,
                    8,
                    position.x,
                    position.y + metrics.gridHeight
            );
        }

        setContentBounds(position.x, position.y, metrics.gridWidth, metrics.gridHeight);
        // With nodeSize 100, the corner radius is 20 and the line width is 60.
        borderWidth = 1 * nodeSize / 5;
        lineWidth = 3 * nodeSize / 5;

        // Images are rebuilt at each layout so they match the current cell size.
        arrowImage = WidgetFactory.createImage("right", nodeSize * 0.3f);
        wallImage = WidgetFactory.createImage("block", nodeSize);
        // The pulse grows from half a cell to three quarters of a cell in radius. The circle image
        // is created at the largest diameter and resized each frame in drawOverlay.
        pulseMinRadius = nodeSize / 2;
        pulseMaxRadius = pulseMinRadius * 1.5f;
        circleImage = WidgetFactory.createImage("circle_solid_white", pulseMaxRadius * 2);

        // Centres the label in the band between the grid's top edge and getHeight().
        coverTipsLabel.setPosition(getWidth() / 2 - coverTipsLabel.getWidth() / 2, position.y + metrics.gridHeight + (getHeight() - position.y - metrics.gridHeight) / 2 - coverTipsLabel.getHeight() / 2);
    }

    /**
     * Draws nothing; all of this game's drawing happens in drawOverlay.
     */
    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float batchAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        FillLinesGameLevelData levelData = getLevelData();

        for (FillLinesGameLevelData.Node node : levelData.nodes) {
            drawNode(batch, shapeDrawer, node, parentAlpha);
        }

        // Nodes that already carry an end marker
        Set<Integer> markedNodes = new HashSet<>();
        for (FillLinesGameLevelData.Line line : levelData.lines) {
            // A line with one node draws no segment, because the loop below starts at the second
            // node.
            if (line.nodes.isEmpty()) {
                continue;
            }

            for (int i = 1; i < line.nodes.size(); i++) {
                FillLinesGameLevelData.Node a = levelData.nodes[line.nodes.get(i - 1)];
                FillLinesGameLevelData.Node b = levelData.nodes[line.nodes.get(i)];
                drawLine(shapeDrawer, a.bounds, b.bounds, line.getColor());
            }

            if (line.isLocked()) {
                FillLinesGameLevelData.Node start = levelData.nodes[line.nodes.get(0)];
                FillLinesGameLevelData.Node end = levelData.nodes[line.nodes.get(line.nodes.size() - 1)];
                if (!markedNodes.contains(start.index)) {
                    drawArrow(batch, start.bounds.x, start.bounds.y);
                    markedNodes.add(start.index);
                }
                if (!markedNodes.contains(end.index)) {
                    drawArrow(batch, end.bounds.x, end.bounds.y);
                    markedNodes.add(end.index);
                }
            }
        }

        if (activeLine != null) {
            // The target is found through the start node's targetIndex, and the pulse is drawn
            // there in the target's colour at half alpha.
            FillLinesGameLevelData.Node targetNode = levelData.nodes[levelData.nodes[activeLine.startIndex].targetIndex];
            float cx = targetNode.bounds.x + targetNode.bounds.width / 2;
            float cy = targetNode.bounds.y + targetNode.bounds.height / 2;

            // Copying keeps the alpha change from altering the node's own colour.
            Color color = targetNode.color.cpy();
            color.a = 0.5f;
            circleImage.setColor(color);
            circleImage.setSize(pulsePhase * 2, pulsePhase * 2);
            circleImage.setPosition(cx - circleImage.getWidth() / 2, cy - circleImage.getHeight() / 2);

            circleImage.draw(batch, parentAlpha);
        }

        if (coverTipsLabel.isVisible()) {
            coverTipsLabel.draw(batch, parentAlpha);
        }

        if (hintGuide != null) {
            hintGuide.draw(batch, parentAlpha);
        }

        // Starts the guide automatically the first time canFinish() reports true.
        if (canFinish() && !isHintActive()) {
            startHint();
        }
    }

    /**
     * Walks the player through the hint steps that are not drawn yet.
     */
    public class HintGuide {
        /**
         * Only the hint steps not yet drawn when the guide was created, each an array of node
         * indexes in path order.
         */
        private final List<int[]> steps = new ArrayList<>();
        private final FingerGuide hintAnimator;
        private boolean finished = false;
        /**
         * The index of the first node of the current step, which touchDown checks touches against.
         */
        private int currentNodeIndex;
        private int stepIndex = 0;

        public HintGuide() {
            hintAnimator = new FingerGuide();

            // Each kept step becomes a two-second finger path through its nodes' centres, so node
            // bounds must already be laid out.
            for (int i = 0; i < getLevelData().hintSteps.size(); i++) {
                int[] step = getLevelData().hintSteps.get(i);
                if (!getLevelData().containsLine(step)) {
                    steps.add(step);

                    Vector2[] points = new Vector2[step.length];
                    for (int pointIndex = 0; pointIndex < step.length; pointIndex++) {
                        FillLinesGameLevelData.Node node = getLevelData().nodes[step[pointIndex]];
                        Vector2 position = new Vector2();
                        node.bounds.getCenter(position);
                        points[pointIndex] = position;
                    }
                    FingerGuide.PathAction pathAction = new FingerGuide.PathAction(points);
                    pathAction.setDuration(2f);
                    hintAnimator.addPath(pathAction);
                }
            }

            // Picks the first step, or skips it and advances the animator if it is already drawn.
            advanceStep();

            hintAnimator.start();
        }

        public void update(float delta) {
            hintAnimator.update(delta);
        }

        public void draw(Batch batch, float parentAlpha) {
            if (finished) {
                return;
            }
            hintAnimator.draw(batch, parentAlpha);
        }

        public void advanceStep() {
            if (finished) {
                return;
            }

            // Moves on at most one step per call, and only once the current step's line exists in
            // the level data.
            if (getLevelData().containsLine(steps.get(stepIndex))) {
                stepIndex++;

                hintAnimator.advance();
            }

            // Once every step is drawn the guide finishes, which stops its drawing and lifts the
            // touch restriction in touchDown.
            if (stepIndex == steps.size()) {
                finished = true;
            } else {
                int[] step = steps.get(stepIndex);
                this.currentNodeIndex = getLevelData().nodes[step[0]].index;
            }
        }
    }
}
