package com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screen.Calculate3GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

/**
 * Runs the calculate3 minigame. Each round, a total is split evenly among the players. Each player
 * is shown an amount near that share, and the user answers, player by player, whether that amount
 * is enough.
 */
public class Calculate3GameScreenManager extends GameScreenManager {
    
    /**
     * Controls the current player (that have to say if he/she has enough money)
     */
    private int currPlayer;
    
    /**
     * The price for each player
     */
    private int playerPrice;
    private LevelFileGO levelFile;
    private DifficultyGO diff;
    
    /**
     * The list of player money as the player price +/- the variation
     */
    private Array<Integer> playerPrices;

    public Calculate3GameScreenManager(GameScreen screen) {
        super(screen);
        
        //load files
        levelFile = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate3GameParams.json"));
        // Only the first difficulty entry is ever used, so the file must contain at least one.
        diff = levelFile.getDifficulties().get(0);
        playerPrices = new Array<Integer>();
        
        // The list is sized once here. initRound only overwrites entries, so its size always
        // equals the player count.
        for (int i = 0; i < diff.getPlayers(); i++){
            playerPrices.add(0);
        }
    }

    @Override
    public void init() {
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);
        
        //randomly generates the total, this number should be divisible by the number of players
        int total = MathUtils.random(diff.getMinValue(), diff.getMaxValue());
        // The total is bumped up to the next multiple of the player count, so it can exceed
        // maxValue. For example, 23 with 4 players becomes 24, a share of 6. A player count of 0
        // would throw on the modulo.
        while ((total % diff.getPlayers()) != 0){
            total++;
        }
        playerPrice = total / diff.getPlayers();
        
        //randomly generates the player prices with the variation
        for (int i = 0; i < playerPrices.size; i++){
            // Variation is a fraction of the share. A share of 6 with variation 0.5 draws from 3
            // to 9, then truncates to an int, so some players fall below the share.
            int randomPrice = (int)MathUtils.random(playerPrice - (playerPrice * diff.getVariation()), playerPrice + (playerPrice * diff.getVariation()));
            playerPrices.set(i, randomPrice);
        }
        ((Calculate3GameScreen)screen).initRound(total,playerPrices);
        
        //sets the current player
        currPlayer = 0;
        ((Calculate3GameScreen)screen).setCurrPlayer(currPlayer);
    }
    
    /**
     * A right answer moves on to the next player. A right answer for the last player marks the
     * round a success, and any wrong answer ends the round as a failure. The check index is round
     * - 1, so it is zero-based.
     */
    public void playerHasEnoughMoney(boolean has){
        int playerMoney = playerPrices.get(currPlayer);
        // A player with exactly the share counts as having enough.
        if ((has && playerMoney >= playerPrice) || (!has && playerMoney < playerPrice)){
            //if the answer is yes and the player has enough money
            //or if the answer is no and the player dont have enough money
            
            //if we are in the last player, the round is complete; otherwise set the next player
            if (currPlayer >= diff.getPlayers() - 1){
                //sets the round status to success
                ((Calculate3GameScreen)screen).setCheckStatus(round - 1,true);
                
                // After the last round the observers get event 0 instead of a new round.
                if (round >= diff.getRounds()){
                    notifyObservers(GameScreen.class, 0);
                } else {
                    //if we have ended with all the rounds then end the game screen, otherwise start the next round
                    initRound(diff.getTime(), round + 1);
                }
            } else {
                //in case we have not stop asking by thast, let's ask to the next player
                currPlayer++;
                ((Calculate3GameScreen)screen).setCurrPlayer(currPlayer);
            }
        } else {
            //if the answer is yes but the player didnt have enough money
            //or if the answer is no and the player has enough money
            //set the round status to failure
            ((Calculate3GameScreen)screen).setCheckStatus(round - 1,false);
            
            if (round >= diff.getRounds()){
                notifyObservers(GameScreen.class, 0);
            } else {
                //if we have ended with all the rounds then end the game screen, otherwise start the next round
                initRound(diff.getTime(), round + 1);
            }
        }
    }
    
    @Override
    public void onNotify(Object source, int event) {
        super.onNotify(source, event);
        if (source == Calculate3GameScreen.class){
            switch (event){
            // Event 0 means yes and 1 means no. Any other event from the screen is ignored.
            case Calculate3GameScreen.event_ok_button_pressed: playerHasEnoughMoney(true); break; //the answer was 'YES'
            case Calculate3GameScreen.event_cancel_button_pressed: playerHasEnoughMoney(false); break; //the answer was 'NO'
            }
        }
    }

}
