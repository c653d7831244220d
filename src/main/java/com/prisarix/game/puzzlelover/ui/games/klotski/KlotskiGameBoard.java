/*
 * Runs one Klotski level: it lays the parsed chunks out on a grid of square cells with 25-unit
 * gaps, lets the player drag one chunk at a time, and ends the level when the chunk flagged as the
 * klotski reaches row 0 in the exit column. Layout in allocateFrameBuffer turns each chunk's row,
 * column and spans into pixel bounds. The touch listener slides a temporary rectangle between
 * neighbours and snaps it to cells on release. Each release records a snapshot in the history, and
 * undo or reset re-run the layout so bounds match the restored indices. showHint starts an
 * AutoSolver that act() advances one solver step at a time.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.Assets.SoundEffect;
import com.prisarix.game.puzzlelover.screen.PrimaryTouchListener;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.ui.games.klotski.KlotskiGameLevelData.Chunk;
import com.prisarix.game.puzzlelover.ui.games.klotski.solver.LevelSolver;
import com.prisarix.game.puzzlelover.ui.games.klotski.solver.MoveStep;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

/**
 * 华容道游戏界面
 */
public class KlotskiGameBoard extends EffectWidget implements Completable {
	/**
	 * Static, so every board instance shares it and the latest layout sets it; drawOverlay passes
	 * it to drawRoundedRect for each chunk.
	 */
	private static float borderWidth;

	private final KlotskiGameLevelData levelData;
	/**
	 * Wraps levelData itself, so restoring a snapshot rewrites the same chunk objects the board
	 * draws and drags.
	 */
	private final ObjectSnapshotHistory<KlotskiGameLevelData> history;

	private final Rectangle exitHighlight = new Rectangle();
	/**
	 * Column the klotski must reach, computed in allocateFrameBuffer; it stays -1 until the first
	 * layout.
	 */
	private int exitColIndex = -1;
	private float cellSize;
	private float boardOffsetX, boardOffsetY;

	private float cornerInset;
	private Image cornerDot;

	/**
	 * Pixel rectangle of the whole grid, used as the outer clamp for drag limits.
	 */
	private final Rectangle boardBounds = new Rectangle();

