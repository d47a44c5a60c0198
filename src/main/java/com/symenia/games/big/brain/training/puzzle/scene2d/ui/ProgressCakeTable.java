/*
 * Table that stacks two backgrounds and an image. It holds the outer background, an inner table
 * about 10 units narrower that padding moves left and down, and the image filling that inner
 * table. zoomOut and zoomIn animate the scale between 0.85 and 1. The duration is proportional to
 * the distance left, and any running action is cancelled first.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressCakeTable extends Table {
	
	public static class ProgressCakeTableStyle {
		public Drawable image;
		public Drawable background1;
		public Drawable background2;
		
		public ProgressCakeTableStyle(){  
		          
		}
		
		public ProgressCakeTableStyle(Drawable image, Drawable background1, Drawable background2){  
	        this.image = image;   
	        this.background1 = background1;  
	        this.background2 = background2;
		} 
	}
    private static final float scale_time = 1f;
    private static final float scale_speed = 0.85f;
    private static final float max_scale = 0.85f;

    public ProgressCakeTable(ProgressCakeTableStyle style, float scaleToElementSize) {
		super();
		this.setBackground(style.background1);
		setSize(277.5f * scaleToElementSize, 291.66666f * scaleToElementSize);

		Table table = new Table();
        table.setBackground(style.background2);
        // For a scaleToElementSize of 1 the width is 277.5, so the scale is 267.5 / 277.5, about
        // 0.964. That gives an inner table of 267.5 by about 281.2.
        float scale = (this.getWidth() - 10f) / this.getWidth();
        table.setSize(this.getWidth() * scale, this.getHeight() * scale);

		add(table).size(table.getWidth(), table.getHeight()).padLeft(-2).padBottom(-2);

		Image image = new Image(style.image);
		image.setSize(table.getWidth(), table.getHeight());

		table.add(image).expand().fill().bottom().left().padLeft(0).padBottom(0);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
	}

	public void zoomOut(){
        // Starting from scale 1, this takes (1 - 0.85) * 0.85, about 0.13 seconds.
        float time = this.getScaleX() - max_scale;
        time *= scale_speed;

        this.clearActions();
        this.addAction(Actions.scaleTo(max_scale, max_scale, time));
    }

    public void zoomIn(){
        float time = scale_time - this.getScaleX();
        time *= scale_speed;

        this.clearActions();
        this.addAction(Actions.scaleTo(scale_time, scale_time, time));
    }

}
