/*
 * Holds the saved record of one daily training as plain mutable fields with getters and setters: a
 * training id, the list of per-game saves, a date and a session id stored as longs, a completion
 * state and a flag for whether the begin-training event has been logged. It does no checking, so
 * any int can be stored as the state.
 */
package com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go;

import com.badlogic.gdx.utils.Array;

public class TrainingSaveGO{
	/**
	 * These are the state values; a new object starts at 0, the incomplete value, because int
	 * fields default to zero.
	 */
	public static final int state_incomplete = 0;
	public static final int state_complete = 1;
    private int trainingId;
    private Array<TrainingGameSaveGO> games = new Array<TrainingGameSaveGO>();
    private long date;
    private int state;
    private long sessionId;
    private boolean beginTrainingEventLogged;
    public int getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public Array<TrainingGameSaveGO> getGames() {
        return games;
    }

    public void setGames(Array<TrainingGameSaveGO> games) {
        this.games = games;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isBeginTrainingEventLogged() {
		return beginTrainingEventLogged;
	}

	public void setBeginTrainingEventLogged(boolean beginTrainingEventLogged) {
		this.beginTrainingEventLogged = beginTrainingEventLogged;
	}
}
