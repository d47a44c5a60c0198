/*
 * Carries one level file's settings for this minigame: a timer flag, pose change and result times,
 * sound asset names, difficulty entries and vertical offsets for poses. It has only private fields
 * with plain getters and setters, the shape that libGDX Json can fill from a level string. The
 * setters store the given arrays as they are, and the getters return those same arrays, so changes
 * through a getter reach every holder of this object.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    private boolean hasTimer;
    private float poseChangeTime;
    private float resultTime;
    private Array<String> soundAssets;
    private Array<DifficultyGO> difficulties;
    private Array<Float> posesOffsetY;
    
    public float getResultTime() {
        return resultTime;
    }
    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }
    public boolean isHasTimer() {
        return hasTimer;
    }
    public void setHasTimer(boolean hasTimer) {
        this.hasTimer = hasTimer;
    }
    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }
    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
    public Array<Float> getPosesOffsetY() {
        return posesOffsetY;
    }
    public void setPosesOffsetY(Array<Float> posesOffsetY) {
        this.posesOffsetY = posesOffsetY;
    }
    public float getPoseChangeTime() {
        return poseChangeTime;
    }
    public void setPoseChangeTime(float poseChangeTime) {
        this.poseChangeTime = poseChangeTime;
    }
    public Array<String> getSoundAssets() {
        return soundAssets;
    }
    public void setSoundAssets(Array<String> soundAssets) {
        this.soundAssets = soundAssets;
    }
}
