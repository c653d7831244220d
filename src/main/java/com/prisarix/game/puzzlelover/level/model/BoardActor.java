/*
 * Draws a sliding-block board and lets the player drag pieces along the axis their kind allows,
 * snapping each drop to whole cells and recording it in an undo history of BoardState snapshots.
 * allocateFrameBuffer must run before input and drawing: it sets the cell size, the offsets and
 * every piece's pixel bounds, and it runs again after undo or reset so the bounds follow the
 * restored grid positions. The touch listener writes drag state into the pieces, and drawOverlay
 * reads it each frame. A hint mode walks the solver's moves through MoveQueue and limits touches
 * to the hinted piece. Once the selected piece is dragged with a clear exit, act slides it right
 * until drawOverlay calls finish().
 */
package com.prisarix.game.puzzlelover.level.model;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.Assets.SoundEffect;
import com.prisarix.game.puzzlelover.level.model.solver.PathEdge;
import com.prisarix.game.puzzlelover.level.model.solver.PathSolver;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

public class BoardActor extends EffectWidget implements Completable {

    /**
     * Tint for the hero dot and the arrow heads drawn inside pieces.
     */
    private static final Color TRANSLUCENT_WHITE = Color.valueOf("#FFFFFFAA");
    /**
     * 7 px strip at the right edge of the content, level with the selected piece; set in
     * allocateFrameBuffer.
     */
    private final Rectangle exitRect = new Rectangle();
    private final BoardState board;
    /**
     * Undo history over snapshots of board; a snapshot is taken after each drop that changes a
     * piece's cell.
     */
    private final ObjectSnapshotHistory<BoardState> history;
    /**
     * Cell edge in pixels. With offsetX and boardTop, it turns grid positions into pixel bounds
     * through GridLayout.flippedCellBounds. It is 0 until allocateFrameBuffer first runs.
     */
    private float cellSize;
    private float offsetX;
    private float offsetY;
    private float boardTop;
    /**
     * Grid x of the selected piece at the last layout, read by isExitClear; -1 until
     * allocateFrameBuffer runs.
     */
    private int heroRow = -1;
    /**
     * Pixel area of the cells alone, without the exit strip; getMoveLimits keeps drags inside it.
     */
    private final Rectangle boardBounds = new Rectangle();
    /**
     * Once set, it blocks all touch input and makes act slide the hero right; nothing in this
     * class clears it.
     */
    private boolean exiting = false;

    private Image heroDot;
    private Image arrowHead;
    /**
     * Null until showHint runs; while it is set, touchDown accepts only the piece the hint
     * expects.
     */
    private MoveQueue moveQueue;
    /**
     * Hint images created by WidgetFactory from cellSize at each layout.
     */
    private Image arrowDown, arrowUp, arrowLeft, arrowRight;
    private Image handDown, handUp, handLeft, handRight;

