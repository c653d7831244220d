/*
 * Holds two mutable colours, top and bottom, both starting opaque white.
 */
package app.ui.fx;

import com.badlogic.gdx.graphics.Color;

public class ColorPair {
  public Color topColor = new Color(1, 1, 1, 1);
  public Color bottomColor = new Color(1, 1, 1, 1);
}
