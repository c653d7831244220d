/*
 * Empty base class that FloatPoint and Geometry extend; it declares no members.
 */
package com.prisarix.game.puzzlelover.geometry;

public class Shape {
}
