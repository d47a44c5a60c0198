/*
 * Runs the rounds of the pose-memory minigame. Each round picks four distinct pose ids, builds a
 * sequence from them, shows it one pose at a time and then checks the player's taps against it.
 * update steps a state machine (tutorial, show pose, gap between poses, then the inherited playing
 * state) on timers from the level file and tells GameScreen what to draw. GameScreen's touch
 * handler calls selectedPose, which passes or fails the round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager{
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    /**
     * Extra values for the inherited state field, used alongside the base class's state_playing.
     */
    public static final int state_show_pose = 3;
    public static final int state_show_pose_transition = 4;
    public static final int state_tutorial = 5;

    private float stateTime;
    /**
     * Seconds the round-one intro lasts before the first pose counts down.
     */
    public static final float tutorial_time = 3;
    private Array<Integer> availablePoses, roundPoses;
    /**
     * showCurrPose is the index in roundPoses of the pose being demonstrated; selectCurrPose is
     * the index the player's next tap must match.
     */
    private int showCurrPose;
    private int selectCurrPose;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String params) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, params);

        availablePoses = new Array<Integer>();
        roundPoses = new Array<Integer>();

        levelFileGO = new Json().fromJson(LevelFileGO.class, params);
        diff = levelFileGO.getDifficulties().get(level-1);

        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        availablePoses.clear();
        roundPoses.clear();
        // Rejection sampling draws four different ids from 0 to 9. The sequence then draws from
        // those four with repeats allowed, so available [7, 2, 9, 4] could give [2, 2, 4].
        for(int i=0; i<4; i++){
            int pose =  MathUtils.random(0, 9);
            while(availablePoses.contains(pose, false))
                pose =  MathUtils.random(0, 9);
            availablePoses.add(pose);
        }
        for(int i=0; i<diff.getPoses(); i++)
            roundPoses.add(availablePoses.random());
        showCurrPose = 0;
        // Round one runs the intro: the counter reads "0/n", the pose stays hidden and its sound
        // is delayed by tutorial_time. Later rounds show the first pose at once and play its
        // sound.
        if(round == 1){
            ((GameScreen)screen).initTutorial(availablePoses, roundPoses);
            this.state = state_tutorial;
            stateTime = tutorial_time;
            ((GameScreen)screen).updateCounterLabel(showCurrPose-1, roundPoses.size);
            ((GameScreen)screen).mainPosePublic = false;
            ((GameScreen)screen).playPoseSound(tutorial_time);
        }else{
            ((GameScreen)screen).initRound(availablePoses, roundPoses);
            this.state = state_show_pose;
            time = diff.getPoseTime();
            ((GameScreen)screen).updateCounterLabel(showCurrPose, roundPoses.size);
            ((GameScreen)screen).mainPosePublic = true;
            ((GameScreen)screen).playPoseSound(0);
        }
        ((GameScreen)screen).showPose(roundPoses.get(showCurrPose));
        ((GameScreen)screen).setVisibleTutorialLabel(false);
        ((GameScreen)screen).selectPosesPublic = false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if(state == state_show_pose){
            time-=delta;
            if(time<=0){
                ((GameScreen)screen).mainPosePublic = false;
                // Once the last pose times out, play switches to player input: the small figures
                // and the second instruction appear and the counter resets to "1/n".
                if(showCurrPose==diff.getPoses()-1){
                    // state 0: waiting for the player to repeat the sequence
                    this.state = state_playing;
                    selectCurrPose = 0;
                    ((GameScreen)screen).selectPosesPublic = true;
                    ((GameScreen)screen).setVisibleTutorialLabel(true);
                    ((GameScreen)screen).beginUserSelection();
                    ((GameScreen)screen).updateCounterLabel(0, roundPoses.size);
                }else{
                    // Between poses the main figure stays hidden for the level's pose change time.
                    this.state = state_show_pose_transition;
                    time = levelFileGO.getPoseChangeTime();
                }
            }
        }else if(state == state_show_pose_transition){
            time-=delta;
            if(time<=0){
                showCurrPose++;
                ((GameScreen)screen).mainPosePublic = true;
                ((GameScreen)screen).showPose(roundPoses.get(showCurrPose));
                ((GameScreen)screen).playPoseSound(0);
                ((GameScreen)screen).updateCounterLabel(showCurrPose, roundPoses.size);
                this.state = state_show_pose;
                time = diff.getPoseTime();
            }
        }else if(state == state_tutorial){
            // initRound already set up the first pose, so only the timer, counter and visibility
            // change here; no sound is played because one was scheduled with the tutorial delay.
            stateTime-=delta;
            if(stateTime<=0){
                this.state = state_show_pose;
                time = diff.getPoseTime();
                ((GameScreen)screen).updateCounterLabel(showCurrPose, roundPoses.size);
                ((GameScreen)screen).mainPosePublic = true;
            }
        }
    }

    /**
     * pose is the tapped slot, 0 to 3, mapped to a pose id through availablePoses; the chosen pose
     * is shown and compared with the next sequence entry. With available [7, 2, 9, 4] and sequence
     * [2, 2, 4], tapping slot 1 twice and then slot 3 passes the round, and any wrong tap fails it
     * at once.
     */
    public void selectedPose(int pose){
        if(state == state_playing){
            int current = availablePoses.get(pose);
            ((GameScreen)screen).showPose(availablePoses.get(pose));
            ((GameScreen)screen).updateCounterLabel(selectCurrPose, roundPoses.size);
            ((GameScreen)screen).mainPosePublic = true;
            // current is an int, so the Integer from roundPoses is unboxed and compared by value.
            if(roundPoses.get(selectCurrPose)==current){
                screen.playOkSound();
                if(selectCurrPose == diff.getPoses()-1)
                    roundPassed();
                else
                    selectCurrPose++;
            }else{
                screen.playWrongSound();
                roundFailed();
            }
        }
    }
}