	//<editor-fold desc="初始化">
	public KlotskiGameBoard(int levelIndex, KlotskiGameLevelData levelData, Renderable page) {
		super(levelIndex, page, false);
		this.levelData = levelData;
		this.history = new ObjectSnapshotHistory<>(levelData);

		// Chunk snapshots carry indices but not bounds, so after undo or reset the layout is
		// rebuilt to place each chunk at its restored cell.
		history.addListener(new UndoableHistory.ListenerAdapter() {
			@Override
			public void onReset() {
				allocateFrameBuffer();
			}

			@Override
			public void onUndo() {
				allocateFrameBuffer();
			}
		});

		// 拖动事件
		this.addListener(new PrimaryTouchListener() {
			// Touch position of the previous event; each drag event applies only the change since
			// then.
			private final Vector2 lastTouch = new Vector2();
			private Chunk dragged;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The board takes no drag while the hint's auto-solve runs.
				dragged = isHintActive() ? null : findChunkAt(x, y);
				// tempBounds copies the committed bounds, so drag events change only the copy
				// until release; returning true claims the touch for this chunk.
				if (dragged != null) {
					lastTouch.set(x, y);
					dragged.tempRowIndex = dragged.rowIndex;
					dragged.tempColIndex = dragged.colIndex;
					dragged.tempBounds = new Rectangle(dragged.bounds);
					return true;
				}
				return false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (dragged != null) {
					float dx = x - lastTouch.x;
					float dy = y - lastTouch.y;

					float absDx = Math.abs(dx);
					float absDy = Math.abs(dy);

					lastTouch.set(x, y);

					// Limits are recomputed on each event from tempBounds, so a chunk can only
					// slide until it is 25 units from a neighbour or reaches the board edge.
					Rectangle newRect = new Rectangle(dragged.tempBounds);

					// 计算可移动范围
					float[] limits = computeMoveLimits(dragged);

					// Each event moves along one axis only, chosen by the larger component of its
					// delta.
					if (absDx > absDy) {
						// 横向移动
						newRect.x += dx;
						newRect.x = Math.max(limits[0], newRect.x);
						newRect.x = Math.min(limits[1], newRect.x);

						// Measured from the committed bounds, not the previous event, so the cell
						// count covers the total shift since touchDown.
						float moveLen = (newRect.x - dragged.bounds.x);

						float moveAbsLen = Math.abs(moveLen);

						// 移动的格数，超过半格进一
						// A cell and its 25-unit gap: with cellSize 100, a shift of 190 gives 1
						// whole cell plus 65, which is over half, so 2 cells.
						float step = cellSize + 25;
						int stepLen = (int) (moveAbsLen / step);
						if ((moveAbsLen % step) > step / 2) {
							stepLen++;
						}

						dragged.tempColIndex = moveLen < 0 ? dragged.colIndex - stepLen : dragged.colIndex + stepLen;
					} else {
						// 纵向移动
						newRect.y += dy;
						newRect.y = Math.max(limits[2], newRect.y);
						newRect.y = Math.min(limits[3], newRect.y);

						float moveLen = newRect.y - dragged.bounds.y;
						float moveAbsLen = Math.abs(moveLen);

						// 移动的格数，超过半格进一
						float step = cellSize + 25;
						// With cellSize 100, a shift of -60 is 0 whole steps with 60 left over,
						// which is under 62.5, so the chunk stays in its row.
						int stepLen = (int) (moveAbsLen / step);
						if ((moveAbsLen % step) > step / 2) {
							stepLen++;
						}

						dragged.tempRowIndex = moveLen < 0 ? dragged.rowIndex - stepLen : dragged.rowIndex + stepLen;
					}

					dragged.tempBounds.set(newRect);

					// The pixel limits already keep the rectangle on the board; this clamp also
					// keeps the indices inside the grid whatever the rounding gives.
					dragged.tempRowIndex = Math.max(0, dragged.tempRowIndex);
					dragged.tempRowIndex = Math.min(levelData.rows - 1, dragged.tempRowIndex);

					dragged.tempColIndex = Math.max(0, dragged.tempColIndex);
					dragged.tempColIndex = Math.min(levelData.cols - 1, dragged.tempColIndex);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (dragged != null) {
					// tryMoveChunk returns false when the indices did not change, so the landing
					// sound plays only for a real move.
					if (tryMoveChunk(dragged, dragged.tempRowIndex, dragged.tempColIndex)) {
						EffectPlayer.getInstance().playEvent(SoundEffect.LANDING);
					}

					// tempBounds must be null again so drawOverlay falls back to the committed
					// bounds.
					dragged.tempRowIndex = -1;
					dragged.tempColIndex = -1;
					dragged.tempBounds = null;

					// Taken after every release, including releases that moved nothing.
					history.takeSnapshot();

					dragged = null;
					lastTouch.set(0, 0);
				}
			}
		});
	}

	// 检查出口
	private void checkExit() {
		// Row 0 in the exit column is the winning cell; exitColIndex is set during layout.
		Chunk klotski = levelData.chunks.get(levelData.klotskiIndex);
		if (klotski.colIndex == exitColIndex && klotski.rowIndex == 0) {
			finish();
		}
	}

	private Chunk findChunkAt(float x, float y) {
		// The first chunk in list order whose bounds contain the point wins; null means the touch
		// landed on empty space.
		for (Chunk chunk : levelData.chunks) {
			if (chunk.bounds.contains(x, y)) {
				return chunk;
			}
		}
		return null;
	}

