package com.prisarix.game.puzzlelover.effects;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface Receiver<T> {
	/**
	 * Accepts a value.
	 * 
	 * @param value
	 */
	void accept(T value);
}
