package com.prisarix.game.puzzlelover.geometry;

public class FloatPoint extends Shape {

	public float x;

	public float y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns distance between two points
	 *
	 * @param x1 x of first point
	 * @param y1 y of first point
	 * @param x2 x of second point
	 * @param y2 y of second point
	 * @return distance
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		double x = x1 - x2;
		double y = y1 - y2;
		return Math.sqrt(x * x + y * y);
	}
}
