package com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game4.go.levelfile.ItemGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screen.Calculate5GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

/**
 * Runs the rounds: it picks an item and a discount, builds one correct price and two decoys, and
 * checks which button was pressed.
 */
public class Calculate5GameScreenManager extends GameScreenManager {
    public static final int state_player_wait = 0;
    public static final int state_result = 1;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    public int state;

    private float time; //to keep track of showing the result time
    private int validPriceIndex; //which price is valid on the current round

    public Calculate5GameScreenManager(GameScreen gameScreen){
        super(gameScreen);
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate5GameParams.json"));
        diff = levelFileGO.getDifficulties().get(0);
    }

    @Override
    public void init() {
        super.init();
        // Rounds are numbered from 1.
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);
        resumeTime();
        state = state_player_wait;

        // MathUtils.random(int) is inclusive, so this picks among the first diff.getItems() items.
        ItemGO item = levelFileGO.getItems().get(MathUtils.random(diff.getItems()-1));

        //the discount assign for this item
        float discount = MathUtils.random(diff.getMinDiscount(), diff.getMaxDiscount())*100f;
        // The discount becomes a whole percent. For example, a fraction of 0.234 becomes 23.
        discount = MathUtils.round(discount);
        float originalPrice = MathUtils.round(item.getPrice());

        //calculate the real price for this item using the discount
        float realPrice = (originalPrice*(100-discount))/100;

        //calculate 2 random prices that coud be wrong, using the variation
        float value1 = MathUtils.random(realPrice-diff.getResultVariation()*realPrice, realPrice+diff.getResultVariation()*realPrice);
        float value2 = MathUtils.random(realPrice-diff.getResultVariation()*realPrice, realPrice+diff.getResultVariation()*realPrice);

        // Decoys are compared by integer part and by one-decimal value, and may not exceed the original price.
        while((int)value1 == (int)realPrice || //any random price could be the same as the real price
                (int) value2 == (int)realPrice || //any random price could be the same as the real price
                (int)value1 == (int) value2 || //they could be between them
                Math.round(value1 * 10) == Math.round(realPrice * 10) || //same price once shown
                Math.round(value2 * 10) == Math.round(realPrice * 10) || //same price once shown
                Math.round(value1 * 10) == Math.round(value2 * 10) || //same price once shown
                value1 > originalPrice || //they could be superior to the original price
                value2 > originalPrice){ //they could be superior to the original price
            //should todo again until the random prices fits with the rules
            value1 = MathUtils.random(realPrice-diff.getResultVariation()*realPrice, realPrice+diff.getResultVariation()*realPrice);
            value2 = MathUtils.random(realPrice-diff.getResultVariation()*realPrice, realPrice+diff.getResultVariation()*realPrice);
        }

        // Rounding to one decimal happens after the checks above.
        realPrice = (float)Math.round(realPrice * 10) / 10;
        value1 = (float)Math.round(value1 * 10) / 10;
        value2 = (float)Math.round(value2 * 10) / 10;

        //randomizes og the prices and saves what is the index of the valid price, to validate the user decision
        Array<Float> prices = new Array<Float>();
        prices.add(realPrice);
        prices.add(value1);
        prices.add(value2);
        prices.shuffle();
        // The lookup uses equals on the boxed values and returns the first match.
        validPriceIndex = prices.indexOf(realPrice, false);

        //price to string
        String string1 = "$"+String.format("%.2f", prices.get(0));
        String string2 = "$"+String.format("%.2f", prices.get(1));
        String string3 = "$"+String.format("%.2f", prices.get(2));
        ((Calculate5GameScreen)screen).setItem(item.getId(), String.format("%.2f", originalPrice), (int)discount, string1, string2, string3);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        //when user had pressed a button we save the time on result state to show the icons the amount of
        //time defined in LevelFileGO, if the round ended we either jump to next round or finnish the game
        if(state == state_result){
            time+=deltaTime;

            // The result stays visible for resultTime seconds. After the last round, event 0 is
            // sent to GameScreen.class instead of starting a new round.
            if(time >= levelFileGO.getResultTime()){
                if(round >= diff.getRounds()){
                    notifyObservers(GameScreen.class, 0);
                }else{
                    initRound(diff.getTime(), round+1);
                }
            }
        }
    }

    @Override
    public void onNotify(Object observable, int event) {
        super.onNotify(observable, event);

        if(observable == Calculate5GameScreen.class){
            validateSelection(event);
        }
    }

    //check if the user made a valid or invalid selection
    private void validateSelection(int index){
        // Pausing the timer and resetting time starts the result display used by update.
        stopTime();
        state = state_result;
        time = 0;

        // round is 1-based, while check cells are 0-based.
        if(index == validPriceIndex){
            ((Calculate5GameScreen)screen).setCheckState(round-1, true);
        }else{
            ((Calculate5GameScreen)screen).setCheckState(round-1, false);
        }
    }
}
