/*
 * Main menu screen on a DesignStage root: a content cell showing the current tab's panel under a
 * toolbar overlay, a faint divider and a tab bar. selectTab, reached from the tab buttons or from
 * a TaskListPanel through TabListener, records the tab, syncs the checked buttons and swaps a
 * fresh panel into panelCell. show() rebuilds the layout after a theme change, then offers a saved
 * game or the daily reward. render() keeps the snow emitter and the task badge current.
 */
package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.geometry.Placement;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.dialog.ContinueDialog;
import com.prisarix.game.puzzlelover.dialog.DailyRewardDialog;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.DotBadge;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.tasks.ui.TaskListPanel;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.task.TaskItem;
import com.prisarix.game.puzzlelover.task.TaskManager;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.robining.libgdx.widgets.VImageTextButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.utils.Array;

public class MainScreen extends GameScreen implements TabListener {

	/**
	 * Cell whose actor selectTab replaces; it is set in buildLayout, so selectTab can only run
	 * after that.
	 */
	private Cell<?> panelCell;
	
	/**
	 * Survives rebuilds: buildLayout reselects it, so a theme change keeps the user on the same
	 * tab.
	 */
	private MainTab currentTab = MainTab.BOARD;
	
	/**
	 * Children are in MainTab order, each either a button or a Stack whose first child is the
	 * button; selectTab depends on both.
	 */
	private Table tabBar;
	
	/**
	 * Lets the daily-reward check be skipped at most once, on the first show() while no rewarded ad is ready.
	 */
	private boolean firstCheck = true;
	
	private ThemeType theme;
	
	private Stage root;
	
	/**
	 * Last daily-reward dialog shown, kept so show() does not open another while it is visible.
	 */
	private DailyRewardDialog dailyRewardDialog;
	
	private DotBadge taskBadge;
	
	/**
	 * Created once and reused by every rebuild; it is added to the layout and started only under
	 * the XMAS theme.
	 */
	private final ParticleEffectActor snowEffect;
	
	/**
	 * snowEffect must be assigned before buildLayout, which adds it to the layout and, through
	 * selectTab, starts it.
	 */
	public MainScreen() {
		root = new DesignStage();
		addActor(root);
		
		// play music
		SoundPlayer.getInstance().playRandomMusic();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("USER_DIAMONDS_COUNT", String.valueOf(Settings.getCoins()));
		data.put("USER_LEVEL_PASSED_COUNT", String.valueOf(LevelStats.getTotalPassedCount()));
		data.put("USER_BADEGS_COUNT", String.valueOf(LevelStats.getTotalCompletedChapters()));
		
		for (GameType type : GameType.values()) {
			data.put(type.getId(), String.valueOf(LevelStats.forKey(type).getPassedCount()));
		}
		
		Settings.host.logEvent("game_info", data);
		
		snowEffect = new ParticleEffectActor(Gdx.files.internal("particles/snow.p"), Assets.getSkin().getAtlas());
		// With reset on start, each start() call from selectTab replays the snow from its
		// beginning.
		snowEffect.setResetOnStart(true);
		snowEffect.setTouchable(Touchable.disabled);
		
		
		buildLayout();
	}
	
