/*
 * Adds coins to the stored total and plays a stage-filling effect of diamonds flying from an actor
 * toward a point near the top-left of the stage. burstDiamonds posts the count change, plays one
 * sound per coin and starts a group whose act and draw drive a ParticleBurst. When the particles
 * finish, the group removes itself from the stage and runs the callback.
 */
package com.prisarix.game.puzzlelover.effects;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.EventBus;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.graphics.g2d.Batch;

public class DiamondBurstGroup extends Table {

	private final ParticleBurst particles = new ParticleBurst();

	public DiamondBurstGroup() {
		setFillParent(true);
	}

	public static void burstDiamonds(
		final Actor startingPoint,
		Stage stage,
		int coins,
		Runnable onFinished
	) {
		
		int after = Settings.addCoins(coins);

		// The old count is recovered as after - coins; for example, adding 5 to reach 25 posts 20
		// and 25.
		EventBus.getInstance().postCoinCountEvent(after - coins, after, 0.7f);
		
		DiamondBurstGroup burst = new DiamondBurstGroup();
		burst.startBurst(startingPoint, stage, coins, onFinished);
		// Each repeat plays the sound and then waits 0.7 / coins seconds, so with 7 coins the
		// seven sounds play 0.1 seconds apart, without vibration.
		burst.addAction(Actions.repeat(coins, Actions.sequence(new RunnableAction() {

			@Override
			public void run() {
				EffectPlayer.getInstance().playEventWithFeedback(Assets.SoundEffect.DIAMONDS_ADD, false);
			}

		},

		Actions.delay(0.7f / coins))));
	}

	private void spawnParticles(
		Actor startingPoint,
		Stage stage,
		int coins,
		Runnable onFinished
	) {
		Vector2 end = new Vector2();
		end.set(15,
			stage.getHeight() - Settings.getSafeAreaInset(stage) - 50);

		// Without a startingPoint, the burst starts from this group's getX and getY plus half of getWidth
		// and getHeight.
		Vector2 start =
			startingPoint == null ?
				new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2) :
				stage.screenToStageCoordinates(startingPoint.localToScreenCoordinates(
					new Vector2(startingPoint.getWidth() / 2, startingPoint.getHeight() / 2)));
		// Ten particles are emitted whatever the coin count, each ending 80 wide and high, spread
		// within half the group's shorter side of start.
		particles.emit(10, start, end, 80, Math.min(getWidth(), getHeight()) / 2, new Runnable() {
			@Override
			public void run() {
				remove();
				if (null != onFinished) {
					onFinished.run();
				}
			}
		});
	}

	public void startBurst(
		Actor startingPoint,
		Stage stage,
		int coins,
		Runnable onFinished
	) {
		stage.addActor(this);
		
		// validate sizes the fill-parent group to the stage so that getWidth and getHeight are set
		// before they decide the start point and drop area.
		validate();
		spawnParticles(startingPoint, stage, coins, onFinished);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		particles.update(delta);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		particles.draw(batch, alpha);
	}

}
