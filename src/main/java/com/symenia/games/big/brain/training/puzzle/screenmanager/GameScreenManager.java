/*
 * Runs a countdown for a game screen and mirrors round and time changes to that screen. initRound
 * or initTime starts the clock, and each update subtracts the frame delta while it runs. The first
 * update that takes time to zero or below moves the state to time_out and calls timeOut.
 */
package com.symenia.games.big.brain.training.puzzle.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;

public class GameScreenManager extends ScreenManager {
	public static final int time_running = 0;
	public static final int time_stopped = 1;
	public static final int time_out = 2;
	
	protected GameScreen screen;
	
	protected int timeState;
	protected int round;
	private float time;
	
	public GameScreenManager(GameScreen screen){
		this.screen = screen;
	}
	
	protected void initRound(float initialTime, int round){
		initTime(0, initialTime);
		setRound(round);
	}
	
	public void update(float delta){
		super.update(delta);
		if(timeState == time_running){
			// The screen is shown the raw value, even a negative one. For example, with 0.5 left
			// and a delta of 0.6, the screen shows -0.1, the state becomes time_out, and later
			// updates stop counting.
			setTime(time - delta);
			if(time <= 0){
				timeState = time_out;
				timeOut();
			}
		}
	}
	
	protected void timeOut(){
		
	}
	
	protected void setRound(int round){
		this.round = round;
		screen.setRound(round);
	}
	
	protected void initTime(float start, float end){
		time = end;
		timeState = time_running;
		screen.initTime(start, end);
	}
	
	protected void setTime(float time){
		this.time = time;
		screen.setTime(time);
	}
	
	/**
	 * stopTime and resumeTime only switch between running and stopped, so a round that has timed
	 * out stays that way until initTime is called again.
	 */
	protected void stopTime(){
		if(timeState == time_running)
			timeState = time_stopped;
	}
	
	protected void resumeTime(){
		if(timeState == time_stopped)
			timeState = time_running;
	}
	
	public void onNotify(Object source, int event){
		if(source == GameScreen.class && event == GameScreen.back_button_pressed_event){
			notifyObservers(source, event);
		}
	}
	
}
