package com.prisarix.game.puzzlelover.event.message;

import com.prisarix.game.puzzlelover.event.Event;

/**
 * Drag progress at a grid cell, addressed by row and column.
 */
public class DragEvent implements Event {
    public final int row;
    public final int col;
    public final float progress;

    public DragEvent(int row, int col, float progress) {
        this.row = row;
        this.col = col;
        this.progress = progress;
    }
}
