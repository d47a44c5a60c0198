/*
 * Runs the rounds of a minigame in which the player must pick the HDMI end that matches a chosen
 * device's cable. The constructor loads level parameters from a JSON file, and each round builds
 * the devices with their cable vertex lists, then picks one device and stores the last vertex of
 * its cable as the correct answer. The screen reports a pick through onNotify, which stops the
 * timer, records the result and switches to the result state. While in that state, update waits
 * out the level's result time and then either starts the next round or notifies that the game has
 * ended.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.gamescreen.DeviceGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screen.Visualize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

import java.util.HashMap;
import java.util.Map;

public class Visualize1GameScreenManager extends GameScreenManager {
	public static final int state_player_input = 0;
	public static final int state_result = 1;
	
	public int state;
	private float time;
	
	public Array<DeviceGO> devices;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public int selectedDevice;
	public int validHdmi;
	
	private Map<String, String> usedVertices = new HashMap<String, String>();
	
	public Visualize1GameScreenManager(GameScreen screen) {
		super(screen);
		devices = new Array<DeviceGO>();
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize1GameParams.json"));
		// Always uses the third difficulty entry (index 2), so the JSON file must define at least
		// three difficulties.
		diff = levelFileGO.getDifficulties().get(2);
	}
	
	@Override
	public void init() {
		super.init();
		initRound(diff.getTime(), 1);
	}
	
	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);
		
		devices.clear();
		usedVertices.clear();
		
		// The device count comes from the difficulty and is rebuilt from scratch each round,
		// because devices and usedVertices were just cleared.
		for (int i = 0; i < diff.getDevices(); i++) {
			devices.add(new DeviceGO());
		}
		
		// each joint level gets a distinct vertex per device, keyed as "joint_vertex"
		for (int i = 0; i < devices.size; i++) {
			DeviceGO deviceGO = devices.get(i);
			// The first vertex of each cable is the device's own index, so level 0 is always the
			// identity order 0, 1, 2 and so on.
			deviceGO.getCableVertices().add(i);
			for (int j = 1; j < diff.getJoints(); j++) {
				// Rejection sampling: draw again until this joint level has a vertex no other
				// device has taken. With n devices and n slots per level, each level ends up as a
				// permutation. The last device has only one free slot, so it may need many draws,
				// but the loop always ends.
				int deviceJointRandom = MathUtils.random(diff.getDevices() - 1);
				while (usedVertices.containsKey(j + "_" + deviceJointRandom)) {
					deviceJointRandom = MathUtils.random(diff.getDevices() - 1);
				}
				usedVertices.put(j + "_" + deviceJointRandom, "");
				deviceGO.getCableVertices().add(deviceJointRandom);
			}
		}
		
		selectedDevice = MathUtils.random(devices.size - 1);
		// The answer is the vertex at the last joint level (index joints - 1). For example, with 3
		// joints and a cable [1, 2, 0], validHdmi is 0. With a single joint it is just the
		// device's own index.
		validHdmi = devices.get(selectedDevice).getCableVertices().get(diff.getJoints() - 1);
		state = Visualize1GameScreenManager.state_player_input;
	}
	
	@Override
	public void onNotify(Object object, int event) {
		super.onNotify(object, event);
		if (object instanceof Integer) {
			if (event == Visualize1GameScreen.event_select_hdmi) {
				validatePort((Integer)object);
			}
		}
	}
	
	/**
	 * Rounds are numbered from 1, so round - 1 is the zero-based check cell for this round. Time
	 * is reset here so that update can measure the result display from zero.
	 */
	private void validatePort(int hdmiId) {
		stopTime();
		state = Visualize1GameScreenManager.state_result;
		time = 0;
		
		((Visualize1GameScreen) screen).setCheckState(round - 1, hdmiId == validHdmi);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (state == Visualize1GameScreenManager.state_result) {
			time += delta;
			// initRound switches the state back to player input, so this branch does not fire
			// again for the same result unless it was the last round.
			if (time >= levelFileGO.getResultTime()) {
				if (round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(), round + 1);
				}
			}
		}
	}
}
