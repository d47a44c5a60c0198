/*
 * Generates the data for each round of the mail minigame and judges the player's clicks. Each
 * round draws diff.getMails() distinct person and subject pairs, using the usedMails grid to
 * reject repeats. It then picks one of them at random as the target and passes the lists and
 * target to GameScreen: initTutorial on round 1, which also enters the tutorial state, and
 * initRound on later rounds. update counts the tutorial time down and switches to state_playing.
 * selectedMail passes or fails the round only in that state.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {

    /**
     * Tutorial state; the other state values come from the base class.
     */
    public static final int state_tutorial = 3;
    public static final float tutorial_time = 6;

    private Array<Integer> fromList;
    private Array<Integer> toList;
    private int selectedFrom, selectedTo;
    private float stateTime;

    private DifficultyGO diff;
    /**
     * usedMails[person][subject] becomes true once that pair has been drawn in the current round.
     */
    private boolean[][] usedMails;
    private LevelFileGO levelFileGO;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);
        usedMails = new boolean[diff.getPeople()][diff.getSubjects()];
        fromList = new Array<Integer>();
        toList = new Array<Integer>();
        // Round 1 is set up straight from the constructor.
        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        fromList.clear();
        toList.clear();

        // Clearing the grid lets pairs repeat across rounds but never within one round.
        for(int i = 0; i < usedMails.length; i++){
            for(int j = 0; j < usedMails[i].length; j++){
                usedMails[i][j] = false;
            }
        }

        // The loop draws again until it finds an unused pair, so mails must not exceed people ×
        // subjects or it never ends; for example, 4 people and 3 subjects allow at most 12 mails.
        for(int i = 0; i < diff.getMails(); i++){
            // MathUtils.random(n) is inclusive, so random(people - 1) yields 0 to people - 1.
            int from = MathUtils.random(diff.getPeople() - 1);
            int subject = MathUtils.random(diff.getSubjects() - 1);
            while(usedMails[from][subject]){
                from = MathUtils.random(diff.getPeople() - 1);
                subject = MathUtils.random(diff.getSubjects() - 1);
            }

            usedMails[from][subject] = true;

            fromList.add(from);
            toList.add(subject);
        }

        // Since every pair in the round is distinct, exactly one row matches the target.
        int selectedIndex = MathUtils.random(fromList.size - 1);
        selectedFrom = fromList.get(selectedIndex);
        selectedTo = toList.get(selectedIndex);

        if(round == 1){
            state = state_tutorial;
            stateTime = tutorial_time;
            ((GameScreen)screen).initTutorial(fromList, toList, selectedFrom, selectedTo, round);
        }else ((GameScreen)screen).initRound(fromList, toList, selectedFrom, selectedTo, round);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Clicks are ignored until this countdown from tutorial_time reaches 0 and the state
        // becomes state_playing.
        if(state == state_tutorial){
            stateTime -= delta;
            if(stateTime <= 0) state = state_playing;
        }
    }

    public void selectedMail(int from, int to) {
        if(state == state_playing){
            // A click passes only if both the person and the subject match the target; any other
            // row fails the round.
            if(from == selectedFrom && to == selectedTo){
                roundPassed();
            }else roundFailed();
        }
    }
}
