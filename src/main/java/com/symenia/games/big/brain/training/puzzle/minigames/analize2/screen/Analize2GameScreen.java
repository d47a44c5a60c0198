/*
 * Shows a day-of-week puzzle: a question text, three answer buttons with day names and a table of
 * per-round check marks sized from the third difficulty of the parameter file. buildString writes
 * the question for the given offsets and shown day, then fills the buttons with three consecutive
 * days that include resultDay at a random slot. A click passes the day that button shows to the
 * manager's daySelected, only while the manager is in its player-input state. setCheckState swaps
 * one round's empty check for an ok or cancel image, and render clears to white and draws the
 * stage.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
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
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.screenmanager.Analize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Analize2GameScreen extends GameScreen {

    private Analize2GameScreenManager gameScreenManager;
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;

    private Table checksTable;

    private Label textLabel;
    /**
     * Reused for every question; buildString empties it before writing, and the label is given the
     * builder itself.
     */
    private StringBuilder textBuilder = new StringBuilder(150);

    private static final String SPACE = " ";
    private static final String DOT = ".";
    private static final String QUESTION = "?";
    private static final String CAP_TOMORROW = "Tomorrow";
    private static final String CAP_TODAY_IS = "Today is";
    private static final String CAP_WHAT_DAY_IS = "What day is";
    private static final String CAP_WHAT_DAY_WAS = "What day was";
    private static final String CAP_WHAT_DAY_WILL_BE = "What day will be";
    private static final String CAP_YESTERDAY = "Yesterday";
    private static final String CAP_ON = "On";
    private static final String IS = "is";
    private static final String WAS = "was";
    private static final String IN = "in";
    private static final String WILL_BE = "will be";
    private static final String DAY_BEFORE = "day before";
    private static final String DAY_AFTER = "day after";
    private static final String DAYS_BEFORE = "days before";
    private static final String DAYS_AFTER = "days after";
    private static final String TOMORROW = "tomorrow";
    private static final String YESTERDAY = "yesterday";
    private static final String DAYS = "days";
    private static final String DAYS_AGO = "days ago";
    private static final String THE_NEXT = "the next";

    /**
     * Index 0 is Sunday and 6 is Saturday; every day value in this class indexes this array, so it
     * must stay within 0..6.
     */
    private static final Array<String> days = new Array<String>(){{
        add("Sunday");
        add("Monday");
        add("Tuesday");
        add("Wednesday");
        add("Thursday");
        add("Friday");
        add("Saturday");
    }};

    private TextButton button1;
    private TextButton button2;
    private TextButton button3;

    /**
     * The day index each button currently shows, written by buildString and read by the click
     * listeners, so a click always submits the displayed day.
     */
    private int button1Day;
    private int button2Day;
    private int button3Day;


    public Analize2GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage(){
        TextureAtlas gameAtlas = assetManager.getAsset("atlas/analize_2.atlas", TextureAtlas.class);
        Skin skin = new Skin(gameAtlas);

        BitmapFont normalFont = assetManager.getAsset("roboto32.ttf",BitmapFont.class);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("button");
        buttonStyle.down = skin.getDrawable("button_pressed");
        buttonStyle.font = normalFont;
        buttonStyle.fontColor = Color.BLACK;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = normalFont;
        labelStyle.fontColor = Color.BLACK;

        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/analize2GameParams.json"));
        // Index 2 requires the file to list at least three difficulties; this preset sets the
        // number of rounds and the question form.
        diff = levelFileGO.getDifficulties().get(2);

        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");

        checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));
        // One 40 by 40 empty check per round, starting a new row after every seventh; for example
        // 10 rounds give a row of 7 and a row of 3.
        for(int i = 1; i <= diff.getRounds(); i++){
            Image check = new Image(checkEmptyDrawable);
            check.setSize(40, 40);
            checksTable.add(check).size(check.getWidth(), check.getHeight());
            if(i % 7 == 0){
                checksTable.row();
            }
        }
        // Packing sizes the table to its cells before its width and height are read to center it
        // and place it 10 units below the time bar.
        checksTable.pack();
        checksTable.setPosition(hudWidth*0.5f-checksTable.getWidth()*0.5f, timeBar.getY()-checksTable.getHeight()-10);

        // These texts are only placeholders until buildString sets the real days.
        button1 = new TextButton("Sunday", buttonStyle);
        button2 = new TextButton("Monday", buttonStyle);
        button3 = new TextButton("Tuesday", buttonStyle);

        button1.setSize(200, 100);
        button2.setSize(200, 100);
        button3.setSize(200, 100);

        // state 0: waiting for player input
        button1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks in any other state are ignored, so an answer cannot be given again while
                // a result is shown.
                if(gameScreenManager.state == Analize2GameScreenManager.state_player_input){
                    gameScreenManager.daySelected(button1Day);
                }
            }
        });

        button2.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(gameScreenManager.state == Analize2GameScreenManager.state_player_input){
                    gameScreenManager.daySelected(button2Day);
                }
            }
        });

        button3.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(gameScreenManager.state == Analize2GameScreenManager.state_player_input){
                    gameScreenManager.daySelected(button3Day);
                }
            }
        });

        Table buttonsTable = new Table();
        // The table spans the full HUD width at height 100; uniform gives the three buttons equal
        // cells.
        buttonsTable.setBounds(0, 100, hudWidth, 100);

        buttonsTable.add(button1).size(button1.getWidth(), button1.getHeight()).expand().fill().uniform();
        buttonsTable.add(button2).size(button2.getWidth(), button2.getHeight()).expand().fill().uniform();
        buttonsTable.add(button3).size(button3.getWidth(), button3.getHeight()).expand().fill().uniform();

        textLabel = new Label("", labelStyle);
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.center);
        // The label fills the gap between the top of the buttons table and the bottom of the
        // checks table, so both must be positioned before this line.
        textLabel.setSize(hudWidth*0.9f, checksTable.getY()-buttonsTable.getY()-buttonsTable.getHeight());
        textLabel.setPosition(hudWidth*0.05f, buttonsTable.getY()+buttonsTable.getHeight());

        renderManager.addStageActor(checksTable);
        renderManager.addStageActor(buttonsTable);
        renderManager.addStageActor(textLabel);
    }

    /**
     * Day names come from the days field. How many offsets are read (1 to 4) follows
     * diff.getMarks(); any other value leaves the text empty but still sets the buttons. shownDay
     * and resultDay must be 0..6.
     */
    public void buildString(Array<Integer> offsets, int shownDay, int resultDay){
        int marks = diff.getMarks();
        // Clears the previous question so text does not accumulate across rounds.
        textBuilder.setLength(0);
        switch(marks){
            case 1: {
                int today = offsets.get(0);
                textBuilder.append(CAP_TODAY_IS).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                // Example: offsets [-3] with shownDay 2 give "Today is Tuesday. What day was 3
                // days ago?". An offset of 0 adds no time phrase, giving "What day will be ?".
                if(today < 0) {
                    textBuilder.append(CAP_WHAT_DAY_WAS);
                } else {
                    textBuilder.append(CAP_WHAT_DAY_WILL_BE);
                }
                textBuilder.append(SPACE);
                if(today == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(today == 1) {
                    textBuilder.append(TOMORROW);
                } else if(today < 0) {
                    textBuilder.append(Math.abs(today)).append(SPACE).append(DAYS_AGO);
                } else if(today > 0) {
                    textBuilder.append(IN).append(SPACE).append(today).append(SPACE).append(DAYS);
                }
                textBuilder.append(QUESTION);
                break;
            } case 2: {
                // For example, offsets [-1, 2] with shownDay 1 give "Yesterday was Monday.
                // What day will be in 2 days?"
                int today = offsets.get(0);
                int y2 = offsets.get(1);
                // The first offset says where the shown day lies relative to today and picks the
                // opening sentence; the second offset forms the question, as in case 1.
                if(today == -1){
                    textBuilder.append(CAP_YESTERDAY).append(SPACE).append(WAS).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                } else if(today == 1){
                    textBuilder.append(CAP_TOMORROW).append(SPACE).append(WILL_BE).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                } else if(today < 0){
                    textBuilder.append(Math.abs(today)).append(SPACE).append(DAYS_AGO).append(SPACE).append(WAS).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                } else if(today > 0){
                    textBuilder.append(CAP_ON).append(SPACE).append(today).append(SPACE).append(DAYS).append(SPACE).append(WILL_BE).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                }
                if(y2 < 0) {
                    textBuilder.append(CAP_WHAT_DAY_WAS);
                } else {
                    textBuilder.append(CAP_WHAT_DAY_WILL_BE);
                }
                textBuilder.append(SPACE);
                if(y2 == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(y2 == 1) {
                    textBuilder.append(TOMORROW);
                } else if(y2 < 0) {
                    textBuilder.append(Math.abs(y2)).append(SPACE).append(DAYS_AGO);
                } else if(y2 > 0) {
                    textBuilder.append(IN).append(SPACE).append(y2).append(SPACE).append(DAYS);
                }
                textBuilder.append(QUESTION);
                break;
            } case 3: {
                // For example, offsets [2, -1, 3] with shownDay 5 give "2 days after
                // yesterday is Friday. What day will be in 3 days?"
                int y1 = offsets.get(0);
                int today = offsets.get(1);
                int y2 = offsets.get(2);
                // Only the size of the offset is printed; its sign decides between "before" and
                // "after", and 1 takes the singular form.
                textBuilder.append(Math.abs(y1)).append(SPACE);
                if(y1 == -1){
                    textBuilder.append(DAY_BEFORE);
                } else if(y1 == 1){
                    textBuilder.append(DAY_AFTER);
                } else if(y1 < 0){
                    textBuilder.append(DAYS_BEFORE);
                } else if(y1 > 0){
                    textBuilder.append(DAYS_AFTER);
                }
                textBuilder.append(SPACE);

                if(today == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(today == 1) {
                    textBuilder.append(TOMORROW);
                } else if(today < 0) {
                    textBuilder.append(Math.abs(today)).append(SPACE).append(DAYS_AGO);
                } else if(today > 0) {
                    textBuilder.append(THE_NEXT).append(SPACE).append(today).append(SPACE).append(DAYS);
                }
                // The shown day belongs to the point reached by both first offsets; the third
                // offset is asked about, worded as in cases 1 and 2.
                textBuilder.append(SPACE).append(IS).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE);
                if(y2 < 0) {
                    textBuilder.append(CAP_WHAT_DAY_WAS);
                } else {
                    textBuilder.append(CAP_WHAT_DAY_WILL_BE);
                }
                textBuilder.append(SPACE);
                if(y2 == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(y2 == 1) {
                    textBuilder.append(TOMORROW);
                } else if(y2 < 0) {
                    textBuilder.append(Math.abs(y2)).append(SPACE).append(DAYS_AGO);
                } else if(y2 > 0) {
                    textBuilder.append(IN).append(SPACE).append(y2).append(SPACE).append(DAYS);
                }
                textBuilder.append(QUESTION);
                break;
            } case 4: {
                // Example: offsets [2, -1, -1, 3] with shownDay 5 give "2 days after yesterday is
                // Friday. What day is 1 day before the next 3 days?".
                int y1 = offsets.get(0);
                int today = offsets.get(1);
                int y2 = offsets.get(2);
                int y3 = offsets.get(3);
                textBuilder.append(Math.abs(y1)).append(SPACE);
                if(y1 == -1){
                    textBuilder.append(DAY_BEFORE);
                } else if(y1 == 1){
                    textBuilder.append(DAY_AFTER);
                } else if(y1 < 0){
                    textBuilder.append(DAYS_BEFORE);
                } else if(y1 > 0){
                    textBuilder.append(DAYS_AFTER);
                }
                textBuilder.append(SPACE);

                if(today == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(today == 1) {
                    textBuilder.append(TOMORROW);
                } else if(today < 0) {
                    textBuilder.append(Math.abs(today)).append(SPACE).append(DAYS_AGO);
                } else if(today > 0) {
                    textBuilder.append(THE_NEXT).append(SPACE).append(today).append(SPACE).append(DAYS);
                }
                // Unlike the other cases, the question names a count of days before or after a
                // second reference point instead of asking about today.
                textBuilder.append(SPACE).append(IS).append(SPACE).append(this.days.get(shownDay)).append(DOT).append(SPACE).append(CAP_WHAT_DAY_IS)
                        .append(SPACE).append(Math.abs(y2)).append(SPACE);
                if(y2 == -1){
                    textBuilder.append(DAY_BEFORE);
                } else if(y2 == 1){
                    textBuilder.append(DAY_AFTER);
                } else if(y2 < 0){
                    textBuilder.append(DAYS_BEFORE);
                } else if(y2 > 0){
                    textBuilder.append(DAYS_AFTER);
                }
                textBuilder.append(SPACE);

                if(y3 == -1) {
                    textBuilder.append(YESTERDAY);
                } else if(y3 == 1) {
                    textBuilder.append(TOMORROW);
                } else if(y3 < 0) {
                    textBuilder.append(Math.abs(y3)).append(SPACE).append(DAYS_AGO);
                } else if(y3 > 0) {
                    // A positive last offset reads "the next N days" here, while cases 1 to 3 use
                    // "in N days".
                    textBuilder.append(THE_NEXT).append(SPACE).append(y3).append(SPACE).append(DAYS);
                }
                textBuilder.append(QUESTION);
                break;
            }
        }
        // random(2) gives 0, 1 or 2 inclusive and places the answer in the first, middle or last
        // button of three consecutive days.
        switch(MathUtils.random(2)){
            case 0: {
                button1Day = resultDay;
                button2Day = resultDay+1;
                button3Day = resultDay+2;
                break;
            } case 1: {
                button1Day = resultDay-1;
                button2Day = resultDay;
                button3Day = resultDay+1;
                break;
            } case 2: {
                button1Day = resultDay-2;
                button2Day = resultDay-1;
                button3Day = resultDay;
                break;
            }
        }
        // One wrap of 7 is enough because each value is resultDay - 2 to resultDay + 2, at most -2
        // to 8; e.g. resultDay 6 in case 0 gives 6, 7, 8, which becomes Saturday, Sunday, Monday.
        if(button1Day < 0) button1Day += 7;
        if(button1Day > 6) button1Day -= 7;
        if(button2Day < 0) button2Day += 7;
        if(button2Day > 6) button2Day -= 7;
        if(button3Day < 0) button3Day += 7;
        if(button3Day > 6) button3Day -= 7;

        // Texts are set after wrapping so each button shows exactly the day its field holds.
        button1.setText(this.days.get(button1Day));
        button2.setText(this.days.get(button2Day));
        button3.setText(this.days.get(button3Day));

        textLabel.setText(textBuilder);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // The cast needs an Analize2GameScreenManager, and the click listeners read this field, so
        // it must be set before any button is clicked.
        gameScreenManager = (Analize2GameScreenManager) screenManager;
    }

    /**
     * row() adds no cell, so cell index i is the check of the (i + 1)th round regardless of the
     * seven-per-row wrapping.
     */
    public void setCheckState(int index, boolean ok){
        ((Image)checksTable.getCells().get(index).getActor()).setDrawable(ok ? checkOkDrawable: checkCancelDrawable);
    }

    @Override
    public void render(float delta) {
        // Clears both buffers to white every frame before the stage draws over it.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        renderManager.drawStage();
    }
}
