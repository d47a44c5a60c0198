/*
 * Makes a 100 by 100 coin image worth 0.5, using the skin drawables "coin50" and
 * "coin50_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Coin50Image extends BillImage{

    public Coin50Image(Skin skin) {
        super(skin, "coin50", "coin50_selected", 0.5f);
        setSize(100f, 100f);
    }

}
