/*
 * Drives the rounds of the weekday puzzle. Each round draws signed random offsets and a random
 * "today", derives the shown weekday and the answer weekday in 0..6, and hands them to
 * GameScreen.buildString. Button clicks return through daySelected, which compares the picked day
 * with result_day and ends the round as passed or failed.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    private Array<Integer> marks;
    private int curr_day, show_day;
    private int result_day;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean needsTimer, int level, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, needsTimer, level, maxRounds, time, gameParams);

        levelFileGO = (new Json()).fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);
        marks = new Array<Integer>();
        // Round 1 is started here, so the screen's first question is built as soon as the manager
        // is created.
        this.initRound(1);
    }

    @Override
    protected void initRound(int roundNumber) {
        super.initRound(roundNumber);
        marks.clear();

        for (int i = 0; i < diff.getMarks(); i++) {
            // The magnitude is drawn from minDays to maxDays inclusive, and the sign is random.
            // For example, 3 with future false is stored as -3.
            int offset = MathUtils.random(diff.getMinDays(), diff.getMaxDays());
            boolean future = MathUtils.randomBoolean();
            if (!future)
                offset = -offset;
            marks.add(offset);
        }

        // curr_day is "today", drawn from 0 to 6. In the sentence, only show_day is named.
        curr_day = MathUtils.random(6);
        if (diff.getMarks() == 1) {
            this.show_day = this.curr_day;
            result_day = show_day + marks.get(0);
            result_day = truncateDay(result_day);
        }
        else if (diff.getMarks() == 2) {
            this.show_day = this.curr_day + marks.get(0);
            this.result_day = this.curr_day + marks.get(1);
            // Days go from 0 to 6
            this.show_day = truncateDay(this.show_day);
            this.result_day = truncateDay(this.result_day);
        }
        else if (diff.getMarks() == 3) {
            // Example: curr_day 5 and marks [2, -1, -4] give show_day 6 and result_day 1.
            this.show_day = this.curr_day + marks.get(0) + marks.get(1);
            this.result_day = this.curr_day + marks.get(2);
            // Days go from 0 to 6
            this.show_day = truncateDay(this.show_day);
            this.result_day = truncateDay(this.result_day);
        }
        else if (diff.getMarks() == 4) {
            this.show_day = this.curr_day + marks.get(0) + marks.get(1);
            this.result_day = this.curr_day + marks.get(2) + marks.get(3);
            // Days go from 0 to 6
            this.show_day = truncateDay(this.show_day);
            this.result_day = truncateDay(this.result_day);
        }
        ((GameScreen)screen).buildString(marks, show_day, result_day);
    }

    /**
     * The playing-state check stops a second report once the round has ended. On a correct pick,
     * roundEnded runs before roundPassed; on a wrong pick, the wrong sound plays first.
     */
    public void daySelected(int i) {
        if (state == state_playing) {
            if (i == result_day) {
                screen.roundEnded(true);
                screen.playOkSound();
                roundPassed();
            }
            else {
                screen.playWrongSound();
                screen.roundEnded(false);
                roundFailed();
            }
        }
    }
    
    /**
     * Wraps any integer into 0..6 by steps of 7. For example, -3 becomes 4 and 9 becomes 2.
     */
    private int truncateDay(int i) {
        while (i < 0)
            i += 7;
        while (i > 6)
            i -= 7;
        return i;
    }
}
