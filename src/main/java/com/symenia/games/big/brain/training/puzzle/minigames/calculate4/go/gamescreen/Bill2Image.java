/*
 * Makes a 100 by 100 bill image worth 2, using the skin drawables "bill2" and "bill2_selected".
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Bill2Image extends BillImage{

    public Bill2Image(Skin skin) {
        super(skin, "bill2", "bill2_selected", 2f);
        setSize(100f, 100f);
    }

}
