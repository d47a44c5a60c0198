/*
 * Runs the number-memorizing game as a loop of rounds. Each round builds a random digit string and
 * shows it on a flyer for a set time. It then gathers the digits the player types until the phone
 * button submits them, marks that round's check, and waits a result time before starting the next
 * round or notifying observers that the game is over. The state goes from show_flyer to
 * player_input to player_result, then back through initRound. The screen must be a
 * Memorize2GameScreen, because every screen call casts to it, and init must run before update or
 * onNotify because init creates both number builders.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screen.Memorize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Memorize2GameScreenManager extends GameScreenManager {

    public final static int state_show_flyer = 0;
    public final static int state_player_input = 1;
    public final static int state_player_result= 2;

    private float time;
    public int state;
    private StringBuilder realNumber;
    private StringBuilder currNumber;
    private LevelFileGO levelFile;
    private DifficultyGO difficulties;

    public Memorize2GameScreenManager(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public void init() {
        super.init();

        Json json = new Json();
        levelFile = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize2GameParams.json"));
        // Only the first difficulty entry in the file is ever used.
        difficulties = levelFile.getDifficulties().get(0);

        realNumber = new StringBuilder(15);
        currNumber = new StringBuilder(15);

        initRound(difficulties.getTime(), 1);
        ((Memorize2GameScreen)screen).initChecks(difficulties.getRounds());
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);

        // The clock stays stopped while the flyer is visible; update resumes it once input begins.
        stopTime();
        realNumber.setLength(0);
        currNumber.setLength(0);

        // The digit count grows with the round and the growth product is truncated; with 4 initial
        // digits and a growth of 0.5, round 2 gives 4 + (int)0.5 = 4 and round 3 gives 4 +
        // (int)1.0 = 5.
        int initDigits = difficulties.getInitDigits() + (int)((round - 1) * difficulties.getDigitsGrowt());
        for (int i = 0; i < initDigits; i++) {
            // MathUtils.random(9) returns 0 to 9 inclusive, so each append adds exactly one digit.
            realNumber.append(MathUtils.random(9));
        }

        ((Memorize2GameScreen)screen).setFlyerNumber(realNumber);
        ((Memorize2GameScreen)screen).showFlyer();
        state = state_show_flyer;
        // The field is shadowed by the parameter, so this.time is needed to restart the flyer
        // countdown from zero.
        this.time = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (state == state_show_flyer) {
            time += delta;
            if (time >= difficulties.getFlyerTime()) {
                state = state_player_input;
                // This repeats initRound's digit-count formula, so the two must be changed
                // together or the phone will expect a different length.
                int initDigits = difficulties.getInitDigits() + (int)((round - 1) * difficulties.getDigitsGrowt());
                ((Memorize2GameScreen)screen).showPhone(initDigits);
                resumeTime();
            }
        } else if (state == state_player_result) {
            time += delta;
            if (time >= levelFile.getResultTime()) {
                // After the last round, event 0 ends the game; otherwise the next round starts
                // with the same time limit.
                if (round >= difficulties.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(difficulties.getTime(), round + 1);
                }
            }
        }
    }

    /**
     * The typed and shown digits must match exactly, length included. The check index is round - 1
     * because rounds start at 1.
     */
    private void validateNumber() {
        if (realNumber.toString().equals(currNumber.toString())) {
            ((Memorize2GameScreen)screen).setValidCheck(round - 1, true);
        } else {
            ((Memorize2GameScreen)screen).setValidCheck(round - 1, false);
        }
        this.time = 0;
        state = state_player_result;
        stopTime();
    }

    @Override
    public void onNotify(Object object, int event) {
        super.onNotify(object, event);

        // Control events arrive with the screen's class object as the source, compared by
        // identity, while digit presses arrive as a Character.
        if (object == Memorize2GameScreen.class) {
            switch (event) {
                case Memorize2GameScreen.c_button_pressed_action:
                    // delete the last entered digit, if any
                    if (currNumber.length > 0) {
                        currNumber.setLength(currNumber.length - 1);
                    }
                    break;
                case Memorize2GameScreen.phone_button_pressed_action:
                    validateNumber();
                    break;
            }
        } else if (object instanceof Character) {
            switch (event) {
                case Memorize2GameScreen.number_button_pressed_action:
                    // append(Object) adds the character's text, one digit per press.
                    currNumber.append(object);
                    break;
            }
        }
    }
}
