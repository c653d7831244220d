/*
 * Turns a level's JSON text into a NotCrossState. The shared settings Gson fills a LevelData, and
 * adapt copies its lines and dots into snapshot arrays. Along the way it either scatters the
 * movable dots at random or mirrors every dot's ratios. Level 1 then gets its solution spots
 * filled in here.
 */
package com.prisarix.game.puzzlelover.notcross;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.util.StringUtils;

import java.util.List;
import java.util.Random;

public class NotCrossLevels {

    public static final com.google.gson.Gson gson = Settings.gson;

    public static NotCrossState loadLevel(int levelNumber, String json) {
        String prepared = StringUtils.passthrough(json);
        LevelData levelData = gson.fromJson(prepared, LevelData.class);
        NotCrossState state = levelData.adapt();
        // 第一个关卡 - 4 个点，添加中点的逻辑解决方案
        if (levelNumber == 1) {
            for (int i = 0; i < 4; i++) {
                NotCrossState.Dot d = state.dots.get(i);
                if (i == 0) {
                    NotCrossState.Dot a = state.dots.get(1);
                    NotCrossState.Dot b = state.dots.get(2);
                    d.solutionX = a.xratio;
                    d.solutionY = a.yratio + (b.yratio - a.yratio) / 2.0f;
                } else {
                    d.solutionX = d.xratio;
                    d.solutionY = d.yratio;
                }
            }
        }
        return state;
    }

    private static class LevelData {
        /**
         * A value of 1 turns on random placement of the movable dots.
         */
        public int random;
        public List<NotCrossState.Line> lines;
        public List<NotCrossState.Dot> dots;

        // 将关卡数据转换为游戏状态
        NotCrossState adapt() {
            // The Random is unseeded, so a random level is laid out differently on each load.
            Random rand = new Random();
            SnapshotArray<NotCrossState.Line> lineList = new SnapshotArray<>();
            if (lines != null) {
                for (NotCrossState.Line line : lines) {
                    lineList.add(line);
                }
            }
            SnapshotArray<NotCrossState.Dot> dotList = new SnapshotArray<>();
            if (dots != null) {
                for (NotCrossState.Dot dot : dots) {
                    if (random == 1 && !dot.isFixed()) {
                        // 随机放置
                        dot.xratio = 0.050000012f + (rand.nextFloat() * 0.9f);
                        dot.yratio = 0.050000012f + (rand.nextFloat() * 0.9f);
                    } else {
                        // 反转 y
                        dot.yratio = 1.0f - dot.yratio;
                        // 反转 x
                        dot.xratio = 1.0f - dot.xratio;
                    }
                    dotList.add(dot);
                }
            }
            NotCrossState state = new NotCrossState();
            state.lines = lineList;
            state.dots = dotList;
            return state;
        }
    }
}
