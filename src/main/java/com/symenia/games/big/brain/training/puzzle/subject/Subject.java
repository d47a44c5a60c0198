/*
 * Keeps a list of observers and passes each notification to all of them in the order they were
 * added.
 */
package com.symenia.games.big.brain.training.puzzle.subject;

import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.observer.Observer;

public class Subject {
	private Array<Observer> observers;
	
	public Subject(){
		observers = new Array<Observer>();
	}
	
	public void addObserver(Observer o){
		// Membership is checked by identity, so adding the same observer twice keeps a single
		// entry.
		if(observers == null || observers.contains(o, true))
			return;
		observers.add(o);
	}
	
	public void removeObserver(Observer o){
		if(observers == null || !observers.contains(o, true))
			return;
		observers.removeValue(o, true);
	}
	
	public void notifyObservers(Object source, int event){
		for(Observer o : observers){
			o.onNotify(source, event);
		}
	}
}
