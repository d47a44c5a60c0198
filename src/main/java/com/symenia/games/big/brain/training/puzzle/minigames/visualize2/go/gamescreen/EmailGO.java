package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.gamescreen;

import java.util.Date;

/**
 * One inbox mail: a sender id, a subject id and a send time. Two mails are equal when sender and
 * subject match, whatever their times.
 */
public class EmailGO {
	private int personId;
	private int subjectId;
	private Date time = new Date();

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public Date getTime() {
		return time;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EmailGO)) {
			return false;
		}
		EmailGO other = (EmailGO) obj;
		return personId == other.personId && subjectId == other.subjectId;
	}

	@Override
	public int hashCode() {
		return personId * 31 + subjectId;
	}
}
