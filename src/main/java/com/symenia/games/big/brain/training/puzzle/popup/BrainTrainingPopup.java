/*
 * Base window for popups that slide in from above the HUD and slide back out, tracking a small
 * state machine. show and hide act only while idle, so a call made during an animation is ignored.
 * Each animation ends by returning to idle, and hide also removes the popup from the stage and
 * then calls its listener.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;

public class BrainTrainingPopup extends Window {

	protected static final float anim_time = 0.75f;
	private static final int STATE_SHOWING = 0;
	private static final int STATE_IDLE = 1;
	private static final int STATE_HIDING = 2;
	
	private int state = STATE_IDLE;
	
	public BrainTrainingPopup (Skin skin) {
		super("", skin, "popup");
		setKeepWithinStage(false);
	}
	
	public void show(final RenderManager renderManager){
		if(state == STATE_IDLE){
			clearActions();
			// The popup starts centred one HUD height above the visible area; moving down by the
			// HUD height lands it centred.
			setPosition(renderManager.getHudWidth()*0.5f-getWidth()*0.5f, renderManager.getHudHeight()*1.5f-getHeight()*0.5f);
			renderManager.addStageActor(this);
			// Gaining focus starts the popups' own entrance animations (their FocusListeners).
			getStage().setKeyboardFocus(this);
			state = STATE_SHOWING;
			addAction(Actions.sequence(Actions.moveBy(0, -renderManager.getHudHeight(), anim_time, new Interpolation.SwingOut(1)), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					state = STATE_IDLE;
				}
			})));
		}
	}
	
	public void hide(final RenderManager renderManager, final HidePopupListener listener){
		if(state == STATE_IDLE){
			clearActions();
			// The popup snaps to the centre first, so the upward move always ends one HUD height
			// above it, even after an interrupted show.
			setPosition(renderManager.getHudWidth()*0.5f-getWidth()*0.5f, renderManager.getHudHeight()*0.5f-getHeight()*0.5f);
			state = STATE_HIDING;
			addAction(Actions.sequence(Actions.moveBy(0, renderManager.getHudHeight(), anim_time, new Interpolation.SwingIn(1)), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					state = STATE_IDLE;
					// Removal happens before popupHidden, so the listener sees the popup already
					// off the stage.
					renderManager.removeStageActor(BrainTrainingPopup.this);
					listener.popupHidden();
				}
			})));
		}
	}
	
	public interface HidePopupListener{
		public void popupHidden();
	}
}
