/*
 * Runs each round of the store minigame. It picks distinct random product indices and a subset to
 * remember, shows the paper for showPaperTime, then the store for resultTime, and then enters
 * state_playing with maxTime. A correct tap removes the product from the list to find, and the
 * round passes once that list is empty; any other tap fails the round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager{

	LevelFileGO levelFileGO;
	DifficultyGO diff;
	
	Array<Integer> products;
	Array<Integer> selectedProducts;
	
	/**
	 * Extra states for the paper display and the store transition.
	 */
	public static final int 
		state_show_paper = 3,
		state_paper_fade_out = 4;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame,
			boolean hasTimer, int level, int maxRounds, float time,
			String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time,
				gameParams);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level-1);
		
		products = new Array<Integer>();
		selectedProducts = new Array<Integer>();
		// Starting round 1 here calls showPaper on the screen during construction.
		initRound(1);
	}
	
	@Override
	protected void initRound(int round) {
		super.initRound(round);
		products.clear();
		selectedProducts.clear();
		
		// Draws until an unused index comes up, so diff.getProducts() must not exceed the number
		// of products in the level file, or this loop never ends.
		for(int i=0; i<diff.getProducts(); i++){
			int random = MathUtils.random(levelFileGO.getProducts().size - 1);
			while(products.contains(random, false)){
				random = MathUtils.random(levelFileGO.getProducts().size - 1);
			}
			products.add(random);
		}
		
		// Picks distinct members of products, so getSelectedProducts must not exceed getProducts.
		for(int i=0; i<diff.getSelectedProducts(); i++){
			int random = products.random();
			while(selectedProducts.contains(random, false)){
				random = products.random();
			}
			selectedProducts.add(random);
		}
		
		((GameScreen)screen).showPaper(selectedProducts);
		state = state_show_paper;
		time = diff.getShowPaperTime();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if(state == state_show_paper){
			time -= delta;
			// When the paper time runs out, the store is built and resultTime covers its
			// transition; input only counts once that second timer also reaches zero.
			if(time <= 0){
				state = state_paper_fade_out;
				time = levelFileGO.getResultTime();
				
				((GameScreen)screen).showStore(products);
			}
		} else if (state == state_paper_fade_out){
			time -= delta;
			if(time <= 0){
				state = state_playing;
				time = maxTime;
			}
		}
	}
	
	public void itemSelected(int productIndex){
		if(state == state_playing){
			// Example: selected {2, 5}; tapping 5 plays the ok sound and leaves {2}; tapping 2
			// then empties the list and passes the round.
			if(selectedProducts.contains(productIndex, false)){
				//CORRECT
				screen.playOkSound();
				selectedProducts.removeValue(productIndex, false);
				if(selectedProducts.size == 0){
					roundPassed();
				}
			} else {
				//FAIL
				screen.playWrongSound();
				roundFailed();
			}
		}
	}
}
