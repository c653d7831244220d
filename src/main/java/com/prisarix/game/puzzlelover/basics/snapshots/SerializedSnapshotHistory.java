/*
 * Keeps undo history for serializable objects as JSON strings made by the shared Gson from
 * Settings. Two snapshots match when their strings are equal. Each restore parses a new object of
 * the stored type rather than updating the current source.
 */
package com.prisarix.game.puzzlelover.basics.snapshots;

import com.prisarix.game.puzzlelover.core.Settings;

public class SerializedSnapshotHistory<T extends SerializableSnapshot> extends SnapshotHistory<T, String> {

    private static final com.google.gson.Gson serializer = Settings.gson;

    private final Class<T> type;

    public SerializedSnapshotHistory(Class<T> type, T source) {
        super(source);
        this.type = type;
    }

    @Override
    protected boolean isSameSnapshot(String s1, String s2) {
        return SnapshotUtils.equalObjects(s1, s2);
    }

    @Override
    public T restore(String snapshot) {
        return serializer.fromJson(snapshot, type);
    }

    @Override
    public String createSnapshot(T source) {
        return serializer.toJson(source);
    }
}
