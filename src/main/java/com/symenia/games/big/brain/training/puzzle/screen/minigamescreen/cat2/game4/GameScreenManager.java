/*
 * Runs the rules of the stock-comparison minigame and drives GameScreen. Each round it gives every
 * company a distinct stock id and a distinct rank weight. It then keeps drawing random comparison
 * pairs until the pairs identify a single lowest-weight stock, and hands them to the screen. A
 * tutorial state counts down in update before answers are accepted. selectedStock judges a tap as
 * correct only for the stock with the lowest weight.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.gamescreen.StockComparator;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
    /**
     * An extra state value, alongside the base class states, for the countdown at the start of
     * each round.
     */
    public static final int state_tutorial = 3;
    public static final float tutorial_time = 3f;
    private float stateTime;
    private Json json = new Json();
    LevelFileGO levelFileGO;
    DifficultyGO diff;
    private Array<StockComparator> stockComparators;
    private Array<Integer> stocks;
    private Array<Integer> stockWeights;

    private Array<Integer> usedStocks;
    private Array<String> repeatedComparators;


    /**
     * Reads the same level JSON as the screen. The comparator objects are created once here and
     * refilled every round.
     */
    public GameScreenManager(MinigameScreen gameScreen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
        super(gameScreen, category, minigame, hasTimer, level, maxRounds, time, gameParams);

        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);

        stockComparators = new Array<StockComparator>();
        stocks = new Array<Integer>();
        stockWeights = new Array<Integer>();
        usedStocks = new Array<Integer>();
        repeatedComparators = new Array<String>();

        for(int i = 0; i < diff.getComparators(); i++) {
            stockComparators.add(new StockComparator());
        }

        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);

        int companies = diff.getCompanies();

        stockWeights.clear();
        stocks.clear();
        for(int i = 0; i < companies; i++) {
            // Weights are drawn from 0..companies-1 without repeats, so they form a permutation
            // and the lowest weight is always 0.
            int randWeight = MathUtils.random(companies-1);
            // Stock ids are drawn without repeats from 0..17, so the company count must not exceed
            // 18 or this rejection loop never ends.
            int randStock = MathUtils.random(17);
            while(stockWeights.contains(randWeight, false)) {
                randWeight = MathUtils.random(companies-1);
            }
            while(stocks.contains(randStock, false)) {
                randStock = MathUtils.random(17);
            }
            stocks.add(randStock);
            stockWeights.add(randWeight);
        }


        // Rejection sampling: redraw all pairs until every stock appears, no pair repeats and only
        // one stock could be the lowest.
        boolean repeat = true;
        while(repeat) {
            usedStocks.clear();

            for(int i = 0; i < stockComparators.size; i++) {
                int s1 = stocks.random();
                int s2 = stocks.random();
                // Needs at least two stocks, otherwise no distinct partner can be found.
                while(s1 == s2) {
                    s2 = stocks.random();
                }
                if(!usedStocks.contains(s1, false)) {
                    usedStocks.add(s1);
                }
                if(!usedStocks.contains(s2, false)) {
                    usedStocks.add(s2);
                }
                stockComparators.get(i).setStock1(s1);
                stockComparators.get(i).setStock2(s2);
            }


            // continue restarts the outer loop with repeat still true, so the pairs are redrawn.
            if(usedStocks.size != stocks.size) {
                //sino se usan todas no sirve la pregunta
                continue;
            }

            repeatedComparators.clear();
            boolean repeatedComparator = false;
            for(StockComparator c : stockComparators) {
                // Both orders are recorded, so A-B followed by B-A counts as a repeat.
                String opt1 = c.getStock1()+"-"+c.getStock2();
                String opt2 = c.getStock2()+"-"+c.getStock1();
                if(repeatedComparators.contains(opt1, false) || repeatedComparators.contains(opt2, false)) {
                    //si tiene dos comparaciones iguales no sirve la pregunta
                    repeatedComparator = true;
                    break;
                } else {
                    repeatedComparators.add(opt1);
                    repeatedComparators.add(opt2);
                }
            }
            if(repeatedComparator) {
                continue;
            }

            // Counts the stocks that appear only as the lower-weight side of their pairs, because
            // each of these could still look like the lowest to the player. With weights A=0, B=1,
            // C=2, the pairs A-B and C-B give one such stock (A) and are kept. The pairs A-C and
            // B-C give two (A and B) and are rejected. Since every stock is used, the true lowest
            // always counts, so an accepted round has exactly one.
            int duplicateOptions = 0;
            for(int i = 0; i < stocks.size; i++) {
                int s = stocks.get(i);
                int wrong = 0;
                int right = 0;
                for(StockComparator c : stockComparators) {
                    int s1 = c.getStock1();
                    int s2 = c.getStock2();
                    int weight1 = stockWeights.get(stocks.indexOf(s1, false));
                    int weight2 = stockWeights.get(stocks.indexOf(s2, false));
                    if(s1 == s) {
                        if(weight1 < weight2) {
                            wrong++;
                        } else {
                            right++;
                        }
                    } else if(s2 == s) {
                        if(weight2 < weight1) {
                            wrong++;
                        } else {
                            right++;
                        }
                    }
                }
                if(wrong > 0 && right == 0) {
                    duplicateOptions++;
                }
            }

            if(duplicateOptions > 1) {
                //si hay mas de 1 respuesta mala con las mismas caracteristicas entonces no sirve la pregunta
                continue;
            }

            repeat = false;
        }



        // Each round opens in the tutorial state for tutorial_time seconds, matching the fade
        // timeline on the screen.
        state = state_tutorial;
        stateTime = tutorial_time;
        screen.setTime(time, maxTime);
        ((GameScreen)screen).initRound(stockComparators, stocks, stockWeights);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if(state == state_tutorial) {
            stateTime -= delta;
            // Any overshoot of the countdown is dropped. The state simply becomes playing.
            if(stateTime <= 0) {
                state = state_playing;
            }
        }
    }

    public void selectedStock(int stock) {
        if(state == state_playing) {
            ((GameScreen)screen).setTouchableButtons(false);

            int lowestWeight = Integer.MAX_VALUE;
            int lowestStock = 0;

            // Finds the stock with the smallest weight. Weights are a permutation, so this is the
            // stock whose weight is 0.
            for(int i = 0; i < stocks.size; i++) {
                if(stockWeights.get(i) < lowestWeight) {
                    lowestWeight = stockWeights.get(i);
                    lowestStock = stocks.get(i);
                }
            }

            if(stock == lowestStock) {
                screen.playOkSound();
                roundPassed();
            } else {
                screen.playWrongSound();
                roundFailed();
            }
        }
    }

}
