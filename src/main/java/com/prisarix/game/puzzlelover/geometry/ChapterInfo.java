package com.prisarix.game.puzzlelover.geometry;

import com.prisarix.game.puzzlelover.core.HintGate;

/**
 * One chapter of a game: the levels sharing a grade tier (type) and a package (pkg).
 */
public class ChapterInfo {

	public int type;

	public int pkg;

	public int total;

	public int passed;

	public String title;

	public String name;

	public String subtitle;

	public HintGate.HintOffer hint;

	public int firstId;

	public int lastId;

	public boolean containsLevel(int id) {
		return firstId <= id && id <= lastId;
	}
}
