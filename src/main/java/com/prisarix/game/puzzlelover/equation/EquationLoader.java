package com.prisarix.game.puzzlelover.equation;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.util.StringUtils;

/**
 * Loads Equation puzzle levels from JSON level data holding an {@code lvl} array of numbers.
 * Each number becomes a {@link EquationState.NumberSlot} with its index as id; the four
 * operators (+, -, *, /) are always added.
 */
public class EquationLoader {

    private static final com.google.gson.Gson gson = Settings.gson;

    private static class LevelData {
        int[] lvl;
    }

    /**
     * Ids equal array indices, so they are unique and start at 0. A level without an lvl array
     * fails with a NullPointerException. An empty array yields no numbers.
     */
    public static EquationState loadLevel(String input) {
        input = StringUtils.passthrough(input);
        LevelData level = gson.fromJson(input, LevelData.class);

        SnapshotArray<EquationState.NumberSlot> numbers = new SnapshotArray<>(false);
        for (int i = 0; i < level.lvl.length; i++) {
            int value = level.lvl[i];
            numbers.add(new EquationState.NumberSlot(i, new Fraction(value)));
        }

        SnapshotArray<EquationState.OperatorSlot> operators = new SnapshotArray<>(true);
        // All four operators are offered in every level, and the board draws only these symbols.
        operators.add(new EquationState.OperatorSlot("+"));
        operators.add(new EquationState.OperatorSlot("-"));
        operators.add(new EquationState.OperatorSlot("*"));
        operators.add(new EquationState.OperatorSlot("/"));

        return new EquationState(numbers, operators);
    }
}
