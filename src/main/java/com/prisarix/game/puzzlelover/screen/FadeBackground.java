/*
 * Draws a filled shape behind a scene2d widget, built by RoundRectShapes from the bounds and the
 * padding values. If the sprite batch is drawing, it is paused so the shape drawer can render. The
 * fill alpha is scaled by the batch colour's alpha, and optional left and right insets narrow the
 * shape. With depth testing on, the shape writes only depth, which limits later drawing to the
 * pixels it covers.
 */
package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.util.RoundRectShapes;
import com.prisarix.game.puzzlelover.ui.shape.LibShapeDrawer;
import com.prisarix.game.puzzlelover.ui.shape.ShapeCanvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

public class FadeBackground extends BaseDrawable implements Disposable {
   private final Color tempColor;
   private boolean enabled;
   private boolean depthTest;
   private Color fillColor;
   private final ShapeCanvas canvas;
   private float insetLeft;
   private float insetRight;
   private float paddingBottom;
   private float paddingLeft;
   private float paddingRight;
   private float paddingTop;

   public FadeBackground() {
      this(Color.CLEAR);
   }

   public FadeBackground(Color color) {
      this.enabled = true;
      this.depthTest = false;
      this.tempColor = new Color();
      this.insetLeft = 0.0F;
      this.insetRight = 0.0F;
      this.setFillColor(color);
      this.canvas = new ShapeCanvas();
   }

   @Override
   public void dispose() {
   }

   @Override
   public void draw(Batch batch, float x, float y, float width, float height) {
      float left = x + this.insetLeft;
      // Insets shrink the width but never below zero: a width of 10 with insets of 8 and 6 gives 0
      // rather than -4.
      float innerWidth = Math.max(0.0F, width - (this.insetLeft + this.insetRight));
      // A fully clear fill skips all drawing, including the batch end and begin pair.
      if (!Color.CLEAR.equals(this.fillColor)) {
         boolean drawing = batch != null && batch.isDrawing();

         // the batch is paused while the shapes are drawn and resumed afterwards
         if (drawing) {
            batch.end();
         }

         this.canvas.beginFromBatch(batch);
         float alpha;
         if (batch == null) {
            // Without a batch, the fill is drawn at its own alpha.
            alpha = 1.0F;
         } else {
            alpha = batch.getColor().a;
         }

         this.drawBackground(this.canvas.getDrawer(), alpha, left, y, innerWidth, height);
         this.canvas.end();
         if (drawing) {
            batch.begin();
         }
      }

   }

   /**
    * draw calls this between canvas.beginFromBatch and canvas.end, passing the inset-adjusted
    * bounds.
    */
   public void drawBackground(LibShapeDrawer drawer, float alpha, float x, float y, float width, float height) {
      // Depth pass: colour writes are off and depth is written with GL_LESS, so the shape marks
      // its area in the depth buffer without appearing on screen.
      if (this.depthTest) {
         Gdx.gl.glDepthFunc(GL20.GL_LESS);
         Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
         Gdx.gl.glDepthMask(true);
         Gdx.gl.glColorMask(false, false, false, false);
      }

      // The fill is copied into tempColor before its alpha is scaled, so the stored colour stays
      // unchanged; a fill alpha of 0.5 under a batch alpha of 0.4 draws at 0.2.
      Color color = this.tempColor.set(this.fillColor);
      color.a *= alpha;
      drawer.setColor(color);
      drawer.drawPolygon(RoundRectShapes.createRoundRectCorners(new Rectangle(x, y, width, height), this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom));
      // Flushing makes the polygon render under the current GL state before the depth settings
      // below change it.
      drawer.getRenderer().getBatch().flush();
      if (this.depthTest) {
         // Afterwards colour writes return and depth uses GL_EQUAL, so following draws pass only
         // where the depth matches what the shape wrote; these settings stay in place.
         Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
         Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
         Gdx.gl.glDepthMask(true);
         Gdx.gl.glColorMask(true, true, true, true);
      }

   }

   public FadeBackground setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
   }

   public FadeBackground setFillColor(Color fillColor) {
      // The colour reference is stored as given, not copied.
      this.fillColor = fillColor;
      return this;
   }

   public FadeBackground setDepthTest(boolean depthTest) {
      this.depthTest = depthTest;
      return this;
   }

   public FadeBackground setMinimumHeight(float minimumHeight) {
      this.setMinHeight(minimumHeight);
      return this;
   }

   public FadeBackground setInsetLeft(float insetLeft) {
      this.insetLeft = insetLeft;
      return this;
   }

   public FadeBackground setInsetRight(float insetRight) {
      this.insetRight = insetRight;
      return this;
   }

   public FadeBackground setPadding(float padding) {
      // One value feeds all four padding arguments of the shape; each padding starts at 0.
      this.paddingBottom = paddingLeft = paddingRight = paddingTop = padding;
      return this;
   }
}
