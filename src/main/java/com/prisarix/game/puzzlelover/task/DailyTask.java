/*
 * Task whose saved state lasts one day. Before each notified read or write, a stored timestamp is
 * checked with DateUtils.isToday, and if that fails every key under this task's prefix is removed.
 * Writes then stamp the current time.
 */
package com.prisarix.game.puzzlelover.task;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.util.DateUtils;

import java.util.Calendar;

public abstract class DailyTask extends Task {

    private final String storageKey;

    public DailyTask() {
        this.storageKey = "c0vrC1NFwOwaN4vxeJJo";
    }


    private void resetIfExpired() {
        final long timestamp = store.getLong(storageKey, 0L);
        if (!DateUtils.isToday(timestamp)) {
            store.clearPrefixed();
        }
    }

    @Override
    public void onRead() {
        super.onRead();
        resetIfExpired();
        store.flush();
    }

    @Override
    public void onWrite() {
        super.onWrite();
        resetIfExpired();
        // Runs from fireWrite before the caller's own put, so any reset and this stamp land first.
        store.putLong(storageKey, Calendar.getInstance().getTimeInMillis());
        store.flush();
    }

    @Override
    protected String getCustomText() {
        return Assets.getString("task_tomorrow_continue");
    }
}
