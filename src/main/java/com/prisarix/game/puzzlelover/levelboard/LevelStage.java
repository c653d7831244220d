/*
 * Screen for one level that shows a read-only preview of the solved board above the playable
 * board, and exposes the playable board as the game and undo source.
 */
package com.prisarix.game.puzzlelover.levelboard;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.ui.level.LevelScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LevelStage extends LevelScreen<BoardState>
{
    private BoardView boardView;
    
    public LevelStage(GameType gameType, int levelNumber, BoardState levelState)
    {
        super(gameType, levelNumber, levelState);
    }
    
    @Override
    protected void initLevel()
    {
        // The preview gets its own tile copies, so setting them to their goals and laying them out
        // leaves the live tiles untouched.
        BoardState target = new BoardState(getLevelData().width, SnapshotUtils.snapshotOf(getLevelData().tiles), getLevelData().path);
        
        for (int i = 0; i < target.tiles.size; i++)
        {
            target.tiles.get(i).state = target.tiles.get(i).target;
        }
        
        BoardView preview = new BoardView(getLevelIndex(), target, null, true);
        boardView = new BoardView(getLevelIndex(), getLevelData(), this, false);
        
        Table ui = new Table();
        ui.add(preview).expand(1, 1).fill().pad(30);
        ui.row();
        // The playable board gets twice the preview's vertical expand weight.
        ui.add(boardView).expand(1, 2).fill().pad(30);
        
        setMainContent(ui);
    }
    
    @Override
    protected Completable getGame()
    {
        // Valid only after initLevel has run; before that the view is null.
        return boardView;
    }
    
    @Override
    protected UndoableHistory<?, ?> getSnapshotManager()
    {
        return boardView.getSnapshots();
    }
}