	/**
	 * Returns {minX, maxX, minY, maxY} for the lower-left corner of chunk.tempBounds, so the chunk
	 * must be mid-drag. Any other chunk whose vertical span touches the rectangle caps horizontal
	 * travel on the side it sits on, and the same holds vertically. The tests are inclusive, so
	 * edges that only meet count as overlap. Example with cellSize 100: a neighbour on the left
	 * ending at x = 225 sets minX to 250.
	 */
	private float[] computeMoveLimits(Chunk chunk) {
		Rectangle rect = chunk.tempBounds;
		float minX = boardBounds.x;
		float maxX = boardBounds.x + boardBounds.width - rect.width;

		float minY = boardBounds.y;
		float maxY = boardBounds.y + boardBounds.height - rect.height;

		for (int i = 0; i < levelData.chunks.size; i++) {
			Chunk other = levelData.chunks.get(i);
			if (chunk == other) {
				continue;
			}
			Rectangle otherRect = other.bounds;

			// 纵向有交集
			if ((otherRect.y >= rect.y && otherRect.y <= rect.y + rect.height)
					|| (otherRect.y + otherRect.height >= rect.y && otherRect.y + otherRect.height <= rect.y + rect.height)
					|| (rect.y >= otherRect.y && rect.y <= otherRect.y + otherRect.height)
					|| (rect.y + rect.height >= otherRect.y && rect.y + rect.height <= otherRect.y + otherRect.height)) {
				// A neighbour that is not to the left is treated as being to the right, including
				// one at the same x.
				if (otherRect.x < rect.x) {
					minX = Math.max(minX, otherRect.x + otherRect.width + 25);
				} else {
					maxX = Math.min(maxX, otherRect.x - 25 - rect.width);
				}
			}

			// 横向有交集
			if ((otherRect.x >= rect.x && otherRect.x <= rect.x + rect.width)
					|| (otherRect.x + otherRect.width >= rect.x && otherRect.x + otherRect.width <= rect.x + rect.width)
					|| (rect.x >= otherRect.x && rect.x <= otherRect.x + otherRect.width)
					|| (rect.x + rect.width >= otherRect.x && rect.x + rect.width <= otherRect.x + otherRect.width)) {
				if (otherRect.y < rect.y) {
					minY = Math.max(minY, otherRect.y + otherRect.height + 25);
				} else {
					maxY = Math.min(maxY, otherRect.y - 25 - rect.height);
				}
			}
		}

		return new float[]{minX, maxX, minY, maxY};
	}
	//</editor-fold>

	/**
	 * 获取指定行列的矩形
	 */
	public Rectangle chunkBounds(int row, int col, int rowSpan, int colSpan) {
		// Cell origin plus the centering offsets computed during layout.
		float x = boardOffsetX + columnX(col, cellSize);
		float y = boardOffsetY + rowY(row, cellSize);

		// A span covers its cells plus the gaps between them: colSpan 2 with cellSize 100 gives a
		// width of 225.
		float width = cellSize * colSpan + ((colSpan == 0 ? 1 : colSpan) - 1) * 25;
		float height = cellSize * rowSpan + (rowSpan != 0 ? rowSpan - 1 : 1) * 25;

		return new Rectangle(x, y, width, height);
	}

	/**
	 * 获取指定块的矩形
	 */
	public Rectangle chunkBoundsOf(Chunk chunk) {
		return chunkBounds(chunk.rowIndex, chunk.colIndex, chunk.rowSpan, chunk.colSpan);
	}

	public float columnX(int i, float cellSize) {
		// Reduces to i * (cellSize + 25): column 0 sits at 0 and column 2 at 250 when cellSize is
		// 100.
		return i * cellSize + 25 + (i - 1) * 25;
	}

	public float rowY(int i, float cellSize) {
		return i * cellSize + 25 + (i - 1) * 25;
	}

	/**
	 * 移动方块
	 */
	public boolean moveChunk(Chunk chunk, int newRow, int newCol) {
		// Writes the indices and bounds without any collision check; the drag path relies on its
		// pixel limits to keep moves legal.
		chunk.rowIndex = newRow;
		chunk.colIndex = newCol;
		chunk.bounds = this.chunkBounds(newRow, newCol, chunk.rowSpan, chunk.colSpan);
		return true;
	}

	/**
	 * 获取历史管理器
	 */
	public UndoableHistory<?, ?> getHistory() {
		return this.history;
	}

