/*
 * Makes a 100 by 100 coin image worth 0.05, using the skin drawables "coin5" and "coin5_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Coin5Image extends BillImage{

    public Coin5Image(Skin skin) {
        super(skin, "coin5", "coin5_selected", 0.05f);
        setSize(100f, 100f);
    }

}
