/*
 * Stores one animation's placement as a Vector2, an ordered libGDX Array of sprite names and a
 * per-frame time. Getters hand back the same Vector2 and Array objects the setters received, so
 * changing them changes this object too.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class ItemAnimationGO {
    private Vector2 position;
    private Array<String> sprites;
    private float frameTime;

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Array<String> getSprites() {
        return sprites;
    }

    public void setSprites(Array<String> sprites) {
        this.sprites = sprites;
    }

    public float getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(float frameTime) {
        this.frameTime = frameTime;
    }
}