	/**
	 * 移动方块
	 */
	public boolean tryMoveChunk(Chunk chunk, int newRow, int newCol) {
		// Returns false without touching the chunk when the target equals its current cell.
		if (chunk.rowIndex == newRow && chunk.colIndex == newCol) {
			// 位置没变
			return false;
		}
		return moveChunk(chunk, newRow, newCol);
	}

	//<editor-fold desc="自动解题">
	@Override
	public void showHint() {
		// Replaces any running solver; solving happens at once in the AutoSolver constructor, from
		// the current chunk positions.
		autoSolver = new AutoSolver();
	}

	private AutoSolver autoSolver;

	@Override
	public boolean isHintActive() {
		// Stays true from showHint until the solver runs out of steps; touchDown refuses drags
		// during that time.
		return this.autoSolver != null && !autoSolver.finished;
	}

	// 每帧推进自动解题
	@Override
	public void act(float delta) {
		super.act(delta);
		// The solver is kept after it finishes, and update then returns at once.
		if (autoSolver != null) {
			autoSolver.update();
		}
	}

	/**
	 * Plays the solver's move list one step at a time, at most one step per 500 ms of wall-clock
	 * time, moving chunks directly without taking history snapshots.
	 */
	public class AutoSolver {
		private int step;
		private long lastStepTime;
		private final List<MoveStep> steps;
		private boolean finished;

		private boolean advanceStep() {
			// step starts at -1, so the first call applies steps[0]; with an empty list the first
			// call only marks the solver finished.
			if (this.step >= this.steps.size() - 1) {
				finished = true;
				return false;
			}

			final MoveStep move = steps.get(++this.step);
			LevelSolver.applyStep(levelData, move, new Receiver<Chunk>() {
				@Override
				public void accept(Chunk chunk) {
					// Passing the chunk's own indices leaves them unchanged and only rebuilds its
					// bounds for drawing.
					moveChunk(chunk, chunk.rowIndex, chunk.colIndex);
				}
			});
			return true;
		}

		public AutoSolver() {
			this.step = -1;
			this.lastStepTime = 0;
			this.finished = false;
			this.steps = LevelSolver.solve(levelData);
		}

		public void update() {
			if (finished) {
				return;
			}
			final long now = System.currentTimeMillis();
			// lastStepTime starts at 0, so the first update applies a step immediately.
			if (now - lastStepTime > 500) {
				lastStepTime = now;
				advanceStep();
			}
		}
	}
	//</editor-fold>

