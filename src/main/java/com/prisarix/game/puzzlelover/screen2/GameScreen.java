package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Platform;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.task.TaskManager;

import com.badlogic.gdx.Game;

public class GameScreen extends Game {

	private boolean started = false;

	private final Platform platform;
	
	public GameScreen(Platform platform) {
		this.platform = platform;
	}
	
	/**
	 * Both create() and render() call this. The started flag makes later calls no-ops until dispose() clears
	 * it.
	 */
	private synchronized void startGame() {
		if (started) {
			return;
		}
		started = true;

		Settings.init(platform);

		Assets.load();

		SyncManager.getInstance().onPause();
		TaskManager.getInstance().reload();
		
		ScreenManager.getInstance().setGame(this);
		ScreenManager.getInstance().pushScreen(new SplashScreen());
		
		platform.registerEventListener();
		Settings.markReady();
	}
	
	@Override
	public void pause() {
		super.pause();
		
		Settings.pauseTimer();
		SoundPlayer.getInstance().pauseMusic();
	}
	
	@Override
	public void resume() {
		super.resume();

		Settings.resumeTimer();
		SoundPlayer.getInstance().resumeMusic();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Cleared so that the next create() or render() runs the full setup again.
		started = false;
		ScreenManager.getInstance().disposeAll();
		Assets.unload();
		Settings.markNotReady();
		
	}
	
	@Override
	public void create() {
		startGame();
	}
	
	@Override
	public void render() {
		// Setup runs first, so it has happened even if render() arrives before create().
		startGame();
		Settings.saveTimer();
		super.render();
	}
}
