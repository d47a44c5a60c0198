/*
 * Chooses each round's target sock and distractors for the sock-matching screen and judges the
 * taps. The constructor parses the level JSON, groups the socks by group number and starts round
 * one, which runs as a timed tutorial. update ends the tutorial countdown, and selectedSock
 * accepts answers only after that.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.SockGO;

import java.util.HashMap;
import java.util.Map;

public class GameScreenManager extends MinigameScreenManager{
	Array<Array<SockGO>> selectedGroups = new Array<Array<SockGO>>();
	Array<SockGO> roundSocks = new Array<SockGO>();
	SockGO selectedSock;
	
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	
	/**
	 * Socks keyed by their group number, filled once in the constructor.
	 */
	Map<Integer,Array<SockGO>> socksMap;
	
	public final static int state_tutorial = 3;
	public final static float tutorial_time = 3f;
	float stateTime;

	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer,
			int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
		
		diff = levelFileGO.getDifficulties().get(level-1);
		
		// Socks sharing a group go into one array, which is created the first time that group
		// appears.
		socksMap = new HashMap<Integer, Array<SockGO>>();
		for (SockGO sock : levelFileGO.getSocks()) {
			Array<SockGO> array = socksMap.get(sock.getGroup());
			if(array == null){
				array = new Array<SockGO>();
			}
			array.add(sock);
			socksMap.put(sock.getGroup(), array);
		}
		
		initRound(1);
	}
	
	@Override
	public void initRound(int round){
		super.initRound(round);
		
		selectedGroups.clear();
		roundSocks.clear();
		
		// Draws getSocksGroup() distinct groups from keys 1 to 7 inclusive, comparing arrays by
		// identity; a repeated draw is retried until an unused group comes up.
		for (int i = 0; i < diff.getSocksGroup();i++) {
			Array<SockGO> group = socksMap.get(MathUtils.random(1,7));
			while (selectedGroups.contains(group, true)) {
				group = socksMap.get(MathUtils.random(1,7));
			}
			selectedGroups.add(group);
		}
		
		// The target comes from one of the chosen groups, and each distractor is redrawn until it
		// is a different SockGO instance from the target.
		selectedSock = selectedGroups.random().random();
		for (int i = 0; i < diff.getStrings();i++) {
			for (int j = 0; j < diff.getSocksPerString();j++) {
				SockGO sock = selectedGroups.random().random();
				while(sock == selectedSock){
					sock = selectedGroups.random().random();
				}
				roundSocks.add(sock);
			}
		}
		// Replacing the first distractor with the target keeps the count at strings ×
		// socksPerString with exactly one target instance; for example, 3 × 4 gives 11 distractors
		// plus the target, shuffled.
		roundSocks.removeIndex(0);
		roundSocks.add(selectedSock);
		roundSocks.shuffle();
		
		// Round one enters the tutorial state for tutorial_time seconds, and taps during that time
		// are ignored.
		if(round == 1){
			state = GameScreenManager.state_tutorial;
			stateTime = tutorial_time;
			((GameScreen)screen).initTutorial(selectedSock,roundSocks);
		}else{
			((GameScreen)screen).initRound(selectedSock,roundSocks);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if(state == GameScreenManager.state_tutorial){
			stateTime -= delta;
			if(stateTime <= 0){
				state = state_playing;
			}
		}
	}

	public void selectedSock(String sprite){
		if(state == state_playing){
			// Answers are matched by sprite name, not by SockGO instance.
			if(sprite.equals(selectedSock.getSprite())){
				screen.playOkSound();
				roundPassed();
			}else{
				screen.playWrongSound();
				roundFailed();
			}
		}
	}
}
