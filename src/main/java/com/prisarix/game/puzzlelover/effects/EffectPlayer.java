package com.prisarix.game.puzzlelover.effects;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.SoundPlayer;
import com.prisarix.game.puzzlelover.util.GameSetup;

import d.a.a.z.a.b_2;
import d.a.a.z.a.j.a;

public class EffectPlayer {
	private static final EffectPlayer instance = new EffectPlayer();
	
	private EffectPlayer() {
	}	
	
	public static void pulse(b_2 widget) {
		widget.v0();    	
    	widget.r1(widget.R0()/2, widget.F0()/2);
    	widget.q0(a.v(
	    	a.s(1.2f, 1.2f, 0.15f),
	    	a.s(.95f, .95f, 0.135f),
	    	a.s(1f, 1f, 0.015000001f)
	    ));
	}
	
	public static EffectPlayer getInstance() {
		return instance;
	}
	
	public static void shake(b_2 widget) {
		widget.v0();    	
    	widget.r1(widget.R0()/2, widget.F0()/2);
    	widget.q0(a.n(3, a.v(
			a.q(-30f, 0.1f),
			a.q(30f, 0.2f),
			a.q(0f, 0.1f))));
	}
	
	public void playEvent(Assets.SoundEffect sound) {
		// Feedback is on by default. DiamondBurstGroup passes false for its repeated sound.
		playEventWithFeedback(sound, true);
	}
	
	public void playEventWithFeedback(Assets.SoundEffect sound, boolean withFeedback) {
		// Sound depends only on volume. Feedback does not depend on volume and needs both
		// withFeedback and isSoundOn.
		if (Settings.getSoundVolume() > 0) {
			SoundPlayer.getInstance().playSound(sound);			
		}
		if (withFeedback && Settings.isSoundOn()) {
			GameSetup.applyDefaults();
		}
	}
}
