/*
 * Builds each round of the store minigame and judges taps. Each round draws a few product ids from
 * a range of families in the level JSON, fills every grid cell with random picks, then empties
 * cells until the level's item count remains. It rebuilds until exactly one product id has the
 * smallest total amount on the shelves, and that id is the answer. Round 1 starts a timed tutorial
 * state in which taps are ignored; selectedProduct hands a tap to the screen for marking, then
 * reports a passed or failed round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.ProductFamilyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.ProductGO;

import java.util.TreeMap;

public class GameScreenManager extends MinigameScreenManager{

    /**
     * State value for the opening tutorial; tutorial_time is its length in seconds, and the screen
     * also uses it to time its fade-in.
     */
    public static final int state_tutorial = 3;
    public static final int tutorial_time = 3;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private Array<ProductGO> availableProducts;
    private Array<ProductGO> selectedProducts;
    private Array<Integer> usedProductIds;
    private Array<ProductGO> storeProducts;
    /**
     * Total productAmount per product id over the filled cells; as a TreeMap it visits ids in
     * ascending order.
     */
    private TreeMap<Integer, Integer> productsAmountMap;

    /**
     * Id of the product the player must tap this round.
     */
    private int minorProduct;
    private float stateTime;

    public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
        super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
        availableProducts = new Array<>();
        selectedProducts = new Array<>();
        storeProducts = new Array<>();
        usedProductIds = new Array<>();
        productsAmountMap = new TreeMap<>();
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);
        // Round 1 is built during construction, and this also calls the screen's initTutorial.
        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        super.initRound(round);
        availableProducts.clear();
        selectedProducts.clear();
        storeProducts.clear();
        usedProductIds.clear();
        // Families minFamily to maxFamily, both included, are indices into the level's family
        // list.
        for (int i=diff.getMinFamily(); i<=diff.getMaxFamily(); i++){
            ProductFamilyGO family = levelFileGO.getProductFamilies().get(i);
            for(ProductGO product: family.getProducts()){
                availableProducts.add(product);
            }
        }
        // Picks itemTypes distinct product ids at random, and the retry loop ends only if the
        // families hold at least that many distinct ids; every entry with a chosen id is kept, so
        // an id with several entries is drawn more often below.
        for (int i=0; i<diff.getItemTypes(); i++){
            int productId = availableProducts.random().getProductId();
            while (usedProductIds.contains(productId, false)){
                productId = availableProducts.random().getProductId();
            }
            usedProductIds.add(productId);
            for (int j = 0; j<availableProducts.size; j++){
                if (availableProducts.get(j).getProductId() == productId){
                    selectedProducts.add(availableProducts.get(j));
                }
            }
        }

        boolean validProducts = false;
        while (!validProducts) {
            storeProducts.clear();
            productsAmountMap.clear();
            // Every cell gets a random pick, and its amount is added to that id's total.
            for (int i = 0; i < diff.getStoreWidth() * diff.getStoreHeight(); i++) {
                ProductGO product = selectedProducts.random();
                int productId = product.getProductId();
                storeProducts.add(product);
                if (!productsAmountMap.containsKey(productId)) {
                    productsAmountMap.put(productId, 0);
                }
                productsAmountMap.put(productId, productsAmountMap.get(productId) + product.getProductAmount());
            }
            // Empties random cells that are still filled until diff.getItems() remain; a 3×2 grid
            // with 4 items empties 2.
            for (int i = 0; i < diff.getStoreWidth() * diff.getStoreHeight() - diff.getItems(); i++) {
                int remove = MathUtils.random(storeProducts.size - 1);
                while (storeProducts.get(remove) == null){
                    remove = MathUtils.random(storeProducts.size - 1);
                }
                ProductGO product = storeProducts.get(remove);
                int productId = product.getProductId();
                productsAmountMap.put(productId, productsAmountMap.get(productId) - product.getProductAmount());
                // An id with no cell left is off the shelves, so it cannot be the answer to tap.
                if (productsAmountMap.get(productId) == 0) productsAmountMap.remove(productId);
                storeProducts.set(remove, null);
            }

            //Verifying we only have a product with less appearances
            int minAmount = Integer.MAX_VALUE;
            for (int i:productsAmountMap.values()){
                if (i<minAmount){
                    minAmount = i;
                }
            }
            int minorProductsCount = 0;
            for (int i:productsAmountMap.values()){
                if (i == minAmount){
                    minorProductsCount++;
                }
            }
            if (minorProductsCount == 1) {
                for (int i : productsAmountMap.keySet()) {
                    if (productsAmountMap.get(i) == minAmount) {
                        minorProduct = i;
                    }
                }
                validProducts = true;
            }
        }
        // Round 1 holds the tutorial state for tutorial_time seconds; later rounds show their list
        // at once.
        if(round == 1){
            state = state_tutorial;
            stateTime = tutorial_time;
            ((GameScreen)screen).initTutorial(storeProducts);
        } else {
            ((GameScreen) screen).initRound(storeProducts);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Counts the tutorial down by frame time and lets play begin once it reaches zero.
        if (state == state_tutorial){
            stateTime -=delta;
            if(stateTime <= 0){
                // back to the playable state
                state = state_playing;
            }
        }
    }

    /**
     * Called from the screen's cell listener with the tapped product's id; the screen marks the
     * answer and shades a wrong pick before the round ends as passed or failed.
     */
    public void selectedProduct(int id){
        // input is only accepted in the playable state
        if (state != state_playing){
            return;
        }
        ((GameScreen)screen).setSelectedProduct(id, minorProduct);
        if (id == minorProduct){
            roundPassed();
        } else {
            roundFailed();
        }
    }
}
