/*
 * Shrinks an actor to 0.9 scale while it is pressed and grows it back to 1 on release. The target
 * is the actor passed in, or else the actor the listener is attached to.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ZoomButtonListener extends ClickListener {
	private static final float max_scale = 0.9f;
	private static final float scale_time = 1f;
	private static final float scale_speed = 0.9f;
	private boolean clicked;
	private Actor actor;

	public ZoomButtonListener() {
		super();
	}
	
	public ZoomButtonListener(Actor actor) {
		super();
		this.actor = actor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// When ClickListener does not accept the press, no zoom runs and the event is left
		// unhandled.
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		clicked = true;
		zoomOut(actor != null ? actor : event.getListenerActor());
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		clicked = false;
		zoomIn(actor != null ? actor : event.getListenerActor());
		super.touchUp(event, x, y, pointer, button);
	}
	
	private void zoomOut(Actor actor) {
		// The duration scales with the distance left, so a press cut short finishes quickly;
		// starting at 1 gives (1-0.9)*0.9 = 0.09s.
		float duration = (actor.getScaleX() - max_scale)/scale_time * scale_speed;
		// Clearing cancels a running zoom-in so the two scale actions cannot compete.
		actor.clearActions();
		actor.addAction(scaleTo(max_scale, max_scale, duration));
	}
	
	private void zoomIn(Actor actor) {
		// Starting from 0.9 gives (1-0.9)*0.9 = 0.09s.
		float duration = (1 - actor.getScaleX())/scale_time * scale_speed;
		actor.clearActions();
		actor.addAction(scaleTo(1, 1, duration));
	}
}
