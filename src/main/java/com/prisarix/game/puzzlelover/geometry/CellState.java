/*
 * Plain mutable holder of three flags and an integer stage.
 */
package com.prisarix.game.puzzlelover.geometry;

public class CellState {

	public boolean visible;

	public boolean locked;

	public boolean selected;

	public int stage;
}
