/*
 * Sets up and grades the rounds of the minigame driven by GameScreen. The constructor picks
 * distinct people and distinct items for the level's difficulty, enters state_talking and hands
 * both lists to the screen's startTalking. When the talking animation ends, the screen calls
 * finishedTalking, which starts round 1. Each round picks a correct item and its owner, plus a
 * distractor item from a different person. selectedItem compares the player's pick with the
 * correct item.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
    /**
     * Extra state used during the talking sequence; selectedItem ignores picks unless the state
     * equals state_playing.
     */
    public final static int state_talking = 3;
    
    //Gameplay
    LevelFileGO levelFileGO;
    DifficultyGO diff;
    private Array<Integer> people;
    private Array<Integer> items;
    private Array<Integer> usedItems;
    private Array<Integer> showedItems;
    private int correctItem;

    public GameScreenManager(MinigameScreen minigameScreen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float minigameTime, String minigameFile) {
        super(minigameScreen, category, minigame, hasTimer, level, maxRounds, minigameTime, minigameFile);
        
        levelFileGO = new Json().fromJson(LevelFileGO.class, minigameFile);
        
        diff = levelFileGO.getDifficulties().get(level - 1);
        
        people = new Array<Integer>();
        items = new Array<Integer>();
        usedItems = new Array<Integer>();
        showedItems = new Array<Integer>();
        
        state = state_talking;
        
        people.clear();
        items.clear();
        // Values are drawn again until unused, so the level file must offer at least as many
        // persons as the difficulty's people, and at least people × items items; otherwise a loop
        // never ends.
        for (int i = 0; i < diff.getPeople(); i++) {
        	int rand = MathUtils.random(levelFileGO.getPersons() - 1);
        	while (people.contains(rand, false))
        		rand = MathUtils.random(levelFileGO.getPersons() - 1);
        	people.add(rand);
        	for (int j = 0; j < diff.getItems(); j++) {
        		int rand2 = MathUtils.random(levelFileGO.getItems() - 1);
        		while (items.contains(rand2, false))
        			rand2 = MathUtils.random(levelFileGO.getItems() - 1);
        		
        		items.add(rand2);
        	}
        }
        
        ((GameScreen)minigameScreen).startTalking(people, items);
    }
    
    public void finishedTalking() {
    	initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        
    	// With fewer than 5 items, repeats are allowed once every item has been used; with 4
    	// items, round 5 may pick any item. With 5 or more, an item is never repeated, so rounds
    	// must not outnumber items.
    	int item = items.random();
    	
    	if (items.size < 5) {
    		if (usedItems.size >= items.size)
    			item = items.random();
    		else
    			while(usedItems.contains(item, false))
    				item = items.random();
    	}
    	else {
    		while(usedItems.contains(item, false))
    			item = items.random();
    	}
    	
    	correctItem = item;
    	usedItems.add(item);
    	
    	showedItems.clear();
    	showedItems.add(item);
    	
    	// Finds the owner from the flat index; with 3 items per person, index 7 belongs to person
    	// 2.
    	int index = items.indexOf(item, false) / diff.getItems();
    	int personDistractor = MathUtils.random(people.size - 1);
    	
    	// The distractor must come from a different person, which needs at least two people.
    	while (personDistractor == index) {
    		personDistractor = MathUtils.random(people.size - 1);
    	}
    	
    	// A random item from the distractor's slice; both bounds of MathUtils.random are
    	// inclusive.
    	int item2 = items.get(MathUtils.random(personDistractor * diff.getItems(), personDistractor * diff.getItems() + diff.getItems() - 1));
    	showedItems.add(item2);
    	
    	// Shuffling keeps the correct item from always being on the left.
    	showedItems.shuffle();
    	
    	((GameScreen)screen).initRound(people.get(index), showedItems.get(0), showedItems.get(1));
    }
    
    public void selectedItem(int itemId) {
    	if (state == state_playing) {
    		if (itemId == correctItem) {
    			screen.playOkSound();
    			roundPassed();
    		}
    		else {
    			screen.playWrongSound();
    			roundFailed();
    		}
    	}
    }
}
