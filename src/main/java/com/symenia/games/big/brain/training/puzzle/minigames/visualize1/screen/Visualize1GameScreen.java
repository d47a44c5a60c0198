/*
 * Lays out and draws a cable-tracing puzzle: devices in the left column, joint columns in the
 * middle, and numbered HDMI ports under a TV on the right. buildStage reads the level parameters
 * from JSON, derives square grid cells from the chosen difficulty, and precomputes every position
 * and rectangle once. Each frame, render draws the sprites, then the cables whose routes come from
 * the screen manager's device list, then the stage holding the HDMI buttons and round checks.
 * Button clicks reach observers only while the manager waits for player input, and setCheckState
 * marks each round's result.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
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
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.gamescreen.DeviceGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screenmanager.Visualize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Visualize1GameScreen extends GameScreen {

    /**
     * Event code sent to observers, together with the zero-based HDMI index, when a port button is
     * clicked.
     */
    public static final int event_select_hdmi = 0;

    /**
     * Endpoints of the grid lines. Top and bottom entries form the vertical lines and left and
     * right entries the horizontal ones, and drawGrid pairs them by index.
     */
    private Array<Vector2> gridTopVertices = new Array<Vector2>();
    private Array<Vector2> gridBottomVertices = new Array<Vector2>();
    private Array<Vector2> gridLeftVertices = new Array<Vector2>();
    private Array<Vector2> gridRightVertices = new Array<Vector2>();

    /**
     * Centre of each joint cell, indexed as [joint column][row]. A device's cable route picks one
     * row in each column.
     */
    private Vector2[][] cableVertices;
    private Vector2[] hdmiPositions;
    private Vector2[] devicePositions;

    private TextureRegion hdmiRegion;
    private TextureRegion deviceRegion;
    private TextureRegion selectedDeviceRegion;

    private Visualize1GameScreenManager gameScreenManager;
    private Image tvImage;

    private Rectangle mainGridRect;
    private Array<Rectangle> hdmiRects;
    private Array<Rectangle> deviceRects;
    private Array<Label> hdmiLabels;

    private Table checksTable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;
    private Drawable checkEmptyDrawable;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    public Visualize1GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage () {
        TextureAtlas atlas = assetManager.getAsset("atlas/visualize_1.atlas", TextureAtlas.class);
        BitmapFont font = assetManager.getAsset("roboto32.ttf", BitmapFont.class);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.WHITE;

        hdmiRegion = atlas.findRegion("hdmi");
        deviceRegion = atlas.findRegion("device");
        selectedDeviceRegion = atlas.findRegion("device_selected");

        Skin skin = new Skin(atlas);
        Json json = new Json();

        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");
        checkEmptyDrawable = skin.getDrawable("check_empty");

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("button");
        style.down = skin.getDrawable("button_pressed");
        style.font = font;
        style.fontColor = Color.BLACK;

        // The file is parsed each time the screen is built. Only the third difficulty entry is
        // used, so the file needs at least three entries or get(2) throws.
        levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize1GameParams.json"));
        diff = levelFileGO.getDifficulties().get(2);

        // The grid has one column for devices, one per joint and one for HDMI ports, plus one row
        // per device. The grid height keeps the cells square: with joints 3, devices 4 and width
        // 500, h is 500/5 = 100 and the height is 500*4/5 = 400, centred vertically.
        int verticesX = ( diff.getJoints() + 2 );
        int verticesY = diff.getDevices();
        mainGridRect = new Rectangle(0, 0, screenWidth, screenWidth * verticesY / verticesX);
        mainGridRect.setPosition(0, screenHeight * 0.5f - mainGridRect.height * 0.5f);
        float h = mainGridRect.width / ( diff.getJoints() + 2 );

        // Draws joints+1 vertical lines at x = h, 2h and so on, which are the borders between
        // columns; with joints 3 and h 100 they sit at x = 100 to 400.
        for(int i = 0; i < diff.getJoints() + 1; i++) {
            gridBottomVertices.add(new Vector2((i + 1)* h, mainGridRect.y));
            gridTopVertices.add(new Vector2((i + 1)* h, mainGridRect.y + mainGridRect.height));
        }

        // Draws devices-1 horizontal lines separating the rows, starting one cell above the grid
        // bottom.
        for(int i = 0; i < diff.getDevices() - 1; i++) {
            gridLeftVertices.add(new Vector2(0, mainGridRect.y + (i + 1) * h));
            gridRightVertices.add(new Vector2(screenWidth, mainGridRect.y + (i + 1) * h));
        }

        // one joint column per inner grid cell, one row per device
        cableVertices = new Vector2[verticesX - 2][verticesY];
        for (int i = 0; i < cableVertices.length; i++) {
            for (int j = 0; j < cableVertices[i].length; j++) {
                // Column i+1 skips the device column, and both coordinates are cell centres; for
                // example, joint 0 in row 0 sits at (150, y+50) when h is 100.
                float x = mainGridRect.x + (i+1) * h + h * 0.5f;
                float y = mainGridRect.y + j * h + h * 0.5f;
                cableVertices[i][j] = new Vector2(x, y);
            }
        }

        // Each device sits at the centre of column 0, one per row, counted from the bottom.
        devicePositions = new Vector2[verticesY];
        for (int i = 0; i < devicePositions.length; i++) {
            float x = mainGridRect.x + h * 0.5f;
            float y = mainGridRect.y + i * h + h * 0.5f;
            devicePositions[i] = new Vector2(x, y);
        }

        // Each HDMI port sits at the centre of the last column in the same row, so a cable ending
        // in row j reaches port j+1.
        hdmiPositions = new Vector2[verticesY];
        hdmiLabels = new Array<Label>();
        for (int j = 0; j < hdmiPositions.length; j++) {
            float x = mainGridRect.x + mainGridRect.width - h * 0.5f;
            float y = mainGridRect.y + j * h + h * 0.5f;
            hdmiPositions[j] = new Vector2(x, y);
        }

        hdmiRects = new Array<Rectangle>();
        deviceRects = new Array<Rectangle>();
        hdmiLabels = new Array<Label>();

        for(int i = 0; i < hdmiPositions.length; i++) {
            // An 11 by 51 box is centred on the port. Its label, placed to the right, spans to
            // 0.1h short of the screen edge and shows the one-based port number.
            Rectangle rect = new Rectangle(hdmiPositions[i].x - 5.5f, hdmiPositions[i].y - 25.5f, 5.5f * 2, 25.5f * 2);
            Label hdmiLabel = new Label((i + 1) + "", labelStyle);
            hdmiLabel.setSize(screenWidth - rect.x - rect.width - h * 0.1f, rect.height);
            hdmiLabel.setPosition(rect.x + rect.width, rect.y);
            hdmiLabel.setAlignment(Align.center);
            hdmiLabels.add(hdmiLabel);
            hdmiRects.add(rect);
        }

        for(int i = 0; i < devicePositions.length; i++) {
            // A 45 by 68 box is centred on each device and used to draw both the normal and the
            // selected sprite.
            Rectangle rect = new Rectangle(devicePositions[i].x - 45f * 0.5f, devicePositions[i].y - 68f * 0.5f, 45f, 68f);
            deviceRects.add(rect);
        }

        tvImage = new Image(skin.getDrawable("tv"));
        // The TV is 0.9h wide and covers the last column. Its height is 1.1 times the grid, and it
        // is lowered by 5% of its own height, so it overhangs the grid by 5% above and below.
        tvImage.setSize(h * 0.9f, mainGridRect.getHeight() * 1.1f);
        tvImage.setPosition(mainGridRect.x + mainGridRect.width - h, mainGridRect.y - tvImage.getHeight() * 0.05f);

        Table table = new Table();
        table.setBounds(0, 0, hudWidth, 200);

        // Adds one button per device and port, labelled with its one-based number. hdmiNumber is a
        // new final variable on each iteration, so each listener keeps its own value.
        for(int i = 0; i < diff.getDevices(); i++) {
            final int hdmiNumber = i + 1;
            TextButton textButton = new TextButton("HDMI " + hdmiNumber, style);
            textButton.getLabel().setFontScale(0.5f);
            textButton.setSize(80, 80);
            table.add(textButton).size(textButton.getWidth(), textButton.getHeight()).fill().expand().uniform();
            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicks are ignored outside the player-input state. gameScreenManager is
                    // assigned in setScreenManager, which must run before any click.
                    if (gameScreenManager.state == Visualize1GameScreenManager.state_player_input) {
                        notifyObservers(hdmiNumber - 1, event_select_hdmi);
                    }
                }
            });
        }

        checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));

        // Adds one empty check per round, starting a new row after every seventh; for example, 10
        // rounds give rows of 7 and 3.
        for(int i = 0; i < diff.getRounds(); i++) {
            Image image = new Image(checkEmptyDrawable);
            image.setSize(40, 40);
            checksTable.add(image).size(image.getWidth(), image.getHeight());
            if((i + 1) % 7 == 0) {
                checksTable.row();
            }
        }
        // pack sizes the table from its cells, which must happen before the table is centred
        // horizontally and placed 10 units below the time bar.
        checksTable.pack();
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10f);

        renderManager.addStageActor(table);
        renderManager.addStageActor(checksTable);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // Keeps a typed reference for the state, devices and selectedDevice fields. Passing any
        // other manager type throws ClassCastException here.
        gameScreenManager = (Visualize1GameScreenManager) screenManager;
    }

    private void drawGrid () {
        renderManager.beginShapeBatch(ShapeRenderer.ShapeType.Filled);
        renderManager.setColor(Color.BLACK);

        // Pairs the lists by index; each pair was filled in the same loop, so their sizes match.
        for(int i = 0; i < gridLeftVertices.size; i++) {
            renderManager.drawLine(gridLeftVertices.get(i), gridRightVertices.get(i), 1);
        }

        for(int i = 0; i < gridBottomVertices.size; i++) {
            renderManager.drawLine(gridBottomVertices.get(i), gridTopVertices.get(i), 1);
        }
        renderManager.endShapeBatch();
    }

    private void drawCables () {
        renderManager.setColor(Color.BLACK);
        renderManager.beginShapeBatch(ShapeRenderer.ShapeType.Filled);

        // Each device's list holds one row index per joint column. The cable runs from the device
        // to column 0, through each column's chosen row, and on to the HDMI port in the row of the
        // last joint. With joints 3 and the list [0, 2, 1], it goes device, row 0, row 2, row 1,
        // then HDMI 2. The list needs at least joints entries, each within 0 to devices-1.
        for(int i = 0; i < gameScreenManager.devices.size; i++) {
            DeviceGO device = gameScreenManager.devices.get(i);
            renderManager.drawLine(devicePositions[i], cableVertices[0][device.getCableVertices().get(0)], levelFileGO.getCableWidth());
            for(int j = 0; j < device.getCableVertices().size - 1; j++) {
                renderManager.drawLine(cableVertices[j][device.getCableVertices().get(j)], cableVertices[j + 1][device.getCableVertices().get(j + 1)], levelFileGO.getCableWidth());
            }
            renderManager.drawLine(cableVertices[diff.getJoints() - 1][device.getCableVertices().get(diff.getJoints() - 1)], hdmiPositions[device.getCableVertices().get(diff.getJoints() - 1)], levelFileGO.getCableWidth());
        }

        // Places a dot of half the cable width at every joint centre, whether a cable uses it or
        // not, which rounds off the cable bends.
        for (int i = 0; i < cableVertices.length; i++) {
            for (int j = 0; j < cableVertices[i].length; j++) {
                renderManager.drawCircle(cableVertices[i][j], levelFileGO.getCableWidth() * 0.5f);
            }
        }
        renderManager.endShapeBatch();
    }

    /**
     * number is the zero-based round index, because cells keep the order in which the checks were
     * added. true shows the OK mark and false shows the cancel mark.
     */
    public void setCheckState (int number, boolean state) {
        Cell cell = checksTable.getCells().get(number);
        Image image = (Image) cell.getActor();
        image.setDrawable(state?checkOkDrawable:checkCancelDrawable);
    }
    
    @Override
    public void render(float delta) {
        // Clears the screen to white each frame before drawing.
        Gdx.graphics.getGL20().glClearColor(1f, 1f, 1f, 1f);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.setGameCamera();

        // The sprite batch draws first and is ended before drawCables opens the shape batch,
        // because each batch is begun and ended separately.
        renderManager.beginBatch();

        renderManager.drawActor(tvImage);

        for(Rectangle rect : hdmiRects) {
            renderManager.drawRegion(hdmiRegion, rect.x, rect.y, rect.width, rect.height);
        }

        for(int i = 0; i < deviceRects.size; i++) {
            Rectangle rect = deviceRects.get(i);
            // Highlights the device whose index matches the manager's selected device.
            if(gameScreenManager.selectedDevice == i) {
                renderManager.drawRegion(selectedDeviceRegion, rect.x, rect.y, rect.width, rect.height);
            } else {
                renderManager.drawRegion(deviceRegion, rect.x, rect.y, rect.width, rect.height);
            }
        }

        for(Label label : hdmiLabels) {
            renderManager.drawActor(label);
        }

        renderManager.endBatch();

        drawCables();

        // The stage is drawn last, so the buttons and checks appear above the playfield.
        renderManager.drawStage();
    }
}
