/*
 * Runs the calorie-counting rounds. Each round draws a calorie goal and then random items. The
 * player accepts items while the running total stays within the goal and must reject the first
 * item that would go over it. Button events reach validateAddNewItem through onNotify. Any wrong
 * choice, or the correct rejection, ends the round and marks its check. update then waits in the
 * result state and either starts the next round or notifies GameScreen after the last one.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screen.Calculate2GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.ItemGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Calculate2GameScreenManager extends GameScreenManager {

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private int currItemId;
    private int currItemCalories;
    private String currItemName;
    private int caloriesCount;
    private int caloriesGoal;

    /**
     * Seconds spent in the result state, reset to zero whenever a round ends. It is separate from
     * the round time that initRound passes to the superclass, and that parameter shadows this
     * field inside initRound.
     */
    private float time;
    public int state;

    public static final int state_player_action = 0;
    public static final int state_result = 1;

    public Calculate2GameScreenManager(GameScreen screen) {
        super(screen);
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate2GameParams.json"));
        // Only the first difficulty entry is read, so all rounds share its time, round count, goal
        // and offsets.
        diff = levelFileGO.getDifficulties().get(0);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        if (state == state_result) {
            time += dt;
            if (time >= levelFileGO.getResultTime()) {
                // round counts from 1, so after round N of N rounds GameScreen receives event 0.
                // Otherwise the next round starts with the full difficulty time. Because initRound
                // resets state, this branch fires once per round.
                if (round >= diff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(diff.getTime(), round + 1);
                }
            }
        }
    }

    @Override
    public void init() {
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);
        state = state_player_action;
        caloriesCount = 0;
        newItem();
        // The goal is drawn between base minus and base plus offset times base, then truncated.
        // For example, base 1000 with offset 0.2 gives a value from 800 up to just under 1200.
        caloriesGoal = (int)MathUtils.random(diff.getCaloriesGoal() - diff.getCaloriesGoal() * diff.getCaloriesGoalOffset(), diff.getCaloriesGoal() + diff.getCaloriesGoal() * diff.getCaloriesGoalOffset());

        ((Calculate2GameScreen) screen).setCaloriesGoal(caloriesGoal);
    }

    private void newItem() {
        // MathUtils.random(int) includes its bound, so ids run from 0 to itemTypes-1 and only that
        // many leading entries of the items list can appear.
        currItemId = MathUtils.random(diff.getItemTypes() - 1);
        float itemCalories = levelFileGO.getItems().get(currItemId).getCalories();
        // The item's calories are spread around its listed value the same way as the goal. For
        // example, 250 with offset 0.1 gives 225 to just under 275, truncated.
        currItemCalories = (int)MathUtils.random(itemCalories - diff.getItemCaloriesOffset() * itemCalories, itemCalories + diff.getItemCaloriesOffset() * itemCalories);
        currItemName = levelFileGO.getItems().get(currItemId).getName();

        ((Calculate2GameScreen) screen).setItem(currItemId, currItemCalories, currItemName);
    }

    private void validateAddNewItem(boolean itemValidated) {
        // Only two outcomes are correct: accepting an item that still fits, which continues the
        // round, and rejecting one that would exceed the goal, which wins it. For example, with
        // goal 500, count 420 and an item of 100: accepting fails and rejecting passes.
        if (itemValidated && (caloriesCount + currItemCalories <= caloriesGoal)) {
            caloriesCount += currItemCalories;
            newItem();
        } else if (itemValidated && (caloriesCount + currItemCalories > caloriesGoal)) {
            // Stopping the timer freezes the round while the result shows. Check cells are
            // numbered from 0 while rounds start at 1, hence round - 1.
            time = 0;
            state = state_result;
            stopTime();
            ((Calculate2GameScreen) screen).setCheckStatus(round - 1, false);
        } else if (!itemValidated && (caloriesCount + currItemCalories <= caloriesGoal)) {
            time = 0;
            state = state_result;
            stopTime();
            ((Calculate2GameScreen) screen).setCheckStatus(round - 1, false);
        } else if (!itemValidated && (caloriesCount + currItemCalories > caloriesGoal)) {
            time = 0;
            state = state_result;
            stopTime();
            ((Calculate2GameScreen) screen).setCheckStatus(round - 1, true);
        }
    }

    @Override
    public void onNotify(Object sender, int event) {
        super.onNotify(sender, event);
        // The sender is matched as a Class object, because the screen passes its own class when it
        // notifies.
        if (sender == Calculate2GameScreen.class) {
            switch(event) {
                case Calculate2GameScreen.action_ok_button_pressed:
                    validateAddNewItem(true);
                    break;
                case Calculate2GameScreen.action_cancel_button_pressed:
                    validateAddNewItem(false);
                    break;
            }
        }
    }
}
