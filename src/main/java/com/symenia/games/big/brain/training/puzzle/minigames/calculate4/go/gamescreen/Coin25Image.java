/*
 * Makes a 100 by 100 coin image worth 0.25, using the skin drawables "coin25" and
 * "coin25_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Coin25Image extends BillImage{

    public Coin25Image(Skin skin) {
        super(skin, "coin25", "coin25_selected", 0.25f);
        setSize(100f, 100f);
    }

}
