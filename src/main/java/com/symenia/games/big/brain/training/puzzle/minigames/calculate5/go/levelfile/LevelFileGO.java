/*
 * Holds the calculate5 settings that libGDX Json fills from params/calculate5GameParams.json: the
 * seconds result icons stay visible, the item catalogue and the difficulty list; accessors only
 * store and return references.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile;

import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile.ItemGO;

public class LevelFileGO {
    private float resultTime; //amount of time you'll see the result icons before the next round starts or the game ends
    private Array<ItemGO> items;
    /**
     * Both the screen and its manager read only entry 0, so this list needs at least one element.
     */
    private Array<DifficultyGO> difficulties;

    public float getResultTime() {
        return resultTime;
    }

    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }

    public Array<ItemGO> getItems() {
        return items;
    }

    public void setItems(Array<ItemGO> items) {
        this.items = items;
    }

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }
}
