/*
 * Runs the rounds of a sorting mini-game in which each round draws a random list of items and a
 * horizontal swipe sends the front item left or right. The touch handlers move the shared state
 * field from idle to touchdown and then to moving. finishMoving scores the front item and either
 * returns to idle or ends the round. update then waits out the result pause before starting the
 * next round, or notifies GameScreen observers after the last one. The screen is cast to
 * Agility1GameScreen for item and check-mark updates.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility1.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.screen.Agility1GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Agility1GameScreenManager extends GameScreenManager {
    public static final int state_idle = 0;
    public static final int state_touchdown = 1;
    public static final int state_moving = 2;
    public static final int state_result = 3;

    public int state;

    /**
     * Seconds spent in the result pause, reset to zero when a round ends; it is separate from the
     * round time passed to initRound.
     */
    private float time;
    private Vector2 touchPoint = new Vector2();
    private boolean moveLeft;
    private boolean moveRight;
    /**
     * Parallel lists kept in the same order: index 0 is the item being sorted, and finishMoving
     * removes from both so they stay aligned.
     */
    private Array<Integer> itemTypes = new Array<Integer>();
    private Array<Boolean> itemsAreTrash = new Array<Boolean>();

    private LevelFileGO levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/agility1GameParams.json"));
    private DifficultyGO diff = levelFileGO.getDifficulties().get(0);

    public Agility1GameScreenManager(GameScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        initRound(diff.getTime(),1);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if(state == state_result) {
            time += delta;
            if(time >= levelFileGO.getResultTime()) {
                // round starts at 1, so with 5 rounds the pause after round 5 ends the game
                // instead of starting round 6.
                if(round >= diff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(diff.getTime(), round + 1);
                }
            }
        }
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time,round);
        state = state_idle;
        itemTypes.clear();
        itemsAreTrash.clear();
        for(int i = 0; i < diff.getItems(); i++) {
            // random(5) is inclusive, giving 0 to 5, so types 3, 4 and 5 are trash.
            int itemType = MathUtils.random(5);
            boolean isTrash = false;
            if(itemType > 2) isTrash = true;
            itemTypes.add(itemType);
            itemsAreTrash.add(isTrash);
        }
        ((Agility1GameScreen)screen).initItems(itemTypes, itemsAreTrash);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if(state == state_idle || state == state_touchdown) {
            touchPoint.set(x, y);
            state = state_touchdown;
        }
        return false;
    }

    public void finishMoving() {
        boolean result = false;
        boolean isTrash = itemsAreTrash.get(0);

        itemsAreTrash.removeIndex(0);
        itemTypes.removeIndex(0);

        // moving a trash item right or a non-trash item left fails the round
        if((isTrash && moveRight) || (!isTrash && moveLeft)) {
            state = state_result;
            time = 0f;
            stopTime();
            ((Agility1GameScreen)screen).setCheckState(round-1,false);
        } else {
            state = state_idle;
            result = true;
        }
        // Emptying the list ends the round with the outcome of the last move; check cells are
        // zero-based, hence round-1.
        if(itemTypes.size == 0) {
            state = state_result;
            time = 0f;
            stopTime();
            ((Agility1GameScreen)screen).setCheckState(round-1,result);
        }
    }

    @Override
    public boolean touchDragged(float x, float y, int pointer) {
        if(state == state_touchdown) {
            // Only horizontal distance counts: from a touch at x=100, dragging to x=69 starts a
            // left move while x=75 does not yet; since the gap is at least 30, exactly one of the
            // two flags ends up true.
            if(Math.abs(touchPoint.x-x) >= 30f) {
                moveLeft = (x < touchPoint.x);
                moveRight = (x > touchPoint.x);
                ((Agility1GameScreen)screen).moveItem(moveLeft,moveRight);
                state = state_moving;
            }
        }
        return false;
    }
}
