/*
 * Drives the rounds of the sticky-number minigame. Each round builds a random digit string of the
 * level's length, tells the screen to show it, and runs a viewing countdown in a state of its own.
 * When that countdown ends, update switches to playing and asks the screen to show the keypad.
 * validateNumber then passes or fails the round by comparing the dialed string with the generated
 * one.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
    /**
     * Marks the viewing phase, during which update counts time down instead of accepting input.
     */
    public static final int state_show_sticky = 3;
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    private StringBuilder str;
    
    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);
        str = new StringBuilder(12);
        // The first round starts during construction; GameScreen.initRound uses fields created in
        // its buildStage, so those must exist by then.
        initRound(1);
    }
    
    @Override
    protected void initRound(int round) {
        super.initRound(round);
        // Set after super.initRound so the round opens in the viewing phase.
        state = state_show_sticky;
        str.setLength(0);
        for(int i=0; i<diff.getDigits(); i++) {
            // Each digit is drawn independently from 0 to 9, so leading zeros and repeats occur;
            // four digits might give "0372".
            str.append(MathUtils.random(0,9));
        }
        ((GameScreen) screen).initRound(str.toString());
        // time is reused as the viewing countdown for this round's sticky.
        time = diff.getFlyerTime();
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);
        if(state == state_show_sticky) {
            time -= delta;
            // Once the countdown reaches zero, the state switches to playing and the keypad is
            // shown.
            if(time <= 0) {
                state = state_playing;
                ((GameScreen) screen).showPhone();
            }
        }
    }
    
    public void validateNumber(String number) {
        if(state == state_playing) {
            // Only an exact string match passes; with a target of "1234567", dialing "123456"
            // fails the round.
            if(str.toString().equals(number)) {
                roundPassed();
            } else {
                roundFailed();
            }
        }
    }
}
