/*
 * Holds the visualize2 level parameters, filled from JSON by libGDX Json through field reflection.
 * The screen reads people and subjects by index, using the ids stored in each EmailGO, and reads
 * difficulties by position.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile;

import com.badlogic.gdx.utils.Array;

public class LevelFileGO {
	private float resultTime;
	/**
	 * Indexed by EmailGO person id; an id past the end throws during initRound.
	 */
	private Array<PersonGO> people; 
	private Array<SubjectGO> subjects;
	private Array<DifficultyGO> difficulties;
	
	public float getResultTime() {
		return resultTime;
	}
	public void setResultTime(float resultTime) {
		this.resultTime = resultTime;
	}
	public Array<PersonGO> getPeople() {
		return people;
	}
	public void setPeople(Array<PersonGO> people) {
		this.people = people;
	}
	public Array<SubjectGO> getSubjects() {
		return subjects;
	}
	public void setSubjects(Array<SubjectGO> subjects) {
		this.subjects = subjects;
	}
	public Array<DifficultyGO> getDifficulties() {
		return difficulties;
	}
	public void setDifficulties(Array<DifficultyGO> difficulties) {
		this.difficulties = difficulties;
	}
	
}
