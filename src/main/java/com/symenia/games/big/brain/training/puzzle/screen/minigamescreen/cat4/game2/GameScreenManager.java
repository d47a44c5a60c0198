/*
 * Drives the round flow of the minigame: it creates persons with random, distinct looks and steps
 * through timed states before each play phase. The starting persons are shown for the difficulty's
 * starting time and then fade out for shuffling_faces_time. Each initRound adds one person,
 * reshuffles everyone and waits the level's shuffling time, and play then starts with maxTime. A
 * tap passes the round only if it hits the person added last.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.gamescreen.PersonGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
    /**
     * Fixed length in seconds of the fade-out state; the three state values sit beside the base
     * states, such as state_playing.
     */
    public final static float shuffling_faces_time = 0.75f;
    public final static int state_starting_faces = 3, state_shuffling_faces = 4, state_shuffling_faces_fade_out = 5;

    LevelFileGO levelFileGO;
    DifficultyGO diff;
    Array<PersonGO> persons;
    /**
     * The person added most recently; selectedPerson compares taps against this reference.
     */
    PersonGO newPerson;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String minigameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, minigameParams);

        levelFileGO = new Json().fromJson(LevelFileGO.class, minigameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);

        persons = new Array<PersonGO>();
        for (int i = 0; i < diff.getStartingFaces(); i++) {
            newPerson();
        }
        // time serves as the countdown for whichever state is current.
        state = state_starting_faces;
        this.time = diff.getStartingFacesTime();

        GameScreen gameScreen = (GameScreen) screen;
        gameScreen.shufflePersonPositions();
        gameScreen.setCurrRound(1);
    }

    @Override
    public void initRound(int round) {
        // Adds the round's new person before super.initRound, then reshuffles all positions, the
        // newcomer's included.
        newPerson();
        super.initRound(round);
        ((GameScreen) screen).shufflePersonPositions();
        state = state_shuffling_faces;
        time = levelFileGO.getShufflingFacesTime();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (state == state_starting_faces) {
            time -= delta;
            if (time <= 0) {
                state = state_shuffling_faces_fade_out;
                time = shuffling_faces_time;
                screen.beginEndRoundEffects();
            }
        } else if (state == state_shuffling_faces_fade_out) {
            time -= delta;
            if (time <= 0) {
                // The fade-out always leads into round 1, and initRound moves the state on to
                // shuffling.
                initRound(1);
            }
        } else if (state == state_shuffling_faces) {
            time -= delta;
            if (time <= 0) {
                time = maxTime;
                state = state_playing;
            }
        }
    }

    private void newPerson() {
        PersonGO p = new PersonGO();
        randomizePerson(p);
        // contains with identity false compares by equals, and the loop ends only once an unused
        // combination turns up.
        while (persons.contains(p, false)) {
            randomizePerson(p);
        }
        persons.add(p);
        ((GameScreen) screen).addPersonImages(p);

        newPerson = p;
    }

    /**
     * MathUtils.random(n) returns 0 to n inclusive, so random(getColors() - 1) spans every palette
     * index and random(1) yields gender 0 or 1. Hat and glasses colors are drawn even for persons
     * who end up without those items.
     */
    private void randomizePerson(PersonGO p) {
        p.setColor(MathUtils.random(levelFileGO.getColors() - 1));
        p.setGender(MathUtils.random(1));
        p.setHatColor(MathUtils.random(levelFileGO.getColors() - 1));
        p.setGlassesColor(MathUtils.random(levelFileGO.getColors() - 1));

        if (p.getGender() == 0) {
            p.setType(MathUtils.random(levelFileGO.getMen() - 1));
            p.setHat(p.getType());

            // one past the glasses range means an eye patch, two past means nothing
            int accesory = MathUtils.random(levelFileGO.getGlasses() + 1);
            // With getGlasses() = 3, values 0 to 2 pick glasses, 3 gives an eye patch and no
            // glasses image, and 4 gives neither.
            if (accesory == levelFileGO.getGlasses()) {
                p.setHasEyePatch(true);
                p.setGlasses(accesory);
            } else {
                p.setHasEyePatch(false);
                p.setGlasses(accesory);
            }
        } else if (p.getGender() == 1) {
            p.setType(MathUtils.random(levelFileGO.getWomen() - 1));
            // The top value of each range draws nothing, and women never get an eye patch.
            p.setHat(MathUtils.random(levelFileGO.getWomenHats()));
            p.setGlasses(MathUtils.random(levelFileGO.getGlasses()));
            p.setHasEyePatch(false);
        }
    }

    /**
     * Ignored outside play. Before the round is judged, every person except the new one is passed
     * to difuminate, which leaves only the new person unchanged.
     */
    public void selectedPerson(PersonGO p) {
        if (state == state_playing) {
            for (PersonGO p2 : persons) {
                if (p2 != newPerson)
                    p2.difuminate();
            }
            if (p == newPerson) {
                roundPassed();
            } else {
                roundFailed();
            }
        }
    }
}
