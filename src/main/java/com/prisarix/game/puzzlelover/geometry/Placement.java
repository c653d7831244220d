/*
 * Immutable pairing of a game type with an int index, both fixed at construction.
 */
package com.prisarix.game.puzzlelover.geometry;

import com.prisarix.game.puzzlelover.core.GameType;

public class Placement {

	public final GameType gameType;

	public final int index;

	public Placement(GameType gameType, int index) {
		this.gameType = gameType;
		this.index = index;
	}
}
