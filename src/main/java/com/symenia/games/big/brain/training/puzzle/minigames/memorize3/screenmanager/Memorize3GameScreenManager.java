/*
 * Runs a memory game in which a growing crowd of randomly built characters is shown, their
 * positions are shuffled with one new character added, and the player must touch the newcomer.
 * init loads the JSON parameters and the first difficulty, then reset builds the starting crowd.
 * update drives a state machine through the showing, hidden, awaiting-input and result phases
 * using the shared time counter, and touchDown ends the input phase. Each initRound appends one
 * character, keeps it in newEmployer as the answer and respreads everyone with a minimum spacing.
 * After the last round's result it notifies GameScreen observers with event 0.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.EmployerGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screen.Memorize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

import java.util.Comparator;

public class Memorize3GameScreenManager extends GameScreenManager {
    /**
     * Phases stored in state: update moves showing to hidden, hidden to awaiting input, and result
     * back to hidden or to the end, while touchDown moves awaiting input to result.
     */
    public static final int state_showing = 0;
    public static final int state_hidden = 1;
    public static final int state_awaiting_user_input = 2;
    public static final int state_user_input_result = 3;

    private LevelFileGO levelFile;

    private DifficultyGO currDiff;

    public int state;

    private Rectangle mainRect;
    private Rectangle employerPosRect;

    public Array<EmployerGO> employers;

    /**
     * Seconds spent in the current phase, summed from delta in update and zeroed on every phase
     * change, then compared against the level file's showing, hidden and result times.
     */
    private float time;

    public Memorize3GameScreenManager(GameScreen screen) {
        super(screen);
    }

    @Override
    public void init() {
        super.init();
        // The parameters are read once per init; only the first difficulty entry is used here, and
        // its round count sizes the scoreboard.
        levelFile = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize3GameParams.json"));
        currDiff = levelFile.getDifficulties().get(0);
        ((Memorize3GameScreen)screen).initScoreboard(currDiff.getRounds());

        employers = new Array<EmployerGO>();
        // A square as wide as the screen, centred vertically: a 720x1280 screen gives y from 280
        // to 1000.
        mainRect = new Rectangle(0, screenHeight*0.5f-screenWidth*0.5f, screenWidth, screenWidth);
        // Positions are inset 50 on the left and bottom and shrunk by the skeleton size plus 50,
        // so a figure at the far corner still fits in the square; width 720 and skeleton width 100
        // give x from 50 to 620, with the figure reaching 720.
        employerPosRect = new Rectangle(50, mainRect.y+50, mainRect.width-levelFile.getSkeletonParams().getWidth()-50, mainRect.height-levelFile.getSkeletonParams().getHeight()-50);
        reset();
    }

    /**
     * Rebuilds the starting crowd: empties the list, sets round 0 and adds the difficulty's
     * starting count, respreading all positions after each addition.
     */
    private void reset() {
        employersPool.freeAll(employers);
        employers.clear();
        setRound(0);
        int num = currDiff.getStartingFaces();
        state = state_showing;
        for (int i = 0; i < num; i++) {
            newEmployer();
            reorderEmployers();
        }
        // Sorting by ascending y keeps the list in vertical order after positions change.
        employers.sort(employerComparator);
        state = state_showing;
        time = 0;
    }

    @Override
    protected void initRound(float roundTime, int round) {
        super.initRound(roundTime, round);
        stopTime();
        state = state_hidden;
        time = 0;
        newEmployer();
        reorderEmployers();
        employers.sort(employerComparator);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (state == state_showing) {
            time+=delta;
            if (time >= levelFile.getShowingTime()) {
                // The showing phase leads to round 1, so round counts from 1 and touchDown reports
                // round - 1 as a zero-based index.
                initRound(currDiff.getTime(), round+1);
            }
        } else if (state == state_hidden){
            time+=delta;
            if (time >= levelFile.getHiddenTime()) {
                state = state_awaiting_user_input;
                // The timer stopped in initRound runs again only while the player may answer.
                resumeTime();
            }
        } else if(state == state_user_input_result) {
            time += delta;
            if (time >= levelFile.getResultTime()) {
                // round already equals the number just played, so with 5 rounds the fifth result
                // ends the game instead of starting round 6.
                if (round >= currDiff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(currDiff.getTime(), round + 1);
                }
            }
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int pointer, int button) {
        // Touches outside the input phase are ignored, and the method returns false in every case.
        if (state == state_awaiting_user_input) {
            boolean touchedOther = false;
            boolean touchedRight = false;
            for (EmployerGO employer : employers) {
                // Hit test against each character's skeleton rectangle offset by its position;
                // every character is checked, so overlapping ones can set both flags.
                if (screenX >= employer.getPos().x + employer.getSkeletonRect().x && screenY >= employer.getPos().y + employer.getSkeletonRect().y &&
                        screenX <= employer.getPos().x + employer.getSkeletonRect().x + employer.getSkeletonRect().width && screenY <= employer.getPos().y + employer.getSkeletonRect().y + employer.getSkeletonRect().height) {
                    if (employer == newEmployer) {
                        touchedRight = true;
                    } else {
                        touchedOther = true;
                    }
                }
            }
            // A touch on empty space leaves the phase unchanged, so the player can touch again.
            if (touchedRight || touchedOther) {
                stopTime();
                // touching the newest employer counts as correct, even if others overlap it
                if (touchedRight) {
                    ((Memorize3GameScreen) screen).setCheckStatus(true, round - 1);
                } else {
                    ((Memorize3GameScreen) screen).setCheckStatus(false, round - 1);
                }
                state = state_user_input_result;
                time = 0;
            }
        }
        return false;
    }

    /**
     * The character added last, which touchDown treats as the only correct answer by comparing
     * references.
     */
    private EmployerGO newEmployer;

    /**
     * Builds a character whose look equals none of the existing ones, then finds a spot farther
     * than the minimum distance from all others, adds it and records it as newEmployer.
     */
    private void newEmployer() {
        EmployerGO employerGO = new EmployerGO();
        boolean canAddEmployer = false;
        boolean first = true;
        // first forces at least one pass; Array.contains with false compares by equals, so the
        // look is rerolled while it matches an existing character.
        while(employers.contains(employerGO, false) || first) {
            first = false;
            if (MathUtils.randomBoolean()) {
                employerGO.setSex(EmployerGO.sex_male);
            } else {
                employerGO.setSex(EmployerGO.sex_female);
            }
            Color skinColor = levelFile.getSkinColors().get(MathUtils.random(levelFile.getSkinColors().size-1));
            employerGO.getSkinColor().set(skinColor);
            Rectangle hairRect = null;
            int hair = 0;
            switch (employerGO.getSex()) {
                case EmployerGO.sex_male:
                    // MathUtils.random(n) returns 0 to n inclusive, so size-1 gives a valid index;
                    // the hair list used depends on the chosen sex.
                    hair = MathUtils.random(levelFile.getMenHairParams().size-1);
                    hairRect = levelFile.getMenHairParams().get(hair);
                    break;
                case EmployerGO.sex_female:
                    hair = MathUtils.random(levelFile.getWomenHairParams().size-1);
                    hairRect = levelFile.getWomenHairParams().get(hair);
                    break;
            }
            employerGO.setHair(hair);
            employerGO.getHairRect().set(hairRect);
            Color hairColor = levelFile.getHairColors().get(MathUtils.random(levelFile.getHairColors().size-1));
            employerGO.getHairColor().set(hairColor);
            Color clothesColor = levelFile.getClothesColor().get(MathUtils.random(levelFile.getClothesColor().size-1));
            employerGO.getClothesColor().set(clothesColor);
            int hat = MathUtils.random(levelFile.getHatsParams().size-1);
            Rectangle hatRect = levelFile.getHatsParams().get(hat);
            employerGO.setHat(hat);
            employerGO.getHatRect().set(hatRect);
            Color hatColor = levelFile.getHatsColor().get(MathUtils.random(levelFile.getHatsColor().size-1));
            employerGO.getHatColor().set(hatColor);
            employerGO.getSkeletonRect().set(levelFile.getSkeletonParams());
            employerGO.getClothesRect().set(levelFile.getWomanSkirtParams());
        }
            // Retries random positions until no existing character lies within the minimum
            // distance.
            while(!canAddEmployer) {
                employerGO.getPos().set(MathUtils.random(employerPosRect.x,
                            employerPosRect.x + employerPosRect.width),
                        MathUtils.random(employerPosRect.y,
                            employerPosRect.y + employerPosRect.height));
                canAddEmployer = true;
                for (EmployerGO e2 : employers) {
                    if (e2.getPos().dst(employerGO.getPos()) <= levelFile.getEmployersMinDst()) {
                        canAddEmployer = false;
                    }
                }
            }

        employers.add(employerGO);
        newEmployer = employerGO;
    }

    /**
     * Rerolls each character's position in list order against the others' current positions,
     * including those not yet moved in this pass; every pair is checked when its later member
     * moves, so at the end all pairs are farther apart than the minimum distance.
     */
    private void reorderEmployers() {
        for (int i = 0; i < employers.size; i++) {
            EmployerGO employer = employers.get(i);
            boolean canAddEmployer = false;
            while (!canAddEmployer) {
                employer.getPos().set(MathUtils.random(employerPosRect.x,
                                employerPosRect.x + employerPosRect.width),
                        MathUtils.random(employerPosRect.y,
                                employerPosRect.y + employerPosRect.height));
                canAddEmployer = true;
                for (int j = 0; j < employers.size; j++) {
                    EmployerGO e2 = employers.get(j);
                    if (employer != e2 && employer.getPos().dst(e2.getPos()) <= levelFile.getEmployersMinDst()) {
                        canAddEmployer = false;
                    }
                }
            }
        }
    }

    /**
     * Static, so shared by all instances; reset hands the current characters back to it.
     */
    private static final Pool<EmployerGO> employersPool = new Pool<EmployerGO>() {
        @Override
        protected EmployerGO newObject() {
            return new EmployerGO();
        }
    };

    /**
     * Orders by ascending y; equal y compares as 0.
     */
    private static final Comparator<EmployerGO> employerComparator = new Comparator<EmployerGO>() {
        @Override
        public int compare(EmployerGO o1, EmployerGO o2) {
            if (o1.getPos().y < o2.getPos().y) {
                return -1;
            } else if (o1.getPos().y > o2.getPos().y) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @Override
    public void onNotify(Object caller, int event) {
        super.onNotify(caller, event);
    }
}
