/*
 * Owns each round's target number and judges the player's input against it. The constructor reads
 * the level file, picks the difficulty for the 1-based level, creates the buffer and starts round
 * 1. initRound fills the buffer with 16 random digits grouped as "dddd dddd dddd dddd" and hands
 * that text to the screen, and validateNumber compares the player's string with it to pass or fail
 * the round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
    private StringBuilder digits;
    private DifficultyGO difficulty;
    private LevelFileGO levelFileGO;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds,time,gameParams);
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        difficulty=levelFileGO.getDifficulties().get(level-1);
        // Must exist before initRound(1) below, because the override writes into this buffer.
        digits=new StringBuilder(19);
        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        digits.setLength(0);
        for(int i=0;i<16;++i){
            digits.append(MathUtils.random(0,9));
            // Adds a space after the 4th, 8th and 12th digit (i = 3, 7, 11) but not after the
            // last, giving 19 characters, for example "4821 0937 5512 6048".
            if((i+1)%4==0 && i!=15){
                digits.append(' ');
            }
        }
        ((GameScreen)screen).initRound(digits.toString());
    }

    public void validateNumber(String number){
        // An exact string match, spaces included: a partial or differently spaced entry fails the
        // round.
        if(number.equals(digits.toString())){
            roundPassed();
        }else{
            roundFailed();
        }
    }
}
