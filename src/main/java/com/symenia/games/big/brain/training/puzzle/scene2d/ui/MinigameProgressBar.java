/*
 * Table that shows its background in full, then a bar drawable clipped to the left fraction given
 * by percent. For a width of 200 and a percent of 0.25, only the leftmost 50 units of the bar
 * appear.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;

public class MinigameProgressBar extends Table {

	private Drawable bar;
	private Rectangle clipBouds = new Rectangle();
	private float percent;
	private RenderManager renderManager;
	
	public MinigameProgressBar(Drawable background, Drawable bar, float percent, RenderManager renderManager) {
		super();
		this.setBackground(background);
		this.setSize(this.getPrefWidth(), this.getPrefHeight());
		this.bar = bar;
		this.percent = percent;
		this.renderManager = renderManager;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if(percent > 0){
			// Flushing before the clip starts keeps the background sprites queued so far from
			// being clipped; the flush after drawing the bar renders it while the clip is still
			// on.
			renderManager.flushBatcher();
			clipBouds.set(this.getX(), this.getY(), this.getWidth() * percent, this.getHeight());
			
			boolean clipApplied = renderManager.beginHudClip(clipBouds);
			if(clipApplied){
				bar.draw(batch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
				renderManager.flushBatcher();
				renderManager.endHudClip();
			}
		} 
	}
	
	public void setPercent(float percent){
		this.percent = percent;
	}
	
	public float getPercent(){
		return percent;
	}

}
