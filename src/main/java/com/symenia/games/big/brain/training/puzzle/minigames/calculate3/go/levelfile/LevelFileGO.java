/*
 * JSON-mapped root of the bill-splitting parameters file, holding the list of difficulty entries.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {

    private Array<DifficultyGO> difficulties;

    public Array<DifficultyGO> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(Array<DifficultyGO> difficulties) {
        this.difficulties = difficulties;
    }

}
