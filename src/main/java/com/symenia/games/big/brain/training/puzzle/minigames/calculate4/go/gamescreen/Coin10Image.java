/*
 * Makes a 100 by 100 coin image worth 0.1, using the skin drawables "coin10" and
 * "coin10_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Coin10Image extends BillImage{

    public Coin10Image(Skin skin) {
        super(skin, "coin10", "coin10_selected", 0.1f);
        setSize(100f, 100f);
    }

}
