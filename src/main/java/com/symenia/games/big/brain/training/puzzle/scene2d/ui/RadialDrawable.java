package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Manager for a radial drawable
 *
 */
public class RadialDrawable extends BaseDrawable
{
	/**
	 * Draws the sprite masked to a pie sector, using the depth buffer as the mask.
	 */
	private Sprite sprite;
	
	private float angle = 360.f;
	private float startAngle = 90f;

	/**
	 * Shared by all instances and created once. This class never disposes it.
	 */
	private static ShapeRenderer shapeRenderer;

	private Color cacheColor = new Color();
	
	public RadialDrawable (Sprite sprite) {

		this.sprite = sprite;

		if(shapeRenderer == null) shapeRenderer = new ShapeRenderer();
		// By default, a radial fill container takes up no space without a minWidth/minHeight;
		setMinWidth(sprite.getWidth());
		setMinHeight(sprite.getHeight());
	}

	@Override public void draw (Batch batch, float x, float y, float width, float height) {
		this.draw(batch, x, y, width, height, startAngle, angle);
	}
	
	public void draw (Batch batch, float x, float y, float width, float height, float rotation, float degrees) {

		// The arc starts at rotation - degrees and ends at rotation, so the default of 90 ends at
		// the top.
		float startAngle = rotation - degrees;

		// If the circle is full, draw the sprite directly
		if (MathUtils.isEqual(degrees, 360f)) {

			cacheColor.set(batch.getColor());

			batch.setColor(sprite.getColor());
			batch.draw(sprite, x, y, width, height);

			batch.setColor(cacheColor);

		} else if(MathUtils.isZero(degrees)) {
			// Draw nothing
		} else {
			//Draw the background portion on the frameBuffer depth buffer (no color)

			//Sync camera matrices
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

			// Ending the batch flushes pending sprites before the GL state changes.
			batch.end();

			Gdx.gl.glClearDepthf(1f);
			// Depth is cleared to 1 so the arc passes GL_LESS and writes its own depth.
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

			Gdx.gl.glDepthFunc(GL20.GL_LESS);

			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDepthMask(true);

			// Colour writes are off, so the arc only marks the depth buffer.
			Gdx.gl.glColorMask(false, false, false, false);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			// The radius is half the diagonal so the sector reaches the corners; a 100x100 sprite
			// uses ≈70.7.
			shapeRenderer.arc(x + width/2, y + height/2, (float)(Math.sqrt(Math.pow(width/2, 2) + Math.pow(height/2, 2))), startAngle, degrees);
			shapeRenderer.end();

			batch.begin();
			// draw the foreground only where the depth matches the arc
			Gdx.gl.glColorMask(true, true, true, true);
			//applyDepth
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			// GL_EQUAL passes only where the arc wrote depth, so the sprite shows only inside the
			// sector. The render target needs a depth buffer.
			Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

			cacheColor.set(batch.getColor());

			batch.setColor(sprite.getColor());
			batch.draw (sprite, x, y, width, height);

			batch.setColor(cacheColor);

			// End and begin flush the sprite while depth testing is on. Testing is then turned off
			// for later drawing.
			batch.end();
			batch.begin();
			
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

			
		}
	}


	/**
	 * 0.25 gives 90 degrees. Exactly 1 draws the sprite unmasked, and 0 draws nothing.
	 */
	public void setProgress(float progress){
		this.angle = 360f*progress;
	}
	
	public float getProgress(){
		return this.angle / 360f;
	}
	
	public void setStartAngle(float angle){
		this.startAngle = angle;
	}
}
