package com.prisarix.game.puzzlelover.equation;

import static org.junit.Assert.assertEquals;

import com.prisarix.game.puzzlelover.games.puzzles.equation.solver.Game24Solver;
import org.junit.Test;

/** The Make 24 hint: a nested expression, a op (rest) or (rest) op a at each step, in exact fractions, or nothing. */
public class Game24SolverTest {
    @Test
    public void findsSumsDifferencesAndQuotientsInExactFractionsAndNothingWhenThereIsNoWay() {
        assertEquals("(6+((12+12)-6))", solve(6, 6, 12, 12));
        assertEquals("(5*(5-(1/5)))", solve(1, 5, 5, 5)); // a fraction on the way
        assertEquals("(8/(3-(8/3)))", solve(3, 3, 8, 8)); // divided by a fraction
        assertEquals("(((10*10)-4)/4)", solve(4, 4, 10, 10)); // only with the rest first: less a number, then over one
        assertEquals("", solve(1, 1, 1, 1));
    }

    private static String solve(int... numbers) {
        Fraction[] fractions = new Fraction[numbers.length];
        for (int i = 0; i < numbers.length; i++) fractions[i] = new Fraction(numbers[i]);
        return Game24Solver.formatSolution(fractions);
    }
}
