/*
 * Runs the rounds of a grid minigame, using the first difficulty of the parameter file. Each round
 * places a random number of distinct items on distinct cells of a square grid, makes one of them
 * selectable and passes the items and a random rotation to the screen's initBriefcase. An answer
 * through correctCellSelected or wrongCellSelected switches to the result state and marks that
 * round's check on the screen. update then waits resultTime seconds before starting the next round
 * or, after the last one, notifying observers.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize1.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.gamescreen.ItemGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.screen.Analize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

import java.util.HashMap;
import java.util.Map;

public class Analize1GameScreenManager extends GameScreenManager {

    public final static int state_player_input = 0;
    public final static int state_result = 1;

    /**
     * Rotations in degrees; initRound reads index 0..maxRotations inclusive, so maxRotations must
     * be 0, 1 or 2, e.g. 1 chooses between 90 and -90.
     */
    private static final Array<Integer> rotations = new Array<Integer>(){{
        add(90);
        add(-90);
        add(180);
    }};

    public int state;

    private float time;

    private Array<ItemGO> items = new Array<ItemGO>();
    private Pool<ItemGO> itemsPool = new Pool<ItemGO>() {
        @Override
        protected ItemGO newObject() {
            return new ItemGO();
        }
    };

    /**
     * Used only as sets of the "x-y" cells and item ids taken in the current round, and cleared at
     * its start.
     */
    private Map<String, String> usedPosMap = new HashMap<String, String>();
    private Map<Integer, Integer> usedItemsMap = new HashMap<Integer, Integer>();

    private LevelFileGO levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize1GameParams.json"));
    private DifficultyGO diff = levelFileGO.getDifficulties().get(0);


    public Analize1GameScreenManager(GameScreen screen) {
        super(screen);
    }

    @Override
    public void init () {
        super.init();
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound (float time, int round) {
        super.initRound(time, round);
        state = state_player_input;
        // Returns the previous round's items to the pool first, so items holds only this round's
        // entries.
        disposePools();
        //init items
        int itemsAmount = MathUtils.random(diff.getMinItems(), diff.getMaxItems());
        usedPosMap.clear();
        usedItemsMap.clear();
        // Each draw is retried until unused, so the loops end only when itemsAmount is at most
        // gridWidth squared and at most 20, as random(19) yields 0 to 19; both axes use gridWidth.
        for(int i = 0; i < itemsAmount; i++){
            int x = MathUtils.random(diff.getGridWidth()-1);
            int y = MathUtils.random(diff.getGridWidth()-1);
            String key = x + "-" + y;
            while(usedPosMap.containsKey(key)){
                x = MathUtils.random(diff.getGridWidth()-1);
                y = MathUtils.random(diff.getGridWidth()-1);
                key = x + "-" + y;
            }
            usedPosMap.put(key, key);

            int itemId = MathUtils.random(19);
            while(usedItemsMap.containsKey(itemId)){
                itemId = MathUtils.random(19);
            }
            usedItemsMap.put(itemId, itemId);

            ItemGO item = itemsPool.obtain();
            item.setItemId(itemId);
            item.setPosX(x);
            item.setPosY(y);
            item.setSelectable(false);
            items.add(item);
        }

        int rotation = rotations.get(MathUtils.random(diff.getMaxRotations()));

        //select random cell
        int selectedIndex = MathUtils.random(items.size-1);
        // The bound is inclusive, so any item can be the target; at least one item must exist.
        items.get(selectedIndex).setSelectable(true);

        ((Analize1GameScreen)screen).initBriefcase(items, rotation);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if(state == state_result){
            // correctCellSelected and wrongCellSelected set time to 0, so this counts seconds
            // since the answer.
            time += delta;
            if(time >= levelFileGO.getResultTime()){
                // Rounds count from 1, so with 5 rounds the answer in round 5 ends the game.
                if(round >= diff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(diff.getTime(), round+1);
                }
            }
        }
    }

    /**
     * round - 1 turns the 1-based round into the 0-based check index.
     */
    public void correctCellSelected () {
        stopTime();
        state = state_result;
        time = 0;
        ((Analize1GameScreen) screen).setCheckStatus(round - 1, true);
    }

    public void wrongCellSelected () {
        stopTime();
        state = state_result;
        time = 0;
        ((Analize1GameScreen) screen).setCheckStatus(round - 1, false);
    }

    public void disposePools () {
        // Freeing before clearing is required; clearing first would hand nothing back to the pool.
        itemsPool.freeAll(items);
        items.clear();
    }

}
