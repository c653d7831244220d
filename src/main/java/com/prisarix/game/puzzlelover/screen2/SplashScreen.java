/*
 * Startup screen that shows the theme's logo on a padded white backing and then replaces itself
 * with MainScreen. The switch waits for three conditions in the same frame: host progress equal to
 * 1, the asset loader reporting completion, and a background thread having called
 * LevelStats.forKey for every GameType. render drives the loader each frame and starts that thread
 * once, on the first frame where progress is 1. The volatile flags carry the thread's state to the
 * render thread.
 */
package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public class SplashScreen extends GameScreen {

	private Texture logoTexture;
	
	private final long startTime = System.currentTimeMillis();
	
	/**
	 * Written by the preload thread and read by render on the render thread.
	 */
	private volatile boolean dataLoaded = false;
	
	private volatile boolean preloadStarted = false;
	
	public SplashScreen() {
		Stage root = new DesignStage();
		addActor(root);
		
		Table content = new Table();
		content.setFillParent(true);
		content.add(createLogo()).expand().center();
		
		root.addActor(content);
	}
	
	private Actor createLogo() {
		String logo = Settings.getTheme() == ThemeType.XMAS ? "xmas_logo.png" : "logo_new.png";
		logoTexture = new Texture(Gdx.files.internal(logo));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		BaseDrawable drawable = new TextureRegionDrawable(logoTexture);
		drawable.setMinSize(450, 450);
		
		Image actor = new Image(drawable);
		
		BackedContainer<Image> panel = new BackedContainer<Image>(actor, new FadeBackground(Color.WHITE).setPadding(20));
		panel.setOrigin(Align.center);
		panel.size(450, 450);
		return panel;
	}
	
	private void preloadData() {
		// Only render calls this, so the check and set happen on one thread and the preload starts
		// at most once.
		if (preloadStarted) {
			return;
		}
		preloadStarted = true;
		
		new Thread() {
			public void run() {
				
				GameType[] types = GameType.values();
				for (GameType type : types) {
					// The return value is discarded; the loop only makes each forKey call happen
					// off the render thread.
					LevelStats.forKey(type);
				}
				
				dataLoaded = true;

			}
		}.start();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if (logoTexture != null) {
			logoTexture.dispose();
		}
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);

		float progress = Settings.host.getProgress();
		if (progress == 1) {
			preloadData();
		}

		// The loader is given the frame delta in whole milliseconds, e.g. 0.016 s becomes 16 ms
		// after truncation.
		boolean complete = Assets.getLoader().update((int)(delta * 1000));
		// MainScreen is pushed before this screen is removed.
		if (complete && progress == 1 && dataLoaded) {
			Gdx.app.log("Debug", ">>>init cost time:" + (System.currentTimeMillis() - startTime));
			ScreenManager.getInstance().pushScreen(new MainScreen());
			ScreenManager.getInstance().removeScreen(this);
		}
		
	}

	
	
}
