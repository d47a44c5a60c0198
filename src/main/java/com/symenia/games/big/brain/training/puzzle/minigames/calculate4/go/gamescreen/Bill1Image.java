/*
 * Makes a 100 by 100 bill image worth 1, using the skin drawables "bill1" and "bill1_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Bill1Image extends BillImage{

    public Bill1Image(Skin skin) {
        super(skin, "bill1", "bill1_selected", 1f);
        setSize(100f, 100f);
    }

}
