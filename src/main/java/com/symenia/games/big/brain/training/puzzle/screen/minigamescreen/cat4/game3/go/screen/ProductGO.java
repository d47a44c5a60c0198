/*
 * An Image that can draw a tinted background image beneath itself, copying its own alpha, position
 * and scale onto that background on every frame.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProductGO extends Image {
	Image bgImage;
	
    public ProductGO(Drawable drawable) {
        super(drawable);
    }
    
    public void setBackground(Drawable bgDrawable, Color color) {
    	// Both arguments must be non-null; otherwise any earlier background is kept, and with none
    	// ever set, draw renders only the product.
    	if (bgDrawable != null && color != null) {
    		bgImage = new Image(bgDrawable);
    		bgImage.setColor(color);
    	}
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	if (bgImage != null) {
    		// Copying alpha makes fades on the product apply to the background too; only one scale
    		// value is copied, so the background is scaled evenly on both axes.
    		bgImage.getColor().a = getColor().a;
    		bgImage.setPosition(getX(), getY());
    		bgImage.setScale(getScaleX());
    		bgImage.draw(batch, parentAlpha);
    	}
    	super.draw(batch, parentAlpha);
    }
}
