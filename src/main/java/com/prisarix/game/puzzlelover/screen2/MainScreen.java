package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.geometry.Placement;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.screen.base.BaseScreen;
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

import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.h;
import app.ui.fx.c_2;
import app.ui.fx.l;
import app.ui.fx.s;
import app.ui.fx.t;

import java.util.HashMap;
import java.util.Map;

public class MainScreen extends BaseScreen implements TabListener {

	private c_2<?> content;
	
	/**
	 * Kept across buildLayout rebuilds, so a theme change reopens the same tab.
	 */
	private MainTab currentTab = MainTab.BOARD;
	
	private t tabBar;
	
	/**
	 * Lets the daily-reward check be skipped at most once, on the first c() while no sync is busy.
	 */
	private boolean firstCheck = true;
	
	private ThemeType theme;
	
	private h root;
	
	private DailyRewardDialog dialog;
	
	private DotBadge taskPanel;
	
	private final l snowEffect;
	
	public MainScreen() {
		root = new DesignStage();
		setStage(root);
		
		// play music
		SoundPlayer.getInstance().playRandomMusic();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("USER_DIAMONDS_COUNT", String.valueOf(Settings.getCoins()));
		data.put("USER_LEVEL_PASSED_COUNT", String.valueOf(LevelStats.getTotalCount()));
		data.put("USER_BADEGS_COUNT", String.valueOf(LevelStats.getTotalCapacity()));
		
		for (GameType shape : GameType.values()) {
			data.put(shape.getId(), String.valueOf(LevelStats.forKey(shape).getCount()));
		}
		
		Settings.host.logEvent("game_info", data);
		
		// Created for every theme, but only added to the layout under XMAS.
		snowEffect = new l(d.a.a.i.e.b("particles/snow.p"), Assets.getResources().v());
		snowEffect.J1(true);
		snowEffect.A1(d.a.a.z.a.i.disabled);
		
		
		buildLayout();
	}
	
	private b_2 buildTabs() {
		tabBar = new t();
		tabBar.G2(new FadeBackground(Settings.getTheme().getFillColor()));
		
		MainTab[] tabs = MainTab.values();
		// Index 0 is the normal text color and index 1 the checked color, so the theme must supply
		// at least two.
		Color[] textColors = Settings.getTheme().getBorderColors();
		// selectTab compares each tabBar child's index with the tab's position in
		// MainTab.values(). Tabs must therefore be added in this order, one child each.
		for (int i = 0; i < tabs.length; i++) {
			final MainTab tab = tabs[i];
			
			VImageTextButton.ImageTextButtonStyle style = new VImageTextButton.ImageTextButtonStyle();
			style.font = Assets.getFont();
			style.fontColor = textColors[0];
			style.checkedFontColor = textColors[1];
			style.imageUp = WidgetFactory.createSizedDrawable(tab.getStyleName(), 60, 60);
			style.imageChecked = WidgetFactory.createSizedDrawable(tab.getSkinName(), 60, 60);
			
			final VImageTextButton button = new VImageTextButton(tab.getTitle(), style);
			button.X2().R1(Assets.getFontScale(20));
			button.V2().p(60);
			button.V2().q(60);
			button.s0(new ClickListener() {

				@Override
				public void clicked(f_2 event, float x, float y) {
					EffectPlayer.pulse(button.U2());
					selectTab(tab);
				}
			});
			if (i == 0) {
				button.P2(true);
			}
			
			c_2 cell;
			// Only TASK carries a DotBadge. f() shows it while any task is unfinished.
			if (tab == MainTab.TASK) {
				taskPanel = new DotBadge();
				cell = tabBar.I2(button, taskPanel);
			}
			else {
				cell = tabBar.h2(button);
			}
			cell.h().k();
		}
		
		return tabBar;
	}
	
	private b_2 createBackground() {
		t background = new t();
		
		Color color = Settings.getTheme().getTextColor();
		color.a = 0.1f;
		background.G2(new FadeBackground(color));
		return background;
	}
	
