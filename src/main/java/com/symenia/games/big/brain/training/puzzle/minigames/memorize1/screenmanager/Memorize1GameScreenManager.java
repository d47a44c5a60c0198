/*
 * Runs a yoga memory minigame: an instructor shows a random sequence of poses one at a time, then
 * the player repeats it with four buttons while all four students copy each press. init lays out
 * the figures on a square mat, loads the first difficulty entry from a JSON file and starts round
 * 1. update moves the instructor on a timer, and button events that reach onNotify are checked
 * against the stored sequence. The fields state, currInstructorPose and currStudentPose track the
 * phase and the positions in the sequence. Each finished sequence either starts a longer round or
 * notifies observers with GameScreen.class and code 0.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.PoseCheckGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.YogaPersonGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screen.Memorize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Memorize1GameScreenManager extends GameScreenManager {
	/**
	 * Each event id equals the button index passed to buttonPressed, so event_button_1_pressed
	 * maps to pose index 0.
	 */
	public static final int event_button_1_pressed = 0;
	public static final int event_button_2_pressed = 1;
	public static final int event_button_3_pressed = 2;
	public static final int event_button_4_pressed = 3;

	/**
	 * Values of state: instructor_poses while the sequence plays, students_poses while the buttons
	 * are answered.
	 */
	public static final int instructor_poses = 0;
	public static final int students_poses = 1;
	public static final int poses_error = 3;
	public static final int poses_ok = 4;

	// instructor and students
	public YogaPersonGO matInstructor;
	public YogaPersonGO matStudent1;
	public YogaPersonGO matStudent2;
	public YogaPersonGO matStudent3;
	public YogaPersonGO matStudent4;
	/**
	 * Top-left third of the mat, set in init; it is public so other code can read where it lies.
	 */
	public Rectangle instructorPoseIndexRec;
	private Rectangle checksRect;

	// diff params
	private DifficultyGO diffParams;

	// instructor state parameters
	private int currInstructorPose;
	private float instructorPoseTime;
	/**
	 * The pose sequence for the current round, each entry 0 to 3; refilled by every initRound
	 * call.
	 */
	private Array<Integer> instructorPoses;

	// student state parameters
	private int currStudentPose;

	// screen state
	private int state;

	// pools
	private Pool<PoseCheckGO> checksPool = new Pool<PoseCheckGO>() {
		@Override
		protected PoseCheckGO newObject() {
			return new PoseCheckGO(0, 0);
		}
	};

	public Memorize1GameScreenManager(GameScreen screen) {
		super(screen);
	}

	@Override
	public void init() {
		// The mat is a square as wide as the screen and centred vertically, so with a 1080x1920
		// screen its y is 960 - 540 = 420.
		Rectangle matRec = new Rectangle(0, screenHeight * 0.5f - screenWidth * 0.5f, screenWidth, screenWidth);

		// The instructor sits centred in the top sixth of the mat; the four students below sit at
		// the centres of four equal columns, at 1/8, 3/8, 5/8 and 7/8 of the width.
		matInstructor = new YogaPersonGO(matRec.x + matRec.width * 0.5f, matRec.y + matRec.height * 5f / 6f, screenWidth);

		matStudent1 = new YogaPersonGO(matRec.x + matRec.width / 8f, matRec.y + matRec.height / 2f, screenWidth);
		matStudent2 = new YogaPersonGO(matRec.x + matRec.width * 3f / 8f, matRec.y + matRec.height / 2f, screenWidth);
		matStudent3 = new YogaPersonGO(matRec.x + matRec.width * 5f / 8f, matRec.y + matRec.height / 2f, screenWidth);
		matStudent4 = new YogaPersonGO(matRec.x + matRec.width * 7f / 8f, matRec.y + matRec.height / 2f, screenWidth);

		instructorPoseIndexRec = new Rectangle(matRec.x, matRec.y + matRec.height * 2f / 3f, matRec.width / 3f, matRec.height / 3f);
		checksRect = new Rectangle(matRec.x + matRec.width * 0.6f, matRec.y + matRec.height * 2f / 3f, matRec.width / 3f, matRec.height / 3f);

		instructorPoses = new Array<Integer>();

		// Only the first difficulty entry in the file is used.
		diffParams = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize1GameParams.json")).getDifficulties().get(0);

		reset();
	}

	private void reset() {
		initRound(diffParams.getTime(), 1);
	}

	@Override
	protected void initRound(float time, int round) {
		super.initRound(time, round);
		// The clock is held while the instructor demonstrates and resumes in
		// beginStudentPosesState, so only the answering phase is timed.
		stopTime();
		((Memorize1GameScreen) screen).setEnabledButtons(false);
		state = instructor_poses;
		instructorPoses.clear();
		// The sequence grows with the round. With startingPoses 3 and posesIncrement 0.5, round 1
		// gives 3, round 2 gives 3 + round(0.5) = 4, and round 3 gives 3 + round(1.0) = 4.
		int numPoses = diffParams.getStartingPoses() + Math.round((round - 1) * diffParams.getPosesIncrement());
		((Memorize1GameScreen) screen).initChecks(checksRect.x, checksRect.y, numPoses);
		for (int i = 0; i < numPoses; i++) {
			// MathUtils.random(3) includes 3, so each pose is 0, 1, 2 or 3.
			instructorPoses.add(MathUtils.random(3));
		}
		matInstructor.setState(YogaPersonGO.state_idle);
		matStudent1.setState(YogaPersonGO.state_idle);
		matStudent2.setState(YogaPersonGO.state_idle);
		matStudent3.setState(YogaPersonGO.state_idle);
		matStudent4.setState(YogaPersonGO.state_idle);
		// Needs at least one pose, because the list is read at index 0.
		setInstructorPose(0);
	}

	private void setInstructorPose(int index) {
		// The timer restarts on every pose change, so time past poseTime is not carried over to
		// the next pose.
		instructorPoseTime = 0;
		currInstructorPose = index;
		// Stored values 0 to 3 map to poses 1 to 4; any other value shows the idle figure.
		switch (instructorPoses.get(currInstructorPose)) {
		case 0:
			matInstructor.setState(YogaPersonGO.state_pose_1);
			break;
		case 1:
			matInstructor.setState(YogaPersonGO.state_pose_2);
			break;
		case 2:
			matInstructor.setState(YogaPersonGO.state_pose_3);
			break;
		case 3:
			matInstructor.setState(YogaPersonGO.state_pose_4);
			break;
		default:
			matInstructor.setState(YogaPersonGO.state_idle);
			break;
		}
	}

	private void beginStudentPosesState() {
		currStudentPose = 0;
		matInstructor.setState(YogaPersonGO.state_idle);
		state = students_poses;
		resumeTime();
		((Memorize1GameScreen) screen).setEnabledButtons(true);
	}

	public int getInstructorPose() {
		return currInstructorPose;
	}

	public int getState() {
		return state;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// update instructor pose moves
		if (state == instructor_poses) {
			instructorPoseTime += delta;

			if (instructorPoseTime >= diffParams.getPoseTime()) {
				int poseIndex = currInstructorPose + 1;
				// After the last pose has been shown for poseTime, control passes to the player
				// instead of moving on.
				if (poseIndex <= instructorPoses.size - 1) {
					setInstructorPose(poseIndex);
				} else {
					// students turn
					beginStudentPosesState();
				}

			}
		}
	}

	private void buttonPressed(int index) {
		// Presses outside the answering phase are ignored, even though the buttons are also
		// disabled on screen then.
		if (state == students_poses) {
			switch (index) {
			case 0:
				matStudent1.setState(YogaPersonGO.state_pose_1);
				matStudent2.setState(YogaPersonGO.state_pose_1);
				matStudent3.setState(YogaPersonGO.state_pose_1);
				matStudent4.setState(YogaPersonGO.state_pose_1);
				break;
			case 1:
				matStudent1.setState(YogaPersonGO.state_pose_2);
				matStudent2.setState(YogaPersonGO.state_pose_2);
				matStudent3.setState(YogaPersonGO.state_pose_2);
				matStudent4.setState(YogaPersonGO.state_pose_2);
				break;
			case 2:
				matStudent1.setState(YogaPersonGO.state_pose_3);
				matStudent2.setState(YogaPersonGO.state_pose_3);
				matStudent3.setState(YogaPersonGO.state_pose_3);
				matStudent4.setState(YogaPersonGO.state_pose_3);
				break;
			case 3:
				matStudent1.setState(YogaPersonGO.state_pose_4);
				matStudent2.setState(YogaPersonGO.state_pose_4);
				matStudent3.setState(YogaPersonGO.state_pose_4);
				matStudent4.setState(YogaPersonGO.state_pose_4);
				break;
			}
			// Each press fills the next check, whether or not it is correct, so a wrong answer
			// still uses up its slot.
			if (index == instructorPoses.get(currStudentPose)) {
				((Memorize1GameScreen) screen).setValidCheck(currStudentPose, true);
			} else {
				((Memorize1GameScreen) screen).setValidCheck(currStudentPose, false);
			}
			currStudentPose++;
			if (currStudentPose >= instructorPoses.size) {
				// round is the base-class field. With rounds = 3, finishing round 3 raises it to
				// 4, which fails the test and notifies observers.
				round++;
				if (round <= diffParams.getRounds()) {
					initRound(diffParams.getTime(), round);
				} else {
					notifyObservers(GameScreen.class, 0);
				}
			}
		}
	}

	@Override
	public void onNotify(Object subject, int event) {
		super.onNotify(subject, event);
		// Only events from Memorize1GameScreen.class are turned into presses; all events still go
		// to the superclass first.
		if (subject == Memorize1GameScreen.class) {
			switch (event) {
			case event_button_1_pressed:
				buttonPressed(0);
				break;
			case event_button_2_pressed:
				buttonPressed(1);
				break;
			case event_button_3_pressed:
				buttonPressed(2);
				break;
			case event_button_4_pressed:
				buttonPressed(3);
				break;
			}
		}
	}
}
