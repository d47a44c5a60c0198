/*
 * Runs a copy-the-card-number round: the manager makes a random, spaced 16-digit number, this
 * screen shows it on a card with random colours, and the player types it on an on-screen keypad
 * into a text line. Typed input lives in the digits buffer, with deleteText marking when that
 * buffer holds the tutorial prompt instead of digits. Digit and Back keys edit the buffer only
 * while the manager reports the playing state, and Enter passes the buffer to validateNumber,
 * which decides pass or fail. initRound uses the tables and buffer made in buildStage, so
 * buildStage must run before any round starts.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class GameScreen extends MinigameScreen {
    /**
     * Applied to every side of each key, so neighbouring keys sit 25 units apart.
     */
    private static final float buttons_padding=12.5f;
    private GameScreenManager gameScreenManager;
    private Table cardTable;
    private Table cardBgTable;
    private Label digitsLabel;
    private Label cardLabel;
    private StringBuilder digits;
    private LevelFileGO levelFileGO;
    private DifficultyGO difficulty;
    /**
     * True while the buffer shows the tutorial prompt; the next digit clears it and Back ignores
     * it.
     */
    private boolean deleteText;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 3, 4, trainingId);
        // The manager's constructor runs initRound(1), which calls initRound on its screen with
        // the first number.
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds,time, gameParams));
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // Keeps a typed reference so the key handlers can call getState and validateNumber; a
        // manager of any other type throws ClassCastException here.
        gameScreenManager= (GameScreenManager) screenManager;
    }

    @Override
    public void buildStage() {
        super.buildStage();
        Json json = new Json();
        // Level is 1-based, so level 1 picks difficulty index 0.
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        difficulty=levelFileGO.getDifficulties().get(level-1);

        Table mainTable = new Table();
        // The layout fills the full width and the height from the bottom up to the bar.
        mainTable.setBounds(0,0,hudWidth,bar.getY());
        roundEffectActors.add(mainTable);

        cardBgTable = new Table();
        // The background table and the card table share one size, so the card fills its background
        // cell exactly; initRound later tints the outer table and sets the inner card image.
        cardBgTable.setSize(465.534f, 322.344f);

        cardTable = new Table();
        cardTable.setSize(465.534f, 322.344f);
        cardBgTable.add(cardTable).size(cardTable.getWidth(),cardTable.getHeight());

        // The placeholder text only fixes the label's size: a new Label takes its preferred size,
        // and that size is locked into the cell before initRound replaces the text.
        cardLabel = new Label("xxxx-xxxx-xxxx-xxxx", gameSkin.get("card_number", Label.LabelStyle.class));
        cardTable.add(cardLabel).size(cardLabel.getWidth(), cardLabel.getHeight()).padTop(150);

        mainTable.add().height(50f);
        mainTable.row();
        mainTable.add(cardBgTable).size(cardBgTable.getWidth(), cardBgTable.getHeight());
        mainTable.row();
        mainTable.add().height(50f);
        mainTable.row();

        digitsLabel = new Label("", gameSkin.get("text_area", Label.LabelStyle.class));
        digitsLabel.setSize(566.766f, 61.938f);
        // Centres the typed text, which grows to at most 19 characters.
        digitsLabel.setAlignment(Align.center);
        mainTable.add(digitsLabel).size(digitsLabel.getWidth(),digitsLabel.getHeight());

        mainTable.row();
        mainTable.add().height(37.5f);
        mainTable.row();

        Table keypadTable = new Table();
        Button key0 = new Button(gameSkin.get("key-0", Button.ButtonStyle.class));
        Button key1 = new Button(gameSkin.get("key-1", Button.ButtonStyle.class));
        Button key2 = new Button(gameSkin.get("key-2", Button.ButtonStyle.class));
        Button key3 = new Button(gameSkin.get("key-3", Button.ButtonStyle.class));
        Button key4 = new Button(gameSkin.get("key-4", Button.ButtonStyle.class));
        Button key5 = new Button(gameSkin.get("key-5", Button.ButtonStyle.class));
        Button key6 = new Button(gameSkin.get("key-6", Button.ButtonStyle.class));
        Button key7 = new Button(gameSkin.get("key-7", Button.ButtonStyle.class));
        Button key8 = new Button(gameSkin.get("key-8", Button.ButtonStyle.class));
        Button key9 = new Button(gameSkin.get("key-9", Button.ButtonStyle.class));
        Button keyBack = new Button(gameSkin.get("key-back", Button.ButtonStyle.class));
        Button keyEnter = new Button(gameSkin.get("key-enter", Button.ButtonStyle.class));
        // Keys follow a phone-keypad layout: 7-8-9 on top, then 4-5-6 and 1-2-3, with Back, 0 and
        // Enter on the bottom row.
        keypadTable.add(key7).pad(buttons_padding).right();keypadTable.add(key8).pad(buttons_padding);keypadTable.add(key9).pad(buttons_padding);
        keypadTable.row();
        keypadTable.add(key4).pad(buttons_padding).right();keypadTable.add(key5).pad(buttons_padding);keypadTable.add(key6).pad(buttons_padding);
        keypadTable.row();
        keypadTable.add(key1).pad(buttons_padding).right();keypadTable.add(key2).pad(buttons_padding);keypadTable.add(key3).pad(buttons_padding);
        keypadTable.row();
        keypadTable.add(keyBack).pad(buttons_padding);keypadTable.add(key0).pad(buttons_padding);keypadTable.add(keyEnter).pad(buttons_padding);
        mainTable.add(keypadTable);

        mainTable.row();
        mainTable.add().height(50f);
        mainTable.row();
        renderManager.addStageActor(mainTable);

        // Shrinks the whole layout about its centre when its preferred height exceeds the space: a
        // height of 900 with a preferred 1000 gives a scale of 0.9. Transform must be on, because
        // a libGDX Group without it ignores scale when drawing.
        if(mainTable.getPrefHeight()>mainTable.getHeight()){
            mainTable.setTransform(true);
            mainTable.setOrigin(mainTable.getWidth()*0.5f, mainTable.getHeight()*0.5f);
            mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
        }

        // A capacity of 19 fits 16 digits plus 3 group spaces, the most addDigit allows.
        digits=new StringBuilder(19);

        // One shared listener plays the select sound on every key press, whatever the game state;
        // calling super keeps the listener's own press tracking working.
        ClickListener clickListener=new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(objectSelectSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        };
        key0.addListener(clickListener);
        key1.addListener(clickListener);
        key2.addListener(clickListener);
        key3.addListener(clickListener);
        key4.addListener(clickListener);
        key5.addListener(clickListener);
        key6.addListener(clickListener);
        key7.addListener(clickListener);
        key8.addListener(clickListener);
        key9.addListener(clickListener);
        keyBack.addListener(clickListener);
        keyEnter.addListener(clickListener);

        // Each key also gets its own clicked handler, which fires on release over the key, apart
        // from the sound-on-press listener.
        key0.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('0');
            }
        });
        key1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('1');
            }
        });
        key2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('2');
            }
        });
        key3.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('3');
            }
        });
        key4.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('4');
            }
        });
        key5.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('5');
            }
        });
        key6.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('6');
            }
        });
        key7.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('7');
            }
        });
        key8.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('8');
            }
        });
        key9.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addDigit('9');
            }
        });
        keyBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                removeDigit();
            }
        });
        keyEnter.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends the typed text with its spaces. It must match the manager's spaced format
                // exactly to pass. Like the digit keys, Enter counts only while playing.
                if(gameScreenManager.getState() == MinigameScreenManager.state_playing){
                    gameScreenManager.validateNumber(digits.toString());
                }
            }
        });
    }

    /**
     * Appends one digit, inserting a space before the 5th, 9th and 13th digit so the text matches
     * the manager's "dddd dddd dddd dddd" format. Example: with "1234" (length 4), pressing 5
     * appends a space and then 5, giving "1234 5" of length 6.
     */
    private void addDigit(char digit){
        // Runs before the length and state checks, so the first key after the prompt appears
        // starts from an empty buffer.
        if(deleteText){
            digits.setLength(0);
            deleteText=false;
        }
        // 19 = 16 digits + 3 spaces; further presses are ignored, as are presses outside the
        // playing state.
        if(digits.length<19 && gameScreenManager.getState() == MinigameScreenManager.state_playing){
            if(digits.length==4 || digits.length==9 || digits.length==14){
                digits.append(' ');
            }
            digits.append(digit);
            digitsLabel.setText(digits);
        }
    }

    /**
     * Deletes the last digit and any space left trailing after it, and restores the prompt once
     * nothing is left. Example: "1234 5" loses the 5 and becomes "1234 " of length 5, so the space
     * goes too and "1234" remains.
     */
    private void removeDigit(){
        // While the prompt is shown there are no typed digits to delete.
        if(deleteText){
            return;
        }
        if(digits.length>0 && gameScreenManager.getState() == MinigameScreenManager.state_playing){
            digits.setLength(digits.length - 1);
            if(digits.length==5 || digits.length==10 || digits.length==15){
                digits.setLength(digits.length - 1);
            }else if(digits.length==0){
                digits.append(minigameBundle.get("tutorial"));
                deleteText=true;
            }
            digitsLabel.setText(digits);
        }
    }

    @Override
    public void render(float delta) {
        // Clears before the base render so each frame starts from a blank screen.
        clearScreen();
        super.render(delta);
    }

    /**
     * Called at each round start with the spaced number to copy. Picks a random tint from card-1
     * to card-3 and a random card image from card_1 to card_4, both bounds inclusive, then resets
     * the input line to the tutorial prompt.
     */
    public void initRound(String cardNumber){
        cardBgTable.setBackground(gameSkin.newDrawable("card_bg", gameSkin.getColor("card-" + MathUtils.random(1, 3))));
        cardTable.setBackground(gameSkin.getDrawable("card_"+ MathUtils.random(1,4)));
        digits.setLength(0);
        digits.append(minigameBundle.get("tutorial"));
        digitsLabel.setText(digits);
        cardLabel.setText(cardNumber);
        deleteText=true;
    }
}
