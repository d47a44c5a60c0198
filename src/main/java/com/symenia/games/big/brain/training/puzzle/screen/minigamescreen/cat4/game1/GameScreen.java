/*
 * Runs a memorise-and-dial minigame: a sticky note shows a random number, then a keypad appears
 * and the player dials that number and presses call. buildStage parses the level JSON, collects
 * the skin's sticky colors and lays out the keypad, its digit display and a prompt on the stage.
 * The manager drives each round by calling initRound with the target number and later showPhone
 * when the viewing time ends. While showSticky is true, render draws the sticky note in its own
 * batch. Key presses go through phoneButtonPressed, which keeps the on-screen digits and
 * dialedNumber in step and passes the dialed string to the manager on call.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.gamescreen.StickyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.StickyBackgroundGO;

public class GameScreen extends MinigameScreen {
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    private Table phone;
    private Table phoneLed;
    private Array<Color> colors;
    private Array<Color> usedColors;
    /**
     * Holds one character per digit image in phoneLed; append and removal always change both
     * together, so its length equals the number of displayed digits.
     */
    private StringBuffer dialedNumber;
    private Image tapImage;
    /**
     * True from initRound until showPhone; render draws the sticky note and its prompt only while
     * it is set.
     */
    private boolean showSticky;
    private Label tutorial1Label;
    private Label tutorial2Label;
    /**
     * Covers the area from the screen bottom up to the top bar's y; the keypad and the sticky note
     * are centered in it.
     */
    private Rectangle mainRect;
    private StickyGO sticky;

    
    
    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 4, 1, trainingId);
        // The manager is given this screen and calls back into initRound and showPhone to move
        // between the viewing and dialing phases.
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }
    
    @Override
    public void buildStage() {
        super.buildStage();
        Json json = new Json();
        dialedNumber = new StringBuffer();
        levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
        // Levels are numbered from 1, so level 1 reads index 0 of the difficulty list.
        diff = levelFileGO.getDifficulties().get(level-1);
        colors = new Array<Color>();
        usedColors = new Array<Color>();
        ObjectMap<String, Color> colorsMap = gameSkin.getAll(Color.class);
        // Any skin color whose name contains "sticky-" becomes a candidate background tint; colors
        // are only ever picked at random, so key order does not matter.
        for(String key : colorsMap.keys()) {
            if(key.contains("sticky-")) {
                colors.add(colorsMap.get(key));
            }
        }

        mainRect = new Rectangle(0, 0, hudWidth, bar.getY());
        phone = new Table();
        phoneLed = new Table();
        
        // One instance is shared by all twelve keys; it only shows the tap marker and plays the
        // sound, while the separate clickListener acts on the key's value.
        ClickListener touchListener = new ClickListener() {
            Vector2 vec = new Vector2();
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The listener actor is the button the listener was added to, not the inner image
                // that may have been hit, so the cast to ImageButton holds.
                ImageButton pressedButton = (ImageButton) event.getListenerActor();
                tapImage.setVisible(true);
                game.soundManager.playSound(objectSelectSound);
                // localToStageCoordinates overwrites the vector in place, so it is reset to the
                // image's local origin before each conversion.
                vec.set(0f, 0f);
                pressedButton.getImage().localToStageCoordinates(vec);
                // The marker is centered over the key image and rests on its top edge; for an
                // image at stage (200, 300) sized 100 by 80 and a marker 40 wide, it goes to (230,
                // 380).
                tapImage.setPosition(vec.x + pressedButton.getImage().getWidth()*0.5f - tapImage.getWidth()*0.5f, vec.y + pressedButton.getImage().getHeight());
                // Returning the ClickListener result keeps this listener tracking the touch, which
                // is what makes touchUp arrive and hide the marker.
                return super.touchDown(event, x, y, pointer, button);
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                tapImage.setVisible(false);                
            }
        };
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The user object is the Integer set on each button below: 0 to 9 for digits, 10
                // for clear, 11 for call.
                phoneButtonPressed((Integer) event.getListenerActor().getUserObject());
            }
        };
        
        tapImage = new Image(gameSkin.getDrawable("tap"));
        tapImage.setVisible(false);
        ImageButton button0 = new ImageButton(gameSkin, "button-0");
        ImageButton button1 = new ImageButton(gameSkin, "button-1");
        ImageButton button2 = new ImageButton(gameSkin, "button-2");
        ImageButton button3 = new ImageButton(gameSkin, "button-3");
        ImageButton button4 = new ImageButton(gameSkin, "button-4");
        ImageButton button5 = new ImageButton(gameSkin, "button-5");
        ImageButton button6 = new ImageButton(gameSkin, "button-6");
        ImageButton button7 = new ImageButton(gameSkin, "button-7");
        ImageButton button8 = new ImageButton(gameSkin, "button-8");
        ImageButton button9 = new ImageButton(gameSkin, "button-9");
        
        ImageButton buttonC = new ImageButton(gameSkin, "button-c");
        ImageButton buttonPhone = new ImageButton(gameSkin, "button-phone");
        button0.setUserObject(0);
        button1.setUserObject(1);
        button2.setUserObject(2);
        button3.setUserObject(3);
        button4.setUserObject(4);
        button5.setUserObject(5);
        button6.setUserObject(6);
        button7.setUserObject(7);
        button8.setUserObject(8);
        button9.setUserObject(9);
        buttonC.setUserObject(10);
        buttonPhone.setUserObject(11);
        button0.addListener(touchListener);
        button1.addListener(touchListener);
        button2.addListener(touchListener);
        button3.addListener(touchListener);
        button4.addListener(touchListener);
        button5.addListener(touchListener);
        button6.addListener(touchListener);
        button7.addListener(touchListener);
        button8.addListener(touchListener);
        button9.addListener(touchListener);
        buttonC.addListener(touchListener);
        buttonPhone.addListener(touchListener);
        button0.addListener(clickListener);
        button1.addListener(clickListener);
        button2.addListener(clickListener);
        button3.addListener(clickListener);
        button4.addListener(clickListener);
        button5.addListener(clickListener);
        button6.addListener(clickListener);
        button7.addListener(clickListener);
        button8.addListener(clickListener);
        button9.addListener(clickListener);
        buttonC.addListener(clickListener);
        buttonPhone.addListener(clickListener);
        
        Image phoneLine = new Image(gameSkin.getDrawable("phone_line"));
        // The digit display spans all three keypad columns at a fixed height of 60.
        phone.add(phoneLed).height(60).expandX().fillX().colspan(3);
        phone.row();
        phone.add(phoneLine).padTop(30).padBottom(0).size(phoneLine.getWidth(), phoneLine.getHeight()).colspan(3);
        phone.row();
        // Keys fill rows of three: 1-2-3, 4-5-6, 7-8-9, then clear, 0 and call.
        phone.add(button1).pad(0);
        phone.add(button2).pad(0);
        phone.add(button3).pad(0);
        phone.row();
        phone.add(button4).pad(0);
        phone.add(button5).pad(0);
        phone.add(button6).pad(0);
        phone.row();
        phone.add(button7).pad(0);
        phone.add(button8).pad(0);
        phone.add(button9).pad(0);
        phone.row();
        phone.add(buttonC).pad(0);
        phone.add(button0).pad(0);
        phone.add(buttonPhone).pad(0);
        // Layout is forced here so the preferred size is known before the table is sized and
        // centered below.
        phone.invalidateHierarchy();
        phone.layout();
        phone.setSize(phone.getPrefWidth(), phone.getPrefHeight());
        phone.setPosition(mainRect.width*0.5f-phone.getWidth()*0.5f, mainRect.height*0.5f-phone.getHeight()*0.5f);
        
        tutorial2Label = new Label(minigameBundle.get("tutorial2"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorial2Label.setWidth(hudWidth);
        tutorial2Label.setWrap(true);
        tutorial2Label.setAlignment(Align.center);
        tutorial2Label.setHeight(tutorial2Label.getPrefHeight());
        // The prompt is centered in the gap between the keypad top and the bar; with the keypad at
        // y 100 and 600 high, the bar at 900 and a label 40 high, y is 700 + 100 - 20 = 780.
        float y = phone.getY()+phone.getHeight()+(bar.getY()-phone.getY()-phone.getHeight())*0.5f-tutorial2Label.getHeight()*0.5f;
        tutorial2Label.setPosition(hudWidth*0.5f-tutorial2Label.getWidth()*0.5f, y);
        renderManager.addStageActor(tutorial2Label);
        renderManager.addStageActor(phone);
        renderManager.addStageActor(tapImage);
        
    }
    
    public void initRound(String number) {
        sticky = new StickyGO();
        usedColors.clear();
        showSticky = true;
        dialedNumber.setLength(0);
        phoneLed.clearChildren();
        // random(0, 17) is inclusive, so one of 18 entries is picked and the level file must list
        // at least 18 stickies.
        com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game1.go.levelfile.StickyGO stickyLevelFileGO = levelFileGO.getStickies().get(MathUtils.random(0,17));
        sticky.setForegroundImage(new Image(gameSkin.getDrawable(stickyLevelFileGO.getFront())));
        // The foreground is centered in mainRect, and every background, text and number position
        // below is an offset from its bottom-left corner.
        sticky.getForegroundImage().setPosition(mainRect.width*0.5f-sticky.getForegroundImage().getWidth()*0.5f, mainRect.height*0.5f-sticky.getForegroundImage().getHeight()*0.5f);
        
        //BACKGROUNDS
        if(stickyLevelFileGO.getBackgrounds() != null) {
            for(int i=0; i<stickyLevelFileGO.getBackgrounds().size; i++) {
                StickyBackgroundGO bg = stickyLevelFileGO.getBackgrounds().get(i);
                Color color = colors.random();
                // usedColors is compared by identity and cleared each round, so every background
                // layer of a sticky gets a distinct color; the skin must provide at least as many
                // sticky colors as the sticky has background layers for an unused one to remain.
                while(usedColors.contains(color, true)) {
                    color = colors.random();
                }
                usedColors.add(color);
                Image image = new Image(gameSkin.getDrawable(bg.getName()));
                image.setColor(color);
                image.setPosition(sticky.getForegroundImage().getX()+bg.getOffset().x, sticky.getForegroundImage().getY()+bg.getOffset().y);
                sticky.getBackgroundImages().add(image);
            }
        }
        
        //TEXT
        if(stickyLevelFileGO.getText() != null) {
            String text = null;
            // Text type 0, 1 or 2 selects a name, place or common message, and random(1, 10) is
            // inclusive, so keys run from suffix 1 to 10.
            if(stickyLevelFileGO.getTextType() == 0) {
                text = minigameBundle.get("message.name"+MathUtils.random(1,10));
            } else if (stickyLevelFileGO.getTextType() == 1) {
                text = minigameBundle.get("message.place"+MathUtils.random(1,10));
            } else if (stickyLevelFileGO.getTextType() == 2) {
                text = minigameBundle.get("message.common"+MathUtils.random(1,10));
            }
            Label messageLabel = new Label(text, gameSkin, "message");
            messageLabel.setSize(messageLabel.getPrefWidth(), messageLabel.getPrefHeight());
            Table messageTable = new Table();
            messageTable.add(messageLabel).size(messageLabel.getWidth(), messageLabel.getHeight());
            // Transform is enabled so the rotation set next is applied to the label when the table
            // is drawn.
            messageTable.setTransform(true);
            messageTable.setOrigin(messageTable.getWidth()*0.5f, messageTable.getHeight()*0.5f);
            messageTable.setRotation(stickyLevelFileGO.getTextAngle());
            messageTable.setPosition(sticky.getForegroundImage().getX()+stickyLevelFileGO.getText().x-messageTable.getWidth()*0.5f, 
                    sticky.getForegroundImage().getY()+stickyLevelFileGO.getText().y-messageTable.getHeight()*0.5f);
            sticky.setMessageTable(messageTable);
        }
        
        // The target number is drawn on the sticky, rotated by the level's number angle and placed
        // at its number offset from the foreground.
        Label numberLabel = new Label(number, gameSkin, "number");
        numberLabel.setSize(numberLabel.getPrefWidth(), numberLabel.getPrefHeight());
        Table numberTable = new Table();
        numberTable.add(numberLabel).size(numberLabel.getWidth(), numberLabel.getHeight());
        numberTable.setTransform(true);
        numberTable.setOrigin(numberTable.getWidth()*0.5f, numberTable.getHeight()*0.5f);
        numberTable.setRotation(stickyLevelFileGO.getNumberAngle());
        numberTable.setPosition(sticky.getForegroundImage().getX()+stickyLevelFileGO.getNumber().x-numberTable.getWidth()*0.5f, 
                sticky.getForegroundImage().getY()+stickyLevelFileGO.getNumber().y-numberTable.getHeight()*0.5f);
        sticky.setNumberTable(numberTable);
        
        // The keypad and its prompt stay hidden during the viewing phase until the manager calls
        // showPhone.
        phone.setVisible(false);
        tutorial2Label.setVisible(false);
        // A new prompt label is built each round and drawn directly in render, not added to the
        // stage.
        tutorial1Label =  new Label(minigameBundle.get("tutorial1"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorial1Label.setWidth(hudWidth);
        tutorial1Label.setWrap(true);
        tutorial1Label.setAlignment(Align.center);
        tutorial1Label.setHeight(tutorial1Label.getPrefHeight());
        float y = sticky.getForegroundImage().getY()+sticky.getForegroundImage().getHeight();
        // The prompt is centered between the sticky top and the bar; with the sticky top at 800,
        // the bar at 1000 and a label 40 high, y becomes 800 + 100 - 20 = 880.
        y = y+(bar.getY()-y)*0.5f-tutorial1Label.getHeight()*0.5f;
        tutorial1Label.setPosition(hudWidth*0.5f-tutorial1Label.getWidth()*0.5f, y);
    }
    
    /**
     * Called by the manager when the viewing time runs out; clearing showSticky stops render from
     * drawing the sticky note.
     */
    public void showPhone() {
        showSticky = false;
        phone.setVisible(true);
        tutorial2Label.setVisible(true);
    }

    @Override
    public void render(float delta) {
        clearScreen();
        
        // The sticky note and prompt use their own batch, drawn after clearing and before
        // super.render.
        if(showSticky) {
            renderManager.beginBatch();
            
            drawSticky();
            renderManager.drawActor(tutorial1Label);
            
            renderManager.endBatch();
        }
        super.render(delta);
    }
    
    private void drawSticky() {
        // sticky stays null until the first initRound, and the message table exists only when the
        // chosen sticky has text.
        if(sticky != null) {
            for(Image image : sticky.getBackgroundImages()) {
                renderManager.drawActor(image);
            }
            renderManager.drawActor(sticky.getForegroundImage());
            renderManager.drawActor(sticky.getNumberTable());
            if(sticky.getMessageTable() != null) {
                renderManager.drawActor(sticky.getMessageTable());
            }
        }
    }
    
    private void phoneButtonPressed(int number) {
        // buttons only react while the phone is shown (state 0)
        if(screenManager.getState() == MinigameScreenManager.state_playing) {
            // Digits are accepted only while fewer than ten are shown, so at most ten can be
            // dialed.
            if(number >= 0 && number <= 9 && phoneLed.getChildren().size < 10) {
                Image numberImage = new Image();
                switch(number) {
                case 0:
                    numberImage.setDrawable(gameSkin.getDrawable("number_0"));
                    dialedNumber.append('0');
                    break;
                case 1:
                    numberImage.setDrawable(gameSkin.getDrawable("number_1"));
                    dialedNumber.append('1');
                    break;
                case 2:
                    numberImage.setDrawable(gameSkin.getDrawable("number_2"));
                    dialedNumber.append('2');
                    break;
                case 3:
                    numberImage.setDrawable(gameSkin.getDrawable("number_3"));
                    dialedNumber.append('3');
                    break;
                case 4:
                    numberImage.setDrawable(gameSkin.getDrawable("number_4"));
                    dialedNumber.append('4');
                    break;
                case 5:
                    numberImage.setDrawable(gameSkin.getDrawable("number_5"));
                    dialedNumber.append('5');
                    break;
                case 6:
                    numberImage.setDrawable(gameSkin.getDrawable("number_6"));
                    dialedNumber.append('6');
                    break;
                case 7:
                    numberImage.setDrawable(gameSkin.getDrawable("number_7"));
                    dialedNumber.append('7');
                    break;
                case 8:
                    numberImage.setDrawable(gameSkin.getDrawable("number_8"));
                    dialedNumber.append('8');
                    break;
                case 9:
                    numberImage.setDrawable(gameSkin.getDrawable("number_9"));
                    dialedNumber.append('9');
                    break;
                }
                numberImage.setSize(numberImage.getPrefWidth(), numberImage.getPrefHeight());
                phoneLed.align(Align.left);
                // needsCell stays true until an empty cell takes the digit.
                boolean needsCell = true;
                // reuse an empty cell left behind by a removed digit
                for(int i=0; i<phoneLed.getCells().size; i++) {
                    Cell cell = phoneLed.getCells().get(i);
                    if(needsCell && cell.getActor() == null) {
                        cell.setActor(numberImage);
                        needsCell = false;
                    }
                }
                if(needsCell) {
                    // A new cell is appended only when no empty one exists, keeping the digits
                    // left-aligned with 4 pixels of padding.
                    phoneLed.add(numberImage).size(numberImage.getWidth(), numberImage.getPrefHeight()).bottom().left().pad(4);
                }
            } else if (number == 10 && phoneLed.getChildren().size > 0) {
                // Removing an actor from a libGDX Table leaves its cell in place with no actor,
                // which is what the reuse loop above fills; dialedNumber is shortened by one to
                // stay in step with the display.
                phoneLed.removeActor(phoneLed.getChildren().get(phoneLed.getChildren().size-1));
                dialedNumber.setLength(dialedNumber.length()-1);
            } else if (number == 11 && phoneLed.getChildren().size > 0) { // call
                ((GameScreenManager)screenManager).validateNumber(dialedNumber.toString());
            }
        }
    }
}
