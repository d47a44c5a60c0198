/*
 * Builds a stage for summing household bills. It shows one label row for each expense up to the
 * difficulty's item count, a Total row with a fixed placeholder, three answer buttons and one
 * check image per round. setValues fills the expense labels and button texts, formatted to the
 * difficulty's decimal places, and stores the numeric answers. A button click sends its stored
 * answer to observers, but only while the manager is in its user input state. setLabelState marks
 * one round's check as right or wrong.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screenmanager.Calculate1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Calculate1GameScreen extends GameScreen {
    /**
     * Event code sent with an answer when a button is clicked.
     */
    public static final int button_pressed = 0;

    private Calculate1GameScreenManager gameScreenManager;

    private Label electricityValueLabel, waterValueLabel, gasValueLabel, heatValueLabel, cableValueLabel;
    private TextButton button1, button2, button3;
    private Drawable checkEmptyDrawable, checkOkDrawable, checkCancelDrawable;
    private Table checksTable;

    /**
     * Numeric answers behind the three buttons, set by setValues, so a click sends the float
     * rather than text read back from the button.
     */
    private float result1, result2, result3;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    public Calculate1GameScreen(BrainTrainingGame game) {
        super(game);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        // The stage is built before the base method runs and before gameScreenManager is set. The
        // click listeners read gameScreenManager only when a click happens.
        buildStage();
        super.setScreenManager(screenManager);
        gameScreenManager = (Calculate1GameScreenManager) screenManager;
    }

    private void buildStage() {
        TextureAtlas atlas = assetManager.getAsset("atlas/calculate_1.atlas", TextureAtlas.class);
        Skin skin = new Skin(atlas);

        BitmapFont font64 = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
        BitmapFont font32 = assetManager.getAsset("roboto32.ttf", BitmapFont.class);

        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");

        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files
                .internal("params/calculate1GameParams.json"));
        // The screen loads its own copy of the level file and always uses difficulty 0 for items,
        // rounds and decimals.
        diff = levelFileGO.getDifficulties().get(0);

        LabelStyle titleLabelStyle = new LabelStyle();
        titleLabelStyle.font = font64;
        titleLabelStyle.fontColor = Color.BLACK;

        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = font32;
        labelStyle.fontColor = Color.BLACK;

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.font = font32;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = skin.getDrawable("button");
        buttonStyle.down = skin.getDrawable("button_pressed");

        Table table = new Table();
        table.setSize(600, 620);
        // Centres the 600 by 620 table. For example, if hudWidth were 720, x would be 360 - 300 =
        // 60.
        table.setPosition(hudWidth * 0.5f - table.getWidth() * 0.5f, hudHeight * 0.5f - table.getHeight() * 0.5f);
        Label titleLabel = new Label("House Expenses", titleLabelStyle);
        titleLabel.setAlignment(Align.center);
        Label electricityLabel = new Label("Electricity:", labelStyle);
        Label waterLabel = new Label("Water:", labelStyle);
        Label gasLabel = new Label("Gas:", labelStyle);
        Label heatLabel = new Label("Heat:", labelStyle);
        Label cableLabel = new Label("Tv Cable:", labelStyle);
        electricityLabel.setAlignment(Align.left);
        waterLabel.setAlignment(Align.left);
        gasLabel.setAlignment(Align.left);
        heatLabel.setAlignment(Align.left);
        cableLabel.setAlignment(Align.left);

        // Placeholder text; setValues replaces it.
        electricityValueLabel = new Label("$100.00", labelStyle);
        waterValueLabel = new Label("$100.00", labelStyle);
        gasValueLabel = new Label("$100.00", labelStyle);
        heatValueLabel = new Label("$100.00", labelStyle);
        cableValueLabel = new Label("$100.00", labelStyle);
        electricityValueLabel.setAlignment(Align.right);
        waterValueLabel.setAlignment(Align.right);
        gasValueLabel.setAlignment(Align.right);
        heatValueLabel.setAlignment(Align.right);
        cableValueLabel.setAlignment(Align.right);

        Image lineImage = new Image(atlas.findRegion("line"));
        lineImage.setSize(600, 5);

        // The title spans both columns of the two-column table.
        table.add(titleLabel).width(table.getWidth() * 0.5f).colspan(2).pad(20);
        table.row();
        // Rows are added in a fixed order. Items 3 shows electricity, water and gas; the other
        // labels still get text in setValues but are never placed on the stage.
        if (diff.getItems() >= 1) {
            table.add(electricityLabel).left().pad(10);
            table.add(electricityValueLabel).right().pad(10);
            table.row();
        }
        if (diff.getItems() >= 2) {
            table.add(waterLabel).left().pad(10);
            table.add(waterValueLabel).right().pad(10);
            table.row();
        }
        if (diff.getItems() >= 3) {
            table.add(gasLabel).left().pad(10);
            table.add(gasValueLabel).right().pad(10);
            table.row();
        }
        if (diff.getItems() >= 4) {
            table.add(heatLabel).left().pad(10);
            table.add(heatValueLabel).right().pad(10);
            table.row();
        }
        if (diff.getItems() >= 5) {
            table.add(cableLabel).left().pad(10);
            table.add(cableValueLabel).right().pad(10);
            table.row();
        }
        // The rule line spans both columns, above the Total row.
        table.add(lineImage).size(lineImage.getWidth(), lineImage.getHeight()).colspan(2).pad(10);
        table.row();
        table.add(new Label("Total:", labelStyle)).left().pad(10);
        // No field keeps a reference to this label, so it keeps showing the placeholder.
        table.add(new Label("?????", labelStyle)).right().pad(10);

        button1 = new TextButton("$123.45", buttonStyle);
        button2 = new TextButton("$123.45", buttonStyle);
        button3 = new TextButton("$123.45", buttonStyle);
        button1.setSize(150, 150);
        button2.setSize(150, 150);
        button3.setSize(150, 150);

        // The middle button is centred and the others sit 200 units to each side. With a width of
        // 150, that leaves a 50 unit gap.
        button2.setPosition(hudWidth * 0.5f - button2.getWidth() * 0.5f, 20);
        button1.setPosition(button2.getX() - 200, button2.getY());
        button3.setPosition(button2.getX() + 200, button2.getY());

        button1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored outside the user input state, so a solved round takes no
                // further answers.
                if (gameScreenManager.state == Calculate1GameScreenManager.state_user_input) {
                    notifyObservers(result1, button_pressed);
                }
            }
        });

        button2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (gameScreenManager.state == Calculate1GameScreenManager.state_user_input) {
                    notifyObservers(result2, button_pressed);
                }
            }
        });

        button3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (gameScreenManager.state == Calculate1GameScreenManager.state_user_input) {
                    notifyObservers(result3, button_pressed);
                }
            }
        });

        checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));
        // One empty check per round, with a new row after every seventh. For example, 10 rounds
        // gives a row of 7 and then a row of 3.
        for (int i = 1; i <= diff.getRounds(); i++) {
            Image image = new Image(checkEmptyDrawable);
            image.setSize(40, 40);
            checksTable.add(image).size(image.getWidth(), image.getHeight());
            if (i % 7 == 0) {
                checksTable.row();
            }
        }
        checksTable.pack();
        // Places the checks centred, 10 units below the time bar.
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);

        // The stage draws actors in the order added, so later actors draw over earlier ones.
        renderManager.addStageActor(button1);
        renderManager.addStageActor(button2);
        renderManager.addStageActor(button3);
        renderManager.addStageActor(table);
        renderManager.addStageActor(checksTable);
    }

    public void setLabelState(int index, boolean ok) {
        // Cells are kept in the order added, so index is the zero-based round. The cast holds
        // because checksTable holds only images.
        Image image = (Image) checksTable.getCells().get(index).getActor();
        if (ok) {
            image.setDrawable(checkOkDrawable);
        } else {
            image.setDrawable(checkCancelDrawable);
        }
    }

    /**
     * results must hold at least three answers. Values are formatted with diff.getDecimals()
     * places; with 2 places, 12.5 shows as "$12.50". String.format uses the default locale's
     * decimal separator.
     */
    public void setValues(float electricityValue, float waterValue, float gasValue, float heatValue, float tvValue, Array<Float> results) {
        electricityValueLabel.setText("$" + String.format("%." + diff.getDecimals() + "f", electricityValue));
        waterValueLabel.setText("$" + String.format("%." + diff.getDecimals() + "f", waterValue));
        gasValueLabel.setText("$" + String.format("%." + diff.getDecimals() + "f", gasValue));
        heatValueLabel.setText("$" + String.format("%." + diff.getDecimals() + "f", heatValue));
        cableValueLabel.setText("$" + String.format("%." + diff.getDecimals() + "f", tvValue));

        button1.setText("$" + String.format("%." + diff.getDecimals() + "f", results.get(0)));
        button2.setText("$" + String.format("%." + diff.getDecimals() + "f", results.get(1)));
        button3.setText("$" + String.format("%." + diff.getDecimals() + "f", results.get(2)));

        result1 = results.get(0);
        result2 = results.get(1);
        result3 = results.get(2);
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }
}
