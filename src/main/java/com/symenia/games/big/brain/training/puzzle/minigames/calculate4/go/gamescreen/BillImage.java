/*
 * Shows a selectable money image that carries a fixed value and swaps between two skin drawables:
 * the up drawable while unselected and the down drawable while selected.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BillImage extends Image {
    
    private Drawable upDrawable;
    private Drawable downDrawable;
    private float value;
    private boolean selected;
    
    /**
     * Starts unselected, since the selected flag defaults to false and the up drawable is shown;
     * libGDX Skin.getDrawable throws if either name is missing.
     */
    public BillImage(Skin skin, String upDrawableName, String downDrawableName, float value) {
        super();
        
        //sets the default drawable
        setDrawable(skin.getDrawable(upDrawableName));
        
        //loads the two drawables
        upDrawable = skin.getDrawable(upDrawableName);
        downDrawable = skin.getDrawable(downDrawableName);
        
        this.value = value;
    }
    
    public float getValue(){
        return value;
    }
    
    public boolean getSelected(){
        return selected;
    }
    
    /**
     * Changes only the flag and the shown drawable, never the value or the size.
     */
    public void setSelected(boolean selected){
        this.selected = selected;
        if (selected){
            setDrawable(downDrawable);
        } else {
            setDrawable(upDrawable);
        }
    }

}
