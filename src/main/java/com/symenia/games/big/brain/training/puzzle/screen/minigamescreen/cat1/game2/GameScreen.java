/*
 * Draws the store-shelf minigame and turns taps into answers for its manager. buildStage reads the
 * same level JSON as the manager, lays out a grid of product cells with a shelf under each row,
 * and gives every cell a hidden mouse and a pooled selection marker. The manager pushes each
 * round's product list through initTutorial or initRound, and list index i is shown in cell i.
 * Taps on a filled cell go back to the manager, which calls setSelectedProduct to mark the answer
 * and shade a wrong pick.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.AnimatedImage;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.ProductGO;

import java.util.HashMap;
import java.util.Map;

public class GameScreen extends MinigameScreen {
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private Array<Image> storeItems;
    private Array<AnimatedImage> mouses;
    private Array<Image> selectedProducts;
    private Array<Drawable> storeDrawables;
    private Map<String, Drawable> itemDrawablesMap;
    private Map<String, Drawable> failedItemDrawables;
    private Array<ProductGO> products;
    private Label tutorialLabel;

    /**
     * The manager gets the values the superclass set up for this category and minigame; its own
     * constructor already lays out round 1 and calls back into this screen.
     */
    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 1, 2, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    public void buildStage() {
        super.buildStage();

        Json json = new Json();
        // gameParams holds the level JSON and level is 1-based, so level 1 picks the first
        // difficulty entry; the manager parses the same text, so both use one grid size.
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);

        storeDrawables = new Array<>();
        storeDrawables.add(gameSkin.getDrawable("pantry1"));
        storeDrawables.add(gameSkin.getDrawable("pantry2"));
        storeDrawables.add(gameSkin.getDrawable("pantry3"));
        storeDrawables.add(gameSkin.getDrawable("pantry4"));

        storeItems = new Array<>();
        mouses = new Array<>();
        Array<Drawable> mouse1Drawables = new Array<Drawable>(){{
            add(gameSkin.getDrawable("mouse1_1"));
            add(gameSkin.getDrawable("mouse1_2"));
            add(gameSkin.getDrawable("mouse1_3"));
            add(gameSkin.getDrawable("mouse1_4"));
        }};
        Array<Drawable> mouse2Drawables = new Array<Drawable>(){{
            add(gameSkin.getDrawable("mouse2_1"));
            add(gameSkin.getDrawable("mouse2_2"));
            add(gameSkin.getDrawable("mouse2_3"));
        }};
        // Frame times are 0.25 and 0.33 seconds; each cell's mouse takes one of these two looping
        // animations at random.
        Animation mouse1Animation = new Animation(.25f, mouse1Drawables, Animation.PlayMode.LOOP);
        Animation mouse2Animation = new Animation(.33f, mouse2Drawables, Animation.PlayMode.LOOP);

        itemDrawablesMap = new HashMap<>();
        failedItemDrawables = new HashMap<>();
        // Loads product1 to product55 and their _shadow versions, so any asset id a level uses
        // must be from 1 to 55 to get a drawable.
        for (int i=1; i<56; i++){
            itemDrawablesMap.put("product" + i, gameSkin.getDrawable("product" + i));
            failedItemDrawables.put("product" + i + "_shadow", gameSkin.getDrawable("product" + i + "_shadow"));
        }
        Table table = new Table();
        // The table spans the HUD width less 20 on each side, from the bottom of the stage up to
        // the bar.
        table.setBounds(20, 0, hudWidth-40, bar.getY());
        table.add().height(50).row();
        int index = 0;
        for (int i=0; i<diff.getStoreHeight(); i++){
            for (int j=0; j<diff.getStoreWidth(); j++){
                // cellIndex is the cell's row-major index (row * storeWidth + column). It must line up
                // with the index of the product list that the manager builds in the same order.
                final int cellIndex = index++;
                Image image = new Image();
                // Origin sits at the bottom centre of the fixed-size cell.
                image.setOrigin(95.99904f * .5f, 0);
                table.add(image).size(95.99904f, 223.3311f);
                storeItems.add(image);
                // Cells start transparent; initTutorial fades them in.
                image.getColor().a = 0;
                roundEffectActors.add(image);
                image.setTouchable(Touchable.enabled);
                image.addListener( new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Empty cells hold null in the product list, so a tap on one is ignored.
                        if(products != null && products.get(cellIndex) != null) {
                            ((GameScreenManager)screenManager).selectedProduct(products.get(cellIndex).getProductId());
                        }
                    }
                });

                AnimatedImage mouse = new AnimatedImage(MathUtils.randomBoolean() ? mouse1Animation : mouse2Animation);
                // A negative x scale mirrors the mouse, and the centred origin set below keeps the
                // flipped mouse over its cell.
                mouse.setScaleX(MathUtils.randomBoolean() ? 1 : -1);
                mouse.setActive(true);
                mouse.setLooping(true);
                mouse.setOriginX(mouse.getWidth() * .5f);
                mouse.getColor().a = 0f;
                mouses.add(mouse);
                roundEffectActors.add(mouse);
            }
            table.row();
            // After each row, a random shelf image is scaled to the row's width with its aspect
            // kept: with 4 columns the target is 4 × 95.99904 ≈ 384, so a 192-wide image gets
            // scale 2 and twice its height.
            Image image = new Image(storeDrawables.random());
            float scale = 95.99904f * diff.getStoreWidth() / image.getWidth();
            table.add(image).colspan(diff.getStoreWidth()).size(image.getWidth() * scale, image.getHeight() * scale);
            table.row();
        }
        tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialLabel.getColor().a = 0;
        table.add(tutorialLabel).colspan(diff.getStoreWidth()).padTop(50).row();
        table.add().height(50);
        renderManager.addStageActor(table);
        // If the preferred size overflows, the table is scaled about its centre in 0.01 steps
        // until both dimensions fit: a preferred height of 1100 in a 1000-high table stops at
        // 0.90, since 0.91 still gives 1001.
        if (table.getPrefHeight() > table.getHeight() || table.getPrefWidth() > table.getWidth()) {
            table.setTransform(true);
            table.setOrigin(table.getWidth() * .5f, table.getHeight() * .5f);
            float scale = 1;
            while (table.getPrefHeight() * scale > table.getHeight() || table.getPrefWidth() * scale > table.getWidth()) {
                scale -= .01f;
                table.setScale(scale);
            }
        }

        selectedProducts = new Array<>();
        Drawable selectionDrawable = gameSkin.getDrawable("selected_product");
        // Fifty markers are made up front and used by cell index in setSelectedProduct, so the
        // grid can hold at most 50 cells.
        for (int i=0; i<50; i++){
            Image image = new Image(selectionDrawable);
            selectedProducts.add(image);
            image.setVisible(false);
            renderManager.addStageActor(image);
        }

        // Layout has to run before cell positions are read, or localToStageCoordinates would see
        // cells not yet placed.
        table.validate();
        cacheVec = new Vector2();
        for (int i=0; i<storeItems.size; i++){
            cacheVec.set(0, 0);
            storeItems.get(i).localToStageCoordinates(cacheVec);
            // Each mouse sits at its cell's bottom-left stage corner, which already includes any
            // scale applied to the table.
            mouses.get(i).setPosition(cacheVec.x, cacheVec.y);
        }
        // Mice are added to the stage last, so they draw over the table and the markers.
        for(AnimatedImage mouse: mouses){
            renderManager.addStageActor(mouse);
        }
    }

    private Vector2 cacheVec;

    /**
     * Used for round 1: cells and mice fade in over the last 0.25 s of the tutorial (a 2.75 s
     * delay with tutorial_time 3), so they are fully shown when the manager leaves its tutorial
     * state; the label appears after 1 s.
     */
    public void initTutorial(Array<ProductGO> products){
        Array<Image> tutorialImages = new Array<>();
        tutorialImages.addAll(storeItems);
        tutorialImages.addAll(mouses);
        for (Image image: tutorialImages) {
            image.clearActions();
            image.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time - .25f), Actions.alpha(1, .25f)));
        }
        tutorialLabel.clearActions();
        tutorialLabel.addAction(Actions.sequence(Actions.delay(1.f), Actions.alpha(1, .25f)));
        initRound(products);
    }

    /**
     * products has one entry per cell in row-major order, null for an empty cell, and its size
     * must not exceed the cell count.
     */
    public void initRound(Array<ProductGO> products){
        this.products = products;
        // Markers and mice from the previous round are hidden before the new layout is shown.
        for(Image image: selectedProducts){
            image.clearActions();
            image.getColor().a = 0;
            image.setVisible(false);
        }
        for(AnimatedImage mouse: mouses){
            mouse.setVisible(false);
        }
        for (int i=0; i<products.size; i++) {
            ProductGO product = products.get(i);
            Image image = storeItems.get(i);
            AnimatedImage mouse = mouses.get(i);
            if (product == null){
                image.setDrawable(null);
                // MathUtils.random(4) returns 0 to 4, so an empty cell shows its mouse one time in
                // five.
                if(MathUtils.random(4) == 0) {
                    mouse.setVisible(true);
                }
            } else {
                image.setScaleX(1);
                Drawable drawable = itemDrawablesMap.get("product" + product.getAssetId());
                image.setDrawable(drawable);
            }
        }
    }

    /**
     * Marks every cell holding the correct product minorId with the marker of the same index,
     * centred over the cell; if pressedId differs, every cell of the pressed product switches to
     * its shadow drawable.
     */
    public void setSelectedProduct(int pressedId, int minorId){
        for (int i=0; i<products.size; i++) {
            ProductGO product = products.get(i);
            Image image = storeItems.get(i);
            if (product != null && product.getProductId() == minorId) {
                Image selectedProduct = selectedProducts.get(i);
                roundEffectActors.add(selectedProduct);
                selectedProduct.getColor().a = 1;
                selectedProduct.setVisible(true);
                cacheVec.set(0, 0);
                image.localToStageCoordinates(cacheVec);
                selectedProduct.setX(cacheVec.x + image.getWidth() * .5f - selectedProduct.getWidth() * .5f);
                float yOffset = 0;
                // selectedProductYPos sets the marker's height above the cell bottom: 0.5, 1, 2
                // and 3 give a quarter, half, three quarters or all of the cell height, so 1 on a
                // 223.33-high cell lifts it about 111.67; any other value leaves it at the bottom.
                if (product.getSelectedProductYPos() == .5f) {
                    yOffset = image.getHeight() * .25f;
                } else if (product.getSelectedProductYPos() == 1) {
                    yOffset = image.getHeight() * .5f;
                } else if (product.getSelectedProductYPos() == 2) {
                    yOffset = image.getHeight() * .75f;
                } else if (product.getSelectedProductYPos() == 3) {
                    yOffset = image.getHeight();
                }
                selectedProduct.setY(cacheVec.y + yOffset);
            }
        }
        if(pressedId != minorId){
            for (int i=0; i<products.size; i++) {
                ProductGO product = products.get(i);
                if (product != null && product.getProductId() == pressedId) {
                    Image image = storeItems.get(i);
                    image.setDrawable(failedItemDrawables.get("product" + product.getAssetId() + "_shadow"));
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Clears the frame before the superclass draws it.
        clearScreen();
        super.render(delta);
    }
}
