package com.prisarix.game.puzzlelover.games.puzzles.equation.solver;

import com.prisarix.game.puzzlelover.equation.EquationState;
import com.prisarix.game.puzzlelover.equation.Fraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Finds an expression over the puzzle's numbers that equals 24. It uses Fraction arithmetic, so
 * division stays exact.
 */
public class Game24Solver {

    /**
     * Returns the expression text, or an empty string when no solution exists.
     */
    public static String solvePuzzle(EquationState state) {
        Fraction[] values = new Fraction[state.numbers.size];

        for (int i = 0; i < state.numbers.size; i++) {
            values[i] = state.numbers.get(i).getValue();
        }

        return formatSolution(values);
    }

    /**
     * The search leaves the stack as [a, op1, b, op2, c] with a at the bottom. Popping rebuilds it
     * innermost first, so [4, "*", 3, "*", 2] becomes "(4*(3*2))", written with each Fraction's
     * string form. A reversed operator, "R-" or "R/", puts the rest first: [4, "R/", 3, "*", 2]
     * becomes "((3*2)/4)".
     */
    public static String formatSolution(Fraction[] numbers) {
        Fraction target = new Fraction(24);
        Stack<Object> solution = findSolution(numbers, target);

        // An empty stack means the search failed. This includes an empty numbers array.
        if (solution.isEmpty()) {
            return "";
        } else {
            Operand ans = (Operand) solution.pop();
            StringBuilder text = new StringBuilder();
            text.append(ans.value);

            while (!solution.isEmpty()) {
                Object op = solution.pop();
                ans = (Operand) solution.pop();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(");
                if (op.toString().startsWith("R")) {
                    stringBuilder.append(text).append(op.toString().substring(1)).append(ans.value);
                } else {
                    stringBuilder.append(ans.value);
                    stringBuilder.append(op);
                    stringBuilder.append(text);
                }
                stringBuilder.append(")");
                text = stringBuilder;
            }

            return text.toString();
        }
    }

    private static Stack<Object> findSolution(Fraction[] numbers, Fraction target) {
        Stack<Object> solution = new Stack<>();
        startSearch(numbers, solution, target);
        return solution;
    }

    private static boolean startSearch(Fraction[] numbers, Stack<Object> solution, Fraction target) {
        List<Operand> list = new ArrayList<>();
        int i = 0;

        for (Fraction number : numbers) {
            // index is only used by toString.
            list.add(new Operand(String.valueOf(i), number, false));
            ++i;
        }

        return search(list, solution, target);
    }

    // Builds a nested expression "operand op (rest)" or "(rest) op operand"; the solution stack holds operands and operators in order.
    private static boolean search(
            List<Operand> list,
            Stack<Object> solution,
            Fraction target) {


        // Each unused operand is tried as the leftmost term. The rest of the list must then
        // produce the remaining target.
        for (Operand operand : list) {
            if (!operand.used) {
                operand.used = true;
                try {
                    // If every operand is used after marking this one, it is the last, so it must
                    // equal the target on its own.
                    if (countUsed(list) == list.size()) {
                        boolean equal = Fraction.isEqual(target, operand.value);
                        if (equal) {
                            // Entries are inserted at index 0 while the recursion unwinds, so the
                            // outermost operand ends up at the bottom of the stack.
                            solution.add(0, operand);
                        }
                        return equal;
                    }

                    // target = operand + rest, so rest must equal target - operand.
                    if (search(list, solution, target.subtract(operand.value))) {
                        solution.add(0, "+");
                        solution.add(0, operand);
                        return true;
                    }

                    // target = operand - rest, so rest must equal operand - target.
                    if (search(list, solution, operand.value.subtract(target))) {
                        solution.add(0, "-");
                        solution.add(0, operand);
                        return true;
                    }

                    // A zero operand cannot divide the target. 0 * rest only gives 0, and in that
                    // case rest is required to be 0 too.
                    if (Fraction.isEqual(operand.value, Fraction.ZERO)) {
                        if (Fraction.isEqual(target, Fraction.ZERO)
                            && search(list, solution, Fraction.ZERO)) {
                            solution.add(0, "*");
                            solution.add(0, operand);
                            return true;
                        }
                    } else if (search(list, solution, target.divide(operand.value))) {
                        solution.add(0, "*");
                        solution.add(0, operand);
                        return true;
                    }

                    // target = operand / rest, so rest must equal operand / target. A zero target
                    // is skipped because it cannot be a divisor.
                    if (!Fraction.isEqual(target, Fraction.ZERO) && search(list, solution, operand.value.divide(target))) {
                        solution.add(0, "/");
                        solution.add(0, operand);
                        return true;
                    }

                    // target = rest - operand, so rest must equal target + operand.
                    if (search(list, solution, target.add(operand.value))) {
                        solution.add(0, "R-");
                        solution.add(0, operand);
                        return true;
                    }

                    // target = rest / operand, so rest must equal target * operand. A zero operand
                    // cannot be a divisor.
                    if (!Fraction.isEqual(operand.value, Fraction.ZERO) && search(list, solution, target.multiply(operand.value))) {
                        solution.add(0, "R/");
                        solution.add(0, operand);
                        return true;
                    }
                } finally {
                    // Runs on every exit, successful returns included. Flags are therefore all
                    // cleared afterwards, and sibling branches see this operand as free again.
                    operand.used = false;
                }
            }
        }

        return false;
    }

    private static int countUsed(List<Operand> array) {
        int count = 0;

        for (Operand operand : array) {
            if (operand.used) {
                ++count;
            }
        }

        return count;
    }

    private static class Operand {
        String index;
        Fraction value;
        boolean used;

        public Operand(String index, Fraction value, boolean used) {
            this.index = index;
            this.value = value;
            this.used = used;
        }

        @Override
        public String toString() {
            return "[" + this.index + "->" + this.value + "]";
        }
    }
}
