/*
 * Shows a chapter's levels as a scrollable grid of buttons, five per row, loads the tapped level
 * through the game's progress and removes itself. The layout matches the chapter list: a
 * MirrorWidget row, a header with count panel and title, then the grid. Each LevelButton stacks a
 * background under either a level number with an optional new-level overlay, or a lock icon whose
 * tap depends on network availability. Leaving the screen asks progress to show the chapters
 * again.
 */
package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.CellState;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public class LevelSelectScreen extends GameScreen {

	/**
	 * Per-level states in index order. The index gives the shown number, and each cell's stage is
	 * what gets loaded.
	 */
	private final Array<CellState> levels;
	private final GameType game;

	public LevelSelectScreen(GameType game, Array<CellState> cellStates) {
		this.levels = cellStates;
		this.game = game;

		Stage stage = new DesignStage();
		addActor(stage);

		Table parent = new Table();
		parent.setFillParent(true);

		parent.add(new MirrorWidget());
		parent.row();
		stage.addActor(parent);

		// header
		parent.add(buildHeader()).expandX()
				.fillX().padLeft(10).padRight(10);
		parent.row();

		// levels of chapter
		parent.add(buildLevelGrid()).expand().fillX().top().left();

	}

	/**
	 * A new row starts before every multiple of five except zero, so indices 0-4 fill row one and
	 * index 5 starts row two. Each cell is fixed at 90 by 90 with 15 padding.
	 */
	private Actor buildLevelGrid() {
		Table levelsGrid = new Table();

		for (int i = 0; i < levels.size; i++) {
			CellState levelState = levels.get(i);

			if (i != 0 && i % 5 == 0) {
				levelsGrid.row();
			}
			levelsGrid.add(new LevelButton(i, levelState))
					.expandX().fillX()
					.pad(15)
					.size(90, 90);
		}

		return new ScrollPane(levelsGrid);
	}

	/**
	 * Both tables fill the same Stack area, so the title centres across the header while the count
	 * panel sits at the left.
	 */
	private Actor buildHeader() {
		Stack header = new Stack();

		Table rightPanel = new Table();
		header.add(rightPanel);
		AnimatedCountPanel countPanel = new AnimatedCountPanel();
		rightPanel.add(countPanel).expandX().height(50).left();

		/* title label */
		Table leftPanel = new Table();
		header.add(leftPanel);

		Label title = WidgetFactory.createLabel(Assets.getTitleFont(), game.getTitle(), 30f,
				Settings.getTheme().getTextColor());
		leftPanel.add(title).expand().center();

		return header;
	}

	/**
	 * Stack children added later draw above earlier ones, so the background stays at the bottom
	 * and the icon, number or overlay sits on top.
	 */
	private class LevelButton extends Stack {

		private Image newBadge;

		public LevelButton(int levelNo, CellState cell) {

			BaseDrawable background = new FadeBackground()
					.setFillColor(Settings.getTheme().getAccentColor())
					.setPadding(15);
			background.setPadding(30, 30, 30, 30);
			add(new Image(background));

			setTouchable(Touchable.enabled);

			ClickListener listener;
			// This branch needs all four conditions: not the first level, not locked, not visible
			// and selected. Index 0 therefore always gets the numbered branch.
			if (levelNo != 0 && !cell.locked && !cell.visible && cell.selected) {
				BaseDrawable drawable = new TextureRegionDrawable(
						Assets.getRegion("locked_mini"));
				drawable.setMinWidth(30);
				drawable.setMinHeight(30);
				Image icon = new Image();
				icon.setScaling(Scaling.fit);
				icon.setDrawable(drawable);
				add(icon);

				listener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Without network, the tap is refused with a shake and an error sound
						// instead of loading the level.
						if (!Settings.host.isNetworkAvailable()) {

							// lock animation
							icon.clearActions();
							// clearActions makes repeated taps restart the shake rather than stack
							// it, and the centre origin makes it pivot on its middle. Each swing
							// lasts .1 + .2 + .1 = .4 s, repeated three times for 1.2 s.
							icon.setOrigin(icon.getWidth() / 2f, icon.getHeight() / 2f);
							icon.addAction(Actions.repeat(3, Actions.sequence(
									Actions.rotateTo(-30, .1f),
									Actions.rotateTo(30, .2f),
									Actions.rotateTo(0, .1f))));

							// lock sound
							EffectPlayer.getInstance().playEvent(Assets.SoundEffect.ERROR);
						} else {
							game.getProgress().loadLevel(cell.stage);
							ScreenManager.getInstance().removeScreen(LevelSelectScreen.this);
						}
					}
				};
			} else {
				Label.LabelStyle style = new Label.LabelStyle();
				style.font = Assets.getTextFont();
				style.fontColor = Settings.getTheme().getTextColor();
				// Numbers are one-based: index 0 reads 1.
				Label label = new Label(String.valueOf(levelNo + 1), style);
				label.setFontScale(Assets.getFontScale(30f));
				label.setAlignment(Align.center);
				add(label);

				// Only unlocked cells get the nw overlay; newBadge stays null for the others.
				if (!cell.locked) {

					TextureRegionDrawable drawable = new TextureRegionDrawable(Assets.getRegion("nw"));
					newBadge = new Image(drawable);
					newBadge.setScaling(Scaling.fit);
					add(newBadge);
				}

				listener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						game.getProgress().loadLevel(cell.stage);
						ScreenManager.getInstance().removeScreen(LevelSelectScreen.this);
					}
				};
			}

			addListener(listener);
		}

		/**
		 * Every frame, the overlay's drawable minimum size and the image size follow the button's
		 * current size, so the badge covers the whole button once layout has sized it. The null
		 * check skips buttons that have no overlay.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);

			if (newBadge != null) {
				((TextureRegionDrawable) newBadge.getDrawable())
						.setMinSize(getWidth(), getHeight());
				newBadge.setSize(getWidth(), getHeight());
			}
		}
	}

	/**
	 * Asks progress to show the chapters before deferring to the base exit, whose result is
	 * returned unchanged.
	 */
	@Override
	protected boolean exitScreen() {
		game.getProgress().showChapters();
		return super.exitScreen();
	}
}
