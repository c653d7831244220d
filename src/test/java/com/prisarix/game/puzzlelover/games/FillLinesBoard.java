package com.prisarix.game.puzzlelover.games;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotHistory;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameScreen;
import phone.Phone;

/** The Fill Lines board, which Bridges shares: its level data, and a finger drawing on it. */
final class FillLinesBoard {
    private FillLinesBoard() {
    }

    static FillLinesGameLevelData data(Phone phone) {
        FillLinesGameScreen board = (FillLinesGameScreen) phone.board().actor;
        return ((SnapshotHistory<FillLinesGameLevelData, ?>) board.getLevelDataHolder()).getSource();
    }

    /** Drags a finger from the centre of one cell to the centre of another. */
    static void draw(Phone phone, int from, int to) {
        Rectangle a = data(phone).nodes[from].bounds, b = data(phone).nodes[to].bounds;
        Vector2 p = phone.centre(a), q = phone.centre(b);
        phone.drag(p.x, p.y, q.x, q.y);
    }
}
