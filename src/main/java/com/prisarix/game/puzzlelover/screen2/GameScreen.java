package com.prisarix.game.puzzlelover.screen2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Platform;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.task.TaskManager;

import d.a.a.h;

public class GameScreen extends h {

	private boolean started = false;

	private final Platform level;
	
	public GameScreen(Platform level) {
		this.level = level;
	}
	
	/**
	 * Both e() and f() call this. The started flag makes later calls no-ops until dispose() clears
	 * it.
	 */
	private synchronized void startGame() {
		if (started) {
			return;
		}
		started = true;

		Settings.init(level);

		Assets.load();

		SyncManager.getInstance().onPause();
		TaskManager.getInstance().reload();
		
		ScreenManager.getInstance().setGame(this);
		ScreenManager.getInstance().pushScreen(new SplashScreen());
		
		level.rate();
		Settings.markReady();
	}
	
	@Override
	public void a() {
		super.a();
		
		Settings.resumeTimer();
		SoundPlayer.getInstance().pauseMusic();
	}
	
	@Override
	public void b() {
		super.b();

		Settings.pauseTimer();
		SoundPlayer.getInstance().resumeMusic();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Cleared so that the next e() or f() runs the full setup again.
		started = false;
		ScreenManager.getInstance().disposeAll();
		Assets.unload();
		Settings.markNotReady();
		
	}
	
	@Override
	public void e() {
		startGame();
	}
	
	@Override
	public void f() {
		// Setup runs first, so it has happened even if f() arrives before e().
		startGame();
		Settings.saveTimer();
		super.f();
	}
}
