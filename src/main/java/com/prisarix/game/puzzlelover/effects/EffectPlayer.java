/*
 * Provides scene2d animations and a combined sound-and-vibration call for game events. pulse and
 * shake are static, replace any running actions on the actor and scale or rotate it about its
 * centre. Sound goes through the single shared instance, which checks the volume and vibration
 * settings on each call.
 */
package com.prisarix.game.puzzlelover.effects;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.util.GameSetup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EffectPlayer {
	private static final EffectPlayer instance = new EffectPlayer();
	
	private EffectPlayer() {
	}	
	
	public static void pulse(Actor widget) {
		widget.clearActions();    	
    	widget.setOrigin(widget.getWidth()/2, widget.getHeight()/2);
    	// Scales up to 1.2, dips to 0.95, then settles at 1, taking 0.3 seconds in all.
    	widget.addAction(Actions.sequence(
	    	Actions.scaleTo(1.2f, 1.2f, 0.15f),
	    	Actions.scaleTo(.95f, .95f, 0.135f),
	    	Actions.scaleTo(1f, 1f, 0.015000001f)
	    ));
	}
	
	public static EffectPlayer getInstance() {
		return instance;
	}
	
	public static void shake(Actor widget) {
		widget.clearActions();    	
    	widget.setOrigin(widget.getWidth()/2, widget.getHeight()/2);
    	// Each of the 3 rounds turns to -30 degrees, swings to 30 and returns to 0 in 0.4 seconds,
    	// for 1.2 seconds in total.
    	widget.addAction(Actions.repeat(3, Actions.sequence(
			Actions.rotateTo(-30f, 0.1f),
			Actions.rotateTo(30f, 0.2f),
			Actions.rotateTo(0f, 0.1f))));
	}
	
	public void playEvent(Assets.SoundEffect sound) {
		playEventWithFeedback(sound, true);
	}
	
	public void playEventWithFeedback(Assets.SoundEffect sound, boolean withFeedback) {
		// Sound depends only on volume. Feedback does not depend on volume and needs both
		// withFeedback and isVibrationOn.
		if (Settings.getSoundVolume() > 0) {
			SoundPlayer.getInstance().playSound(sound);			
		}
		if (withFeedback && Settings.isVibrationOn()) {
			GameSetup.vibrate();
		}
	}
}
