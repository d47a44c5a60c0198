/*
 * Builds and drives the screen of a reaction mini-game with brake and gas pedals, a red and a
 * green light, a row of per-round check marks and an instruction label. buildStage lays everything
 * out once from the agility2 parameters and atlas. Pedal listeners first update the visuals from
 * the manager's current state and then forward the event to Agility2GameScreenManager. beginRound,
 * beginHitBrake and setCheckState are public hooks that set the screen for each phase and record a
 * round's result. Which pedals accept touches, which arrow blinks and which light is on together
 * show the phase of the round.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility2.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.screenmanager.Agility2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Agility2GameScreen extends GameScreen{
    private static final String emptyString = "";
    private static final String pressBrakeString = "Press the Break pedal inmediately after the red light turns on";
    private static final String pressGasString = "Press and hold the Gas pedal";

    /**
     * Set by setScreenManager; the pedal listeners dereference it, so it must be set before any
     * pedal is touched.
     */
    private Agility2GameScreenManager gameScreenManager;

    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;
    private Drawable redLightOnDrawable;
    private Drawable redLightOffDrawable;
    private Drawable greenLightOnDrawable;
    private Drawable greenLightOffDrawable;

    private Table checksTable;
    private Image greenLightImage;
    private Image redLightImage;
    private Label textLabel;
    private Image brakeArrowImage;
    private Image gasArrowImage;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private Button brakeButton;
    private Button gasButton;

    public Agility2GameScreen(BrainTrainingGame game) {
        super(game);

        buildStage();
    }

    private void buildStage() {
        Json json = new Json();
        levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/agility2GameParams.json"));
        // Only the difficulty at index 4 is used, so the file must list at least five entries; its
        // round count sizes the check row.
        diff = levelFileGO.getDifficulties().get(4);

        TextureAtlas atlas = assetManager.getAsset("atlas/agility_2.atlas", TextureAtlas.class);
        // Every drawable below is looked up by region name in this atlas, and Skin throws if a
        // name is missing.
        Skin skin = new Skin(atlas);

        BitmapFont font32 = assetManager.getAsset("roboto32.ttf", BitmapFont.class);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font32;
        labelStyle.fontColor = Color.BLACK;

        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");
        redLightOnDrawable = skin.getDrawable("red_light_active");
        redLightOffDrawable = skin.getDrawable("red_light_inactive");
        greenLightOnDrawable = skin.getDrawable("green_light_active");
        greenLightOffDrawable = skin.getDrawable("green_light_inactive");

        Button.ButtonStyle brakeStyle = new Button.ButtonStyle();
        brakeStyle.up = skin.getDrawable("brake");
        brakeStyle.down = skin.getDrawable("brake_pressed");

        Button.ButtonStyle gasStyle = new Button.ButtonStyle();
        gasStyle.up = skin.getDrawable("gas");
        gasStyle.down = skin.getDrawable("gas_pressed");

        brakeButton = new Button(brakeStyle);
        gasButton = new Button(gasStyle);
        brakeButton.setSize(264f, 320f);
        gasButton.setSize(264f,320f);

        // Each listener updates the visuals before forwarding to the manager, so the private
        // handlers test the state as it was before the manager handles the touch. Calling super
        // keeps ClickListener's pressed tracking, and returning its touchDown result lets touchUp
        // be delivered.
        gasButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gasPedalPressed();
                gameScreenManager.gasPedalPressed();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                gasPedalReleased();
                gameScreenManager.gasPedalReleased();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        brakeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                brakePedalPressed();
                gameScreenManager.brakePedalPressed();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                brakePedalReleased();
                gameScreenManager.brakePedalReleased();
                super.touchUp(event, x, y, pointer, button);
            }

        });

        Table pedalsTable = new Table();
        pedalsTable.setSize(hudWidth, 320f);
        pedalsTable.setPosition(0f, 100f);
        // Both cells are uniform and expanded, so the two 264 by 320 pedals share the table width
        // equally, with the brake on the left.
        pedalsTable.add(brakeButton).size(brakeButton.getWidth(), brakeButton.getHeight()).fill().expand().uniform();
        pedalsTable.add(gasButton).size(gasButton.getWidth(), gasButton.getHeight()).fill().expand().uniform();

        Image image;
        checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));

        // Adds one empty check per round, wrapping after every seventh, so 10 rounds give a row of
        // 7 and a row of 3. Cells are added in round order, which setCheckState relies on.
        for(int i = 1; i <= diff.getRounds(); i++) {
            image = new Image(checkEmptyDrawable);
            image.setSize(40f, 40f);
            checksTable.add(image).size(image.getWidth(),image.getHeight());
            if(i%7==0) checksTable.row();
        }

        checksTable.pack();
        // pack sizes the table to its checks first so it can be centred horizontally and placed 10
        // units below the time bar.
        checksTable.setPosition(hudWidth*0.5f-checksTable.getWidth()*0.5f, timeBar.getY() - checksTable.getHeight() - 10f);

        Table lightTable = new Table();
        lightTable.setBackground(skin.getDrawable("lights_bg"));
        lightTable.setSize(450f,150f);
        // The light panel sits 50 units below the checks, so its height on screen depends on how
        // many check rows there are.
        lightTable.setPosition(hudWidth*0.5f-lightTable.getWidth()*0.5f, checksTable.getY() - lightTable.getHeight() - 50f);
        redLightImage = new Image(redLightOffDrawable);
        greenLightImage = new Image(greenLightOffDrawable);
        redLightImage.setSize(100f,100f);
        greenLightImage.setSize(100f, 100f);
        lightTable.add(redLightImage).size(redLightImage.getWidth(),redLightImage.getHeight()).fill().expand().uniform();
        lightTable.add(greenLightImage).size(greenLightImage.getWidth(), greenLightImage.getHeight()).fill().expand().uniform();

        textLabel = new Label(pressBrakeString,labelStyle);
        textLabel.setWidth(hudWidth);
        textLabel.setAlignment(Align.center);
        textLabel.setWrap(true);
        // Centres the label in the gap between the top of the pedals (100 + 320 = 420) and the
        // bottom of the light panel: with the panel at y=900 and a label 40 high, y = (900 - 420)
        // / 2 - 20 + 420 = 640.
        float y = ((lightTable.getY()-pedalsTable.getY()-pedalsTable.getHeight())*0.5f-textLabel.getHeight()*0.5f)+pedalsTable.getHeight() + pedalsTable.getY();

        textLabel.setPosition(0f, y);

        brakeArrowImage = new Image(skin.getDrawable("arrow"));
        brakeArrowImage.setSize(75f, 75f);
        // The arrows sit just above the pedals, centred on the left and right quarters of the
        // table, over the brake and the gas pedal.
        brakeArrowImage.setPosition(pedalsTable.getWidth() * 0.25f - brakeArrowImage.getWidth() * 0.5f, pedalsTable.getY() + pedalsTable.getHeight());

        gasArrowImage = new Image(skin.getDrawable("arrow"));
        gasArrowImage.setSize(75f, 75f);
        gasArrowImage.setPosition(pedalsTable.getWidth()*0.75f-brakeArrowImage.getWidth()*0.5f, pedalsTable.getY() + pedalsTable.getHeight());

        renderManager.addStageActor(checksTable);
        renderManager.addStageActor(pedalsTable);
        renderManager.addStageActor(lightTable);
        renderManager.addStageActor(textLabel);

        renderManager.addStageActor(brakeArrowImage);
        renderManager.addStageActor(gasArrowImage);
    }

    @Override
    public void render(float delta) {
        // Clears to white before the stage is drawn each frame.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // The cast throws ClassCastException if any other manager type is passed.
        gameScreenManager = (Agility2GameScreenManager)screenManager;
    }

    public void setCheckState(int round, boolean result) {
        // round is zero-based and must be below the round count; true shows the OK mark and false
        // the cancel mark.
        Cell cell = checksTable.getCells().get(round);
        Image image = (Image)cell.getActor();
        image.setDrawable(result?checkOkDrawable:checkCancelDrawable);
    }

    /**
     * At the start of a round only gas can be pressed; the blinking gas arrow points to it and
     * both lights go dark.
     */
    public void beginRound() {
        gasButton.setTouchable(Touchable.enabled);
        brakeButton.setTouchable(Touchable.disabled);

        // Clearing actions stops any earlier blink loop; the new loop starts with alpha 1, so the
        // arrow shows at once even if a cleared loop left it transparent.
        brakeArrowImage.clearActions();
        gasArrowImage.clearActions();

        brakeArrowImage.setVisible(false);
        gasArrowImage.setVisible(true);

        // Blinks forever: 0.2 s visible, then 0.2 s hidden.
        RepeatAction repeatAction = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(1f), Actions.delay(0.2f), Actions.alpha(0f), Actions.delay(0.2f)));
        gasArrowImage.addAction(repeatAction);
        textLabel.setText(pressGasString);

        redLightImage.setDrawable(redLightOffDrawable);
        greenLightImage.setDrawable(greenLightOffDrawable);
    }

    /**
     * Red-light phase: both pedals accept touches and every prompt is hidden, so the player must
     * react to the light alone.
     */
    public void beginHitBrake() {
        gasButton.setTouchable(Touchable.enabled);
        brakeButton.setTouchable(Touchable.enabled);

        brakeArrowImage.clearActions();
        gasArrowImage.clearActions();

        brakeArrowImage.setVisible(false);
        gasArrowImage.setVisible(false);

        redLightImage.setDrawable(redLightOnDrawable);
        greenLightImage.setDrawable(greenLightOffDrawable);
        textLabel.setText(emptyString);
    }

    private void gasPedalPressed() {
        // Reacts only to a press in the idle state: it unlocks the brake, moves the blinking arrow
        // to it and turns the green light on.
        if(gameScreenManager.state == Agility2GameScreenManager.state_idle) {
            brakeButton.setTouchable(Touchable.enabled);

            brakeArrowImage.clearActions();
            gasArrowImage.clearActions();

            brakeArrowImage.setVisible(true);
            gasArrowImage.setVisible(false);

            RepeatAction repeatAction = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(1f), Actions.delay(0.2f), Actions.alpha(0f), Actions.delay(0.2f)));
            brakeArrowImage.addAction(repeatAction);

            textLabel.setText(pressBrakeString);
            redLightImage.setDrawable(redLightOffDrawable);
            greenLightImage.setDrawable(greenLightOnDrawable);
        }
    }

    private void gasPedalReleased() {
        // Releasing gas during acceleration clears every cue, hiding both arrows, turning both
        // lights off and emptying the text.
        if(gameScreenManager.state == Agility2GameScreenManager.state_accelerating) {
            brakeArrowImage.clearActions();
            gasArrowImage.clearActions();

            brakeArrowImage.setVisible(false);
            gasArrowImage.setVisible(false);

            redLightImage.setDrawable(redLightOffDrawable);
            greenLightImage.setDrawable(greenLightOffDrawable);
            textLabel.setText(emptyString);
        }
    }

    private void brakePedalPressed() {
        // Pressing the brake during acceleration applies the same reset of the cues as a gas
        // release.
        if(gameScreenManager.state == Agility2GameScreenManager.state_accelerating) {
            brakeArrowImage.clearActions();
            gasArrowImage.clearActions();

            brakeArrowImage.setVisible(false);
            gasArrowImage.setVisible(false);

            redLightImage.setDrawable(redLightOffDrawable);
            greenLightImage.setDrawable(greenLightOffDrawable);
            textLabel.setText(emptyString);
        }
    }

    private void brakePedalReleased() {

    }
}
