/*
 * Runs a minigame where horses run across stacked rows at different speeds, and the player taps
 * the row of the one horse chosen at random each round. Settings come from a JSON file read when
 * the manager is built, and only its first difficulty is used. init builds the rows and horses and
 * starts round one. While waiting for input, update moves the horses; after a tap, it waits the
 * configured result time and then starts the next round or notifies observers.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.go.screen.HorseGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screen.Visualize5GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Visualize5GameScreenManager extends GameScreenManager {

	public final static int state_user_input = 0;
	public final static int state_result = 1;
	
	public int state;
	
	public Array<Rectangle> tracks = new Array<Rectangle>();
	public Array<HorseGO> horses = new Array<HorseGO>();
	private Array<Rectangle> trackAreas = new Array<Rectangle>();
	private HorseGO selectedHorse;
	private float time;
	
	private LevelFileGO levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize5GameParams.json"));
	private DifficultyGO diff = levelFileGO.getDifficulties().get(0);
	
	public Visualize5GameScreenManager(GameScreen gameScreen) {
		super(gameScreen);
	}

	@Override
	public void init() {
		super.init();
		// Each row is 125 units tall: a 90-unit horse plus a 35-unit gap. The block is centred in
		// the height minus 190, so a height of 1280 with 4 horses puts the first row at
		// 1090*0.5-250 = 295.
		float totalHeight = diff.getHorses()*125;
		for(int i = 0; i < 8; i++){
			for(int j = 0; j < diff.getHorses(); j++){
				float y = (screenHeight-90-100)*0.5f-totalHeight*0.5f+j*(90+35);
				Rectangle rect = new Rectangle(i*(90), y, 90, 125);
				tracks.add(rect);
			}
		}
		// Tap areas span the full width and share index i with horses, which touchDown relies on.
		for(int i = 0; i < diff.getHorses(); i++){
			Rectangle rect = new Rectangle(0, (screenHeight-90-100)*0.5f-totalHeight*0.5f+i*(90+35), screenWidth, 90+35);
			trackAreas.add(rect);
		}
		for(int i = 0; i < diff.getHorses(); i++){
			HorseGO horseGO = new HorseGO();
			horseGO.getRect().setPosition(0, (screenHeight-90-100)*0.5f-totalHeight*0.5f+i*(90+35)+5);
			horses.add(horseGO);
		}
		initRound(diff.getTime(), 1);
	}

	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);
		state = state_user_input;
		selectedHorse = horses.random();
		// For example, speed 100 and variation 0.2 give the chosen horse a speed from 80 to 120.
		float speed = MathUtils.random((diff.getSpeed()*(1-diff.getSpeedVariation())), (diff.getSpeed()*(1+diff.getSpeedVariation())));
		selectedHorse.setSpeed(speed);
		for(HorseGO horseGO : horses){
			if(horseGO != selectedHorse){
				// Each other horse is slower than the chosen one: a chosen speed of 100,
				// minDiffSpeed 0.1 and maxDiffSpeed 0.3 give 70 to 90.
				speed = MathUtils.random(selectedHorse.getSpeed()*(1-diff.getMaxDiffSpeed()), selectedHorse.getSpeed()*(1-diff.getMinDiffSpeed()));
				horseGO.setSpeed(speed);
			}
			horseGO.getRect().setX(MathUtils.random(-horseGO.getRect().width, screenWidth));
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if(state == state_user_input){
			for(HorseGO horseGO : horses){
				horseGO.getRect().setX(horseGO.getRect().x+horseGO.getSpeed()*deltaTime);
				// A horse that passes the right edge comes back just off the left edge, so the
				// rows never empty.
				if(horseGO.getRect().x >= screenWidth){
					horseGO.getRect().setX(-horseGO.getRect().width);
				}
			}
		}else if(state == state_result){
			time += deltaTime;
			if(time >= levelFileGO.getResultTime()){
				// After the last configured round, observers get event 0.
				if(round >= diff.getRounds()){
					notifyObservers(GameScreen.class, 0);
				}else{
					initRound(diff.getTime(), round+1);
				}
			}
		}
	}
	

	@Override
	public boolean touchDown(float screenX, float screenY, int pointer,
			int button) {
		if(state == state_user_input){
			for(int i = 0; i < trackAreas.size; i++){
				if(trackAreas.get(i).contains(screenX, screenY)){
					stopTime();
					state = state_result;
					time = 0;
					// setCheckState takes a zero-based round index, hence round-1.
					if(horses.get(i) == selectedHorse){
						((Visualize5GameScreen) screen).setCheckState(round-1, true);
					}else{
						((Visualize5GameScreen) screen).setCheckState(round-1, false);
					}
				}
			}
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}

}
