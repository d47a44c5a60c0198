/*
 * Builds a small 79 by 26 table row that holds a price label next to a status light. The light
 * switches between the skin's "active_item" and "inactive_item" drawables through setActive. The
 * label uses the skin's "smallFont" in black at half scale, centred in a 55 by 26 cell.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class ProductLabel extends Table{
    
    private Label valueLabel;
    private Image stateImage;
    
    private Drawable inactiveLight;
    private Drawable activeLight;
    
    public ProductLabel(Skin skin) {
        super(skin);
        setSize(79f, 26f);
        
        activeLight = skin.getDrawable("active_item");
        inactiveLight = skin.getDrawable("inactive_item");
        
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = skin.getFont("smallFont");
        style.fontColor = Color.BLACK;
        // The starting text "100" has no dollar sign or decimals, so it looks different from the
        // text that setProductValue writes later.
        valueLabel = new Label("100",style);
        valueLabel.setSize(55f, 26f);
        valueLabel.setFontScale(0.5f);
        valueLabel.setAlignment(Align.center);
        
        // The light starts inactive until setActive(true) is called.
        stateImage = new Image(inactiveLight);
        stateImage.setSize(18f, 18f);
        
        add(valueLabel).size(valueLabel.getWidth(),valueLabel.getHeight());
        // The size call fixes this cell at 18 by 18, and fill() stretches the light to cover that
        // whole cell.
        add(stateImage).size(stateImage.getWidth(), stateImage.getHeight()).fill();
    }
    
    public void setProductValue(float value){
        // This gives two decimal places: 1.5 shows as "$1.50", 0.05 as "$0.05", and 1234
        // as "$1234.00". It uses the default locale, so the decimal mark may be a comma.
        valueLabel.setText("$" + String.format("%.2f", value));
    }
    
    public void setActive(boolean active){
        if (active){
            stateImage.setDrawable(activeLight);
        } else {
            stateImage.setDrawable(inactiveLight);
        }
    }
}
