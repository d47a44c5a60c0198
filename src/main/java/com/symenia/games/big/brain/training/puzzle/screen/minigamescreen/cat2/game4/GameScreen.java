/*
 * Draws the stock-comparison minigame and turns taps into answers for GameScreenManager.
 * buildStage builds a column of comparison rows, a tutorial label and one button per company, all
 * hidden at first. The manager calls initRound each round with comparator pairs, stock ids and
 * weights; it swaps in the matching images and fades everything in on a tutorial timeline. A tap
 * maps the button's position to the stock at that index and reports it to the manager. roundEnded
 * then plays the ok or error effect on the tapped button.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4;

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
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.gamescreen.StockComparator;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game4.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen {
    LevelFileGO levelFileGO;
    DifficultyGO diff;

    Table buttonsTable;
    Label tutorialLabel;
    Array<Image> buttonImages;
    Array<ShadowButton> buttons;
    Array<Table> stockTables;

    Drawable arrowUpDrawable;
    Drawable arrowDownDrawable;
    Drawable separatorDrawable;
    Array<Drawable> companyDrawables;

    Array<Image> leftCompanies;
    Array<Image> leftArrows;
    Array<Image> rightCompanies;
    Array<Image> rightArrows;

    Array<Integer> stocks;
    Vector2 cacheVec = new Vector2();

    ShadowButton selectedButton;
    /**
     * The manager's constructor starts round 1 and calls back into initRound, which dereferences
     * the widgets from buildStage, so those must exist by then.
     */
    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 2, 4, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    public void buildStage() {
        super.buildStage();


        // gameParams holds the level JSON; level is 1-based, so level 1 reads the difficulty at
        // index 0.
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);

        buttonsTable = new Table();
        buttonImages = new Array<Image>();
        buttons = new Array<ShadowButton>();

        leftCompanies = new Array<Image>();
        leftArrows = new Array<Image>();
        rightCompanies = new Array<Image>();
        rightArrows = new Array<Image>();
        
        arrowUpDrawable = gameSkin.getDrawable("arrow_up");
        arrowDownDrawable = gameSkin.getDrawable("arrow_down");
        separatorDrawable = gameSkin.getDrawable("separator_colored");

        companyDrawables = new Array<Drawable>();
        // Loads company_0 through company_17, 18 drawables in all, which matches the 0..17 stock
        // ids the manager draws.
        for(int i = 0; i <= 17; i++) {
            companyDrawables.add(gameSkin.getDrawable("company_"+i));
        }

        stockTables = new Array<Table>();
        // One button per company. Button i always shows and answers for whatever stock sits at
        // index i of the current round's stocks.
        for(int i = 0; i < diff.getCompanies(); i++) {
            final ShadowButton button = new ShadowButton(gameSkin.get("game_button", ShadowButton.ShadowButtonStyle.class));
            final Image image = new Image(companyDrawables.get(i));
            button.add(image);
            buttonImages.add(image);
            buttons.add(button);
            buttonsTable.add(button).padLeft(7).padRight(7);
            final int index = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    // Taps during the tutorial countdown are ignored because the manager is not
                    // yet in the playing state.
                    if(screenManager.getState() == MinigameScreenManager.state_playing) {
                        // The stock is read at tap time rather than captured here, so the same
                        // listener stays correct after stocks is replaced each round.
                        int stock = stocks.get(index);
                        selectedButton = button;
                        ((GameScreenManager) screenManager).selectedStock(stock);
                    }
                }
            });
        }
        // Fixing the table to its preferred size lets it be added below with an explicit cell
        // size.
        buttonsTable.setSize(buttonsTable.getPrefWidth(), buttonsTable.getPrefHeight());

        Table t = new Table();
        // The layout spans the HUD width from the bottom up to the bar, and the empty uniform
        // expandY cells share the spare height equally between the blocks.
        t.setBounds(0, 0, hudWidth, bar.getY());
        t.setOrigin(t.getWidth()*0.5f, t.getHeight()*0.5f);
        t.add().expandY().uniform();
        t.row();
        for(int i = 0; i < diff.getComparators(); i++) {
            Table row = new Table();
            row.setSize(500, 120);
            // Every other row, starting with the first, gets the separator background for
            // striping.
            if(i%2 == 0) {
                row.setBackground(separatorDrawable);
            }

            // Random images are only placeholders; initRound replaces each one before the rows
            // become visible.
            Image left = new Image(companyDrawables.random());
            Image right = new Image(companyDrawables.random());
            Image leftArrow = new Image(arrowUpDrawable);
            Image rightArrow = new Image(arrowDownDrawable);
            leftCompanies.add(left);
            rightCompanies.add(right);
            leftArrows.add(leftArrow);
            rightArrows.add(rightArrow);

            row.add(left);
            row.add(leftArrow);
            row.add().expandX();
            row.add(right);
            row.add(rightArrow);
            t.add(row).size(row.getWidth(), row.getHeight());
            roundEffectActors.add(row);
            stockTables.add(row);
            // Rows start fully transparent and are faded in by initRound.
            row.getColor().a = 0f;
            t.row();
        }
        t.add().expandY().uniform();
        t.row();
        tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        roundEffectActors.add(tutorialLabel);
        tutorialLabel.getColor().a = 0f;
        t.add(tutorialLabel);
        t.row();
        t.add().expandY().uniform();
        t.row();
        t.add(buttonsTable).size(buttonsTable.getWidth(), buttonsTable.getHeight());
        t.row();
        buttonsTable.getColor().a = 0f;
        t.add().expandY().uniform();

        // Shrinks the whole layout when it does not fit, scaling about its centre. A preferred
        // height of 1200 in a height of 900 gives a scale of 0.75.
        if(t.getPrefHeight() > t.getHeight()) {
            t.setTransform(true);
            t.setScale(t.getHeight()/t.getPrefHeight());
        }
        renderManager.addStageActor(t);

    }

    /**
     * Resets all fades so a new round replays the same timeline. Rows appear first, then the
     * label, then the buttons.
     */
    public void initRound(Array<StockComparator> stockComparators, Array<Integer> stocks, Array<Integer> stockWeights) {
        buttonsTable.clearActions();
        tutorialLabel.clearActions();
        buttonsTable.getColor().a = 0f;
        tutorialLabel.getColor().a = 0f;
        // With a tutorial_time of 3, the buttons start fading at 2.5 s and are fully visible at 3
        // s, just as the manager switches to playing.
        buttonsTable.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time-0.5f), Actions.alpha(1f, 0.5f)));
        // The label starts at 1.5 s and is fully shown by 2 s.
        tutorialLabel.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time-1.5f), Actions.alpha(1f, 0.5f)));
        // The row fades share one second. With 4 rows, delay is 0.25, so row i starts at i*0.25
        // and the last one finishes at 1.0 s.
        float delay = 1.0f/(stockTables.size);
        for(int i = 0; i < stockTables.size; i++) {
            Table table = stockTables.get(i);
            table.clearActions();
            table.getColor().a = 0f;
            table.addAction(Actions.sequence(Actions.delay(i*delay), Actions.alpha(1f, delay)));
        }


        // Kept so the button listeners can turn a button index into a stock id.
        this.stocks = stocks;

        for(int i = 0; i < stockComparators.size; i++) {
            StockComparator c = stockComparators.get(i);
            int stock1 = c.getStock1();
            int stock2 = c.getStock2();
            // Weights run parallel to stocks, so a stock's weight is found through its position in
            // stocks; stock ids are unique, so indexOf finds the right slot.
            int weight1 = stockWeights.get(stocks.indexOf(stock1, false));
            int weight2 = stockWeights.get(stocks.indexOf(stock2, false));
            // Without switching, the lower-weight company is placed on the left with the up arrow
            // and the other on the right with the down arrow. Only the order of the companies
            // carries the information.
            if(!diff.isSwitchArrows()) {
                if (weight1 < weight2) {
                    leftCompanies.get(i).setDrawable(companyDrawables.get(stock1));
                    leftArrows.get(i).setDrawable(arrowUpDrawable);
                    rightCompanies.get(i).setDrawable(companyDrawables.get(stock2));
                    rightArrows.get(i).setDrawable(arrowDownDrawable);
                } else {
                    leftCompanies.get(i).setDrawable(companyDrawables.get(stock2));
                    leftArrows.get(i).setDrawable(arrowUpDrawable);
                    rightCompanies.get(i).setDrawable(companyDrawables.get(stock1));
                    rightArrows.get(i).setDrawable(arrowDownDrawable);
                }
            } else {
                // With switching, stock1 stays left and stock2 right, and each arrow shows its own
                // stock. For weight1=2 and weight2=5 the left arrow points up and the right one
                // down. Weights are distinct, so exactly one arrow points up.
                leftCompanies.get(i).setDrawable(companyDrawables.get(stock1));
                leftArrows.get(i).setDrawable(weight1 < weight2 ? arrowUpDrawable : arrowDownDrawable);
                rightCompanies.get(i).setDrawable(companyDrawables.get(stock2));
                rightArrows.get(i).setDrawable(weight2 < weight1 ? arrowUpDrawable : arrowDownDrawable);
            }
        }

        // The button count and stocks.size both come from the difficulty's company count, so each
        // button gets one image.
        for(int i = 0; i < stocks.size; i++) {
            buttonImages.get(i).setDrawable(companyDrawables.get(stocks.get(i)));
        }

        for(ShadowButton b : buttons) {
            // Undoes the children-only drawing that roundEnded switched on for the previous
            // answer.
            b.drawOnlyChildren(false);
        }
        // Cleared so that a round ending without a tap plays no button effect.
        selectedButton = null;
        setTouchableButtons(true);
    }

    public void setTouchableButtons(boolean touchable) {
        for(ShadowButton b : buttons) {
            b.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        }
    }

    @Override
    public void roundEnded(boolean passed) {
        if(selectedButton != null) {
            selectedButton.drawOnlyChildren(true);
            cacheVec.set(0,0);
            selectedButton.localToStageCoordinates(cacheVec);
            float centerX = (cacheVec.x+selectedButton.getWidth()*0.5f);
            float centerY = (cacheVec.y+selectedButton.getHeight()*0.5f);
            if (passed) {
                initSmallButtonOkAnimation(centerX, centerY);
                selectedButton.initOkAnimation();
            } else {
                initSmallButtonErrorAnimation(centerX, centerY);
                selectedButton.initErrorAnimation();
            }
        }

    }


    @Override
    public void render(float delta) {
        clearScreen();
        super.render(delta);
    }
}
