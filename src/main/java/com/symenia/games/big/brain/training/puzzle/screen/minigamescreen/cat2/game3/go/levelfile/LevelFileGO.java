/*
 * Root object of a level file: the list of difficulties, sound asset names, station names, a
 * result time and a timer flag. Each field is an ordinary settable property, so a libGDX Json
 * reader can fill it by name. The Array fields stay null until set.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    /**
     * One entry per level, so a caller that picks by level must stay inside this array's size.
     */
    private Array<DifficultyGO> difficulties;
    private Array<String> soundAssets;
    private float resultTime;
    private boolean hasTimer;
    private Array<String> stations;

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

    public Array<String> getStations() {
        return stations;
    }

    public void setStations(Array<String> stations) {
        this.stations = stations;
    }

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }

    public Array<String> getSoundAssets() {
        return soundAssets;
    }

    public void setSoundAssets(Array<String> soundAssets) {
        this.soundAssets = soundAssets;
    }



}
