/*
 * Base of a persisted, rewardable goal. Progress is a long and completion a boolean, both kept in
 * a PrefixedPreferences inside TaskManager's shared preferences under the prefix tsk_, the task id
 * and an underscore. The store calls onRead before each getter and onWrite before each put, so
 * subclasses can adjust state first. A task moves from goal not reached, to goal reached, to
 * finished once markCompleted runs, and execute and getStatusText choose their behaviour from that
 * state.
 */
package com.prisarix.game.puzzlelover.task;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.effects.DiamondBurstGroup;
import com.prisarix.game.puzzlelover.screen2.MainTab;
import com.prisarix.game.puzzlelover.screen2.TabListener;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class Task implements TaskItem, ProgressListener {

    /**
     * Shared with subclasses; every key passed to it is stored with this task's prefix added.
     */
    protected final PrefixedPreferences store;
    /**
     * Set while the diamond burst runs; held in memory only.
     */
    private boolean busy = false;

    public Task() {
        String prefix = "tsk_" + getTaskId() + "_";
        this.store = new PrefixedPreferences(TaskManager.getInstance().getPreferences(), prefix);
        // Registers this task so its onRead and onWrite run before each getter or put on the
        // store.
        this.store.addListener(this);
    }


    /**
     * Picks one of three actions. Once finished it does nothing. When the goal is reached it plays
     * a diamond burst sized by getReward and then calls markCompleted. Otherwise it switches the
     * listener, if there is one, to the board tab.
     */
    public void execute(Actor widget, TabListener listener, Stage stage) {
        if (isFinished()) {
            return;
        }
        if (isGoalReached()) {
            if (busy) {
                return;
            }
            busy = true;

            // markCompleted and the busy reset run only when DiamondBurstGroup calls back, and
            // busy blocks a second burst meanwhile.
            DiamondBurstGroup.burstDiamonds(widget, stage, getReward(), new Runnable() {
                @Override
                public void run() {
                    markCompleted();
                    busy = false;
                }
            });
        } else {
            if (listener != null) {
                listener.selectTab(MainTab.BOARD);
            }
        }
    }

    public String getStatusText() {
        if (isFinished()) {
            return getCustomText();
        } else if (isGoalReached()) {
            return getRewardText();
        } else {
            return getStartText();
        }
    }

    /**
     * Uses the clamped progress, so stored 12 with goal 10 shows 10/10.
     */
    public String getProgressText() {
        return getProgress(false) + "/" + getGoal();
    }

    @Override
    public void onRead() {

    }

    @Override
    public void onWrite() {

    }

    /**
     * Adds to the raw stored value, not the clamped one, so progress may pass the goal; a negative
     * value lowers it.
     */
    protected void addProgress(final int value) {
        saveProgress(store.getLong("ZgNuHgUtHXreIg1M3hfl", 0L) + value);
    }

    /**
     * Sets only the completion flag and leaves progress as stored, so isFinished becomes true only
     * if the goal is also met.
     */
    public void markCompleted() {
        store.putBoolean("L3H4OOQ5RUuMOyP39kdH", true);
        store.flush();
    }

    protected String getStartText() {
        return Assets.getString("task_start");
    }

    protected String getRewardText() {
        return Assets.getString("task_got_reward");
    }

    /**
     * Reached from getStatusText once the task is finished, so any subclass that can finish must
     * override it.
     */
    protected String getCustomText() {
        throw new RuntimeException("not impl");
    }

    public boolean isCompleted() {
        return store.getBoolean("L3H4OOQ5RUuMOyP39kdH", false);
    }

    public boolean isGoalReached() {
        return getProgress(false) >= getGoal();
    }

    protected void resetProgress() {
        saveProgress(0);
    }

    protected void saveProgress(final long value) {
        store.putLong("ZgNuHgUtHXreIg1M3hfl", value);
        store.flush();
    }

    /**
     * Progress 10 of goal 10 with the flag unset means the goal is reached but the task is not
     * finished; in that state execute pays the reward.
     */
    public boolean isFinished() {
        return getProgress(false) >= getGoal() && isCompleted();
    }

    /**
     * With raw true it returns the stored count; otherwise the count is capped at getGoal. Stored
     * 12 with goal 10 gives 12 or 10, and a missing key gives 0.
     */
    public long getProgress(final boolean raw) {
        final long stored = store.getLong("ZgNuHgUtHXreIg1M3hfl", 0L);
        return raw ? stored : Math.min(stored, getGoal());
    }

    /**
     * Preferences view that adds a fixed prefix to keys going in and keeps only prefixed keys
     * coming out, so several tasks share one file. Getters and puts notify listeners first;
     * remove, flush and clear do not.
     */
    public static class PrefixedPreferences implements Preferences {

        private final String prefix;
        private final Preferences prefs;
        private final List<ProgressListener> listeners = new ArrayList<>();
        // guards against listeners re-triggering notifications while being notified
        private boolean notifying = false;

        public PrefixedPreferences(Preferences prefs, String prefix) {
            this.prefs = prefs;
            this.prefix = prefix;
        }

        private String stripPrefix(String key) {
            return key.substring(prefix.length());
        }

        /**
         * A listener that reads the store while being notified, as DailyTask does, comes back
         * here; the flag makes that inner call return at once.
         */
        private void fireRead() {
            if (notifying) {
                return;
            }
            notifying = true;
            for (ProgressListener listener : listeners) {
                listener.onRead();
            }
            notifying = false;
        }

        /**
         * The flag is shared with fireRead, so a read inside onWrite, or a write inside onRead, is
         * not reported either.
         */
        private void fireWrite() {
            if (notifying) {
                return;
            }
            notifying = true;
            for (ProgressListener listener : listeners) {
                listener.onWrite();
            }
            notifying = false;
        }

        private boolean hasPrefix(final String key) {
            return key.startsWith(prefix);
        }

        private String addPrefix(final String key) {
            return prefix + key;
        }

        /**
         * Listeners run before the value is stored, so onWrite sees the state from before this
         * put.
         */
        public Preferences putInteger(String key, int value) {
            fireWrite();
            return prefs.putInteger(addPrefix(key), value);
        }

        public int getInteger(String key, int defaultValue) {
            fireRead();
            return prefs.getInteger(addPrefix(key), defaultValue);
        }

        public int getInteger(String key) {
            fireRead();
            return prefs.getInteger(addPrefix(key));
        }

        /**
         * Works on the underlying preferences directly, so no listener fires and nothing is
         * flushed; keys outside the prefix stay.
         */
        public void clearPrefixed() {
            for (String key : prefs.get().keySet()) {
                if (hasPrefix(key))
                    prefs.remove(key);
            }
        }

        public void clear() {
            clearPrefixed();
        }

        public boolean contains(String key) {
            fireRead();
            return prefs.contains(addPrefix(key));
        }

        public void flush() {
            prefs.flush();
        }

        /**
         * Returns a new map with the prefix stripped from each key; for example, tsk_a_count
         * becomes count for the prefix tsk_a_.
         */
        public Map<String, ?> get() {
            fireRead();
            Map<String, ?> ret = prefs.get();
            Map<String, Object> filteredMap = new HashMap<>();
            for (String key : ret.keySet()) {
                if (hasPrefix(key))
                    filteredMap.put(stripPrefix(key), ret.get(key));
            }
            return filteredMap;
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            fireRead();
            return prefs.getBoolean(addPrefix(key), defaultValue);
        }

        public float getFloat(String key, float defaultValue) {
            fireRead();
            return prefs.getFloat(addPrefix(key), defaultValue);
        }

        public long getLong(String key, long defaultValue) {
            fireRead();
            return prefs.getLong(addPrefix(key), defaultValue);
        }

        public String getString(String key, String defaultValue) {
            fireRead();
            return prefs.getString(addPrefix(key), defaultValue);
        }

        public boolean getBoolean(String key) {
            fireRead();
            return prefs.getBoolean(addPrefix(key));
        }

        public float getFloat(String key) {
            fireRead();
            return prefs.getFloat(addPrefix(key));
        }

        public long getLong(String key) {
            fireRead();
            return prefs.getLong(addPrefix(key));
        }

        public String getString(String key) {
            fireRead();
            return prefs.getString(addPrefix(key));
        }

        /**
         * There is no duplicate check, so a listener added twice is notified twice per read or
         * write.
         */
        public void addListener(ProgressListener listener) {
            listeners.add(listener);
        }


        public Preferences putBoolean(String key, boolean value) {
            fireWrite();
            return prefs.putBoolean(addPrefix(key), value);
        }

        public Preferences putFloat(String key, float value) {
            fireWrite();
            return prefs.putFloat(addPrefix(key), value);
        }

        public Preferences putLong(String key, long value) {
            fireWrite();
            return prefs.putLong(addPrefix(key), value);
        }

        public Preferences putString(String key, String value) {
            fireWrite();
            return prefs.putString(addPrefix(key), value);
        }

        public Preferences put(Map<String, ?> vals) {
            fireWrite();
            Map<String, Object> prefixedMap = new HashMap<>();
            for (Map.Entry<String, ?> entry : vals.entrySet()) {
                prefixedMap.put(addPrefix(entry.getKey()), entry.getValue());
            }
            return prefs.put(prefixedMap);
        }

        public void remove(String key) {
            prefs.remove(addPrefix(key));
        }
    }
}
