/*
 * Runs a weekday-reasoning round. The player reads a localized sentence that gives a weekday and
 * signed day offsets, then picks the answer from three buttons that name consecutive weekdays.
 * buildStage loads the words, the weekday names, the calendar animation and the current difficulty
 * from the JSON gameParams, and lays out the calendar, the text and the buttons in one table. Each
 * round, GameScreenManager computes the offsets and days and calls buildString, which writes the
 * sentence and assigns a day to each button. A click during play records selectedButton and
 * reports that button's day to the manager, which calls roundEnded to lock the buttons and play
 * the ok or error effect on the chosen one.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.AnimatedImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game1.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen {

    /**
     * Localized sentence fragments, filled in buildStage and joined by buildString. string_space
     * and string_line_jump are fixed literals. The capitalized Tomorrow/Yesterday variants are
     * used where the word opens the first sentence.
     */
    private String string_space, string_dot, string_question_begin, string_question_end, string_tomorrow, string_yesterday, string_Tomorrow, string_Yesterday, string_today_is, string_what_day_will_be, string_what_day_was, string_what_day_is, string_in, string_days, string_days_ago, string_was, string_will_be, string_days_after, string_days_before, string_day_after, string_day_before, string_On, string_the_next, string_is, string_line_jump;
    private AnimatedImage calendar;
    private Label textLabel;
    /**
     * selectedButton is the button clicked this round, or null if none was clicked. roundEnded
     * animates it, and buildString resets it to null.
     */
    private ShadowTextButton button1, button2, button3, selectedButton;
    private com.badlogic.gdx.utils.StringBuilder stringBuilder;
    private Array<String> days;
    /**
     * The weekday index, 0..6 into days, that each button shows. A click reports this index, not
     * the label text, so it must stay in step with the label set in buildString.
     */
    private int button1Day, button2Day, button3Day;
    private LevelFileGO levelFileGO;
    /**
     * The difficulty entry for the current level. Its marks count picks which sentence form
     * buildString writes.
     */
    private DifficultyGO diff;
    
    private Sound calendarSound;
    /**
     * A reused vector for the stage-coordinate conversion in roundEnded.
     */
    private Vector2 cacheVec = new Vector2();

    /**
     * Passes category 2 and minigame 1 to the base. The manager is built after super so it can
     * read the level, timer and gameParams fields the base holds. Its constructor starts round 1
     * at once, which reaches buildString on this screen.
     */
    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 2, 1, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    public void buildStage() {
        super.buildStage();

        string_space = " ";
        string_dot = minigameBundle.get("text.dot");
        string_question_begin = minigameBundle.get("text.question_begin");
        string_question_end = minigameBundle.get("text.question_end");
        
        string_tomorrow = minigameBundle.get("text.tomorrow");
        string_yesterday = minigameBundle.get("text.yesterday");
        string_Tomorrow = minigameBundle.get("text.tomorrow_uppercase");
        string_Yesterday = minigameBundle.get("text.yesterday_uppercase");
        string_today_is = minigameBundle.get("text.today_is");
        string_what_day_will_be = minigameBundle.get("text.what_day_will_be");
        string_what_day_was = minigameBundle.get("text.what_day_was");
        string_what_day_is = minigameBundle.get("text.what_day_is");
        string_in = minigameBundle.get("text.in");
        string_days = minigameBundle.get("text.days");
        string_days_ago = minigameBundle.get("text.days_ago");
        string_was = minigameBundle.get("text.was");
        string_will_be = minigameBundle.get("text.will_be");
        string_days_after = minigameBundle.get("text.days_after");
        string_days_before = minigameBundle.get("text.days_before");
        string_day_after = minigameBundle.get("text.day_after");
        string_day_before = minigameBundle.get("text.day_before");
        string_On = minigameBundle.get("text.on");
        string_the_next = minigameBundle.get("text.the_next");
        string_is = minigameBundle.get("text.is");
        string_line_jump = "\n";
        
        // The calendar flip sound, played each time the calendar animation restarts.
        calendarSound = game.assetManager.getAsset("sfx/calendar" + AssetManager.getMusicExtension(), Sound.class);

        // Weekday names keyed day.0 to day.6. The indices match the 0..6 day values the manager
        // produces and the button day fields.
        days = new Array<String>();
        for (int i = 0; i < 7; i++)
            days.add(minigameBundle.get("day." + i));
        // Initial capacity of 150 chars. The builder is reused across rounds and reset at the
        // start of each buildString.
        stringBuilder = new com.badlogic.gdx.utils.StringBuilder(150);

        // Parsed the same way as in GameScreenManager, so both read the same difficulty. level is
        // 1-based, so level 1 reads index 0.
        levelFileGO = (new Json()).fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);
        
        
        // Loads frames calendar_1 to calendar_15 (15 frames). At 0.075 s each, NORMAL mode plays
        // once in about 1.125 s and then stays on the last frame.
        Array<Drawable> calendarFrames = new Array<Drawable>();
        for (int i = 1; i < 16; i++) {
            calendarFrames.add(gameSkin.getDrawable("calendar_" + i));
        }
        Animation animation = new Animation(0.075f, calendarFrames, Animation.PlayMode.NORMAL);

        calendar = new AnimatedImage(animation);
        // Sized from the first frame's minimum size, and the table cell later reuses this size.
        calendar.setSize(calendarFrames.first().getMinWidth(), calendarFrames.first().getMinHeight());

        textLabel = new Label("", gameSkin.get("normal", Label.LabelStyle.class));
        // Wrapping needs a fixed width. The label is 90% of the HUD width and centered.
        textLabel.setWidth(hudWidth * 0.9f);
        textLabel.setAlignment(Align.center);
        textLabel.setWrap(true);
        
        button1 = new ShadowTextButton("",gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
        button2 = new ShadowTextButton("",gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
        button3 = new ShadowTextButton("",gameSkin.get("game_button", ShadowTextButton.ShadowTextButtonStyle.class));
        
        button1.setSize(button1.getBackground().getMinWidth(), button1.getBackground().getMinHeight());
        button3.setSize(button3.getBackground().getMinWidth(), button3.getBackground().getMinHeight());
        button1.setSize(button1.getBackground().getMinWidth(), button1.getBackground().getMinHeight());
        
        // Transform must be on for the scale to render on these buttons. With the origin at the
        // center, the 1.25 scale grows each button around its middle.
        button1.setTransform(true);
        button2.setTransform(true);
        button3.setTransform(true);
        button1.setOrigin(button1.getWidth() * 0.5f, button1.getHeight() * 0.5f);
        button2.setOrigin(button2.getWidth() * 0.5f, button2.getHeight() * 0.5f);
        button3.setOrigin(button3.getWidth() * 0.5f, button3.getHeight() * 0.5f);
        button1.setScale(1.25f);
        button2.setScale(1.25f);
        button3.setScale(1.25f);
        
        // A click counts only in the playing state, so taps outside a round are ignored.
        // selectedButton is set before daySelected because daySelected calls roundEnded
        // synchronously, and roundEnded reads selectedButton.
        button1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (screenManager.getState() == MinigameScreenManager.state_playing) {
                    selectedButton = button1;
                    ((GameScreenManager)screenManager).daySelected(button1Day);
                }
            }
        });   
        button2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (screenManager.getState() == MinigameScreenManager.state_playing) {
                    selectedButton = button2;
                    ((GameScreenManager)screenManager).daySelected(button2Day);
                }
            }
        });
        button3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (screenManager.getState() == MinigameScreenManager.state_playing) {
                    selectedButton = button3;
                    ((GameScreenManager)screenManager).daySelected(button3Day);
                }
            }
        });
        
        // The table fills the area from the bottom of the screen up to the bar. Three empty
        // expandY/uniformY cells share the spare height equally: above the calendar, between the
        // text and the buttons, and below the buttons.
        Table table = new Table();
        table.setBounds(0, 0, hudWidth, bar.getY());

        table.add().expandY().uniformY();
        table.row();
        table.add(calendar).size(calendar.getWidth(), calendar.getHeight()).padRight(75);
        table.row();
        // A fixed 110-unit gap between the calendar and the question text.
        table.add().height(110);
        table.row();
        table.add(textLabel).width(textLabel.getWidth());
        table.row();
        table.add().expandY().uniformY();
        table.row();
        // A nested table keeps the three buttons in one row inside a single cell of the outer
        // column.
        Table buttonTable = new Table();
        buttonTable.add(button1).pad(30);
        buttonTable.add(button2).pad(30);
        buttonTable.add(button3).pad(30);
        table.add(buttonTable);
        table.row();
        table.add().expandY().uniformY();
        renderManager.addStageActor(table);
        roundEffectActors.add(calendar);
        roundEffectActors.add(textLabel);
        
        buttonMediumOkSkeleton.getRootBone().setScale(0.8325f);
        buttonMediumErrorSkeleton.getRootBone().setScale(0.8325f);
    }

    /**
     * The manager calls this at each round start. markValues are signed day offsets: negative ones
     * are worded as the past, and -1 and 1 use the yesterday/tomorrow words. showDay is the
     * weekday stated in the text and resultDay the correct answer. A marks count other than 1..4
     * leaves the text empty.
     */
    public void buildString(Array<Integer> markValues, int showDay, int resultDay) {

        // Rewinds the calendar and pauses it, then after 0.5 s restarts it together with the flip
        // sound, so every round replays the flip.
        calendar.resetAnim();
        calendar.setActive(false);
        calendar.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                calendar.setActive(true);
                game.soundManager.playSound(calendarSound);
            }
        })));

        // Re-enables the buttons that the previous roundEnded disabled.
        button1.setTouchable(Touchable.enabled);
        button2.setTouchable(Touchable.enabled);
        button3.setTouchable(Touchable.enabled);
        
        int marks = diff.getMarks();
        int day1, day2, day3, day4;
        stringBuilder.setLength(0);
        // Each case reads exactly marks entries from markValues, so the list must hold at least
        // that many. The manager adds exactly diff.getMarks() entries.
        switch (marks) {
            // Example: showDay 2 and day1 -3 give the today-is line with days.get(2), then a new
            // line and the past question "3 days-ago".
            case 1:
                day1 = markValues.get(0);
                stringBuilder.append(string_today_is);
                stringBuilder.append(string_space);
                stringBuilder.append(days.get(showDay));
                stringBuilder.append(string_dot);
                stringBuilder.append(string_line_jump);
                stringBuilder.append(string_question_begin);
                if (day1 < 0) {
                    stringBuilder.append(string_what_day_was);
                }
                else {
                    stringBuilder.append(string_what_day_will_be);
                }
                stringBuilder.append(string_space);
                // Offsets -1 and 1 use the single words. Other values are written by magnitude
                // with a past or future phrase. An offset of 0 matches no branch, so no phrase is
                // added.
                if (day1 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day1 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day1 < 0) {
                    stringBuilder.append(Math.abs(day1));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day1 > 0) {
                    stringBuilder.append(string_in);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day1);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_question_end);
                break;
            // The first offset says which weekday it was or will be relative to today, and the
            // second is the question. Example: day1 -2 and showDay 1 give "2 days-ago was"
            // days.get(1), then the question for day2.
            case 2:
                day1 = markValues.get(0);
                day2 = markValues.get(1);
                if (day1 == -1) {
                    stringBuilder.append(string_Yesterday);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_was);
                    stringBuilder.append(string_space);
                    stringBuilder.append(days.get(showDay));
                    stringBuilder.append(string_dot);
                    stringBuilder.append(string_line_jump);
                }
                else if (day1 == 1) {
                    stringBuilder.append(string_Tomorrow);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_will_be);
                    stringBuilder.append(string_space);
                    stringBuilder.append(days.get(showDay));
                    stringBuilder.append(string_dot);
                    stringBuilder.append(string_line_jump);
                }
                else if (day1 < 0) {
                    stringBuilder.append(Math.abs(day1));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_was);
                    stringBuilder.append(string_space);
                    stringBuilder.append(days.get(showDay));
                    stringBuilder.append(string_dot);
                    stringBuilder.append(string_line_jump);
                }
                else if (day1 > 0) {
                    stringBuilder.append(string_On);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day1);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_will_be);
                    stringBuilder.append(string_space);
                    stringBuilder.append(days.get(showDay));
                    stringBuilder.append(string_dot);
                    stringBuilder.append(string_line_jump);
                }
                stringBuilder.append(string_question_begin);
                if (day2 < 0) {
                    stringBuilder.append(string_what_day_was);
                }
                else {
                    stringBuilder.append(string_what_day_will_be);
                }
                stringBuilder.append(string_space);
                if (day2 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day2 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day2 < 0) {
                    stringBuilder.append(Math.abs(day2));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day2 > 0) {
                    stringBuilder.append(string_in);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day2);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_question_end);
                break;
            // The first two offsets chain: day1 counts from the day that day2 places relative to
            // today, and that day is named as showDay. Math.abs(day1) is written even for ±1,
            // followed by the singular day word, for example "1 day-before yesterday".
            case 3:
                day1 = markValues.get(0);
                day2 = markValues.get(1);
                day3 = markValues.get(2);
                stringBuilder.append(Math.abs(day1));
                stringBuilder.append(string_space);
                if (day1 == -1) {
                    stringBuilder.append(string_day_before);
                }
                else if (day1 == 1) {
                    stringBuilder.append(string_day_after);
                }
                else if (day1 < 0) {
                    stringBuilder.append(string_days_before);
                }
                else if (day1 > 0) {
                    stringBuilder.append(string_days_after);
                }
                stringBuilder.append(string_space);
                if (day2 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day2 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day2 < 0) {
                    stringBuilder.append(Math.abs(day2));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day2 > 0) {
                    stringBuilder.append(string_the_next);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day2);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_space);
                stringBuilder.append(string_is);
                stringBuilder.append(string_space);
                stringBuilder.append(days.get(showDay));
                stringBuilder.append(string_dot);
                stringBuilder.append(string_line_jump);
                stringBuilder.append(string_question_begin);
                if (day3 < 0) {
                    stringBuilder.append(string_what_day_was);
                }
                else {
                    stringBuilder.append(string_what_day_will_be);
                }
                stringBuilder.append(string_space);
                if (day3 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day3 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day3 < 0) {
                    stringBuilder.append(Math.abs(day3));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day3 > 0) {
                    stringBuilder.append(string_in);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day3);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_question_end);
                break;
            // Like case 3 for the first sentence. The question uses what_day_is and chains day3
            // from the day day4 places relative to today, the same way the first sentence chains
            // day1 from day2.
            case 4:
                day1 = markValues.get(0);
                day2 = markValues.get(1);
                day3 = markValues.get(2);
                day4 = markValues.get(3);
                stringBuilder.append(Math.abs(day1));
                stringBuilder.append(string_space);
                if (day1 == -1) {
                    stringBuilder.append(string_day_before);
                }
                else if (day1 == 1) {
                    stringBuilder.append(string_day_after);
                }
                else if (day1 < 0) {
                    stringBuilder.append(string_days_before);
                }
                else if (day1 > 0) {
                    stringBuilder.append(string_days_after);
                }
                stringBuilder.append(string_space);
                if (day2 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day2 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day2 < 0) {
                    stringBuilder.append(Math.abs(day2));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day2 > 0) {
                    stringBuilder.append(string_the_next);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day2);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_space);
                stringBuilder.append(string_is);
                stringBuilder.append(string_space);
                stringBuilder.append(days.get(showDay));
                stringBuilder.append(string_dot);
                stringBuilder.append(string_line_jump);
                stringBuilder.append(string_question_begin);
                stringBuilder.append(string_what_day_is);
                stringBuilder.append(string_space);
                stringBuilder.append(Math.abs(day3));
                stringBuilder.append(string_space);
                if (day3 == -1) {
                    stringBuilder.append(string_day_before);
                }
                else if (day3 == 1) {
                    stringBuilder.append(string_day_after);
                }
                else if (day3 < 0) {
                    stringBuilder.append(string_days_before);
                }
                else if (day3 > 0) {
                    stringBuilder.append(string_days_after);
                }
                stringBuilder.append(string_space);
                if (day4 == -1) {
                    stringBuilder.append(string_yesterday);
                }
                else if (day4 == 1) {
                    stringBuilder.append(string_tomorrow);
                }
                else if (day4 < 0) {
                    stringBuilder.append(Math.abs(day4));
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days_ago);
                }
                else if (day4 > 0) {
                    stringBuilder.append(string_the_next);
                    stringBuilder.append(string_space);
                    stringBuilder.append(day4);
                    stringBuilder.append(string_space);
                    stringBuilder.append(string_days);
                }
                stringBuilder.append(string_question_end);
                break;
        }

        // random(2) returns 0..2 inclusive and picks which button holds the correct answer. The
        // buttons always show three consecutive days in order.
        int answerSlot = MathUtils.random(2);
        switch (answerSlot) {
            case 0:
                this.button1Day = resultDay;
                button2Day = resultDay + 1;
                button3Day = resultDay + 2;
                break;
            case 1:
                this.button1Day = resultDay - 1;
                button2Day = resultDay;
                button3Day = resultDay + 1;
                break;
            case 2:
                this.button1Day = resultDay - 2;
                button2Day = resultDay - 1;
                button3Day = resultDay;
                break;
        }

        // resultDay arrives already in 0..6, so the button days before correction lie in -2..8.
        // One add or subtract of 7 is enough. Example: resultDay 0 with slot 2 gives -2 and -1,
        // which become 5 and 6.
        if (this.button1Day < 0)
            this.button1Day += 7;
        if (this.button1Day > 6)
            this.button1Day -= 7;

        if (button2Day < 0)
            button2Day += 7;
        if (button2Day > 6)
            button2Day -= 7;

        if (button3Day < 0)
            button3Day += 7;
        if (button3Day > 6)
            button3Day -= 7;

        // Labels come from the corrected indices, so each label matches the day that its click
        // reports.
        button1.setText(days.get(this.button1Day));
        button2.setText(days.get(button2Day));
        button3.setText(days.get(button3Day));

        // The builder is passed directly to the label, with no String made in between.
        textLabel.setText(stringBuilder);
        
        // Clears the last selection and restores full drawing, because roundEnded switches the
        // chosen button to text-only.
        selectedButton = null;
        button1.drawOnlyText(false);
        button2.drawOnlyText(false);
        button3.drawOnlyText(false);
    }

    /**
     * Disables all three buttons so no second answer can be given. If a button was clicked, plays
     * the ok or error effect centered on it. A null selectedButton means the round ended without a
     * click, so nothing is animated.
     */
    @Override
    public void roundEnded(boolean success) {
        super.roundEnded(success);
        button1.setTouchable(Touchable.disabled);
        button2.setTouchable(Touchable.disabled);
        button3.setTouchable(Touchable.disabled);
        
        if (selectedButton != null) {
            selectedButton.drawOnlyText(true);
            // Converting local (0,0) gives the scaled button's bottom-left corner in stage space.
            // Adding half of width times scale reaches the center. Example: width 200 at scale
            // 1.25 adds 125.
            cacheVec.set(0f, 0f);
            selectedButton.localToStageCoordinates(cacheVec);
            float bx = cacheVec.x + selectedButton.getWidth() * 0.5f * selectedButton.getScaleX(); 
            float by = cacheVec.y + selectedButton.getHeight() * 0.5f * selectedButton.getScaleY();
            
            if (success) {
                initMediumButtonOkAnimation(bx, by);
                selectedButton.initOkAnimation();
            }
            else {
                initMediumButtonErrorAnimation(bx, by);
                selectedButton.initErrorAnimation();
            }
        }
    }

    @Override
    public void render(float delta) {
        // Clears the screen before the base class renders the stage for this frame.
        clearScreen();
        super.render(delta);
    }
    
    
}
