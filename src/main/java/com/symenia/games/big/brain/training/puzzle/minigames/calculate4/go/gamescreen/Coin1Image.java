/*
 * Makes a 100 by 100 coin image worth 0.01, using the skin drawables "coin1" and "coin1_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Coin1Image extends BillImage{

    public Coin1Image(Skin skin) {
        super(skin, "coin1", "coin1_selected", 0.01f);
        setSize(100f, 100f);
    }

}
