package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds one person and their mat; state must be one of the constants below, because the screen's
 * draw switch handles only these five values.
 */
public class YogaPersonGO {
	public static final int state_idle = 0;
	public static final int state_pose_1 = 1;
	public static final int state_pose_2 = 2;
	public static final int state_pose_3 = 3;
	public static final int state_pose_4 = 4;
	
	private Rectangle matRect;
	private Vector2 pos;
	private int state;
	
	public YogaPersonGO(float x, float y, float screenWidth){
		// The mat is 100x160 at a screen width of 720 and scales linearly, centred on (x, y). For
		// example, a width of 360 gives 50x80 with its corner at (x-25, y-40).
		matRect = new Rectangle(x - 50f * screenWidth / 720f, y - 80f * screenWidth / 720f, 100f * screenWidth / 720f, 160f * screenWidth / 720f);
		pos = new Vector2(x, y);
		state = state_idle;
	}

	public Rectangle getMatRect() {
		return matRect;
	}

	public void setMatRect(Rectangle matRect) {
		this.matRect = matRect;
	}

	public Vector2 getPos() {
		return pos;
	}

	public void setPos(Vector2 pos) {
		this.pos = pos;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
