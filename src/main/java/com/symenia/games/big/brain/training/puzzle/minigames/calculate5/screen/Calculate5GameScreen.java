/*
 * Builds and draws the screen for a discount-pricing round: an item picture, a tilted
 * original-price tag, a discount label, three candidate-price buttons and one check icon per
 * round. It reads the same parameter file as the manager and uses the first difficulty to size the
 * check row. Button presses are forwarded to observers only while the manager is waiting for the
 * player. The manager drives the display through setItem each round and setCheckState after
 * judging an answer. setScreenManager must run before any click, because the click handlers read
 * the manager's state.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screenmanager.Calculate5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Calculate5GameScreen extends GameScreen {
    /**
     * Event codes equal the button's position (0 to 2), which the manager compares directly with
     * the index of the real price in its shuffled list.
     */
    public static final int event_button_1_pressed = 0;
    public static final int event_button_2_pressed = 1;
    public static final int event_button_3_pressed = 2;

    private Calculate5GameScreenManager gameScreenManager;
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    /**
     * Index i holds drawable "item(i+1)", so setItem expects a zero-based id from 0 to 24.
     */
    private Array<Drawable> itemDrawables = new Array<Drawable>();

    private Table checksTable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;
    private Drawable checkEmptyDrawable;

    private Image itemImage;
    private Label itemPriceTag;
    private Label itemDiscount;
    private TextButton button1;
    private TextButton button2;
    private TextButton button3;

    public Calculate5GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage(){
        // Loaded here independently of the manager; both take difficulty 0, so the number of check
        // icons matches the rounds the manager plays.
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate5GameParams.json"));
        diff = levelFileGO.getDifficulties().get(0);

        TextureAtlas textureAtlas = assetManager.getAsset("atlas/calculate_5.atlas", TextureAtlas.class);
        Skin skin = new Skin(textureAtlas);

        BitmapFont smallFont = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
        BitmapFont bigFont = assetManager.getAsset("roboto64.ttf", BitmapFont.class);

        Label.LabelStyle priceTagStyle = new Label.LabelStyle();
        priceTagStyle.background = skin.getDrawable("price_tag");
        priceTagStyle.font = smallFont;
        priceTagStyle.fontColor = Color.WHITE;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = bigFont;
        labelStyle.fontColor = Color.BLACK;

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.getDrawable("button");
        textButtonStyle.down = skin.getDrawable("button_pressed");
        textButtonStyle.font = smallFont;
        textButtonStyle.fontColor = Color.BLACK;

        itemDrawables.add(skin.getDrawable("item1"));
        itemDrawables.add(skin.getDrawable("item2"));
        itemDrawables.add(skin.getDrawable("item3"));
        itemDrawables.add(skin.getDrawable("item4"));
        itemDrawables.add(skin.getDrawable("item5"));
        itemDrawables.add(skin.getDrawable("item6"));
        itemDrawables.add(skin.getDrawable("item7"));
        itemDrawables.add(skin.getDrawable("item8"));
        itemDrawables.add(skin.getDrawable("item9"));
        itemDrawables.add(skin.getDrawable("item10"));
        itemDrawables.add(skin.getDrawable("item11"));
        itemDrawables.add(skin.getDrawable("item12"));
        itemDrawables.add(skin.getDrawable("item13"));
        itemDrawables.add(skin.getDrawable("item14"));
        itemDrawables.add(skin.getDrawable("item15"));
        itemDrawables.add(skin.getDrawable("item16"));
        itemDrawables.add(skin.getDrawable("item17"));
        itemDrawables.add(skin.getDrawable("item18"));
        itemDrawables.add(skin.getDrawable("item19"));
        itemDrawables.add(skin.getDrawable("item20"));
        itemDrawables.add(skin.getDrawable("item21"));
        itemDrawables.add(skin.getDrawable("item22"));
        itemDrawables.add(skin.getDrawable("item23"));
        itemDrawables.add(skin.getDrawable("item24"));
        itemDrawables.add(skin.getDrawable("item25"));

        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");

        checksTable = new Table();

        checksTable.setBackground(skin.getDrawable("checks_bg"));

        // Adds one empty check per round and starts a new row after every 7th, e.g. 10 rounds give
        // a row of 7 and a row of 3; cells keep round order for setCheckState.
        for(int i=1; i<=diff.getRounds(); i++){
            Image img = new Image(checkEmptyDrawable);
            img.setSize(40, 40);
            checksTable.add(img).size(img.getWidth(), img.getHeight());

            if((i)%7 == 0){
                checksTable.row();
            }
        }

        // Packing sizes the table to its cells so the centering below uses the real width and
        // height.
        checksTable.pack();

        // Centered horizontally, with its top 10 units below the time bar.
        checksTable.setPosition(hudWidth*0.5f-checksTable.getWidth()*0.5f, timeBar.getY()-checksTable.getHeight()-10);

        itemImage = new Image(itemDrawables.get(0));
        itemImage.setSize(250, 250);
        // Centers the 250x250 image on the HUD.
        itemImage.setPosition(hudWidth*0.5f-itemImage.getWidth()*0.5f, hudHeight*0.5f-itemImage.getHeight()*0.5f);

        // The placeholder text is replaced by setItem on every round.
        itemPriceTag = new Label("$100.00", priceTagStyle);
        itemPriceTag.setSize(250, 100);
        // Starts 10 units right of the image, with its bottom at the image's vertical middle.
        itemPriceTag.setPosition(itemImage.getX()+itemImage.getWidth()+10, itemImage.getY()+itemImage.getHeight()*0.5f);
        itemPriceTag.setAlignment(Align.center);

        // The label is wrapped in a table because a group's rotation only affects its children
        // when transform is enabled, so this gives the 22.5 degree tilt.
        Table itemPriceTagTable = new Table();
        itemPriceTagTable.setBounds(itemPriceTag.getX(), itemPriceTag.getY(), itemPriceTag.getWidth(), itemPriceTag.getHeight());
        itemPriceTagTable.add(itemPriceTag).size(itemPriceTag.getWidth(), itemPriceTag.getHeight());
        itemPriceTagTable.setTransform(true);
        itemPriceTagTable.setRotation(22.5f);

        itemDiscount = new Label("75% OFF", labelStyle);
        itemDiscount.setWidth(hudWidth);
        itemDiscount.setAlignment(Align.center);
        // Spans the whole HUD width so the centered text sits in the middle, 20 units below the
        // image.
        itemDiscount.setPosition(0, itemImage.getY()-itemDiscount.getHeight()-20);

        button1 = new TextButton("$100.00", textButtonStyle);
        button2 = new TextButton("$200.00", textButtonStyle);
        button3 = new TextButton("$300.00", textButtonStyle);

        button1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignores presses during the result phase, so a second tap cannot judge the same
                // round again.
                if(gameScreenManager.state == Calculate5GameScreenManager.state_player_wait) {
                    notifyObservers(Calculate5GameScreen.class, event_button_1_pressed);
                }
            }
        });

        button2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(gameScreenManager.state == Calculate5GameScreenManager.state_player_wait) {
                    notifyObservers(Calculate5GameScreen.class, event_button_2_pressed);
                }
            }
        });

        button3.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(gameScreenManager.state == Calculate5GameScreenManager.state_player_wait) {
                    notifyObservers(Calculate5GameScreen.class, event_button_3_pressed);
                }
            }
        });

        button1.setSize(200, 150);
        button2.setSize(200, 150);
        button3.setSize(200, 150);

        Table buttonTable = new Table();

        // The 150-high table is centered on half the discount label's y; for a label at y 400 it
        // spans y 125 to 275.
        buttonTable.setBounds(0, itemDiscount.getY()*0.5f-75, hudWidth, 150);

        // Uniform, expanded cells split the HUD width into three equal columns.
        buttonTable.add(button1).size(button1.getWidth(), button1.getHeight()).fill().expand().uniform();
        buttonTable.add(button2).size(button2.getWidth(), button2.getHeight()).fill().expand().uniform();
        buttonTable.add(button3).size(button3.getWidth(), button3.getHeight()).fill().expand().uniform();

        renderManager.addStageActor(checksTable);
        renderManager.addStageActor(itemImage);
        renderManager.addStageActor(itemPriceTagTable);
        renderManager.addStageActor(itemDiscount);
        renderManager.addStageActor(buttonTable);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // The cast requires a Calculate5GameScreenManager; the click handlers read its state
        // field.
        gameScreenManager = (Calculate5GameScreenManager) screenManager;
    }

    /**
     * Strings are shown as given: the manager passes the tag price without a "$" and the button
     * prices with one, and only the discount gets the "% OFF" suffix here.
     */
    public void setItem(int itemId, String price, int discountPercent, String price1, String price2, String price3){
        itemImage.setDrawable(itemDrawables.get(itemId));
        itemPriceTag.setText(price);
        itemDiscount.setText(discountPercent+"% OFF");

        button1.setText(price1);
        button2.setText(price2);
        button3.setText(price3);
    }

    /**
     * round is a zero-based cell index in creation order, so the manager passes round-1; ok picks
     * the check drawable, otherwise the cancel one.
     */
    public void setCheckState(int round, boolean ok){
        ((Image)checksTable.getCells().get(round).getActor()).setDrawable(ok?checkOkDrawable:checkCancelDrawable);
    }

    @Override
    public void render(float delta) {
        // Clears to white each frame before drawing the stage.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        renderManager.drawStage();
    }
}
