/*
 * Builds and runs the view of a coin-paying minigame: a vertical table holding a vending machine
 * image, an animated price banner and a grid of tappable coins. GameScreenManager drives the
 * rounds and calls initTutorial for round 1 and initRound after that, passing a map from bill to
 * how many copies to show plus the price. Each tap on an unused coin, while the manager is in its
 * playing state, flies a copy into the machine, dims the original and reports the value back
 * through addCoin. initRound and initTutorial rely on priceLabel, coinsTable and
 * vendingMachineImage, which buildStage creates.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile.BillGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile.LevelFileGO;

import java.util.Comparator;
import java.util.Map;

public class GameScreen extends MinigameScreen {

    private DifficultyGO diff;
    private LevelFileGO levelFileGO;

    private Table coinsTable;
    private Table mainTable;
    private Label priceLabel;
    private Image vendingMachineImage;

    /**
     * Flattened list with one entry per coin shown this round; it is rebuilt on each initRound.
     */
    private Array<BillGO> billArrays = new Array<>();
    /**
     * Orders bills from highest to lowest value, so the grid lists larger bills first.
     */
    private Comparator<BillGO> billGOComparator = new Comparator<BillGO>() {
        @Override
        public int compare(BillGO b1, BillGO b2) {
            if (b1.getBillValue() > b2.getBillValue()) return -1;
            return 1;
        }
    };

    /**
     * Scratch vector reused for every local-to-stage conversion, including those in tap listeners;
     * it holds no lasting state between uses.
     */
    private Vector2 cacheVec = new Vector2();
    private Label tutorialLabel;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 0, 3, trainingId);

        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time,
                gameParams));
    }

    @Override protected void buildStage() {
        super.buildStage();
        //parse gameParams
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        // Levels are 1-based, so level 1 selects difficulty index 0.
        diff = levelFileGO.getDifficulties().get(level - 1);

        mainTable = new Table();
        // Fills the area from the bottom of the screen up to the bar's Y position.
        mainTable.setBounds(0, 0, hudWidth, bar.getY());
        // Empty cells with expandY and uniformY share the leftover height equally, spacing the
        // machine, banner and coin grid vertically.
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        vendingMachineImage = new Image(gameSkin.getDrawable("vending_machine"));
        mainTable.add(vendingMachineImage).size(vendingMachineImage.getWidth(), vendingMachineImage.getHeight());
        mainTable.row();
        priceLabel = new Label("$2.85", guiSkin.get("font-40-bold", Label.LabelStyle.class));
        // Price banner that cycles through four background frames in a loop.
        Table priceLabelBackground = new Table() {
            private final Array<Drawable> animation = new Array<Drawable>() {{
                add(gameSkin.getDrawable("price_label1"));
                add(gameSkin.getDrawable("price_label2"));
                add(gameSkin.getDrawable("price_label3"));
                add(gameSkin.getDrawable("price_label4"));
            }};
            private int currAnimIndex;
            private float time;
            float frame_time = 0.25f;

            @Override public void act(float delta) {
                super.act(delta);
                // The first act sets frame 0, because no background is assigned when the table is
                // created.
                if (getBackground() == null)
                    setBackground(animation.get(currAnimIndex));
                time += delta;
                // Every 0.25 s the frame advances and wraps after the fourth, giving frames
                // 0,1,2,3,0. Resetting time to 0 drops any overshoot, so with 0.1 s ticks a change
                // happens every third tick.
                if (time >= frame_time) {
                    time = 0;
                    currAnimIndex++;
                    if (currAnimIndex >= animation.size) {
                        currAnimIndex = 0;
                    }
                    setBackground(animation.get(currAnimIndex));
                }
            }
        };
        priceLabelBackground.setSize(358, 41);
        priceLabel.setAlignment(Align.center);
        priceLabelBackground.add(priceLabel).size(priceLabelBackground.getWidth(), priceLabelBackground.getHeight());
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        mainTable.add(priceLabelBackground);
        mainTable.row();
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        coinsTable = new Table();
        mainTable.add(coinsTable);
        mainTable.row();
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        mainTable.add().fillY().expandY().uniformY();
        mainTable.row();
        renderManager.addStageActor(mainTable);

        // Screens with a smaller height-to-width ratio, such as 1000 tall by 800 wide giving 1.25,
        // have the layout shrunk to 85% around its centre. setTransform is needed for the scale to
        // take effect on a Table.
        if (hudHeight / hudWidth < 1.5f) {
            mainTable.setOrigin(mainTable.getWidth() * 0.5f, mainTable.getHeight() * 0.5f);
            mainTable.setTransform(true);
            mainTable.setScale(0.85f);
        }
    }

    public void initTutorial(final Map<BillGO, Integer> usedBills, float productValue) {
        //setup UI
        initRound(usedBills, productValue);
        // Forces layout so coinsTable has its final size and position before they are read to
        // place the tutorial label.
        mainTable.layout();
        //mask coins table
        tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialLabel.setWrap(true);
        tutorialLabel.setAlignment(Align.center);
        // Converts the coin grid's bottom-left corner to stage coordinates so the label covers
        // exactly the grid area.
        cacheVec.set(0, 0);
        coinsTable.localToStageCoordinates(cacheVec);
        tutorialLabel.setBounds(cacheVec.x, cacheVec.y, coinsTable.getWidth(), coinsTable.getHeight());
        renderManager.addStageActor(tutorialLabel);
        coinsTable.setVisible(false);
        // Hides the coins for tutorial_time seconds, the same span the manager spends in its
        // tutorial state, then swaps the label for the coins.
        tutorialLabel.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.run(new Runnable() {
            @Override public void run() {
                tutorialLabel.setVisible(false);
                coinsTable.setVisible(true);
            }
        })));
    }

    public void initRound(final Map<BillGO, Integer> usedBills, float productValue) {
        billArrays.clear();
        // The float is concatenated directly, so 2.5 shows as "$2.5" and not "$2.50".
        priceLabel.setText("$" + productValue);

        // Expands the counts into single entries; for example {A:2, B:1} becomes [A, A, B] before
        // sorting.
        for (BillGO b : usedBills.keySet()) {
            int count = usedBills.get(b);
            for (int j = 0; j < count; j++) {
                billArrays.add(b);
            }
        }
        coinsTable.clear();
        billArrays.sort(billGOComparator);
        int count = 1;
        for (BillGO b : billArrays) {
            final Drawable drawable = gameSkin.getDrawable(b.getSelected());
            final Table coinTable = new Table();
            // Each cell is sized from the bill's selected drawable, while the image inside shows
            // the bill image.
            coinTable.setSize(drawable.getMinWidth(), drawable.getMinHeight());
            coinTable.add(new Image(gameSkin.getDrawable(b.getBillImage())));
            coinTable.row();
            coinTable.add(new Label(b.getBillText(), guiSkin.get("font-24-bold", Label.LabelStyle.class)));
            coinTable.setTouchable(Touchable.enabled);
            coinTable.addListener(new ClickListener() {
                @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The null user object marks a coin as unused; it is set below, so each coin
                    // counts at most once.
                    if (screenManager.getState() == MinigameScreenManager.state_playing && coinTable.getUserObject() == null) {
                        final Image image = (Image) coinTable.getChildren().first();
                        //Clone image
                        cacheVec.set(0, 0);
                        image.localToStageCoordinates(cacheVec);
                        final Image newCoinImage = new Image(image.getDrawable());
                        newCoinImage.setSize(image.getWidth(), image.getHeight());
                        newCoinImage.setOrigin(newCoinImage.getWidth() * 0.5f, newCoinImage.getHeight() * 0.5f);
                        newCoinImage.setPosition(cacheVec.x, cacheVec.y);
                        // Point (200, 262) in the vending machine's local space, offset by half
                        // the clone's size so the clone's centre lands there. After conversion it
                        // becomes the clone's target.
                        cacheVec.set(200 - newCoinImage.getWidth() * 0.5f, 262 - newCoinImage.getHeight() * 0.5f);
                        vendingMachineImage.localToStageCoordinates(cacheVec);
                        // Moves and halves the clone over 0.5 s, then removes it from its parent.
                        newCoinImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(cacheVec.x, cacheVec.y, 0.5f), Actions
                                .scaleTo(0.5f, 0.5f, 0.5f)), Actions.run(new Runnable() {
                            @Override public void run() {
                                newCoinImage.getParent().removeActor(newCoinImage);
                            }
                        })));
                        renderManager.addStageActor(newCoinImage);
                        newCoinImage.addAction(Actions.sequence());
                        // Dims the original coin image to show it has been spent.
                        coinTable.getChildren().first().getColor().a = 0.1f;
                        coinTable.setUserObject(0);

                        ((GameScreenManager) screenManager).addCoin(b.getBillValue());
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            coinsTable.add(coinTable).pad(10).size(coinTable.getWidth(), coinTable.getHeight());
            // Breaks the row after every fourth coin, so 10 coins fill rows of 4, 4 and 2.
            if (count % 4 == 0) {
                coinsTable.row();
            }
            count++;
        }
    }

    @Override public void render(float delta) {
        // Clears the frame before the base class draws the stage.
        clearScreen();
        super.render(delta);
    }
}
