/*
 * Shows a game's chapters as a scrollable list, hands the tapped chapter to the game's progress,
 * then removes itself. The constructor builds one DesignStage holding a full-size table: a
 * MirrorWidget row, a header with an AnimatedCountPanel and the game title, then the chapter list.
 * Each ChapterRow shows a badge, its title and a passed/total count. Tapping a row opens the
 * chapter at once. When the chapter's hint offer is shown, the tap instead opens an UnlockDialog,
 * and unlocking there spends the offer's count in coins before the chapter opens.
 */
package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.HintGate;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.dialog.UnlockDialog;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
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

public class ChapterSelectScreen extends GameScreen {

	/**
	 * Chapters in display order; each becomes one ChapterRow, and a row replaces its entry's hint
	 * after an unlock.
	 */
	private final Array<ChapterInfo> chapters;
	private final GameType game;
	/**
	 * Kept as a field so row click listeners can show their UnlockDialog on this stage.
	 */
	private final Stage stage;

	public ChapterSelectScreen(GameType game, Array<ChapterInfo> chapters) {
		this.chapters = chapters;
		this.game = game;

		stage = new DesignStage();
		addActor(stage);

		Table parent = new Table();
		parent.setFillParent(true);

		// The MirrorWidget takes the first row, above the header.
		parent.add(new MirrorWidget());
		parent.row();
		stage.addActor(parent);

		// header
		parent.add(buildHeader()).expandX()
				.fillX().padLeft(10).padRight(10);
		parent.row();

		// chapters list
		parent.add(buildChapterGrid()).expand().fillX().top();
	}

	/**
	 * row() runs before every entry but the first, so there is no empty leading row. Each row gets
	 * 15 on the top and sides, and a bottom pad only when it is the last. With three chapters,
	 * only index 2 gets a bottom 15, so neighbours sit 15 apart and the list ends with the same
	 * margin. The ScrollPane lets the list grow past the screen height.
	 */
	private Actor buildChapterGrid() {
		Table chapterTable = new Table();
		for (int index = 0; index < chapters.size; index++) {
			ChapterInfo chapter = chapters.get(index);

			if (index != 0) {
				chapterTable.row();
			}
			chapterTable.add(new ChapterRow(chapter))
					.expandX().fillX()
					.pad(15, 15, index == chapters.size - 1 ? 15 : 0, 15);
		}
		return new ScrollPane(chapterTable);
	}

	private Actor buildHeader() {
		// A Stack layers both tables over the same area, so the title centres across the full
		// header width while the count panel sits at the left edge, independent of each other's
		// size.
		Stack header = new Stack();

		Table rightPanel = new Table();
		AnimatedCountPanel countPanel = new AnimatedCountPanel();
		header.add(rightPanel);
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
	 * One touchable row per chapter. It keeps its badge Image so the icon can be swapped after an
	 * unlock without rebuilding the row.
	 */
	private class ChapterRow extends Table {
		private final ChapterInfo chapter;
		private final Image badgeIcon;

		public ChapterRow(final ChapterInfo chapter) {
			this.chapter = chapter;

			BaseDrawable background = new FadeBackground()
					.setFillColor(Settings.getTheme().getAccentColor())
					.setPadding(20);
			setBackground(background);

			badgeIcon = new Image();
			badgeIcon.setScaling(Scaling.fit);
			refreshBadge();

			Label.LabelStyle textStyle = new Label.LabelStyle();
			textStyle.font = Assets.getTextFont();
			textStyle.fontColor = Settings.getTheme().getTextColor();

			Label title = new Label(chapter.title, textStyle);
			title.setFontScale(Assets.getFontScale(40f));
			// Reads passed over total, e.g. 3/12, with the subtitle on a second line when present;
			// the centre alignment lines the two up.
			String statusText = chapter.passed + "/" + chapter.total;
			if (chapter.subtitle != null) {
				statusText += "\n" + chapter.subtitle;
			}
			pad(30, 15, 30, 15);
			Label status = new Label(statusText, textStyle);
			status.setFontScale(Assets.getFontScale(30f));
			status.setAlignment(Align.center);

			add(badgeIcon);
			add(title).expandX().left().padLeft(20).padRight(20);
			add(status);

			setTouchable(Touchable.enabled);
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// chapter.hint must not be null here or in refreshBadge. After unlocking it is
					// replaced by HintOffer.none(), never by null.
					HintGate.HintOffer hint = chapter.hint;
					// A shown offer gates the chapter. Its count is the price given to
					// UnlockDialog, and it is captured as final so the unlock charges the value
					// seen at tap time.
					if (hint.shown) {
						final int cost = hint.count;
						final UnlockDialog dialog = new UnlockDialog(game, chapter, cost);
						dialog.setOnUnlock(new Runnable() {
							@Override
							public void run() {
								// The unlock runs first so coins are spent and the hint cleared
								// before the chapter opens; removing this screen comes last.
								unlockAndClose(game, chapter, cost, dialog);
								game.getProgress().openChapter(chapter);
								ScreenManager.getInstance().removeScreen(ChapterSelectScreen.this);
							}
						});
						dialog.showIn(stage);
					} else {
						game.getProgress().openChapter(chapter);
						ScreenManager.getInstance().removeScreen(ChapterSelectScreen.this);
					}
				}
			});
		}

		/**
		 * Spends coins, tells HintGate to stop offering the hint for this chapter, and swaps the
		 * local offer for none, so the badge and later taps treat the chapter as unlocked.
		 */
		private void unlockAndClose(GameType game, ChapterInfo chapter,
									int cost, Dialog dialog) {
			Settings.spendCoins(cost);
			HintGate.getInstance().disableHint(game, chapter);
			chapter.hint = HintGate.HintOffer.none();
			refreshBadge();
			dialog.hide();
		}

		/**
		 * A lock overrides progress: any shown offer gives the locked icon. Otherwise passed equal
		 * to total (e.g. 12/12) gives badge, and 3/12 gives badge_none. Every icon is sized 60 by
		 * 60.
		 */
		private void refreshBadge() {
			final boolean complete = chapter.total == chapter.passed;
			final TextureRegionDrawable icon = WidgetFactory.createSizedDrawable(
					chapter.hint.shown
							? "locked" : (complete ? "badge" : "badge_none"), 60, 60);
			badgeIcon.setDrawable(icon);
		}

	}

}
