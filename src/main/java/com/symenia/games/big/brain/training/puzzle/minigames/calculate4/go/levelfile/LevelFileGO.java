/*
 * Holds a level file's top-level settings: a result time, a list of difficulty settings and a list
 * of vendor rectangles.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
    
    private float resultTime;
    /**
     * The arrays stay null until they are set, and the getters return the stored Array itself, so
     * a caller that changes the returned list changes this object's list.
     */
    private Array<DifficultyGO> difficulties;
    private Array<Rectangle> vendorPositions;
    
    public Array<Rectangle> getVendorPositions() {
        return vendorPositions;
    }
    public void setVendorPositions(Array<Rectangle> vendorPositions) {
        this.vendorPositions = vendorPositions;
    }
    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }
    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
    public float getResultTime() {
        return resultTime;
    }
    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }
    

}
