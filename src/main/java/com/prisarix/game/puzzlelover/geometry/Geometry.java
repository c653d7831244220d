package com.prisarix.game.puzzlelover.geometry;

/**
 * Stateless 2D helpers. All inputs are doubles and no method keeps state.
 */
public class Geometry extends Shape {

	/**
	 * Return whether the line segment (<code>ax1</code>, <code>ay1</code>) to
	 * (<code>ax2</code>, <code>ay2</code>) crosses the line segment
	 * (<code>ax3</code>, <code>ay3</code>) to (<code>ax4</code>,
	 * <code>ay4</code>).
	 * 
	 * @param ax1 the X coordinate of the start point of the first specified line
	 *            segment.
	 * @param ay1 the Y coordinate of the start point of the first specified line
	 *            segment.
	 * @param ax2 the X coordinate of the end point of the first specified line
	 *            segment.
	 * @param ay2 the Y coordinate of the end point of the first specified line
	 *            segment.
	 * @param ax3 the X coordinate of the start point of the second specified line
	 *            segment.
	 * @param ay3 the Y coordinate of the start point of the second specified line
	 *            segment.
	 * @param ax4 the X coordinate of the end point of the second specified line
	 *            segment.
	 * @param ay4 the Y coordinate of the end point of the second specified line
	 *            segment.
	 * @return <code>true</code> if the first specified line segment and the second
	 *         specified line segment intersect each other; <code>false</code>
	 *         otherwise.
	 */
	static public boolean segmentsIntersect(double ax1, double ay1, double ax2, double ay2, double ax3, double ay3,
			double ax4, double ay4) {
		// Each segment's endpoints must lie on opposite sides of, or on, the other segment's line.
		// A product of 0 means a touch, so shared endpoints and collinear overlap count as
		// crossing. Collinear segments that don't overlap get 1*1 or -1*-1 from orientation, so
		// they fail the test. Example: (0,0)-(1,0) against (2,0)-(3,0) gives false.
		return (orientation(ax1, ay1, ax2, ay2, ax3, ay3) * orientation(ax1, ay1, ax2, ay2, ax4, ay4) <= 0)
				&& (orientation(ax3, ay3, ax4, ay4, ax1, ay1) * orientation(ax3, ay3, ax4, ay4, ax2, ay2) <= 0);
	}

	/**
	 * Calculates the shortest distance between a point and a line segment joining
	 * (x1,y1) to (x2,y2) (line segment not line).
	 *
	 * @param x1 The X-coordinate of the first point of the line segment, A
	 * @param y1 The Y-coordinate of the first point of the line segment, A
	 * @param x2 The X-coordinate of the second point of the line segment, B
	 * @param y2 The Y-coordinate of the second point of the line segmeent, B
	 * @param x3 The X-coordinate of the point, P, the shortest distance of which
	 *           from the line segement joining A to B is sought
	 * @param y3 The Y-coordinate of the point P
	 * @return the shortest distance between the point (X3, Y3) and the line
	 *         segement joining (X1,Y1) to (X2,Y2)
	 */
	public static double segmentDistance(double x1, double y1, double x2, double y2, double x3, double y3) {
		return Math.sqrt(squaredDistanceToSegment(x1, y1, x2, y2, x3, y3));
	}

	/**
	 * Calculates the squared 2D distance of point p3(x3, y3) from the line segment
	 * point p1(x1, y1) to point p2(x2, y2).
	 *
	 * @param x1 the X coordinate of the first point
	 * @param y1 the Y coordinate of the first point
	 * @param x2 the X coordinate of the second point
	 * @param y2 the Y coordinate of the second point
	 * @param x3 the X coordinate of the point to check the distance against
	 * @param y3 the Y coordinate of the point to check the distance against
	 * @return the value of the distance squared
	 */
	static public double squaredDistanceToSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
		// d1 is B-A and d2 is P-A. Example: A=(0,0), B=(4,0), P=(1,3) gives d1=(4,0) and d2=(1,3).
		double d1X = x2 - x1;
		double d1Y = y2 - y1;
		double d2X = x3 - x1;
		double d2Y = y3 - y1;

		double projection;
		// A zero-length segment also lands here, because the dot product is 0. The result is then
		// the distance to A, and the division below is never reached with a zero length.
		if (d2X * d1X + d2Y * d1Y <= 0)
			projection = 0; // P3 projects 'before' the start, distance is to p1
		else {
			// d2 is reused as B-P. From here on, the result measures from B.
			d2X = d1X - d2X; // p2 - p3
			d2Y = d1Y - d2Y;
			double t = d2X * d1X + d2Y * d1Y;
			if (t <= 0)
				projection = 0; // P3 projects 'after' the end, distance is to p2
			else
				projection = t * t / (d1X * d1X + d1Y * d1Y); // squared length of the projection onto the segment

		}

		double d2 = d2X * d2X + d2Y * d2Y - projection;

		// Rounding in the subtraction can leave a tiny negative value for points on the segment.
		// It is clamped to 0 so sqrt never gets a negative input.
		if (d2 < 0)
			d2 = 0;

		return d2;
	}

	/**
	 * Return the position of the specified coordinates <code>(x2, y2)</code> with
	 * respect to the vector <code>(x0, y0)</code> to <code>(x1, y1)</code>.
	 * 
	 * @param ax0 the X coordinate of the start point of the specified vector
	 * @param ay0 the Y coordinate of the start point of the specified vector
	 * @param ax1 the X coordinate of the end point of the specified vector
	 * @param ay1 the Y coordinate of the end point of the specified vector
	 * @param ax2 the X coordinate of the specified point to be tested
	 * @param ay2 the Y coordinate of the specified point to be tested
	 * @return -1 or 1 depending on the side of the vector the point lies on, and 0
	 *         if the point lies directly on the vector.
	 */
	static public int orientation(double ax0, double ay0, double ax1, double ay1, double ax2, double ay2) {
		/*
		 * A = (x0,y0) B = (x1, y1) C = (x2, y2) return sign of (C-A) x (B-A)
		 */

		double area2 = (ax2 - ax0) * (ay1 - ay0) - (ay2 - ay0) * (ax1 - ax0);

		// Collinear case: the result encodes where C lies along AB. It is -1 when C is behind A, 0
		// when C is on the segment from A to B inclusive, and 1 when C is beyond B.
		// segmentsIntersect depends on this to reject disjoint collinear segments.
		if (area2 == 0D) {
			area2 = (ax1 - ax0) * (ax2 - ax0) + (ay1 - ay0) * (ay2 - ay0);
			if (area2 > 0D) {
				area2 = (ax2 - ax1) * (ax1 - ax0) + (ay2 - ay1) * (ay1 - ay0);
				if (area2 < 0D) {
					area2 = 0D;
				}
			}
		}

		// With A=(0,0) and B=(1,0), C=(0,1) gives -1 and C=(0,-1) gives 1.
		return (area2 < 0D ? -1 : area2 > 0D ? 1 : 0);
	}

}
