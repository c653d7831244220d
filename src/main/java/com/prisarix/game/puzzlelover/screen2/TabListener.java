package com.prisarix.game.puzzlelover.screen2;

/**
 * MainScreen implements this and passes itself to TaskListPanel through setTabListener.
 */
public interface TabListener {
	
	void selectTab(MainTab tab);
}
