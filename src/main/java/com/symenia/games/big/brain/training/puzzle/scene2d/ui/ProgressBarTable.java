/*
 * Table sized as a 46-wide column whose height is 194 times percent, with a second drawable drawn
 * behind it at a random sideways shift. The shift is chosen once in the constructor and kept. draw
 * rescales it by the table's scale around a bottom-centre origin, so the pair grows and shrinks
 * together.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBarTable extends Table {
	
	public static class ProgressBarTableStyle {
		public Drawable image;
		public Drawable background;
		
		public ProgressBarTableStyle(){  
		          
		}
		
		public ProgressBarTableStyle(Drawable image, Drawable background){  
	        this.image = image;   
	        this.background = background;  
		} 
	}
	
	private static final float offset_y_percent = 0f;
	private static final float offset_x_min_percent = 0.15f;
	private static final float offset_x_max_percent = 0.2f;
	
	private Drawable imageDrawable;
	private float percent;
	private float imageOrigDstX;
	private float imageOrigDstY;

	/** A full-height bar: the style's image itself shows the value. */
	public ProgressBarTable(ProgressBarTableStyle style) {
		this(style, 1f);
	}

	public ProgressBarTable(ProgressBarTableStyle style, float percent) {
		super();
		this.setBackground(style.image);
		this.setSize(46f, 194f * percent);
		this.setTransform(true);
		this.setTouchable(Touchable.enabled);
		
		this.percent = percent;
		
		this.setOrigin(this.getWidth() * 0.5f, 0f);
		
		this.imageDrawable = style.background;
		// The shift is 15 to 20 percent of the width, to either side at random; for a width of 46
		// that is about 6.9 to 9.2 units. With offset_y_percent at 0 the vertical range is 0 to 0,
		// so the y shift is always zero.
		float offsetX = MathUtils.random(offset_x_min_percent, offset_x_max_percent);
		offsetX *= MathUtils.randomBoolean() ? this.getWidth() : -this.getWidth();
		float offset_y = MathUtils.random(0f, this.getHeight() * offset_y_percent);
		imageOrigDstX = this.getOriginX() - offsetX;
		imageOrigDstY = this.getOriginY() - offset_y;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		imageDrawable.draw(batch, 
			this.getX() + this.getOriginX() - imageOrigDstX * this.getScaleX(), 
			this.getY() + this.getOriginY() - imageOrigDstY * this.getScaleY(), 
			40 * this.getScaleX(), 194 * this.getScaleY() * percent);
		super.draw(batch, parentAlpha);
	}


	
}