	private void buildLayout() {
		root.i0();
		
		s screen = new s();
		screen.f2(true);
		
		// Stored so that c() can detect a theme change and rebuild.
		theme = Settings.getTheme();
		
		// the content widget
		t container = new t();
		container.f2(true);
		container.h2(new MirrorWidget());
		container.F2();
		screen.g2(container);
		root.Q(screen);
		if (Settings.getTheme() == ThemeType.XMAS) {
			screen.g2(snowEffect);
		}

		container.f2(true);
		t content = new t();
		// Keeps the cell that selectTab fills with each newly created tab panel.
		this.content = content.g2().h().k();
		container.I2(content, createToolbar()).h().k();
		container.F2();
		container.h2(createBackground()).j().l().m(1);
		container.F2().m(115f);
		container.h2(buildTabs()).j().l();
		
		// Runs last because it needs tabBar and content. On a rebuild it restores the previously
		// current tab.
		selectTab(currentTab);
	}
	
	private b_2 createToolbar() {
		t toolbar = new t();
		toolbar.A1(d.a.a.z.a.i.disabled);
		
		if (Settings.getTheme() == ThemeType.XMAS) {
			toolbar.h2(WidgetFactory.createFilledImage("xmas_toolbar_left")).h().N().O(200).m(100).o().b();
			toolbar.h2(WidgetFactory.createFilledImage("xmas_toolbar_right")).h().N().O(200).m(100).C().b();
		}
		
		return toolbar;
	}
	
	@Override
	public void c() {
		super.c();
		
		// The whole layout is rebuilt when the theme changed while this screen was hidden.
		if (theme != Settings.getTheme()) {
			setBackground(Settings.getTheme().getAccentColor());
			buildLayout();
		}
		
		final Placement placement = Settings.getSavedGame();
		if (placement != null) {
			// Cleared before the dialog is shown, so the saved game is offered only once.
			Settings.clearSavedGame();
			new ContinueDialog(placement).showIn(root);
		}
		else if (Settings.isStreakExpired()) {
			// firstCheck becomes false on both branches. If a sync is busy on the first check, the
			// dialog is shown immediately.
			if (!SyncManager.getInstance().isBusy() && firstCheck) {
				// the first check is skipped while no sync is running
				firstCheck = false;
			}
			else {
				firstCheck = false;
				// Avoids stacking a second dialog; a new one is made only when none exists or Z0()
				// is false.
				if (dialog == null || !dialog.Z0()) {
					dialog = new DailyRewardDialog();
					dialog.showIn(root);
				}
			}
		}
		
	}
	
	@Override
	public void selectTab(MainTab tab) {
		currentTab = tab;
		
		com.badlogic.gdx.utils.b_2 tabs = tabBar.T1();
		
		// Stays -1 for a tab not in values(), which leaves every button unchecked.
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
				button.P2(i == index ? true : false);
			}
			else if (tabs.get(i) instanceof s) {
				VImageTextButton button = (VImageTextButton)((s)tabs.get(i)).S1(0);
				button.P2(i == index ? true : false);
			}
		}
		
		// A fresh panel is created on every selection, so tab panels keep no state across
		// switches.
		b_2 screen = tab.createScreen();
		if (screen instanceof TaskListPanel) {
			TaskListPanel panel = (TaskListPanel)screen;
			panel.setData(this);
		}
		
		content.E(screen);
		
		
		if (Settings.getTheme() == ThemeType.XMAS) {
			snowEffect.K1();
		}
	}

	@Override
	public void f(float delta) {
		snowEffect.D1(root.A0()/2);
		snowEffect.E1(root.v0());

		if (taskPanel != null) {
			Iterable<TaskItem> tasks = TaskManager.getInstance().getTasks();
			// An empty task list counts as all finished, so the badge is hidden.
			boolean finishedAll = true;
			for (TaskItem task : tasks) {
				if (task.isFinished() == false) {
					finishedAll = false;
					break;
				}
			}

			taskPanel.B1(!finishedAll);
		}
		super.f(delta);
	}

	@Override
	public void i() {
		super.i();
	}
}
