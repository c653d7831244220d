package com.prisarix.game.puzzlelover.geometry;

import com.prisarix.game.puzzlelover.core.GameType;

/**
 * Pairs a game type with an index; both fields are fixed once constructed.
 */
public class Placement {

	public final GameType shape;

	public final int index;

	public Placement(GameType shape, int index) {
		this.shape = shape;
		this.index = index;
	}
}
