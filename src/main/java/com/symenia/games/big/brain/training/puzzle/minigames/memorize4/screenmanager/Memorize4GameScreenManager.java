/*
 * Holds the game logic and timing. init loads the level JSON, always takes the first difficulty
 * entry, builds one ProductGO per configured product and centres the list and rack rectangles.
 * Each initRound shuffles the products into distinct rack slots, randomly chooses the products to
 * memorise and lays them out in list columns. The state then moves from show_list to
 * select_groceries to wait_time, and at the end of the wait either starts the next round or
 * notifies that the game is over. The shared clock is stopped during the list and wait phases and
 * runs only while the player is picking.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.ProductGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screen.Memorize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

import java.util.HashMap;
import java.util.Map;

public class Memorize4GameScreenManager extends GameScreenManager {

    /**
     * Used as a set of indices already drawn. It is cleared before each of the two random draws in
     * initRound, so the two draws do not affect each other.
     */
    private Map<Integer, Boolean> cacheMap = new HashMap<Integer, Boolean>();
    /**
     * Counts the picks made this round. It also serves as the check-mark index sent to the screen.
     */
    private int selectedProductIndex;
    /**
     * Seconds spent in the current list or wait phase. It is reset when a round starts and when
     * the wait phase begins.
     */
    private float time;
    private DifficultyGO currDiff;

    public Rectangle rackRect;
    public Rectangle listRect;
    public Array<ProductGO> products;
    public Array<ProductGO> selectedProducts;

    private LevelFileGO levelFile;

    public static final int state_show_list = 0;
    public static final int state_select_groceries = 1;
    public static final int state_wait_time = 2;
    public int state;

    public Memorize4GameScreenManager(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public void init() {
        super.init();

        Json json = new Json();
        levelFile = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/memorize4GameParams.json"));

        Array<DifficultyGO> difficultyArray = levelFile.getDiffParams();
        currDiff = difficultyArray.get(0);

        listRect = new Rectangle(0, 0, 310, 570);
        listRect.setPosition(screenWidth*0.5f - listRect.width*0.5f, screenHeight*0.5f - listRect.height*0.5f);

        products = new Array<ProductGO>();
        selectedProducts = new Array<ProductGO>();

        for (int i = 0; i < levelFile.getProducts().size; i++) {
            // Each product's id is its index in the level file, which matches the screen's
            // productRegions order.
            products.add(new ProductGO(i, levelFile.getProducts().get(i).x, levelFile.getProducts().get(i).y));
        }
        rackRect = new Rectangle(screenWidth*0.5f - levelFile.getRack().getSize().x*0.5f, screenHeight*0.5f - levelFile.getRack().getSize().y*0.5f,
                levelFile.getRack().getSize().x, levelFile.getRack().getSize().y);

        initRound(currDiff.getTime(), 1);
    }

    @Override
    public void initRound(float initTime, int round) {
        super.initRound(initTime, round);

        // The clock stays stopped while the list is shown. update resumes it once the list time
        // has elapsed.
        stopTime();

        cacheMap.clear();
        for (ProductGO product : products) {
            product.setOnList(false);
            product.setPicked(false);

            // pick a rack slot not yet taken by another product
            int position;
            // Redraws until it finds an unused slot. Each product therefore gets a distinct slot
            // among the first products.size rack positions, and the rack must define at least that
            // many positions.
            position = MathUtils.random(products.size-1);
            while (cacheMap.containsKey(position)) {
                position = MathUtils.random(products.size-1);
            }
            cacheMap.put(position, true);

            Vector2 pos = levelFile.getRack().getProductPositions().get(position);

            // The slot's x is the product's horizontal centre and its y is the product's bottom,
            // both relative to the rack's corner.
            product.getRackRect().setPosition(pos.x - product.getRackRect().width*0.5f + rackRect.x, pos.y + rackRect.y);
        }

        cacheMap.clear();
        selectedProducts.clear();
        // The list grows with each round. For example, 3 initial products with a growth of 1.5
        // give 3 + (int)3.0 = 6 products in round 3. The count must not exceed products.size, or
        // the draw loop below never finishes.
        int selectedProductsNum = currDiff.getInitProducts() + (int)(currDiff.getProductGrowt()*(round - 1));
        for (int i = 0; i < selectedProductsNum; i++) {

            int position;
            position = MathUtils.random(products.size-1);
            while (cacheMap.containsKey(position)) {
                position = MathUtils.random(products.size-1);
            }

            cacheMap.put(position, true);
            products.get(position).setOnList(true);
            selectedProducts.add(products.get(position));
        }

        // Seven products fit per column: up to 7 products use 1 column, 8 to 14 use 2 columns, and
        // more use 3.
        int cols = 1;
        if (selectedProducts.size <= 7) {
            cols = 1;
        } else if (selectedProducts.size <= 14) {
            cols = 2;
        } else {
            cols = 3;
        }

        int rows = selectedProducts.size >= 7?7:selectedProducts.size;
        float width = listRect.width;
        float height = listRect.height*0.90f;
        for (int i = 0; i < selectedProducts.size; i++) {
            ProductGO product = selectedProducts.get(i);
            // For example, i=9 gives row 2 and column 1. With 10 products there are 2 columns and
            // 7 rows, so the product is centred 310/3*2 ≈ 206.7 from the list's left. Its y step
            // is 513/8 ≈ 64.1 down from the top of the layout area.
            int row = i%7;
            int col = (i < 7)?0:(i < 14)?1:2;

            float x = listRect.x + width/(cols+1)*(col+1) - product.getRackRect().width*0.5f;
            float y = listRect.y + height - (height/(rows+1))*(row+1) - product.getRackRect().height*0.5f;
            product.getListRect().setPosition(x, y);
        }

        state = state_show_list;

        time = 0;
        selectedProductIndex = 0;
        ((Memorize4GameScreen)screen).initRound(selectedProducts.size);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Once listTime seconds have passed, the list is hidden and picking begins with the clock
        // running.
        if (state == state_show_list) {
            time += delta;
            if (time >= currDiff.getListTime()) {
                state = state_select_groceries;
                resumeTime();
            }
        } else if (state == state_wait_time) {
            time += delta;
            if (time >= levelFile.getRoundWaitTime()) {
                // After the configured number of rounds, observers of GameScreen receive event 0.
                // Otherwise a new round starts at the same difficulty's time, and initRound resets
                // the state to show_list.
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
        // Taps count only during selection. The first unpicked product whose rack rectangle
        // contains the point is picked, and the break limits each tap to one product.
        if (state == state_select_groceries) {
            for (ProductGO product : products) {
                if (!product.isPicked() && product.getRackRect().contains(screenX, screenY)) {
                    product.setPicked(true);
                    // The pick is correct only if this same object is in selectedProducts, because
                    // the comparison is by identity.
                    if (selectedProducts.contains(product, true)) {
                        ((Memorize4GameScreen)screen).pickedProduct(selectedProductIndex, true);
                    } else {
                        ((Memorize4GameScreen)screen).pickedProduct(selectedProductIndex, false);
                    }
                    selectedProductIndex++;
                    // The round ends once the number of picks equals the list size, whether or not
                    // the picks were correct. The clock is stopped for the wait.
                    if (selectedProductIndex >= selectedProducts.size) {
                        time = 0;
                        state = state_wait_time;
                        stopTime();
                    }
                    break;
                }
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public void onNotify(Object context, int event) {
        super.onNotify(context, event);
    }
}
