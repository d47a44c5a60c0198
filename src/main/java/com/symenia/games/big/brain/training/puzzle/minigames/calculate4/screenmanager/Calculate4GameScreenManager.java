/*
 * Generates and scores the rounds of the change-counting minigame. Each round picks nine
 * cent-truncated prices and one target, builds a random set of bills and coins that sums exactly
 * to the target, pads it with extra pieces each worth less than the target, and hands everything
 * to the screen. Values tapped on the screen arrive through onNotify and are added to a running
 * sum. Reaching the target exactly marks the round correct and going over marks it wrong. After
 * the level's result time, update either starts the next round or, after the last round, notifies
 * the observers with GameScreen.class.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screen.Calculate4GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Calculate4GameScreenManager extends GameScreenManager {
	/**
	 * Denominations in cents-based dollars, indexed from one cent up to five dollars; the switch
	 * cases and the greedy branches rely on this exact index order.
	 */
	private static final Array<Float> billValues = new Array<Float>() {{
		add(0.01f);
		add(0.05f);
		add(0.10f);
		add(0.25f);
		add(0.50f);
		add(1.00f);
		add(2.00f);
		add(5.00f);
	}};
		
	/**
	 * state_user_input accepts taps; state_result freezes input while the result delay runs in
	 * update.
	 */
	public static final int state_user_input = 0;
	public static final int state_result = 1;
	
	private Array<Float> productValues = new Array<Float>();
	private int selectedValueIndex;
	private float sumCoins;
	
	private int used1Coins = 0;
	private int used5Coins = 0;
	private int used10Coins = 0;
	private int used25Coins = 0;
	private int used50Coins = 0;
	
	private int used1Bills = 0;
	private int used2Bills = 0;
	private int used5Bills = 0;
	
	public int state;
	private float time = 0;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO difficultyGO;
	
	public Calculate4GameScreenManager(GameScreen screen) {
		super(screen);
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate4GameParams.json"));
		difficultyGO = levelFileGO.getDifficulties().get(0);
	}
	
	public void init() {
		initRound(difficultyGO.getTime(), 1);
	}
	
	public void initRound(float time, int round) {
		super.initRound(time, round);
		
		sumCoins = 0;
		state = state_user_input;
		boolean generated = false;
		while(!generated) {
			productValues.clear();
			for(int i = 0; i < 9; i++) {
				// Truncates to whole cents; for example, 3.478 becomes 347 and then 3.47.
				float value = (int)(MathUtils.random(difficultyGO.getMinValue(), difficultyGO.getMaxValue()) * 100)/100f;
				productValues.add(value);
			}
			// MathUtils.random(int) is inclusive, so any of the nine indices can become the
			// target.
			selectedValueIndex = MathUtils.random(productValues.size-1);
			// The greedy piece count of the target must fall within the difficulty's coin range,
			// or all nine prices are drawn again.
			int usedCoins = getMinCoins(productValues.get(selectedValueIndex));
			if(usedCoins >= difficultyGO.getMinUseCoins() && usedCoins <= difficultyGO.getMaxUseCoins()) {
				generated = true;
			}
		}
		
		((Calculate4GameScreen)screen).setProductvalues(productValues);
		
		int totalCoins = MathUtils.random(difficultyGO.getMinTotalCoins(), difficultyGO.getMaxTotalCoins());
		
		((Calculate4GameScreen)screen).setActiveLabel(selectedValueIndex);
		
		boolean possible = false;
		while(!possible) {
			used1Bills = 0;
			used2Bills = 0;
			used5Bills = 0;
			
			used1Coins = 0;
			used5Coins = 0;
			used10Coins = 0;
			used25Coins = 0;
			used50Coins = 0;
			
			float productValue = productValues.get(selectedValueIndex);
			
			float tolerance = 0.001f;
			float sumBills = 0;
			int lastBillIndex = 0;
			// Adds random pieces until the sum reaches or passes the price; the last piece is then
			// removed so the random part stays below the price.
			while(sumBills < productValue) {
				lastBillIndex = MathUtils.random(7);
				switch(lastBillIndex) {
				case 0: used1Coins++; break;
				case 1: used5Coins++; break;
				case 2: used10Coins++; break;
				case 3: used25Coins++; break;
				case 4: used50Coins++; break;
				case 5: used1Bills++; break;
				case 6: used2Bills++; break;
				case 7: used5Bills++; break;
				}
				sumBills = sumBills + billValues.get(lastBillIndex);
			}
			
			switch(lastBillIndex) {
			case 0: used1Coins--; break;
			case 1: used5Coins--; break;
			case 2: used10Coins--; break;
			case 3: used25Coins--; break;
			case 4: used50Coins--; break;
			case 5: used1Bills--; break;
			case 6: used2Bills--; break;
			case 7: used5Bills--; break;
			}
			sumBills = sumBills - billValues.get(lastBillIndex);
			// Rounds to whole cents to drop float error from the repeated additions.
			sumBills = MathUtils.round(sumBills*100)/100f;
			
			// complete the remaining amount greedily with the largest fitting values
			while(sumBills < productValue) {
				if(sumBills + billValues.get(7) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(7);
					used5Bills++;
				} else if(sumBills + billValues.get(6) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(6);
					used2Bills++;
				} else if(sumBills + billValues.get(5) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(5);
					used1Bills++;
				} else if(sumBills + billValues.get(4) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(4);
					used50Coins++;
				} else if(sumBills + billValues.get(3) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(3);
					used25Coins++;
				} else if(sumBills + billValues.get(2) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(2);
					used10Coins++;
				} else if(sumBills + billValues.get(1) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(1);
					used5Coins++;
				} else if (sumBills + billValues.get(0) <= productValue + tolerance) {
					sumBills = sumBills + billValues.get(0);
					used1Coins++;
				}
				sumBills = MathUtils.round(sumBills*100)/100f;
			}
			
			int usedCoins = used5Bills + used2Bills + used1Bills + used50Coins + used25Coins + used10Coins + used5Coins + used1Coins;
			
			// If the finished set needs too few or too many pieces, the whole random-plus-greedy
			// set is built again.
			if(usedCoins >= difficultyGO.getMinUseCoins() && usedCoins <= difficultyGO.getMaxUseCoins()) {
				possible = true;
			}
		}
		
		// add extra coins and bills below the product value up to the total count
		
		int usedCoins = (used5Bills + used2Bills + used1Bills + used50Coins + used25Coins + used10Coins + used5Coins + used1Coins);
		float productValue = productValues.get(selectedValueIndex);
		// Adds extra pieces only up to totalCoins; when the exact set already meets or exceeds it,
		// no extras are added.
		for(int i = 0; i < (totalCoins - usedCoins); i++) {
			boolean added = false;
			while(!added) {
				int randomIndex = MathUtils.random(7);
				// A random denomination is only accepted when it is strictly below the price;
				// otherwise another index is drawn.
				if(randomIndex == 7 && billValues.get(7) < productValue) {
					used5Bills++;
					added = true;
				} else if(randomIndex == 6 && billValues.get(6) < productValue) {
					used2Bills++;
					added = true;
				} else if(randomIndex == 5 && billValues.get(5) < productValue) {
					used1Bills++;
					added = true;
				} else if(randomIndex == 4 && billValues.get(4) < productValue) {
					used50Coins++;
					added = true;
				} else if(randomIndex == 3 && billValues.get(3) < productValue) {
					used25Coins++;
					added = true;
				} else if(randomIndex == 2 && billValues.get(2) < productValue) {
					used10Coins++;
					added = true;
				} else if(randomIndex == 1 && billValues.get(1) < productValue) {
					used5Coins++;
					added = true;
				} else if(randomIndex == 0 && billValues.get(0) < productValue) {
					used1Coins++;
					added = true;
				}
			}
		}
		
		((Calculate4GameScreen)screen).setBills(used5Bills, used2Bills, used1Bills, used50Coins, used25Coins, used10Coins, used5Coins, used1Coins);
	}
	
	/**
	 * Counts the pieces a largest-first greedy payment uses. For example, 2.35 takes 2.00, 0.25
	 * and 0.10, returning 3.
	 */
	private int getMinCoins(float productValue) {
		int count = 0;
		
		float tolerance = 0.001f;
		float sumBills = 0;
		while(sumBills < productValue) {
			if(sumBills + billValues.get(7) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(7);
			} else if(sumBills + billValues.get(6) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(6);
			} else if(sumBills + billValues.get(5) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(5);
			} else if(sumBills + billValues.get(4) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(4);
			} else if(sumBills + billValues.get(3) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(3);
			} else if(sumBills + billValues.get(2) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(2);
			} else if(sumBills + billValues.get(1) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(1);
			} else if (sumBills + billValues.get(0) <= productValue + tolerance) {
				sumBills = sumBills + billValues.get(0);
			}
			// Cent rounding after each step keeps the loop condition free of accumulated float
			// error.
			sumBills = MathUtils.round(sumBills*100)/100f;
			count++;
		}
		
		return count;
	}
	
	private void validateSumCoins() {
		float productValue = productValues.get(selectedValueIndex);
		// Exact float equality works because both sides are an integer cent count divided by 100f;
		// for example, 137/100f on each side.
		if(sumCoins == productValue) {
			state = state_result;
			((Calculate4GameScreen)screen).setCheckState(round-1, true);
			stopTime();
			// Restarts the result delay that update counts toward the level's result time.
			time = 0;
		} else if(sumCoins > productValue) {
			state = state_result;
			((Calculate4GameScreen)screen).setCheckState(round-1, false);
			stopTime();
			time = 0;
		}
	}
	
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if(state == state_result) {
			// The timer only advances in the result state, so the next round waits for the full
			// result delay.
			time = time + deltaTime;
			if(time >= levelFileGO.getResultTime()) {
				if(round >= difficultyGO.getRounds()) {
					notifyObservers(GameScreen.class, 0);
				} else {
					initRound(difficultyGO.getTime(), round+1);
				}
			}
		}
	}
	
	public void onNotify(Object object, int event) {
		super.onNotify(object, event);
		
		if(object instanceof Float) {
			float value = (Float) object;
			
			switch(event) {
				case Calculate4GameScreen.event_add_coin:
					// Both adding and removing re-validate, so deselecting a piece can also bring
					// the sum exactly to the price.
					sumCoins+=value;
					// Rounds to whole cents after each change so the sum stays comparable to the
					// truncated price.
					sumCoins = Math.round(sumCoins*100)/100f;
					validateSumCoins();
					break;
				case Calculate4GameScreen.event_remove_coin:
					sumCoins-=value;
					sumCoins = Math.round(sumCoins*100)/100f;
					validateSumCoins();
					break;
			}
		}
	}
}
