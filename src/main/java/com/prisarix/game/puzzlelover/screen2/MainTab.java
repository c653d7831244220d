/*
 * Lists the main-menu tabs in tab-bar order, each pairing a title string key with the Actor class
 * of its panel. createPanel instantiates that class reflectively, so each call yields a new panel,
 * and any failure is rethrown as a RuntimeException. Icon names depend on the current theme: XMAS
 * gets xmas_-prefixed names, every other theme the plain ones, and the checked icon reuses the
 * normal name.
 */
package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.levelselect.LevelSelectPanel;
import com.prisarix.game.puzzlelover.settings.SettingsPanel;
import com.prisarix.game.puzzlelover.tasks.ui.TaskListPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;

public enum MainTab {

	BOARD("main_tab_home", LevelSelectPanel.class), 
	TASK("main_tab_task", TaskListPanel.class), 
	SETTING("main_tab_setting", SettingsPanel.class);

	private final String titleKey;
	
	private final Class<? extends Actor> panelClass;
	
	private MainTab(String key, Class<? extends Actor> clazz) {
		this.titleKey = key;
		panelClass = clazz;
	}
	
	public Actor createPanel() {
		try {
			// Class.newInstance needs an accessible no-argument constructor on each panel class.
			return panelClass.newInstance();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getIconName() {
		switch (Settings.getTheme()) {
		case XMAS:
			switch (this) {
			case BOARD:
				return "xmas_board";
			case TASK:
				return "xmas_task";
			case SETTING:
				return "xmas_setting";

			default:
				break;
			}
			break;
		default:
			break;

		}

		switch (this) {
		case BOARD:
			return "board";
		case TASK:
			return "task";
		case SETTING:
			return "setting";

		default:
			throw new RuntimeException();
		}
	}
	
	// the checked image's name, the same as the normal one
	public String getCheckedIconName() {
		return getIconName();
	}
	
	public String getTitle() {
		return Assets.getString(titleKey);
	}
	
}
