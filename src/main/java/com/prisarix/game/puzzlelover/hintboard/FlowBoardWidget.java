/*
 * Draws a board of nodes and links and lets the player trace a path by dragging from node to node,
 * each pass over a link adding to its progress up to its repeat count. A touch selects the nearest
 * node. Dragging into another node's circle advances the matching links, moves the selection there
 * and records a history snapshot, and release checks whether every link is full. While a hint is
 * active, input is limited to the next path link, and completing it advances the hint.
 * allocateFrameBuffer, also run after undo and reset, lays out node screen positions.
 */
package com.prisarix.game.puzzlelover.hintboard;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public class FlowBoardWidget extends EffectWidget implements Completable {

    /**
     * Read from the theme once, when the class loads; used for the unfilled base line of every
     * link.
     */
    private static final Color DEFAULT_LINE_COLOR = Settings.getTheme().getTextColor();

    private final Image nodeImage;
    private final Image indicatorImage;

    private final BoardState board;
    private final Pointer animator;

    private final Color lineColor;
    /**
     * A half-transparent copy of the board color, used for the drag line and the pulsing selection
     * ring.
     */
    private final Color dragColor;
    /**
     * Snapshots the same BoardState the widget changes directly during input.
     */
    private final ObjectSnapshotHistory<BoardState> history;


    /**
     * The path link the hint points at, or null when no hint is shown; while it is set, touchDown
     * accepts only its start node and touchDragged only its end node.
     */
    private BoardState.Connection activeLink;
    private float pulseTime = 0f;
    /**
     * Last pointer position during a drag, or null between touches; the drag line is drawn only
     * while it is set.
     */
    private FloatPoint dragPoint = null;


    private final GlyphLayout labelLayout = new GlyphLayout();

    public FlowBoardWidget(int levelIndex,
                           BoardState board,
                           Renderable renderable) {
        super(levelIndex, renderable, false);

        this.board = board;
        this.lineColor = board.color;

        dragColor = this.lineColor.cpy();
        dragColor.a = 0.5f;

        // One image is resized and recoloured in drawOverlay for every node and for the selection
        // ring.
        nodeImage = WidgetFactory.createImage("circle_solid_white", 100f);
        indicatorImage = WidgetFactory.createImage("indicator", 40f);
        // Centring the origin makes the rotation set in drawOverlay turn the arrow about its
        // middle.
        indicatorImage.setOrigin(indicatorImage.getWidth() / 2f, indicatorImage.getHeight() / 2f);

        animator = Pointer.createFinger(2f, -1);

        history = new ObjectSnapshotHistory<>(this.board);
        // Undo and reset rerun the layout, so node screen positions are recomputed from their base
        // values with the current box and offset.
        history.addListener(new UndoableHistory.ListenerAdapter() {
            @Override
            public void onReset() {
                super.onReset();
                allocateFrameBuffer();
            }

            @Override
            public void onUndo() {
                super.onUndo();
                allocateFrameBuffer();
            }
        });

        // input handler
        addListener(new PrimaryTouchListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The selection is not cleared on touchUp, so a new touch picks a node only when
                // none is selected; otherwise the path continues from the last node reached.
                if (board.selectedNode == -1) {
                    // Nearest node whose centre lies within 80 units of the touch, or null.
                    Integer selection = findNearestNode(board.nodes, x, y, 80f);
                    if (selection != null) {
                        // While a hint is active, starting from any node other than the hinted
                        // start is rejected with an error sound.
                        if (activeLink != null && activeLink.startIndex != selection) {
                            EffectPlayer.getInstance().playEvent(Assets.SoundEffect.ERROR);
                            return false;
                        }
                        board.selectedNode = selection;
                    }
                }
                // Returns true only when some node is selected, whether it was just picked or kept
                // from an earlier touch.
                return board.selectedNode != -1;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                dragPoint = new FloatPoint(x, y);

                // circle check
                for (int i = 0; i < board.getNodes().size; i++) {
                    BoardState.Node node = board.getNodes().get(i);

                    // The selected node is skipped, so moving inside its own circle never counts
                    // as a pass.
                    if(board.selectedNode == i){
                        continue;
                    }

                    // While a hint is active, only the hint's end node can be reached.
                    if (activeLink != null && activeLink.endIndex != i) {
                        continue;
                    }

                    // Uses the same 80-unit radius as the pick in touchDown.
                    Circle circle = new Circle(node.screenX, node.screenY, 80f);
                    if (circle.contains(x, y)) {

                        boolean updateLink = false;
                        for (BoardState.Connection link : board.getLinks()) {
                            boolean matchConnection;
                            // A locked link counts only from its startIndex to its endIndex, while
                            // an unlocked link counts either way.
                            if (link.locked) {
                                matchConnection = link.endIndex == i && link.startIndex == board.selectedNode;
                            } else {
                                matchConnection = link.startIndex == i && link.endIndex == board.selectedNode || link.endIndex == i && link.startIndex == board.selectedNode;
                            }

                            // A link already at its repeatCount is ignored: with repeatCount 2,
                            // progress 1 becomes 2, and a further pass changes nothing.
                            if (matchConnection && link.progress < link.repeatCount) {
                                link.progress++;
                                updateLink = true;
                            }
                        }

                        // Only a move that advanced some link moves the selection; otherwise the
                        // drag only updates the drag line.
                        if (updateLink) {
                            if (activeLink != null) {
                                // Marks the hinted path link done, and showHint then points the
                                // hint at the next path link that is not yet completed.
                                activeLink.completed = true;
                                // update animation
                                showHint();
                            }
                            EffectPlayer.getInstance().playEvent(Assets.SoundEffect.MOVE);
                            // The reached node becomes the start of the next move, the pulse
                            // restarts at its smallest size, and the new state is recorded for
                            // undo.
                            board.selectedNode = i;
                            pulseTime = 25f;
                            history.takeSnapshot();
                        }
                    }
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing the point hides the drag line, but the selection stays; whether the
                // board is solved is checked only on release.
                dragPoint = null;
                finishIfSolved();
            }
        });
    }

    private void finishIfSolved(){
        if (isSolved()) {
            finish();
        }
    }

    /**
     * Requests a box of width by width / scaleRatio; for example, 0.8 asks for a box 1.25 times
     * taller than it is wide. This box is then fitted through Scaling.fit into getWidth() by getHeight().
     */
    private Vector2 createViewTransform(float scaleRatio) {
        float width = getWidth();
        return Scaling.fit.apply(width, width / scaleRatio, getWidth(), getHeight());
    }

    /**
     * Linear scan seeded with the first node; only a strictly smaller distance replaces the best,
     * so ties keep the lower index. Returns null for a null or empty array, or when the nearest
     * node is farther than closeRadius.
     */
    private Integer findNearestNode(
            Array<BoardState.Node> nodes,
            float x,
            float y,
            float closeRadius) {
        if (nodes == null) {
            return null;
        }

        Integer bestNode = null;
        double bestDist = 0D;
        BoardState.Node lastNode = null;

        for (int i = 0; i < nodes.size; i++) {
            BoardState.Node node = nodes.get(i);
            if (lastNode == null) {
                lastNode = node;
                bestNode = i;
                bestDist = FloatPoint.distance(
                        node.screenX,
                        node.screenY,
                        x, y
                );
                continue;
            }
            double dist = FloatPoint.distance(
                    node.screenX,
                    node.screenY,
                    x, y
            );

            if (dist < bestDist) {
                bestNode = i;
                bestDist = dist;
                lastNode = node;
            }
        }

        if (bestDist > closeRadius) {
            return null;
        } else {
            return bestNode;
        }
    }

    /**
     * Solved when every link's progress equals its repeatCount, so a board without links counts as
     * solved; touchDragged never raises progress past repeatCount.
     */
    private boolean isSolved() {
        for (int i = 0; i < board.getLinks().size; i++) {
            BoardState.Connection link = board.getLinks().get(i);
            if (link.progress != link.repeatCount) {
                return false;
            }
        }
        return true;
    }

    public UndoableHistory<?, ?> getHistory() {
        return history;
    }

    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float parentAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        super.drawOverlay(batch, shapeDrawer, parentAlpha);

        // First pass draws every link in the theme color as its unfilled base.
        for (int i = 0; i < board.getLinks().size; i++) {
            BoardState.Connection connection = board.getLinks().get(i);

            BoardState.Node node1 = board.getNodes().get(connection.startIndex);
            BoardState.Node node2 = board.getNodes().get(connection.endIndex);

            shapeDrawer.setColor(DEFAULT_LINE_COLOR);
            shapeDrawer.fillRect(node1.screenX, node1.screenY, node2.screenX, node2.screenY, 20);
        }

        // draw game
        for (int i = 0; i < board.getLinks().size; i++) {
            BoardState.Connection link = board.getLinks().get(i);

            BoardState.Node node1 = board.getNodes().get(link.startIndex);
            BoardState.Node node2 = board.getNodes().get(link.endIndex);

            // Fill opacity is the share of passes made, drawn over the base line: progress 1 of
            // repeatCount 3 draws at alpha 1/3.
            if (link.progress > 0) {
                float progress = link.progress / (float) link.repeatCount;
                Color color = new Color(lineColor.r, lineColor.g, lineColor.b, progress);
                shapeDrawer.setColor(color);
                shapeDrawer.fillRect(node1.screenX, node1.screenY, node2.screenX, node2.screenY, 20);
            }
        }

        // draw labels
        for (int i = 0; i < board.getLinks().size; i++) {
            BoardState.Connection link = board.getLinks().get(i);

            BoardState.Node node1 = board.getNodes().get(link.startIndex);
            BoardState.Node node2 = board.getNodes().get(link.endIndex);

            // Midpoint of the link, shared by the lock arrow and the count label.
            float labelX = node1.screenX + (node2.screenX - node1.screenX) / 2f;
            float labelY = node1.screenY + (node2.screenY - node1.screenY) / 2f;

            // lock indicator
            if (link.locked) {
                // The arrow points from start to end, the only direction a locked link accepts.
                Vector2 direction = new Vector2(node2.screenX, node2.screenY).sub(node1.screenX, node1.screenY);
                indicatorImage.setRotation(direction.angleDeg());
                indicatorImage.setPosition(
                        labelX - indicatorImage.getWidth() / 2f,
                        labelY - indicatorImage.getHeight() / 2f);
                indicatorImage.draw(batch, parentAlpha);
            }

            // label if repetitive
            int remaining = link.repeatCount - link.progress;
            if (link.repeatCount > 1 && remaining > 0) {
                shapeDrawer.setColor(Color.BLACK);
                shapeDrawer.drawCircle(labelX, labelY, 10f, true);

                BitmapFont font = Assets.getFont();
                font.getData().setScale(Assets.getFontScale(16f));

                labelLayout.setText(font, String.valueOf(remaining), Color.WHITE, 0f, Align.left, false);
                // Offsets by half the layout size, so the text is centred on the midpoint.
                font.draw(batch,
                        labelLayout,
                        labelX - labelLayout.width / 2f,
                        labelY + labelLayout.height / 2f);
            }

        }

        // draw drag
        if (board.selectedNode != -1 && dragPoint != null) {
            // Half-transparent line from the selected node to the pointer while a drag is in
            // progress.
            BoardState.Node node1 = board.getNodes().get(board.selectedNode);
            FloatPoint node2 = dragPoint;
            shapeDrawer.setColor(dragColor);
            shapeDrawer.fillRect(node1.screenX, node1.screenY, node2.x, node2.y, 20);
        }

        // draw nodes
        float minX = board.nodes.get(0).screenX;
        // The bounding box of node centres is seeded from the first node, so the board needs at
        // least one node.
        float minY = board.nodes.get(0).screenY;
        float maxX = board.nodes.get(0).screenX;
        float maxY = board.nodes.get(0).screenY;
        for (BoardState.Node node : board.getNodes()) {

            minX = Math.min(minX, node.screenX);
            minY = Math.min(minY, node.screenY);
            maxX = Math.max(maxX, node.screenX);
            maxY = Math.max(maxY, node.screenY);

            nodeImage.setColor(lineColor);
            nodeImage.setSize(50, 50);
            nodeImage.setPosition(
                    node.screenX - nodeImage.getWidth() / 2f,
                    node.screenY - nodeImage.getHeight() / 2f);
            nodeImage.draw(batch, parentAlpha);
        }

        // Pads by 25, half the 50-unit node size, so the box covers whole node images rather than
        // just their centres.
        minX = minX - 25f;
        minY = minY - 25f;
        maxX = maxX + 25f;
        maxY = maxY + 25f;

        // draw selected
        if (board.selectedNode != -1 && !isSolved()) {
            // The pulse ring is drawn only while a node is selected and the board is not yet
            // solved.
            BoardState.Node node = board.nodes.get(board.selectedNode);

            nodeImage.setColor(dragColor);
            // After act, pulseTime stays within [25, 50), so this size cycles from 50 to just under
            // 100.
            nodeImage.setSize(pulseTime * 2, pulseTime * 2);
            nodeImage.setPosition(
                    node.screenX - nodeImage.getWidth() / 2f,
                    node.screenY - nodeImage.getHeight() / 2f);
            nodeImage.draw(batch, parentAlpha);
        }

        animator.draw(batch, parentAlpha);

        // Each frame narrows the content bounds to the drawn nodes, replacing the full box set by
        // allocateFrameBuffer.
        setContentBounds(
                minX,
                minY,
                maxX - minX,
                maxY - minY);

        // Checked every frame: once canFinish() holds and no hint is active, the hint starts from
        // the first path link not yet completed.
        if(canFinish() && !isHintActive()){
            showHint();
        }
    }

    @Override
    public void showHint(){
        // The first path link not yet completed becomes the active step. Once all are completed,
        // activeLink becomes null and the finger is reset, so isHintActive turns false.
        for (int i = 0; i < board.pathLinks.size; i++) {
            BoardState.Connection link = board.pathLinks.get(i);
            if(link.completed){
                continue;
            }
            // When no path link is completed yet, the history is reset first, so the hint starts
            // from a fresh board; the link is then read again from pathLinks.
            if(i == 0){
                history.reset();
                link = board.pathLinks.get(i);
            }
            activeLink = link;
            BoardState.Node node1 = board.nodes.get(link.startIndex);
            BoardState.Node node2 = board.nodes.get(link.endIndex);
            animator.setRoute(node1.screenX, node1.screenY, node2.screenX, node2.screenY);
            return;
        }
        activeLink = null;
        animator.reset();
    }

    @Override
    public boolean isHintActive() {
        return activeLink != null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Adds 25 per second and wraps within [25, 50), so one pulse cycle lasts a second: 40 plus
        // 0.8 s gives (40 + 20) % 25 + 25 = 35.
        pulseTime = (pulseTime + delta * 25f) % 25 + 25;
        animator.update(delta);
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        float ratio = 0.8f;

        // For a 500 by 500 widget, the requested 500 by 625 box fits as 400 by 500 and is placed
        // at x 50, y 0.
        Vector2 viewport = createViewTransform(ratio);
        float width = viewport.x;
        float height = viewport.y;

        // Centres the box within getWidth() by getHeight().
        float x = (getWidth() - width) / 2;
        float y = (getHeight() - height) / 2;

        // Each node maps its base coordinates into this box; in the example above, base (0.5, 0.5)
        // lands at (250, 250).
        for (BoardState.Node node : board.getNodes()) {
            node.layout(width, height, x, y);
        }

        // The full box serves as the content bounds until drawOverlay narrows them to the nodes.
        setContentBounds(
                x,
                y,
                width,
                height);
    }

}
