/*
 * Makes a 100 by 100 bill image worth 5, using the skin drawables "bill5" and "bill5_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Bill5Image extends BillImage{

    public Bill5Image(Skin skin) {
        super(skin, "bill5", "bill5_selected", 5f);
        setSize(100f, 100f);
    }

}
