/*
 * Plays a CrossMe level: the player drags movable dots, which carries the lines ending at them,
 * until every fixed dot has at least its required number of lines within 30 pixels. The touch
 * listener picks the dragged dot, counts crossings as it moves and, on release, records an undo
 * snapshot and checks for a win. A hint mode limits dragging to one dot and snaps it onto its
 * target. drawOverlay renders lines, fixed dots with their remaining counts, and movable dots each
 * frame, and dot pixel positions follow the widget size through allocateFrameBuffer.
 */
package com.prisarix.game.puzzlelover.crossme;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.FloatPoint;
import com.prisarix.game.puzzlelover.geometry.Geometry;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.tutorial.Pointer;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class CrossMeStage extends EffectWidget implements Completable {

    private final GlyphLayout glyphLayout = new GlyphLayout();
    private final CrossMeBoard board;
    /**
     * History over this same board object; a snapshot is taken after each release.
     */
    private final ObjectSnapshotHistory<CrossMeBoard> snapshots;
    private final Image dotImage;
    private final Image targetImage;
    private final Image nailImage;
    private final Image circleImage;
    private final Image fromImage;
    private final Pointer hintPointer;
    /**
     * The dot the hint points at; while set, only this dot may be dragged, and null means no hint.
     */
    private CrossMeBoard.Dot hintDot;

    public CrossMeStage(int level, CrossMeBoard board, Renderable renderable) {
        super(level, renderable, false);
        this.board = board;
        this.snapshots = new ObjectSnapshotHistory<>(board);

        dotImage = WidgetFactory.createImage("cm_dot", 60f);
        targetImage = WidgetFactory.createImage("toimg", 60f);
        nailImage = WidgetFactory.createImage("nail0@3x", 60f);
        // A centered origin lets rotateBy spin the nail image in place while dragging.
        nailImage.setOrigin(nailImage.getWidth() / 2f, nailImage.getHeight() / 2f);
        circleImage = WidgetFactory.createImage("circle_solid_white", 60f);
        fromImage = WidgetFactory.createImage("fromimg", 60f);
        hintPointer = Pointer.createCircle(Color.GREEN, 60f, 2f, -1);

        addListener(new PrimaryTouchListener() {
            // Drag state: the dot being moved, the lines ending at it, and the last crossing count
            // over those lines.
            private CrossMeBoard.Dot touchedDot;
            private List<CrossMeBoard.Line> touchedLines = null;
            private int touchedCount = 0;

            // Sums, over the dragged dot's lines, how many fixed dots lie on each; a fixed dot on
            // two of these lines counts twice.
            private int countAllCrossings() {
                if (touchedLines == null) {
                    return 0;
                }
                int count = 0;
                for (int i = 0; i < touchedLines.size(); i++) {
                    CrossMeBoard.Line line = touchedLines.get(i);
                    count += countDotsOnLine(line);
                }
                return count;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Picks the nearest free dot within 50 pixels; while a hint is active any other
                // dot is refused, and returning false means this listener gets no drag or release
                // for that touch.
                touchedDot = findNearestDot(board.dots, x, y, 50f);
                if (touchedDot == null || (hintDot != null && hintDot.id != touchedDot.id)) {
                    return false;
                }
                touchedLines = findLinesOf(touchedDot);
                touchedCount = countAllCrossings();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (touchedDot == null) {
                    return;
                }
                // Moving the dot moves every line ending at it, since lines are drawn and tested
                // from their dots' positions.
                touchedDot.setPosition(x, y);
                // Spins the nail image 8 degrees per drag event; that single image draws every
                // nailed dot.
                nailImage.rotateBy(8f);
                int newTouchedCount = countAllCrossings();
                // The sound plays only when the count rises, e.g. from 2 to 3, not when it falls
                // or stays the same.
                int diff = newTouchedCount - touchedCount;
                touchedCount = newTouchedCount;
                if (diff > 0) {
                    EffectPlayer.getInstance().playEvent(Assets.SoundEffect.TODAY);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (touchedDot != null) {
                    // Only the hint dot can be held here, because touchDown refused the others; a
                    // release within 50 pixels of its target snaps it there, marks it placed and
                    // moves the hint on to the next dot.
                    if (hintDot != null) {
                        Vector2 target = new Vector2(hintDot.targetX, hintDot.targetY);

                        if (target.dst(touchedDot.getPosX(), touchedDot.getPosY()) < 50f) {
                            hintDot.placed = true;
                            touchedDot.setPosition(hintDot.targetX, hintDot.targetY);
                            showHint();
                        }
                    }

                    // A snapshot is recorded after every release, even when the dot did not move.
                    snapshots.takeSnapshot();
                    touchedDot = null;
                    touchedCount = 0;
                    touchedLines = null;
                    checkWin();
                }
            }
        });
    }

    /**
     * A fixed dot is satisfied once at least fixed lines pass within 30 pixels, and extra lines do
     * not spoil the win. E.g. fixed 2 with one line leaves 1, so there is no win. With no fixed
     * dots, the level finishes on the first release.
     */
    private void checkWin() {
        boolean win = true;
        for (int i = 0; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            if (dot.active) {
                continue;
            }
            int crossings = countLinesThroughDot(dot);
            crossings = dot.fixed - crossings;
            if (crossings > 0) {
                win = false;
            }
        }
        if (win) {
            finish();
        }
    }

    /**
     * Counts every line, including any that ends at this dot.
     */
    private int countLinesThroughDot(CrossMeBoard.Dot dot) {
        int count = 0;
        for (int i = 0; i < board.lines.size; i++) {
            CrossMeBoard.Line line = board.lines.get(i);
            boolean isOnLine = isDotOnLine(line, dot);
            if (isOnLine) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only fixed dots count; movable ones are skipped.
     */
    private int countDotsOnLine(CrossMeBoard.Line line) {
        int count = 0;
        for (int i = 0; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            if (dot.active) {
                continue;
            }
            boolean isOnLine = isDotOnLine(line, dot);
            if (isOnLine) {
                count++;
            }
        }
        return count;
    }

    private List<CrossMeBoard.Line> findLinesOf(CrossMeBoard.Dot dot) {
        List<CrossMeBoard.Line> result = new ArrayList<>();
        // Inactive dots get an empty list; touchDown only picks free dots, and those are always
        // active.
        if (dot.active == false) {
            return result;
        }
        for (int i = 0; i < board.lines.size; i++) {
            CrossMeBoard.Line line = board.lines.get(i);
            boolean owner = line.start == dot.id || line.end == dot.id;
            if (owner) {
                result.add(line);
            }
        }
        return result;
    }

    /**
     * Skips dots that are not free and keeps the closest one; with no free dot the distance stays
     * 0 and null comes back. E.g. a nearest dot at 40 with 50 allowed is returned, one at 60 gives
     * null.
     */
    private CrossMeBoard.Dot findNearestDot(Array<CrossMeBoard.Dot> dots, float x,
                                            float y, float allowedDistance) {
        if (dots == null) {
            return null;
        }
        CrossMeBoard.Dot result = null;
        double distance = 0d;
        for (CrossMeBoard.Dot dot : dots) {
            if (!dot.isFree()) {
                continue;
            }
            double d;
            if (result == null) {
                d = distance = FloatPoint.distance(dot.getPosX(), dot.getPosY(), x, y);
                result = dot;
            } else if ((d = FloatPoint.distance(dot.getPosX(), dot.getPosY(), x, y)) < distance) {
                distance = d;
                result = dot;
            }
        }
        if (distance > allowedDistance) {
            return null;
        }
        return result;
    }

    /**
     * A dot counts as on a line when Geometry.segmentDistance from it to the segment between the
     * line's end dots is under 30; both ids must exist on the board.
     */
    private boolean isDotOnLine(CrossMeBoard.Line line, CrossMeBoard.Dot dot) {
        CrossMeBoard.Dot startDot = board.findDot(line.start);
        CrossMeBoard.Dot endDot = board.findDot(line.end);
        double d = Geometry.segmentDistance(startDot.getPosX(), startDot.getPosY(), endDot.getPosX(), endDot.getPosY(),
                dot.getPosX(), dot.getPosY());
        return d < 30.0;
    }

    public UndoableHistory<?, ?> getSnapshots() {
        return snapshots;
    }

    /**
     * Points the hint at the first movable, unplaced dot in board order whose ratios differ from
     * its target, and clears the hint when there is none. Ratios are compared exactly, so a dot
     * dropped near its target but not on it still gets the hint.
     */
    @Override
    public void showHint() {
        for (int i = 0; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            if (!dot.active) {
                continue;
            }
            if (dot.placed) {
                continue;
            }
            if (dot.xratio != dot.targetXratio || dot.yratio != dot.targetYratio) {
                hintDot = dot;
                hintPointer.setRoute(dot.getPosX(), dot.getPosY(), dot.targetX, dot.targetY);
                return;
            }
        }
        hintDot = null;
        hintPointer.reset();
    }

    @Override
    public boolean isHintActive() {
        return hintDot != null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        hintPointer.update(delta);
    }

    @Override
    protected void allocateFrameBuffer() {
        // After the buffer is sized, every dot's pixel positions are recomputed from its ratios
        // for the widget's width and height.
        super.allocateFrameBuffer();
        for (CrossMeBoard.Dot dot : board.dots) {
            dot.rescale(getWidth(), getHeight());
        }
    }

    @Override
    protected Rectangle getLayoutBounds() {
        // Needs at least one dot. Each dot is padded by 30 pixels; only the vertical extent is
        // used, and the width spans the whole widget. E.g. dots at y 100 and 400 give y 70 and
        // height 360.
        CrossMeBoard.Dot first = board.dots.get(0);
        float minX = first.getPosX() - 30;
        float maxY = first.getPosY() + 30;
        float maxX = first.getPosX() + 30;
        float minY = first.getPosY() - 30;
        for (int i = 1; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            minX = Math.min(minX, dot.getPosX() - 30);
            maxY = Math.max(maxY, dot.getPosY() + 30);
            maxX = Math.max(maxX, dot.getPosX() + 30);
            minY = Math.min(minY, dot.getPosY() - 30);
        }
        return new Rectangle(0, minY, getWidth(), maxY - minY);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float delta) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float delta) {
        super.drawOverlay(batch, shapeDrawer, delta);

        // hintDot is read once so the target marker and the dot images use the same dot within
        // this frame.
        CrossMeBoard.Dot localDot = hintDot;

        if (localDot != null) {
            targetImage.setPosition(localDot.targetX - targetImage.getWidth() / 2, localDot.targetY - targetImage.getHeight() / 2);
            targetImage.draw(batch, delta);
        }

        for (int i = 0; i < board.lines.size; i++) {
            CrossMeBoard.Line line = board.lines.get(i);
            CrossMeBoard.Dot start = board.findDot(line.start);
            CrossMeBoard.Dot end = board.findDot(line.end);
            // Line colour follows the theme: red when dark, brown otherwise.
            shapeDrawer.setColor(Settings.getTheme().dark ? Color.RED : Color.BROWN);
            shapeDrawer.fillRect(start.getPosX(), start.getPosY(), end.getPosX(), end.getPosY(), 5f);
        }

        // Fixed dots: a satisfied one is a plain 60-pixel circle in a fixed colour; otherwise a
        // 57-pixel circle is coloured by how many crossings remain and shows that number, and more
        // than 3 remaining throws.
        for (int i = 0; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            if (dot.active) {
                continue;
            }
            int crossings = countLinesThroughDot(dot);
            int remainedCrossings = dot.fixed - crossings;
            if (remainedCrossings <= 0) {
                circleImage.setColor(Color.valueOf("3E94D2"));
                circleImage.setSize(60f, 60f);
                circleImage.setPosition(dot.getPosX() - circleImage.getWidth() / 2, dot.getPosY() - circleImage.getHeight() / 2);
                circleImage.draw(batch, delta);
                continue;
            }
            if (remainedCrossings == 1) {
                circleImage.setColor(Color.valueOf("#EA394B"));
            } else if (remainedCrossings == 2) {
                circleImage.setColor(Color.valueOf("#F09636"));
            } else if (remainedCrossings == 3) {
                circleImage.setColor(Color.valueOf("#5292EE"));
            } else {
                throw new IllegalStateException("not support");
            }
            circleImage.setSize(57f, 57f);
            circleImage.setPosition(dot.getPosX() - circleImage.getWidth() / 2, dot.getPosY() - circleImage.getHeight() / 2);
            circleImage.draw(batch, delta);

            BitmapFont numberFont = Assets.getFont();
            numberFont.getData().setScale(Assets.getFontScale(26f));
            glyphLayout.setText(numberFont, String.valueOf(remainedCrossings), Color.WHITE, 0, Align.center, false);
            numberFont.draw(batch, glyphLayout, dot.getPosX() - glyphLayout.width / 2, dot.getPosY() + glyphLayout.height / 2);
        }

        // Movable dots are drawn last so they sit above lines and fixed dots; a free dot uses
        // fromImage when it is the hint dot, and a dot with notmoved set is drawn as the nail.
        for (int i = 0; i < board.dots.size; i++) {
            CrossMeBoard.Dot dot = board.dots.get(i);
            if (!dot.active) {
                continue;
            }
            if (dot.isFree()) {
                Image img;
                if (localDot != null && localDot.id == dot.id) {
                    img = fromImage;
                } else {
                    img = dotImage;
                }
                img.setPosition(dot.getPosX() - 30, dot.getPosY() - 30);
                img.draw(batch, delta);
            } else {
                nailImage.setPosition(dot.getPosX() - 30, dot.getPosY() - 30);
                nailImage.draw(batch, delta);
            }
        }

        if (hintDot != null) {
            hintPointer.draw(batch, delta);
        }

        // Once canFinish allows it, a hint is started whenever none is active; this runs every
        // frame, so showHint is retried until a dot needs it or none remain.
        if (canFinish() && !isHintActive()) {
            showHint();
        }
    }
}
