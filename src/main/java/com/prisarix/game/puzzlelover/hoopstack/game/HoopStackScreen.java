/*
 * Level screen for hoop stack. It puts a HoopStackActor in as main content and exposes that
 * actor's snapshot history for undo.
 */
package com.prisarix.game.puzzlelover.hoopstack.game;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

public class HoopStackScreen extends LevelScreen<HoopStackState> {

    private HoopStackActor actor;

    public HoopStackScreen(GameType context, int levelId, HoopStackState levelData) {
        super(context, levelId, levelData);
    }

    @Override
    protected void initLevel() {
        // actor is assigned only here, so getSnapshotManager must not be called before initLevel.
        setMainContent(actor = new HoopStackActor(getLevelIndex(), getLevelData(), this));
    }

    @Override
    protected Completable getGame() {
        return null;
    }

    @Override
    protected UndoableHistory<?, ?> getSnapshotManager() {
        return actor.getSnapshotTarget();
    }
}
