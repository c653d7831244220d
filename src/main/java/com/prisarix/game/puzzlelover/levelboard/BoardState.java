/*
 * Holds the state of a square board of two-state tiles plus a hint path, and supports snapshot
 * comparison and restore for undo. Each Tile records its current state, its goal state and its
 * grid index. When toggled, a tile starts a FlipAnimation that sweeps an angle over a tenth of a
 * second and feeds it to a RectDeformer built on the tile's bounds and polygon. Snapshots copy the
 * tiles and the hint position but share width and the path array. They carry no bounds or
 * animation, so layout must be assigned by whatever draws the board.
 */
package com.prisarix.game.puzzlelover.levelboard;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.basics.snapshots.Snapshotable;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotUtils;
import com.prisarix.game.puzzlelover.effects.RectDeformer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class BoardState implements Snapshotable<BoardState>
{
    public        int                  width;
    public        SnapshotArray<Tile>  tiles;
    /**
     * Position in path of the hint step now shown; -1 means no hint is running.
     */
    public        int                  pathIndex = -1;
    /**
     * Tile indices to tap in order when following the hint; a board and its snapshots share this
     * array by reference.
     */
    public final  int[]                path;
    
    public BoardState(int width, SnapshotArray<Tile> tiles, int[] path)
    {
        this.width = width;
        this.tiles = tiles;
        this.path = path;
    }
    
    @Override
    public boolean isSameWithSnapshot(BoardState snapshot)
    {
        // Width and path are not compared since snapshots share them, and flip animations are
        // ignored because Tile comparison looks only at state, target and index.
        return SnapshotUtils.equalSnapshots(tiles, snapshot.tiles) && pathIndex == snapshot.pathIndex;
    }
    
    @Override
    public void restore(BoardState snapshot)
    {
        tiles = SnapshotUtils.restoreInto(tiles, snapshot.tiles);
        pathIndex = snapshot.pathIndex;
    }
    
    @Override
    public BoardState snapshot()
    {
        BoardState copy = new BoardState(this.width, SnapshotUtils.snapshotOf(this.tiles), this.path);
        copy.pathIndex = this.pathIndex;
        return copy;
    }
    
    public static class Tile implements Snapshotable<Tile>
    {
        
        /**
         * 0 shows the tile face down and 1 face up; toggle relies on only these two values.
         */
        public int state;
        public int target;
        public int index;
        /**
         * Null until the first toggle, and cleared on restore so a restored tile draws still.
         */
        public FlipAnimation flip;
        public Rectangle    bounds;
        public Polygon         vertices = new Polygon();
        
        public Tile(int index, int state, int target)
        {
            this.index = index;
            this.state = state;
            this.target = target;
        }
        
        public void update(float delta)
        {
            if (isAnimating())
            {
                flip.advance(delta);
            }
        }
        
        public void toggle()
        {
            // A new toggle discards any running flip, so tapping during an animation restarts it
            // from the new start angle.
            flip = null;
            if (state == 0)
            {
                state = 1;
                // Turning face up sweeps the angle from 90 down to 0; turning face down sweeps
                // from 0 up to 90.
                flip = new FlipAnimation(bounds, vertices, 90, 0);
            }
            else
            {
                state = 0;
                flip = new FlipAnimation(bounds, vertices, 0, 90);
            }
        }
        
        public boolean isAnimating()
        {
            // A finished animation is kept rather than nulled, so both conditions are needed.
            return flip != null && !flip.finished;
        }
        
        public boolean isFaceUp()
        {
            return state == 1;
        }
        
        @Override
        public boolean isSameWithSnapshot(Tile snapshot)
        {
            return state == snapshot.state && target == snapshot.target && index == snapshot.index;
        }
        
        @Override
        public void restore(Tile snapshot)
        {
            this.index = snapshot.index;
            this.state = snapshot.state;
            this.target = snapshot.target;
            this.flip = null;
        }
        
        @Override
        public Tile snapshot()
        {
            // Bounds, polygon and animation are left out, so a tile made here has null bounds
            // until setBounds is called.
            return new Tile(this.index, this.state, this.target);
        }
        
        public void setBounds(Rectangle bounds)
        {
            this.bounds = bounds;
            // Corners go in the order (x, y+h), (x+w, y+h), (x+w, y), (x, y); the rectangle itself
            // is stored by reference.
            vertices.setVertices(new float[]{
                    bounds.x, bounds.y + bounds.height,
                    bounds.x + bounds.width, bounds.y + bounds.height,
                    bounds.x + bounds.width, bounds.y,
                    bounds.x, bounds.y
            });
        }
        
        public class FlipAnimation
        {
            private final float step;
            private final float targetAngle;
            private final RectDeformer tween;
            private float angle;
            private boolean finished = false;
            
            public FlipAnimation(Rectangle bounds, Polygon vertices, float startAngle, float endAngle)
            {
                this.angle = startAngle;
                this.targetAngle = endAngle;
                float scale = 1f;
                this.tween = new RectDeformer(bounds, vertices, startAngle, scale);
                // Degrees per second chosen so the whole sweep takes 0.1 s: from 0 to 90 gives
                // 900, so a 0.016 s frame moves 14.4 degrees.
                this.step = (endAngle - startAngle) / 0.1f;
            }
            
            public void advance(float delta)
            {
                if (finished)
                {
                    return;
                }
                // Completion is flagged one call after the angle reaches the target, so
                // isAnimating stays true for one extra frame after the last deform.
                if (targetAngle == angle)
                {
                    finished = true;
                    return;
                }
                angle += delta * step;
                // Clamp in the direction of travel so a long frame cannot overshoot the target.
                if (step < 0)
                {
                    angle = Math.max(targetAngle, angle);
                }
                else
                {
                    angle = Math.min(targetAngle, angle);
                }
                tween.setAngle(angle);
            }
        }
    }
    
}