    public BoardActor(int id, BoardState board, Renderable renderable) {
        super(id, renderable, false);

        this.board = board;
        this.history = new ObjectSnapshotHistory<>(board);
        // Undo and reset restore only the pieces' grid x and y, so the layout is redone to rebuild
        // every pixel bound and heroRow from them.
        this.history.addListener(new UndoableHistory.ListenerAdapter() {

            @Override
            public void onUndo() {
                allocateFrameBuffer();
            }

            @Override
            public void onReset() {
                allocateFrameBuffer();
            }
        });

        // The press, drag and release handlers share pressedPiece, lastTouch and dragged; a drag
        // only changes the board on release, through movePiece.
        addListener(new PrimaryTouchListener() {
            private BoardState.Piece pressedPiece;
            private final Vector2 lastTouch = new Vector2();
            private boolean dragged = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (exiting) {
                    return false;
                }

                pressedPiece = findPieceAt(x, y);
                if (pressedPiece != null) {
                    // With a hint queue, only the hinted piece may be pressed, or the selected
                    // piece once the queue has finished; any other press is refused, so no drag
                    // starts.
                    if (moveQueue != null) {
                        final int expectedId;
                        if (moveQueue.isFinished()) {
                            expectedId = board.selected;
                        } else {
                            expectedId = moveQueue.getCurrent().id;
                        }
                        if (board.pieces.get(expectedId) != pressedPiece) {
                            return false;
                        }
                    }
                    dragged = false;
                    lastTouch.set(x, y);
                    // dragX and dragY start at the current cell, so a press released without a
                    // drag moves nothing and takes no snapshot.
                    pressedPiece.dragX = pressedPiece.x;
                    pressedPiece.dragY = pressedPiece.y;
                    // The copy lets the dragged rectangle move while bounds keeps the resting
                    // position for the offset and collision math.
                    pressedPiece.dragBounds = new Rectangle(pressedPiece.bounds);
                    return true;
                }

                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (exiting) {
                    return;
                }

                if (null == pressedPiece) {
                    return;
                }

                // Deltas are taken from the previous drag event, not from the press, and the
                // larger one picks the axis for this event alone; a drag along an axis the piece's
                // kind does not allow is ignored.
                float deltaX = x - lastTouch.x;
                float deltaY = y - lastTouch.y;
                float dx = Math.abs(deltaX);
                float dy = Math.abs(deltaY);

                dragged = true;
                lastTouch.set(x, y);

                // Work on a copy, clamp it to the pixel range left free by the board edge and the
                // other pieces, then store it back.
                Rectangle bounds = new Rectangle(pressedPiece.dragBounds);
                float[] movingLimits = getMoveLimits(pressedPiece);

                if (dx > dy) { // Horizontal drag
                    if (!pressedPiece.kind.horizontal) return;

                    bounds.x += deltaX;
                    bounds.x = Math.max(movingLimits[0], bounds.x);
                    bounds.x = Math.min(movingLimits[1], bounds.x);

                    // The offset is measured from the resting bounds, so the cell count covers the
                    // whole drag so far.
                    float offset = bounds.x - pressedPiece.bounds.x;
                    float totalMove = Math.abs(offset);
                    // The move is rounded to the nearest cell, a cell and its 8 px gap. Example:
                    // cellSize 40 and an 80 px offset give 1 cell plus 32 px; 32 > 24, so the move
                    // is 2 cells.
                    float step = cellSize + 8;
                    int cellMove = (int) (totalMove / step);
                    float remainder = totalMove % step;
                    if (remainder > step / 2) {
                        cellMove++;
                    }
                    // Horizontal pixel movement changes grid y: moving left lowers it and moving
                    // right raises it.
                    if (offset < 0) {
                        pressedPiece.dragY = pressedPiece.y - cellMove;
                    } else {
                        pressedPiece.dragY = pressedPiece.y + cellMove;
                    }
                } else { // Vertical drag
                    if (!pressedPiece.kind.vertical) return;

                    bounds.y += deltaY;
                    bounds.y = Math.max(movingLimits[2], bounds.y);
                    bounds.y = Math.min(movingLimits[3], bounds.y);

                    float offset = bounds.y - pressedPiece.bounds.y;
                    float totalMove = Math.abs(offset);
                    float step = cellSize + 8;
                    int cellMove = (int) (totalMove / step);
                    float remainder = totalMove % step;
                    if (remainder > step / 2) {
                        cellMove++;
                    }
                    // Vertical movement maps the other way round: up (a positive offset) lowers
                    // grid x and down raises it.
                    if (offset < 0) {
                        pressedPiece.dragX = pressedPiece.x + cellMove;
                    } else {
                        pressedPiece.dragX = pressedPiece.x - cellMove;
                    }
                }

                pressedPiece.dragBounds.set(bounds);

                pressedPiece.dragX = Math.max(0, pressedPiece.dragX);
                pressedPiece.dragX = Math.min(board.width - 1, pressedPiece.dragX);
                pressedPiece.dragY = Math.max(0, pressedPiece.dragY);
                pressedPiece.dragY = Math.min(board.height - 1, pressedPiece.dragY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exiting) {
                    return;
                }

                if (pressedPiece != null) {
                    // movePiece snaps the piece to the drag cell and rebuilds its bounds; only a
                    // real change plays the sound and becomes an undo step.
                    if (movePiece(pressedPiece, pressedPiece.dragX, pressedPiece.dragY)) {
                        EffectPlayer.getInstance().playEvent(SoundEffect.MOVE);
                        history.takeSnapshot();
                    }
                    // -1 and a null dragBounds mark "not dragging"; drawOverlay then falls back to
                    // bounds.
                    pressedPiece.dragX = -1;
                    pressedPiece.dragY = -1;
                    pressedPiece.dragBounds = null;

                    // This runs after the move, so the exit test sees the dropped position; a tap
                    // on the hero without a drag never starts the exit.
                    if (board.pieces.get(board.selected) == pressedPiece && dragged
                            && isExitClear()) {
                        exiting = true;
                    }

                    // While the queue is active, touchDown lets only the current edge's piece
                    // through. A drop anywhere but the target leaves the hint on the same move.
                    if (isHintActive()) {
                        PathEdge edge = moveQueue.getCurrent();
                        // advance() stores the target grid y in targetY and the target x in
                        // targetX. The hint moves on only when the piece lands exactly there.
                        if (edge.targetY == pressedPiece.y && edge.targetX == pressedPiece.x) {
                            moveQueue.advance();
                        }
                    }

                    dragged = false;
                    pressedPiece = null;
                    lastTouch.set(0, 0);
                }
            }
        });
    }

    /**
     * Centres widget on the cell whose bottom-left corner is (anchorX, anchorY), then rotates it
     * about its origin. allocateFrameBuffer sets that origin to the image centre for the dot and
     * the arrow head.
     */
    private void drawRotated(Batch batch, Image widget, float rotDeg,
            float anchorX, float anchorY, float parentAlpha) {

        widget.setRotation(rotDeg);
        widget.setPosition(
            anchorX + cellSize / 2 - widget.getWidth() / 2,
            anchorY + cellSize / 2 - widget.getHeight() / 2
        );
        widget.draw(batch, parentAlpha);
    }

    private void drawArrow(Batch batch, float rotDeg, float anchorX, float anchorY, float parentAlpha) {
        drawRotated(batch, arrowHead, rotDeg, anchorX, anchorY, parentAlpha);
    }

    /**
     * Returns the first piece, in array order, whose resting bounds contain the point, or null.
     */
    private BoardState.Piece findPieceAt(float px, float py) {
        for (BoardState.Piece piece : board.pieces) {
            if (piece.bounds.contains(px, py)) {
                return piece;
            }
        }
        return null;
    }

    /**
     * Returns pixel limits {minX, maxX, minY, maxY} for the dragged rectangle's lower-left corner.
     * It starts from boardBounds minus the piece size. It then tightens them for every other piece
     * that overlaps the drag across the moving axis, keeping the 8 px gap. Example: another piece
     * in the same row at x 100 with width 40, left of the drag, gives minX 100 + 40 + 8 = 148.
     */
    private float[] getMoveLimits(BoardState.Piece piece) {
        float minX = boardBounds.x;
        float maxX = minX + boardBounds.width - piece.dragBounds.width;
        float minY = boardBounds.y;
        float maxY = minY + boardBounds.height - piece.dragBounds.height;
        for (int i = 0; i < board.pieces.size; i++) {
            BoardState.Piece other = board.pieces.get(i);
            if (piece == other) {
                continue;
            }

            // Check for horizontal collision
            if ((other.bounds.y >= piece.dragBounds.y && other.bounds.y <= piece.dragBounds.y + piece.dragBounds.height)
                    || (other.bounds.y + other.bounds.height >= piece.dragBounds.y && other.bounds.y + other.bounds.height <= piece.dragBounds.y + piece.dragBounds.height)
                    || (piece.dragBounds.y >= other.bounds.y && piece.dragBounds.y <= other.bounds.y + other.bounds.height)
                    || (piece.dragBounds.y + piece.dragBounds.height >= other.bounds.y && piece.dragBounds.y + piece.dragBounds.height <= other.bounds.y + other.bounds.height)) {
                // Edges that only touch count as overlap, and a piece starting at the same x as
                // the drag is treated as lying to its right.
                if (other.bounds.x < piece.dragBounds.x) {
                    minX = Math.max(minX, other.bounds.x + other.bounds.width + 8);
                } else {
                    maxX = Math.min(maxX, other.bounds.x - 8 - piece.dragBounds.width);
                }
            }

            // Check for vertical collision
            if ((other.bounds.x >= piece.dragBounds.x && other.bounds.x <= piece.dragBounds.x + piece.dragBounds.width)
                    || (other.bounds.x + other.bounds.width >= piece.dragBounds.x && other.bounds.x + other.bounds.width <= piece.dragBounds.x + piece.dragBounds.width)
                    || (piece.dragBounds.x >= other.bounds.x && piece.dragBounds.x <= other.bounds.x + other.bounds.width)
                    || (piece.dragBounds.x + piece.dragBounds.width >= other.bounds.x && piece.dragBounds.x + piece.dragBounds.width <= other.bounds.x + other.bounds.width)) {
                if (other.bounds.y < piece.dragBounds.y) {
                    minY = Math.max(minY, other.bounds.y + other.bounds.height + 8);
                } else {
                    maxY = Math.min(maxY, other.bounds.y - 8 - piece.dragBounds.height);
                }
            }
        }

        return new float[]{minX, maxX, minY, maxY};
    }

    /**
     * Returns false when any piece not of SPRITE kind spans heroRow in grid x and starts at or
     * past the far y edge of the selected piece; SPRITE pieces never block.
     */
    private boolean isExitClear() {
        BoardState.Piece selected = board.pieces.get(board.selected);
        for (BoardState.Piece piece : board.pieces) {
            if (piece.kind == BoardState.PieceKind.SPRITE) continue;
            if (heroRow >= piece.x && heroRow < piece.x + piece.width
                    && piece.y >= selected.y + selected.height) {
                return false;
            }
        }
        return true;
    }

    public UndoableHistory<?, ?> getSnapshotHistory() {
        return history;
    }

    /**
     * Sets the grid position without range or collision checks and rebuilds the pixel bounds from
     * the current layout; returns true only when x or y changed.
     */
    public boolean movePiece(BoardState.Piece piece, int x, int y) {
        boolean moved = piece.x != x || piece.y != y;
        piece.x = x;
        piece.y = y;
        piece.bounds = GridLayout.flippedCellBounds(
                piece.x, piece.y, piece.width, piece.height, cellSize, 8f, offsetX, boardTop);
        return moved;
    }

    @Override
    public void showHint() {
        // Solves from the current board and replaces any queue; the MoveQueue constructor enters
        // the first edge at once.
        moveQueue = new MoveQueue(PathSolver.solve(board));
    }

    @Override
    public boolean isHintActive() {
        // False both before showHint and after advance has been called on the last move.
        return moveQueue != null && !moveQueue.isFinished();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Once exiting, drawOverlay calls finish() as soon as the hero's bounds.x passes exitRect.x.
        if (exiting) {
            // The hero moves 20 px per act call, whatever delta is.
            Rectangle bounds = board.pieces.get(board.selected).bounds;
            bounds.setX(bounds.x + 20);
        }
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // 15 px on the right are reserved for the exit strip, and cells are fitted with an 8 px
        // gap. Example: getWidth() 400 and gridWidth 300 give offsetX (400 - 300 - 15) / 2 = 42.5.
        final float availableWidth = getWidth() - 15;
        final float availableHeight = getHeight();
        final int boardWidth = board.width;
        final int boardHeight = board.height;

        GridLayout.CellMetrics metrics = GridLayout.fitCells(
                availableWidth, availableHeight, boardWidth, boardHeight, 8f);

        cellSize = metrics.cellSize;
        float gridWidth = metrics.gridWidth;
        float gridHeight = metrics.gridHeight;

        offsetX = (getWidth() - gridWidth - 15) / 2;
        offsetY = (getHeight() - gridHeight) / 2;
        // boardTop is the grid's top edge; every flippedCellBounds call in this class takes it
        // together with offsetX.
        boardTop = offsetY + metrics.gridHeight;

        // Rebuilds every piece's pixel bounds from its grid position, which resize, undo and reset
        // all need.
        for (int i = 0; i < board.pieces.size; i++) {
            BoardState.Piece piece = board.pieces.get(i);
            piece.bounds = GridLayout.flippedCellBounds(
                    piece.x, piece.y, piece.width, piece.height, cellSize, 8f, offsetX, boardTop);
        }

        BoardState.Piece selected = this.board.pieces.get(this.board.selected);
        // heroRow is read only here; isExitClear uses this value until the next layout.
        heroRow = selected.x;

        // target/exit rectangle
        float edgeThickness = 7f;
        Rectangle selectedBounds = selected.bounds;
        // The strip's right edge is at offsetX + gridWidth + 15, the right edge of the content,
        // and it spans the selected piece's bounds vertically.
        exitRect.set(
                offsetX + gridWidth + 15 - edgeThickness, selectedBounds.y, edgeThickness, selectedBounds.height);

        // board bounds
        this.setContentBounds(offsetX, offsetY, gridWidth + 15, gridHeight);
        boardBounds.set(offsetX, offsetY, gridWidth, gridHeight);

        // Images are recreated at every layout so they follow cellSize; centred origins let
        // drawRotated turn them in place.
        heroDot = WidgetFactory.createImage("circle_solid_white", cellSize * 0.4f);
        heroDot.setOrigin(heroDot.getWidth() / 2, heroDot.getHeight() / 2);
        heroDot.setColor(TRANSLUCENT_WHITE);

        arrowHead = WidgetFactory.createImage("trangle_solid_white", cellSize * 0.4f);
        arrowHead.setOrigin(arrowHead.getWidth() / 2, arrowHead.getHeight() / 2);
        arrowHead.setColor(TRANSLUCENT_WHITE);

        arrowDown = WidgetFactory.createImage("um_ddown", cellSize);
        arrowUp = WidgetFactory.createImage("um_dup", cellSize);
        arrowLeft = WidgetFactory.createImage("um_dleft", cellSize);
        arrowRight = WidgetFactory.createImage("um_dright", cellSize);

        handDown = WidgetFactory.createImage("um_hdown", cellSize);
        handUp = WidgetFactory.createImage("um_hup", cellSize);
        handLeft = WidgetFactory.createImage("um_hleft", cellSize);
        handRight = WidgetFactory.createImage("um_hright", cellSize);
    }

    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float parentAlpha) {
        // no extra since we draw all in drawOverlay
    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        // Each frame draws the empty cells, then the pieces, then the exit strip, then the hint
        // hands and arrows, so later layers sit on top.
        super.drawOverlay(batch, shapeDrawer, parentAlpha);

        // draw empty grid
        for (int i = 0; i < board.width; i++) {
            for (int j = 0; j < board.height; j++) {
                shapeDrawer.setColor(Settings.getTheme().getAccentColor());
                Rectangle bounds = GridLayout.flippedCellBounds(
                        i, j, 1, 1, cellSize, 8f, offsetX, boardTop);
                shapeDrawer.drawRoundedRect(bounds.x, bounds.y, bounds.width, bounds.height, 5f, true);
            }
        }

        for (BoardState.Piece piece : board.pieces) {
            // While a piece is being dragged, its dragBounds is drawn, so it follows the finger
            // between cells.
            Rectangle bounds = null != piece.dragBounds ? piece.dragBounds : piece.bounds;
            shapeDrawer.setColor(piece.color);
            shapeDrawer.drawRoundedRect(bounds.x, bounds.y, bounds.width, bounds.height, 20f, true);

            // LEFT_RIGHT gets arrow heads in its leftmost and rightmost cells, turned 90 and -90
            // degrees; UP_DOWN gets them in its top and bottom cells, turned 0 and 180; SPRITE
            // gets the dot in its rightmost cell.
            switch (piece.kind) {
                case LEFT_RIGHT:
                    drawArrow(batch, 90, bounds.x, bounds.y, parentAlpha);
                    drawArrow(batch, -90, bounds.x + bounds.width - cellSize, bounds.y, parentAlpha);
                    break;
                case UP_DOWN:
                    drawArrow(batch, 0, bounds.x, bounds.y + bounds.height - cellSize, parentAlpha);
                    drawArrow(batch, 180, bounds.x, bounds.y, parentAlpha);
                    break;
                case SPRITE:
                    drawRotated(batch, heroDot, 0, bounds.x + bounds.width - cellSize, bounds.y, parentAlpha);
                    break;
            }
        }

        // draw exit rectangle
        shapeDrawer.setColor(board.pieces.get(board.selected).color);
        shapeDrawer.drawRoundedRect(exitRect.x, exitRect.y,
                exitRect.width, exitRect.height, 3.5f, true);

        // draw move indicator (alignment flags: 10 = top left, 12 = bottom left, 20 = bottom right)
        if (null != moveQueue) {
            // isLastMove stays true after the queue finishes, and also for an empty move list
            // (index -1 equals size - 1), so the hands then mark the selected piece.
            if (moveQueue.isLastMove()) {
                BoardState.Piece current = board.pieces.get(board.selected);
                handLeft.setPosition(current.bounds.x - 10f, current.bounds.y, 12);
                handRight.setPosition(current.bounds.x + current.bounds.width + 10f, current.bounds.y, 20);
                handLeft.draw(batch, parentAlpha);
                handRight.draw(batch, parentAlpha);
            } else {
                PathEdge edge = moveQueue.getCurrent();
                BoardState.Piece piece = board.pieces.get(edge.id);

                // draw hand for piece
                switch (piece.kind) {
                    case UP_DOWN:
                        handUp.setPosition(piece.bounds.x, piece.bounds.y + piece.bounds.height + 10f, 10);
                        handDown.setPosition(piece.bounds.x, piece.bounds.y - 10f, 12);
                        handUp.draw(batch, parentAlpha);
                        handDown.draw(batch, parentAlpha);
                        break;
                    case LEFT_RIGHT:
                    case SPRITE:
                        handLeft.setPosition(piece.bounds.x - 10f, piece.bounds.y, 12);
                        handRight.setPosition(piece.bounds.x + piece.bounds.width + 10f, piece.bounds.y, 20);
                        handLeft.draw(batch, parentAlpha);
                        handRight.draw(batch, parentAlpha);
                        break;
                }

                // The arrow sits beside edge.bounds, the piece's rectangle shifted to its target,
                // on the side the move heads to.
                switch (edge.direction) {
                    case UP:
                        arrowUp.setPosition(edge.bounds.x, edge.bounds.y + edge.bounds.height + 10f, 10);
                        arrowUp.draw(batch, parentAlpha);
                        break;
                    case DOWN:
                        arrowDown.setPosition(edge.bounds.x, edge.bounds.y - 10f, 12);
                        arrowDown.draw(batch, parentAlpha);
                        break;
                    case LEFT:
                        arrowLeft.setPosition(edge.bounds.x - 10f, edge.bounds.y, 12);
                        arrowLeft.draw(batch, parentAlpha);
                        break;
                    case RIGHT:
                        arrowRight.setPosition(edge.bounds.x + edge.bounds.width + 10f, edge.bounds.y, 20);
                        arrowRight.draw(batch, parentAlpha);
                        break;
                }
            }
        }

        if (board.pieces.get(board.selected).bounds.x > exitRect.x) {
            finish();
        }
        // Builds a hint once canFinish() is true; moveQueue then stays non-null, so showHint is
        // not called here again.
        if (canFinish() && moveQueue == null) {
            showHint();
        }
    }

    /**
     * Walks the solver's moves in order. The current edge's targetY/targetX hold the grid y/x
     * where the piece must end up, and its bounds hold the pixel rectangle used to draw the arrow.
     */
    public class MoveQueue {

        private final List<PathEdge> moves;
        /**
         * Index of the current edge; it stays -1 only for an empty list.
         */
        private int currentIndex;
        /**
         * Set when advance is called on the last edge; currentIndex then stays on that edge.
         */
        private boolean finished;

        public MoveQueue(List<PathEdge> moves) {
            this.moves = moves;
            this.currentIndex = -1;
            this.finished = false;
            // Enters the first edge at once; an empty list finishes here.
            advance();
        }

        public PathEdge getCurrent() {
            return moves.get(currentIndex);
        }

        public boolean isFinished() {
            return finished;
        }

        public boolean isLastMove() {
            return currentIndex == moves.size() - 1;
        }

        /**
         * Moves to the next edge and fixes its target from the piece's position at this moment, so
         * each target is relative to where the earlier moves actually left the pieces.
         */
        public void advance() {
            if (finished) {
                return;
            }

            if (currentIndex >= moves.size() - 1) {
                finished = true;
                return;
            }

            currentIndex = Math.min(moves.size() - 1, currentIndex + 1);
            PathEdge edge = moves.get(currentIndex);
            BoardState.Piece piece = board.pieces.get(edge.id);
            // Targets start at the current cell and are shifted below: UP and DOWN change grid x,
            // LEFT and RIGHT change grid y, matching the drag mapping in touchDragged.
            edge.targetY = piece.y;
            edge.targetX = piece.x;

            Rectangle bounds = new Rectangle(piece.bounds);
            // The step includes the 8 px gap per cell; example: cellSize 40 and absoluteSteps 2
            // give 96 px. The grid target uses the signed steps, while the pixel direction comes
            // from direction.
            float moveSize = (cellSize + 8) * edge.absoluteSteps();
            switch (edge.direction) {
                case UP:
                    edge.targetX -= edge.steps;
                    bounds.y += moveSize;
                    break;
                case DOWN:
                    edge.targetX += edge.steps;
                    bounds.y -= moveSize;
                    break;
                case LEFT:
                    edge.targetY -= edge.steps;
                    bounds.x -= moveSize;
                    break;
                case RIGHT:
                    edge.targetY += edge.steps;
                    bounds.x += moveSize;
                    break;
            }

            edge.bounds = bounds;
        }
    }
}
