/*
 * Generates each round's price and the coins offered for it, then judges the player's taps against
 * that price. Round setup picks a price whose greedy minimum coin count lies within the
 * difficulty's range, builds a random coin set that can pay it exactly, pads it with cheaper
 * decoys and hands the counts to GameScreen. Round 1 also enters a tutorial state that update
 * counts down to state_playing. addCoin sums the tapped values and passes the round on an exact
 * match or fails it once the sum goes over.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile.BillGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile.LevelFileGO;

import java.util.HashMap;
import java.util.Map;

public class GameScreenManager extends MinigameScreenManager {

    /**
     * Seconds of tutorial; GameScreen uses the same value to time its tutorial label.
     */
    public static final float tutorial_time = 5;
    /**
     * Extra state used during the tutorial; GameScreen's coin listener acts only in state_playing,
     * so taps are ignored while it is set.
     */
    public static final int state_tutorial = 3;

    private DifficultyGO diff;
    private LevelFileGO levelFileGO;

    /**
     * Count per bill for the current round; this same map object is handed to GameScreen to build
     * the coin grid.
     */
    private Map<BillGO, Integer> usedCoins = new HashMap<>();
    private float sumCoins;
    private float productValue;
    private float stateTime;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time,
                             String gameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);

        //parse gameParams
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);

        //prepare bills list
        for (BillGO b : levelFileGO.getBills()) {
            usedCoins.put(b, 0);
        }

        initRound(1);
    }

    @Override public void initRound(int round) {
        super.initRound(round);
        sumCoins = 0;

        //generate product value
        //check if require min coins
        boolean validPrice = false;
        // Draws prices until one needs between minUseCoins and maxUseCoins coins under the greedy
        // count.
        while (!validPrice) {
            productValue = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
            // Truncates to cents: 2.857 becomes 285.7, then 285, then 2.85.
            productValue = ((int) (productValue * 100)) / 100f;
            int minCoins = getMinCoins(productValue);
            if (minCoins >= diff.getMinUseCoins() && minCoins <= diff.getMaxUseCoins()) {
                validPrice = true;
            }
        }
        boolean minCoinsAchieved = false;
        //total number of coins shown this round
        int totalCoinsCount = MathUtils.random(diff.getMinTotalCoins(), diff.getMaxTotalCoins());
        // Retries the whole coin selection until the coins in the paying set fall within the
        // difficulty's range.
        while (!minCoinsAchieved) {
            for (BillGO b : levelFileGO.getBills()) {
                usedCoins.put(b, 0);
            }
            //pick random bills until productValue is reached, then drop the last one
            BillGO billGO = null;
            float paid = 0;
            // Adds random bills until the price is reached, then removes the last one so the kept
            // sum is below the price. For a price of 1.35, picks of 1.00, 0.25 and 0.25 give 1.50,
            // which drops to 1.25.
            while (paid < productValue) {
                billGO = levelFileGO.getBills().random();
                int count = usedCoins.get(billGO);
                usedCoins.put(billGO, count + 1);
                paid += billGO.getBillValue();
            }
            usedCoins.put(billGO, usedCoins.get(billGO) - 1);

            //complete the exact price with the largest fitting bills
            float remaining = paid - billGO.getBillValue();
            remaining = MathUtils.round(remaining * 100) / 100f;
            // Tops up with the first fitting bill from the end of the list. In the example above,
            // 0.10 raises 1.25 to exactly 1.35.
            while (remaining < productValue) {
                for (int i = levelFileGO.getBills().size - 1; i >= 0; i--) {
                    // The 0.001 tolerance stops float error from rejecting a bill that fits
                    // exactly.
                    if (remaining + levelFileGO.getBills().get(i).getBillValue() <= productValue + 0.001f) {
                        remaining += levelFileGO.getBills().get(i).getBillValue();
                        usedCoins.put(levelFileGO.getBills().get(i), usedCoins.get(levelFileGO.getBills().get(i)) + 1);
                        break;
                    }
                }
                remaining = MathUtils.round(remaining * 100) / 100f;
            }
            int coinsUsed = getTotalCoinsUsed();
            if (coinsUsed >= diff.getMinUseCoins() && coinsUsed <= diff.getMaxUseCoins()) {
                minCoinsAchieved = true;
            }
        }
        //fill the rest of the coins
        int coinsUsed = getTotalCoinsUsed();
        // Pads up to totalCoinsCount with decoys; if the paying set already meets or exceeds the
        // count, none are added. For example, a total of 8 with 3 used adds 5.
        for (int i = 0; i < totalCoinsCount - coinsUsed; i++) {
            boolean isValid = false;
            while (!isValid) {
                BillGO billGO = levelFileGO.getBills().random();
                //coin is less than product
                if (billGO.getBillValue() < productValue) {
                    isValid = true;
                    int count = usedCoins.get(billGO);
                    usedCoins.put(billGO, count + 1);
                }
            }
        }
        //update ui
        if (round == 1) {
            state = state_tutorial;
            stateTime = tutorial_time;
            ((GameScreen) screen).initTutorial(usedCoins, productValue);
        } else {
            ((GameScreen) screen).initRound(usedCoins, productValue);
        }
    }

    /**
     * Counts coins by repeatedly taking the first bill, scanning from the end of the list, that
     * still fits. With bills listed in ascending value this is a largest-first count: for 0.05,
     * 0.10, 0.25 and 1.00 with a price of 1.35, it takes 1.00, 0.25 and 0.10 and returns 3.
     */
    private int getMinCoins(float productValue) {
        float remaining = 0;
        int count = 0;
        while (remaining < productValue) {
            for (int i = levelFileGO.getBills().size - 1; i >= 0; i--) {
                if (remaining + levelFileGO.getBills().get(i).getBillValue() <= productValue + 0.001f) {
                    remaining += levelFileGO.getBills().get(i).getBillValue();
                    break;
                }
            }
            remaining = MathUtils.round(remaining * 100) / 100f;
            count++;
        }
        return count;
    }

    public void addCoin(float coinValue) {
        sumCoins += coinValue;
        // Rounds to cents so float sums match the price; for example 0.1 + 0.2 gives 0.30000001,
        // which rounds to 0.3.
        sumCoins = Math.round(sumCoins * 100) / 100f;
        validateSumCoins();
    }

    private void validateSumCoins() {
        // An exact match passes the round, going over fails it, and a lower sum waits for more
        // taps.
        if (sumCoins == productValue) {
            roundPassed();
        } else if (sumCoins > productValue) {
            roundFailed();
        }
    }

    private int getTotalCoinsUsed() {
        int coinsUsed = 0;
        for (int i : usedCoins.values()) {
            coinsUsed += i;
        }
        return coinsUsed;
    }

    @Override public void update(float delta) {
        super.update(delta);

        if (state == state_tutorial) {
            // Counts the tutorial down each frame and switches to playing once it reaches zero,
            // which enables coin taps.
            stateTime -= delta;
            if (stateTime <= 0) {
                state = state_playing;
            }
        }
    }
}
