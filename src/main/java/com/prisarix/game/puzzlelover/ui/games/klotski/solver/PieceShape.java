package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

/**
 * LevelSolver.solve maps chunk spans to these; isKlotski chunks always become SQUARE.
 */
public enum PieceShape {
    SQUARE,     // 2x2
    HORIZONTAL, // 1x2
    VERTICAL,    // 2x1
    SINGLE       // 1x1
}
