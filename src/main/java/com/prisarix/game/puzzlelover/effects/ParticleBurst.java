/*
 * Animates diamond images from random spots around an origin to one target point, with each image
 * resizing linearly to a common end size. emit gives each particle a constant velocity and growth
 * rate that reach the target and the end size after 0.7 seconds. update moves them by delta and,
 * once 0.7 seconds have passed, clamps them so none overshoots and marks the run finished. draw
 * paints them with one shared Image, and after drawing a finished run it clears the run and calls
 * the callback once.
 */
package com.prisarix.game.puzzlelover.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.prisarix.game.puzzlelover.core.Assets;

import java.util.Random;

// Particles fly from a drop area towards a target within 0.7 seconds,
// resizing towards a common end size on the way.
public class ParticleBurst {
    private Image particleImage;
    private ParticleSystem system;
    private Runnable onFinished;

    public static class Particle {
        float startX, startY;
        float x, y;
        float width, height;        // size
        float velocityX, velocityY;
        float growthX, growthY;     // size change per second
    }

    public static class ParticleSystem {
        /**
         * target is where every particle ends, and bounds holds the end width in x and the end
         * height in y.
         */
        Vector2 target, bounds;
        Particle[] particles;
        float elapsed = 0;
        boolean finished = false;

        public ParticleSystem(Vector2 target, Vector2 bounds, Particle[] particles) {
            this.target = target;
            this.bounds = bounds;
            this.particles = particles;
        }
    }

    public void update(float delta) {
        ParticleSystem system = this.system;
        if (system == null) return;

        float duration = 0.7f;
        system.elapsed += delta;

        // The step that reaches 0.7 seconds is the last one, however large delta is.
        boolean isLast = system.elapsed >= duration;

        for (Particle particle : system.particles) {
            particle.x += particle.velocityX * delta;
            particle.y += particle.velocityY * delta;
            particle.width += particle.growthX * delta;
            particle.height += particle.growthY * delta;

            // Clamping stops overshoot on the final step. For example, with velocityX 100 and a
            // last step that takes x 5 past target.x, Math.min pulls x back to target.x; the sign
            // of each rate chooses min or max.
            if (isLast) {
                // x
                particle.x =
                    particle.velocityX < 0 ?
                    Math.max(particle.x, system.target.x) :
                    Math.min(particle.x, system.target.x);
                // y
                particle.y =
                    particle.velocityY < 0 ?
                    Math.max(particle.y, system.target.y) :
                    Math.min(particle.y, system.target.y);
                // width
                particle.width =
                    particle.growthX < 0 ?
                    Math.max(particle.width, system.bounds.x) :
                    Math.min(particle.width, system.bounds.x);
                // height
                particle.height =
                    particle.growthY < 0 ?
                    Math.max(particle.height, system.bounds.y) :
                    Math.min(particle.height, system.bounds.y);
            }
        }

        if (isLast) {
            system.finished = true;
        }
    }

    public void draw(Batch batch, float alpha) {
        ParticleSystem system = this.system;
        if (particleImage == null
            || system == null) return;

        for (Particle particle : system.particles) {
            particleImage.setPosition(particle.x, particle.y);
            particleImage.setSize(particle.width, particle.height);
            particleImage.draw(batch, alpha);
        }

        if (system.finished) {
            // The system is cleared before the callback runs, so later update and draw calls do
            // nothing until emit runs again.
            this.system = null;
            if (null != onFinished) {
                onFinished.run();
            }
        }
    }

    public void emit(
        int count,
        Vector2 dropOrigin,
        Vector2 collectorEnd,
        float endParticleRadius,
        float dropArea,
        Runnable onFinished
    ) {
        if (particleImage == null) {
            TextureRegion diamond = Assets.getRegion("d0_3d");
            BaseDrawable diamondDrawable =
                new TextureRegionDrawable(diamond);
            diamondDrawable.setMinSize(10, 10);

            particleImage = new Image();
            particleImage.setDrawable(diamondDrawable);
            particleImage.setScaling(Scaling.fit);
        }

        Particle[] particles = new Particle[count];
        Random random = new Random();

        for (int i = 0; i < count; i++) {
            // sizeFactor lies from 1.2 up to 2.0, so every particle starts larger than
            // endParticleRadius and shrinks on the way. With a radius of 80 and a factor of 1.5 it
            // starts at 120, and its growth is (80 - 120) / 0.7, about -57 per second.
            float sizeFactor = random.nextFloat() * 0.8f + 1.2f;
            Particle particle = new Particle();
            particle.width = particle.height = endParticleRadius * sizeFactor;
            // The offsets keep the particle's lower-left corner within a square of side 2 *
            // dropArea centred on dropOrigin, leaving room for the particle's own size.
            float randx = random.nextFloat() * (2 * dropArea - particle.width);
            float randy = random.nextFloat() * (2 * dropArea - particle.height);

            particle.startX =
                particle.x = (dropOrigin.x - dropArea) + randx;
            particle.startY =
                particle.y = (dropOrigin.y - dropArea) + randy;

            // Dividing the distance by 0.7 makes the particle reach collectorEnd at exactly the
            // 0.7 seconds that update treats as the end.
            particle.velocityX =
                (collectorEnd.x - particle.startX) / 0.7f;
            particle.velocityY =
                (collectorEnd.y - particle.startY) / 0.7f;
            particle.growthX =
                (endParticleRadius - particle.width) / 0.7f;
            particle.growthY =
                (endParticleRadius - particle.height) / 0.7f;

            particles[i] = particle;
        }

        this.system = new ParticleSystem(
            collectorEnd,
            new Vector2(endParticleRadius, endParticleRadius),
            particles);
        this.onFinished = onFinished;
    }

}
