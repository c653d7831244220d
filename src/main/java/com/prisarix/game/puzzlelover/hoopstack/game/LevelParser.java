/*
 * Parses a hoop-stack level from JSON shaped as a list of integer lists. Each inner list becomes
 * one tube whose capacity is that list's length, and the state's capacity is the longest list.
 */
package com.prisarix.game.puzzlelover.hoopstack.game;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.hoopstack.game.HoopStackState.Tube;
import com.badlogic.gdx.graphics.Color;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LevelParser {

    private static final Color[] colors = {
            Color.valueOf("#EE5853"),
            Color.valueOf("#F3913D"),
            Color.valueOf("#F6C346"),
            Color.valueOf("#8AAFF9"),
            Color.valueOf("#DB56F9"),
            Color.valueOf("#59E7FD"),
            Color.valueOf("#4459F6")
    };

    /**
     * Values are read bottom to top. A 0 ends a tube's contents, and any value n from 1 to 7
     * becomes colors[n - 1]. For example, [[1,2,0],[2,1,0],[0,0,0]] gives three tubes of capacity
     * 3, the third empty. Values outside 0 to 7 throw.
     */
    public static HoopStackState parseLevel(String json) {
        List<List<Integer>> data = Settings.gson.fromJson(json, new TypeToken<List<List<Integer>>>() {}.getType());
        SnapshotArray<Tube> tubes = new SnapshotArray<>();
        int cap = 0;
        for (List<Integer> list : data) {
            cap = Math.max(cap, list.size());
            Tube tube = new Tube(list.size());
            for (Integer c : list) {
                if (c == 0) break;
                tube.push(colors[c - 1]);
            }
            tubes.add(tube);
        }
        return new HoopStackState(cap, tubes);
    }
}
