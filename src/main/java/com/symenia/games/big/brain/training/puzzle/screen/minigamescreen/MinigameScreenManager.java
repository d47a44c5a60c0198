/*
 * Runs the round cycle of a minigame screen and is advanced once per frame by update. Each round
 * starts in the playing state, where an optional countdown can run out. A pass, a fail or a
 * timeout moves it to the round-ended state. After one second it moves to the result state, which
 * records the outcome and tells the screen. After another second the next round starts, or the
 * screen switches away with the per-round results. The time field is shared by these states: it
 * counts down while playing and counts up in the other two.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen;

import com.badlogic.gdx.audio.Sound;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class MinigameScreenManager extends ScreenManager{

    public static final int state_playing = 0;
    public static final int state_round_ended = 1;
    public static final int state_round_result = 2;
    /**
     * No branch in update handles this value, so a paused game keeps its round and timer
     * unchanged.
     */
    public final static int state_pause = Integer.MAX_VALUE;

    protected MinigameScreen screen;

    protected int category;
    protected int minigame;
    protected int level;
    protected int maxRounds;
    protected float maxTime;
    protected String gameParams;

    protected int currRound;
    protected float time;
    protected int state;
    protected boolean roundPassed;
    /**
     * Holds one entry per round, indexed by round number minus one. An entry stays null until that
     * round's result is recorded.
     */
    protected Boolean[] roundStates;
    protected boolean hasTimer;

    public static final float round_result_time = 1f;

    private Sound timeOutSound;

    public MinigameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float maxTime, String gameParams) {

        this.screen = screen;
        this.category = category;
        this.minigame = minigame;
        this.hasTimer = hasTimer;
        this.level = level;
        this.maxRounds = maxRounds;
        this.maxTime = maxTime;
        this.gameParams = gameParams;

        roundStates = new Boolean[maxRounds];

        timeOutSound = screen.assetManager.getAsset("sfx/time_out"+ AssetManager.getMusicExtension() , Sound.class);

    }

    protected void initRound(int round) {
        currRound = round;
        state = state_playing;

        screen.setCurrRound(currRound);

        // Restores the full countdown. The end states set time to zero and count up from there.
        time = maxTime;

    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (state == state_playing) {

            if (hasTimer) {

                time -= delta;

                screen.setTime(time, maxTime);
                // timeOut moves the state away from playing, so it fires only once per round.
                if (time <= 0f) {
                    timeOut();
                }

            }

        } else if (state == state_round_ended) {

            time += delta;

            if(time >= round_result_time){

                state = state_round_result;
                time = 0;

                if(roundPassed) {
                    // Rounds are numbered from 1, so initRound must be called with 1 or more
                    // before any round ends.
                    roundStates[currRound - 1] = true;
                    screen.addPassedRound();
                } else {
                    roundStates[currRound - 1] = false;
                    // Time is zero here, so the screen's timer shows as empty for a failed round.
                    screen.setTime(time, maxTime);
                    screen.addFailedRound();
                }

            }

        } else if (state == state_round_result){

            time += delta;

            if(time >= round_result_time) {

                validateNextRound();

            }

        }

    }

    protected void validateNextRound() {
        // With maxRounds 3, rounds 1 to 3 are played, and after round 3 the screen switches.
        if (currRound < maxRounds) {

            initRound(currRound + 1);

        } else {

            screen.switchScreen(roundStates);

        }
    }

    public void setState(int state){

        this.state = state;

    }

    protected void timeOut() {

        screen.game.soundManager.playSound(timeOutSound);

        roundPassed = false;
        state = state_round_ended;
        time = 0f;
        screen.roundEnded(false);

    }

    protected void roundPassed() {

        roundPassed = true;
        state = state_round_ended;
        time = 0f;
        screen.roundEnded(true);
    }

    protected void roundFailed() {

        roundPassed = false;
        state = state_round_ended;
        time = 0f;
        screen.roundEnded(false);
    }

    public int getState() {
        return state;
    }

    public void buttonPressed(int response){

    }

}
