package com.prisarix.game.puzzlelover.effects;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.EventBus;

import com.badlogic.gdx.math.o;

import d.a.a.z.a.b_2;
import d.a.a.z.a.h;
import d.a.a.z.a.j.a;
import d.a.a.z.a.j.m;
import app.ui.fx.t;

public class DiamondBurstGroup extends t {

	private final ParticleBurst particles = new ParticleBurst();

	public DiamondBurstGroup() {
		f2(true);
	}

	public static void burstDiamonds(
		final b_2 startingPoint,
		h goal,
		int coins,
		Runnable onFinished
	) {
		
		// Coins are added before any animation starts. after - coins is the total before the
		// addition: a return of 120 for 20 coins gives 100.
		int after = Settings.addCoins(coins);

		EventBus.getInstance().postDragEvent(after - coins, after, 0.7f);
		
		DiamondBurstGroup particles = new DiamondBurstGroup();
		particles.startBurst(startingPoint, goal, coins, onFinished);
		// 0.7 / coins spaces the sound steps across 0.7, the particle flight time. For example, 7
		// coins give 0.1. Coins of 0 make this float division yield infinity rather than throw.
		particles.q0(a.n(coins, a.u(new m() {

			@Override
			public void h() {
				// Feedback is off, so each step only plays the sound.
				EffectPlayer.getInstance().playEventWithFeedback(Assets.SoundEffect.DIAMONDS_ADD, false);
			}

		},

		a.d(0.7f / coins))));
	}

	private void spawnParticles(
		b_2 startingPoint,
		h goal,
		int coins,
		Runnable onFinished
	) {
		o end = new o();
		end.u(15,
			goal.v0() - Settings.getSafeAreaInset(goal) - 50);

		// Without a startingPoint, the burst starts from this group's S0 and U0 plus half of R0
		// and F0.
		o middle =
			startingPoint == null ?
				new o(S0() + R0() / 2, U0() + F0() / 2) :
				goal.D0(startingPoint.c1(
					new o(startingPoint.R0() / 2, startingPoint.F0() / 2)));
		// Emits 10 particles that each end at size 80.
		particles.emit(10, middle, end, 80, Math.min(R0(), F0()) / 2, new Runnable() {
			@Override
			public void run() {
				i1();
				// onFinished may be null.
				if (null != onFinished) {
					onFinished.run();
				}
			}
		});
	}

	public void startBurst(
		b_2 widget,
		h goal,
		int coins,
		Runnable onFinished
	) {
		goal.Q(this);
		
		e2();
		spawnParticles(widget, goal, coins, onFinished);
	}
	
	@Override
	public void p0(float delta) {
		super.p0(delta);
		particles.update(delta);
	}

	@Override
	public void z0(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
		super.z0(batch, alpha);
		particles.draw(batch, alpha);
	}

}
