package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.screen.base.BaseScreen;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import d.a.a.i;
import d.a.a.z.a.b_2;
import d.a.a.z.a.h;
import app.ui.fx.g_2;
import app.ui.fx.t;

public class SplashScreen extends BaseScreen {

	private Texture logoTexture;
	
	/**
	 * Used only for the init-time log line when the splash is left.
	 */
	private final long startTime = System.currentTimeMillis();
	
	/**
	 * Written by the preload thread and read on the render thread, hence volatile.
	 */
	private volatile boolean dataLoaded = false;
	
	private volatile boolean preloadStarted = false;
	
	public SplashScreen() {
		h root = new DesignStage();
		setStage(root);
		
		t content = new t();
		content.f2(true);
		content.h2(createLogo()).h().c();
		
		root.Q(content);
	}
	
	private b_2 createLogo() {
		String logo = Settings.getTheme() == ThemeType.XMAS ? "xmas_logo.png" : "logo_new.png";
		logoTexture = new Texture(i.e.b(logo));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		com.badlogic.gdx.scenes.scene2d.utils.b_2 region = new TextureRegionDrawable(logoTexture);
		region.setMinSize(450, 450);
		
		g_2 actor = new g_2(region);
		
		BackedContainer<g_2> panel = new BackedContainer<g_2>(actor, new FadeBackground(Color.WHITE).setPadding(20));
		panel.s1(1);
		panel.w2(450, 450);
		return panel;
	}
	
	private void preloadData() {
		if (preloadStarted) {
			return;
		}
		// Set before the thread starts, so per-frame calls never start a second preload.
		preloadStarted = true;
		
		new Thread() {
			public void run() {
				
				GameType[] shapes = GameType.values();
				for (GameType shape : shapes) {
					// The result is discarded. Each type is touched here so this work is done on
					// this thread before MainScreen calls forKey for every type.
					LevelStats.forKey(shape);
				}
				
				dataLoaded = true;

			}
		}.start();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The logo texture is created directly rather than through the asset loader, so this
		// screen must dispose it.
		if (logoTexture != null) {
			logoTexture.dispose();
		}
	}
	
	@Override
	public void f(float delta) {
		super.f(delta);

		float progress = Settings.host.getProgress();
		// Preloading waits until the host reports progress of exactly 1.
		if (progress == 1) {
			preloadData();
		}

		// Receives the frame time in whole milliseconds, e.g. 0.0167 s becomes 16.
		boolean complete = Assets.getLoader().s0((int)(delta * 1000));
		// All three must hold: the loader reports complete, host progress is 1, and the preload
		// thread has finished.
		if (complete && progress == 1 && dataLoaded) {
			i.a.e("Debug", ">>>init cost time:" + (System.currentTimeMillis() - startTime));
			ScreenManager.getInstance().pushScreen(new MainScreen());
			ScreenManager.getInstance().removeScreen(this);
		}
		
	}

	
	
}