	/**
	 * One button per MainTab in enum order; border colour 0 is the unchecked font colour and 1 the
	 * checked one, so that array needs at least two entries.
	 */
	private Actor buildTabs() {
		tabBar = new Table();
		tabBar.setBackground(new FadeBackground(Settings.getTheme().getFillColor()));
		
		MainTab[] tabs = MainTab.values();
		Color[] textColors = Settings.getTheme().getBorderColors();
		for (int i = 0; i < tabs.length; i++) {
			final MainTab tab = tabs[i];
			
			VImageTextButton.ImageTextButtonStyle style = new VImageTextButton.ImageTextButtonStyle();
			style.font = Assets.getFont();
			style.fontColor = textColors[0];
			style.checkedFontColor = textColors[1];
			style.imageUp = WidgetFactory.createSizedDrawable(tab.getIconName(), 60, 60);
			style.imageChecked = WidgetFactory.createSizedDrawable(tab.getCheckedIconName(), 60, 60);
			
			final VImageTextButton button = new VImageTextButton(tab.getTitle(), style);
			button.getLabel().setFontScale(Assets.getFontScale(20));
			button.getImageCell().maxHeight(60);
			button.getImageCell().maxWidth(60);
			button.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					EffectPlayer.pulse(button.getImage());
					selectTab(tab);
				}
			});
			if (i == 0) {
				button.setChecked(true);
			}
			
			Cell cell;
			// Only TASK carries a DotBadge. render() shows it while any task is unfinished.
			if (tab == MainTab.TASK) {
				taskBadge = new DotBadge();
				// The stack keeps the button as child 0 with the badge over it, which is what
				// selectTab reads back.
				cell = tabBar.stack(button, taskBadge);
			}
			else {
				cell = tabBar.add(button);
			}
			cell.expand().fill();
		}
		
		return tabBar;
	}
	
	/**
	 * Divider: the theme's text colour at 10% alpha, placed in a one-pixel-high row by
	 * buildLayout.
	 */
	private Actor createBackground() {
		Table background = new Table();
		
		Color color = Settings.getTheme().getTextColor();
		color.a = 0.1f;
		background.setBackground(new FadeBackground(color));
		return background;
	}
	
	/**
	 * Clears the root and rebuilds every widget; called by the constructor and by show() after a
	 * theme change.
	 */
	private void buildLayout() {
		root.clear();
		
		Stack screen = new Stack();
		screen.setFillParent(true);
		
		// Stored so that show() can detect a theme change and rebuild.
		theme = Settings.getTheme();
		
		// the content widget
		Table container = new Table();
		container.setFillParent(true);
		container.add(new MirrorWidget());
		container.row();
		screen.add(container);
		root.addActor(screen);
		if (Settings.getTheme() == ThemeType.XMAS) {
			screen.add(snowEffect);
		}

		container.setFillParent(true);
		Table content = new Table();
		// Empty cell that takes all spare space; selectTab puts the tab panel into it.
		panelCell = content.add().expand().fill();
		container.stack(content, createToolbar()).expand().fill();
		container.row();
		container.add(createBackground()).expandX().fillX().height(1);
		container.row().height(115f);
		container.add(buildTabs()).expandX().fillX();
		
		// Runs last because it needs tabBar and panelCell. On a rebuild it restores the previously
		// current tab.
		selectTab(currentTab);
	}
	
	/**
	 * Decoration overlay stacked over the content: touch is disabled so taps reach the panel
	 * beneath, and only the XMAS theme adds images.
	 */
	private Actor createToolbar() {
		Table toolbar = new Table();
		toolbar.setTouchable(Touchable.disabled);
		
		if (Settings.getTheme() == ThemeType.XMAS) {
			toolbar.add(WidgetFactory.createFilledImage("xmas_toolbar_left")).expand().uniform().width(200).height(100).left().bottom();
			toolbar.add(WidgetFactory.createFilledImage("xmas_toolbar_right")).expand().uniform().width(200).height(100).right().bottom();
		}
		
		return toolbar;
	}
	
	@Override
	public void show() {
		super.show();
		
		if (theme != Settings.getTheme()) {
			setBackground(Settings.getTheme().getAccentColor());
			buildLayout();
		}
		
		final Placement placement = Settings.getSavedGame();
		if (placement != null) {
			// Cleared before the dialog opens, so the saved game is offered only once.
			Settings.clearSavedGame();
			new ContinueDialog(placement).showIn(root);
		}
		else if (Settings.isStreakExpired()) {
			// firstCheck becomes false on both branches. If a rewarded ad is ready on the first check, the
			// dialog is shown immediately.
			if (!SyncManager.getInstance().isRewardedAdReady() && firstCheck) {
				// the first check is skipped while no rewarded ad is ready
				firstCheck = false;
			}
			else {
				firstCheck = false;
				// Avoids stacking a second dialog; a new one is made only when none exists or isVisible()
				// is false.
				if (dailyRewardDialog == null || !dailyRewardDialog.isVisible()) {
					dailyRewardDialog = new DailyRewardDialog();
					dailyRewardDialog.showIn(root);
				}
			}
		}
		
	}
	
	@Override
	public void selectTab(MainTab tab) {
		currentTab = tab;
		
		Array tabs = tabBar.getChildren();
		
		int index = -1;
		MainTab[] values = MainTab.values();
		for (int i = 0; i < values.length; i++) {
			if (tab == values[i]) {
				index = i;
				break;
			}
		}
		
		for (int i = 0; i < tabs.size; i++) {
			if (tabs.get(i) instanceof VImageTextButton) {
				VImageTextButton button = (VImageTextButton)tabs.get(i);
				button.setChecked(i == index);
			}
			else if (tabs.get(i) instanceof Stack) {
				VImageTextButton button = (VImageTextButton)((Stack)tabs.get(i)).getChild(0);
				button.setChecked(i == index);
			}
		}
		
		Actor screen = tab.createPanel();
		if (screen instanceof TaskListPanel) {
			TaskListPanel panel = (TaskListPanel)screen;
			// The task panel gets this screen as its listener so it can switch tabs itself.
			panel.setTabListener(this);
		}
		
		panelCell.setActor(screen);
		
		
		if (Settings.getTheme() == ThemeType.XMAS) {
			snowEffect.start();
		}
	}

	@Override
	public void render(float delta) {
		snowEffect.setX(root.getWidth()/2);
		snowEffect.setY(root.getHeight());

		if (taskBadge != null) {
			// The scan stops at the first unfinished task; the badge shows while any is unfinished
			// and hides when all are finished or the list is empty.
			Iterable<TaskItem> tasks = TaskManager.getInstance().getTasks();
			boolean finishedAll = true;
			for (TaskItem task : tasks) {
				if (!task.isFinished()) {
					finishedAll = false;
					break;
				}
			}

			taskBadge.setVisible(!finishedAll);
		}
		super.render(delta);
	}
}
