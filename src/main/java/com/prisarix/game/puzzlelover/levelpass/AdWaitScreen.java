package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.AutoClearTable;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * A waiting screen that shows an interstitial ad and removes itself when the ad reports back.
 */
public class AdWaitScreen extends GameScreen {

	public AdWaitScreen(final Runnable onClosed) {
		final Stage stage = new DesignStage();
		addActor(stage);

		final AutoClearTable table = new AutoClearTable();
		final Image logo = WidgetFactory.createImage("logo", 150);
		table.add(logo);

		final Label title = WidgetFactory.createLabel(Assets.getTitleFont(),
				Assets.getString("interstitial_advert_waiting"),
				30, Color.BLACK);

		table.add(title).space(50);

		final WidgetGroup container = new Container<>(table);
		container.setFillParent(true);
		stage.addActor(container);

		stage.addAction(Actions.delay(.6f,
				new RunnableAction() {
					@Override
					public void run() {
						SyncManager.getInstance().showInterstitial(new SyncService.SyncCallback() {
							boolean done = false;

							// removes the screen only once, whichever callback comes first
							private void finish() {
								if (done) return;
								done = true;
								ScreenManager.getInstance().removeScreen(AdWaitScreen.this);
							}

							@Override
							public void onSuccess() {
								finish();
								// onClosed may be null. It runs on success, failure and cancel. The
								// done flag guards only the removal, so every callback runs onClosed
								// again.
								if (onClosed != null) onClosed.run();
							}

							@Override
							public void onFailure() {
								finish();
								if (onClosed != null) onClosed.run();
							}

							@Override
							public void onCancel() {
								finish();
								if (onClosed != null) onClosed.run();
							}
						});
					}
				}
		));
	}

}
