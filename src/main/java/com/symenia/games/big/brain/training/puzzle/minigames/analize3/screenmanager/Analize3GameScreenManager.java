/*
 * Runs the rounds of a stock-comparison puzzle. The constructor loads parameters from a JSON file
 * and builds the comparators. Each round, initRound draws distinct stock values with distinct
 * weights. It then draws random pairwise comparators until the puzzle has exactly one answer, and
 * hands everything to the screen. selectedStock scores the player's pick against the lowest-weight
 * stock and switches to the result state. update then counts result time and either starts the
 * next round or notifies observers once the configured rounds are done. stocks and stockWeights
 * are parallel arrays: entry i of each belongs to the same stock.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize3.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.gamescreen.StockComparator;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.screen.Analize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Analize3GameScreenManager extends GameScreenManager {
	public static final int state_user_input = 0;
	public static final int state_result = 1;
	
	/**
	 * Either state_user_input or state_result; selectedStock only acts in the input state and
	 * update only counts time in the result state.
	 */
	public int state;
	/**
	 * Seconds spent in the result state, reset to zero on each selection.
	 */
	private float time;
	
	private Array<StockComparator> stockComparators = new Array<StockComparator>();
	private Array<Integer> stocks = new Array<Integer>();
	private Array<Integer> stockWeights = new Array<Integer>();
	private Array<Integer> usedStocks = new Array<Integer>();
	/**
	 * Holds both orderings of every pair already seen in the current candidate set of comparators.
	 */
	private Array<String> repeatedComparators = new Array<String>();
	
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	
	public Analize3GameScreenManager(GameScreen screen) {
		super(screen);
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize3GameParams.json"));
		// Fixed at index 4, so the parameters file needs at least five difficulty entries.
		diff = levelFileGO.getDifficulties().get(4);
		
		// The comparator count is fixed here; the same objects are overwritten each round rather
		// than recreated.
		for(int i =0; i < diff.getComparators(); i++) {
			stockComparators.add(new StockComparator());
		}
	}
	
	@Override
	public void init() {
		super.init();
		
		initRound(diff.getTime(), 1);
	}
	
	@Override
	public void initRound(float time, int round) {
		super.initRound(time, round);
		state = state_user_input;
		// MathUtils.random(min, max) includes both ends.
		int stockNumber = MathUtils.random(diff.getMinCompanies(), diff.getMaxCompanies());
		stockWeights.clear();
		stocks.clear();
		for(int i=0; i < stockNumber; i++) {
			boolean loop = true;
			// random(n) returns 0..n inclusive, so weights fall in 0..stockNumber-1. Because each
			// must be new, the weights end up a permutation of that range, e.g. 4 stocks get
			// {0,1,2,3} in random order.
			int weight = MathUtils.random(stockNumber-1);
			// Stock values are drawn from 0..9 and must be distinct, so the loop below can only
			// finish while stockNumber is at most 10.
			int stock = MathUtils.random(9);
			
			while(loop) {
				// contains with identity false compares with equals, so boxed Integers match by
				// value.
				if(!stockWeights.contains(weight, false)) {
					loop = false;
				} else {
					weight = MathUtils.random(stockNumber-1);
				}
			}
			loop = true;
			while(loop) {
				if(!stocks.contains(stock, false)) {
					loop = false;
				} else {
					stock = MathUtils.random(9);
				}
			}
			stocks.add(stock);
			stockWeights.add(weight);
		}
		
		// retry until every stock is compared, no pair repeats and at most one stock wins all its comparisons
		while(true) {
			boolean allStocksUsed = true;
			usedStocks.clear();
			for(int i = 0; i < stockComparators.size; i++) {
				int stock1 = stocks.random();
				int stock2 = stocks.random();
				
				// Needs at least two stocks, otherwise no different second stock exists.
				while(stock1 == stock2) {
					stock2 = stocks.random();
				}
				if(!usedStocks.contains(stock1, false)) {
					usedStocks.add(stock1);
				}
				if(!usedStocks.contains(stock2, false)) {
					usedStocks.add(stock2);
				}
				stockComparators.get(i).setStock1(stock1);
				stockComparators.get(i).setStock2(stock2);
			}
			
			// The candidate is rejected unless every stock appears in at least one comparator,
			// which needs at least stockNumber/2 comparators.
			if(usedStocks.size != stocks.size) {
				allStocksUsed = false;
			}
			
			if(allStocksUsed) {
				boolean comparatorsRepeated = false;
				repeatedComparators.clear();
				for(StockComparator comparator : stockComparators) {
					// Storing both orientations makes a pair match regardless of order: after 3-7
					// is stored as "3-7" and "7-3", a later 7-3 is caught as a repeat.
					String compString1 = comparator.getStock1() + "-"+comparator.getStock2();
					String compString2 = comparator.getStock2() + "-"+comparator.getStock1();
					if(repeatedComparators.contains(compString1, false) || repeatedComparators.contains(compString2, false)) {
						comparatorsRepeated = true;
						break;
					}
					repeatedComparators.add(compString1);
					repeatedComparators.add(compString2);
				}
				if(!comparatorsRepeated) {
					int repeatedStocks = 0;
					for(int i = 0; i < stocks.size; i++) {
						int stock = stocks.get(i);
						int lowestPlace = 0;
						int highestPlace = 0;
						for(StockComparator comparator : stockComparators) {
							int stock1 = comparator.getStock1();
							int stock2 = comparator.getStock2();
							// indexOf looks up the stock value to find its position, then reads
							// the weight at that position in the parallel array.
							int stock1Weight = stockWeights.get(stocks.indexOf(stock1, false));
							int stock2Weight = stockWeights.get(stocks.indexOf(stock2, false));
							if(stock1 == stock) {
								if(stock1Weight < stock2Weight) {
									lowestPlace++;
								} else {
									highestPlace++;
								}
							} else if(stock2 == stock) {
								if(stock2Weight < stock1Weight) {
									lowestPlace++;
								} else {
									highestPlace++;
								}
							}
						}
						// Counts stocks that appear and lose no comparison, i.e. have the lower
						// weight every time. The lowest-weight stock always qualifies once every
						// stock is used, so accepting at most one means it is the only such stock
						// and the answer can be deduced. Example with weights 2→0, 5→1, 8→2 and
						// comparators 2-5 and 5-8: only stock 2 qualifies, giving 1.
						if(lowestPlace > 0 && highestPlace == 0) {
							repeatedStocks++;
						}
					}
					if(repeatedStocks <= 1) {
						break;
					}
				}
			}
		}
		((Analize3GameScreen) screen).initRound(stockComparators, stocks, stockWeights);
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if(state == state_result) {
			time += deltaTime;
			if(time >= levelFileGO.getResultTime()) {
				// round starts at 1, so the game ends once it reaches the configured round count.
				if(round >= diff.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(diff.getTime(), round+1);
				}
			}
		}
	}
	
	/**
	 * stockId is compared with a stock value (0..9), not a position in stocks. Calls outside
	 * the input state are ignored, so only the first selection is scored.
	 */
	public void selectedStock(int stockId) {
		if(state == state_user_input) {
			// Weights are distinct, so the lowest one belongs to exactly one stock.
			int lowestWeight = Integer.MAX_VALUE;
			int stockLowestWeight = 0;
			
			for(int i = 0; i < stocks.size; i++) {
				if(stockWeights.get(i) < lowestWeight) {
					lowestWeight = stockWeights.get(i);
					stockLowestWeight = stocks.get(i);
				}
			}
			
			state = state_result;
			stopTime();
			time = 0;
			// Rounds are numbered from 1, so round-1 selects the zero-based check mark.
			if(stockId == stockLowestWeight) {
				((Analize3GameScreen) screen).setCheckState(round-1, true);
			} else {
				((Analize3GameScreen) screen).setCheckState(round-1, false);
			}
		}
	}
}