	//<editor-fold desc="自定义渲染">
	@Override
	protected void allocateFrameBuffer() {
		super.allocateFrameBuffer();

		// 顶部预留40给出口标识
		float maxWidth = getWidth();
		// 40 units of height are held back for the exit bar.
		float maxHeight = getHeight() - 40;

		// First fit by width: with a width of 400 and 4 columns, cellSize is (400 - 75) / 4 =
		// 81.25.
		this.cellSize = (maxWidth - 25 * (levelData.cols - 1)) / levelData.cols;

		float boardWidth = maxWidth;
		float boardHeight = this.cellSize * levelData.rows + (levelData.rows - 1) * 25;

		// Too tall, so fit by height instead: with a height of 500 and 5 rows, maxHeight 460 gives
		// cellSize (460 - 100) / 5 = 72 and boardWidth 72 * 4 + 75 = 363.
		if (boardHeight > maxHeight) {
			this.cellSize = (maxHeight - (levelData.rows - 1) * 25) / levelData.rows;
			boardWidth = this.cellSize * levelData.cols + (levelData.cols - 1) * 25;
			boardHeight = maxHeight;

			if (boardWidth > maxWidth) {
				throw new IllegalStateException("cannot found fit size");
			}
		}

		borderWidth = this.cellSize / 4;
		cornerInset = this.cellSize / 4;

		this.boardOffsetX = (getWidth() - boardWidth) / 2;
		// Centers the grid in the remaining height and adds 40, so the band from boardOffsetY - 40
		// to boardOffsetY is left for the exit bar.
		this.boardOffsetY = (maxHeight - boardHeight) / 2 + 40;


		for (int i = 0; i < levelData.chunks.size; i++) {
			Chunk chunk = levelData.chunks.get(i);
			// Rebuilds every chunk's bounds, since cellSize and the offsets may have changed.
			chunk.bounds = this.chunkBoundsOf(chunk);
		}

		// 出口位置
		{
			Chunk klotski = levelData.chunks.get(levelData.klotskiIndex);
			float exitHighlightWidth = klotski.bounds.width;

			// Centers the klotski's span: 4 columns and colSpan 2 give column 1, and integer
			// division makes 5 columns give 1 as well.
			this.exitColIndex = (levelData.cols - klotski.colSpan) / 2;
			float exitHighlightX = this.boardOffsetX + columnX(this.exitColIndex, this.cellSize);

			// A 15-unit bar as wide as the klotski, placed at the start of the reserved band under
			// the exit column.
			exitHighlight.set(exitHighlightX, this.boardOffsetY - 40, exitHighlightWidth, 15);
		}

		this.boardBounds.set(this.boardOffsetX, this.boardOffsetY, boardWidth, boardHeight);

		// The content area includes the reserved band, so the exit bar lies inside it.
		this.setContentBounds(this.boardOffsetX, this.boardOffsetY - 40, boardWidth, boardHeight + 40);

		// Built with a size of a third of a cell and its origin centered; drawOverlay positions it
		// four times for the klotski each frame.
		this.cornerDot = WidgetFactory.createImage("circle_solid_white", this.cellSize / 3);
		this.cornerDot.setOrigin(this.cornerDot.getWidth() / 2, this.cornerDot.getHeight() / 2);
		this.cornerDot.setColor(Color.valueOf("#FFFFFF77"));
	}

	@Override
	protected void drawEffect(ShapeDrawer shapes, float parentAlpha) {

	}

	@Override
	protected void drawOverlay(Batch batch, ShapeDrawer shapes, float parentAlpha) {
		super.drawOverlay(batch, shapes, parentAlpha);

		for (int i = 0; i < levelData.chunks.size; i++) {
			Chunk chunk = levelData.chunks.get(i);
			// During a drag the chunk follows the finger through tempBounds; otherwise it is drawn
			// at its committed bounds.
			Rectangle bounds = chunk.tempBounds == null ? chunk.bounds : chunk.tempBounds;
			shapes.setColor(chunk.color);
			shapes.drawRoundedRect(bounds.x, bounds.y, bounds.width, bounds.height, borderWidth, true);

			// Four dots mark the klotski's corners, each inset by cornerInset.
			if (chunk.isKlotski) {
				cornerDot.setPosition(bounds.x + cornerInset - cornerDot.getWidth() / 2, bounds.y + cornerInset - cornerDot.getHeight() / 2);
				cornerDot.draw(batch, parentAlpha);

				cornerDot.setPosition(bounds.x + bounds.getWidth() - cornerInset - cornerDot.getWidth() / 2, bounds.y + cornerInset - cornerDot.getHeight() / 2);
				cornerDot.draw(batch, parentAlpha);

				cornerDot.setPosition(bounds.x + cornerInset - cornerDot.getWidth() / 2, bounds.y + bounds.getHeight() - cornerInset - cornerDot.getHeight() / 2);
				cornerDot.draw(batch, parentAlpha);

				cornerDot.setPosition(bounds.x + bounds.getWidth() - cornerInset - cornerDot.getWidth() / 2, bounds.y + bounds.getHeight() - cornerInset - cornerDot.getHeight() / 2);
				cornerDot.draw(batch, parentAlpha);
			}
		}

		shapes.setColor(levelData.chunks.get(levelData.klotskiIndex).color);
		shapes.drawRoundedRect(exitHighlight.x, exitHighlight.y, exitHighlight.width, exitHighlight.height, exitHighlight.height / 2, true);

		// Checked only while no touch is down, so a win registers after the finger lifts; the
		// check runs on every frame the klotski sits on the exit cell.
		if (!Gdx.input.isTouched()) {
			checkExit();
		}
	}
	//</editor-fold>
}
