/*
 * Base for screen controllers: a Subject that is also an Observer. Its init, update and
 * notification hooks do nothing, and its touch handlers return false until a subclass overrides
 * them.
 */
package com.symenia.games.big.brain.training.puzzle.screenmanager;

import com.symenia.games.big.brain.training.puzzle.observer.Observer;
import com.symenia.games.big.brain.training.puzzle.subject.Subject;

public class ScreenManager extends Subject implements Observer {
	protected float screenWidth, screenHeight;
	
	public void setScreenSize(float width, float height){
		// Kept in protected fields for subclasses to read.
		screenWidth = width;
		screenHeight = height;
	}
	
	public void init(){
		
	}
	
	public void update(float delta){
		
	}
	
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean touchUp(float x, float y, int pointer, int button) {
		return false;
	}
	
	public void onNotify(Object source, int event){
		
	}
	
}
