/*
 * Runs the rounds of a find-the-sock minigame: each round shows one target sock of a given colour
 * and shape and scatters a field of randomly placed and rotated socks, exactly one of which
 * matches both. The constructor loads the level file and splits its flat colour list into groups.
 * initRound draws distinct colour groups and sock types, sets up the target sock, the decoys and a
 * rotated hit polygon for the matching sock. touchDown answers the round and switches to the
 * result state. update then waits for the result time and either starts the next round or notifies
 * the game screen that the game is over.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.gamescreen.SockGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screen.Visualize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Visualize4GameScreenManager extends GameScreenManager {

    /**
     * While in the user input state, a tap inside the socks area answers the round; in the result
     * state, update counts time instead.
     */
    public static final int state_user_input = 0;
    public static final int state_result = 1;

    /**
     * Seconds spent in the result state, reset to zero by each answering tap.
     */
    private float time;

    public Rectangle socksRect = new Rectangle();
    public Array<SockGO> socks = new Array<>();
    /**
     * sockBgRect and sockRect are created only in setScreenSize, so it must run before initRound
     * reads them.
     */
    public Rectangle sockBgRect;
    public Rectangle sockRect;
    public int state;
    public Color selectedColor;
    public int selectedSock;
    private Array<Color> colorsPool = new Array<>();
    private Array<Integer> socksPool = new Array<>();
    LevelFileGO levelFileGO;
    DifficultyGO diff;
    /**
     * One row per colour group, with colorGroupSize colours each, filled in order from the level
     * file's flat colour list.
     */
    private Color[][] colorGroups;

    /**
     * Hit area of the matching sock, rebuilt each round so that taps can be tested against its
     * rotated outline.
     */
    private Polygon validPoly;

    public Visualize4GameScreenManager(GameScreen screen) {
        super(screen);
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize4GameParams.json"));
        diff = levelFileGO.getDifficulties().get(0);

        colorGroups = new Color[levelFileGO.getColorGroups()][levelFileGO.getColorGroupSize()];

        for (int i = 0; i < levelFileGO.getColorGroups(); i++) {
            for (int j = 0; j < levelFileGO.getColorGroupSize(); j++) {
                // The list is read row by row: with a group size of 3, group 2 entry 1 is colour
                // index 2 * 3 + 1 = 7.
                Color color = levelFileGO.getColors().get(i * levelFileGO.getColorGroupSize() + j);
                colorGroups[i][j] = color;
            }
        }
        // Four x,y vertex pairs, all zero until initRound writes the matching sock's corners into
        // them.
        validPoly = new Polygon(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
    }

    @Override
    public void init() {
        super.init();

        for (int i = 0; i < diff.getSocks(); i++) {
            socks.add(new SockGO());
        }
        // Rounds are counted from 1, and touchDown subtracts one to index the check marks.
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);
        state = state_user_input;
        colorsPool.clear();
        socksPool.clear();

        for (int i = 0; i < diff.getColorGroups(); i++) {
            int groupIndex = MathUtils.random(levelFileGO.getColorGroups() - 1);
            // Groups are told apart by the identity of their first colour, and a group is redrawn
            // until it is new. diff.getColorGroups() must not exceed the file's group count for a
            // new group to exist.
            while (colorsPool.contains(colorGroups[groupIndex][0], true)) {
                groupIndex = MathUtils.random(levelFileGO.getColorGroups() - 1);
            }
            for (int j = 0; j < colorGroups[groupIndex].length; j++) {
                colorsPool.add(colorGroups[groupIndex][j]);
            }
        }

        for (int i = 0; i < diff.getSockTypes(); i++) {
            int sockIndex = MathUtils.random(levelFileGO.getSocks().size - 1);
            // Uses equals rather than identity, because the indices are boxed Integers.
            while (socksPool.contains(sockIndex, false)) {
                sockIndex =  MathUtils.random(levelFileGO.getSocks().size - 1);
            }
            socksPool.add(sockIndex);
        }

        Color randomColorRight = colorsPool.random();
        Integer randomSockRight = socksPool.random();
        Vector2 sockSize = levelFileGO.getSocks().get(randomSockRight);
        sockRect.setSize(sockSize.x, sockSize.y);
        // Centres the target in its background box: a 77 x 129 sock in a 150 x 150 box sits 36.5
        // units in from the left and 10.5 units up from the bottom.
        sockRect.setPosition((sockBgRect.x + sockBgRect.width * 0.5f) - sockRect.getWidth() * 0.5f, (sockBgRect.y + sockBgRect.height * 0.5f)  - sockRect.getHeight() * 0.5f);
        selectedColor = randomColorRight;
        selectedSock = randomSockRight;

        socks.get(0).getColor().set(randomColorRight);
        socks.get(0).getRect().setSize(sockSize.x, sockSize.y);
        socks.get(0).setType(randomSockRight);
        // Half the sock's height is the margin on both axes, so the centre stays at least that far
        // inside socksRect.
        float randomX = MathUtils.random(socksRect.x + socks.get(0).getRect().height * 0.5f, socksRect.x + socksRect.width - socks.get(0).getRect().height * 0.5f);
        float randomY = MathUtils.random(socksRect.y + socks.get(0).getRect().height * 0.5f, socksRect.y + socksRect.height - socks.get(0).getRect().height * 0.5f);
        socks.get(0).getRect().setCenter(randomX, randomY);
        socks.get(0).setAngle(MathUtils.random(-180, 180));

        for (int i = 1; i < socks.size; i++) {
            Color randomColor = colorsPool.random();
            int randomSock = socksPool.random();
            // A decoy is redrawn only while it matches both colour and type, so it may share one
            // of them with the target. Colours are compared by identity, which works because every
            // value comes from the same pool objects.
            while(randomColor == randomColorRight && randomSock == randomSockRight) {
                randomColor = colorsPool.random();
                randomSock = socksPool.random();
            }
            sockSize = levelFileGO.getSocks().get(randomSock);
            SockGO sockGO = socks.get(i);
            sockGO.setType(randomSock);
            sockGO.getRect().setSize(sockSize.x, sockSize.y);

            float x = MathUtils.random(socksRect.x + sockGO.getRect().height * 0.5f, socksRect.x + socksRect.width - sockGO.getRect().height * 0.5f);
            float y = MathUtils.random(socksRect.y + sockGO.getRect().height * 0.5f, socksRect.y + socksRect.height - sockGO.getRect().height * 0.5f);
            socks.get(i).getRect().setCenter(x, y);
            socks.get(i).setAngle(MathUtils.random(-180, 180));
            socks.get(i).getColor().set(randomColor);
        }

        SockGO validSockGO = socks.get(0);
        // The polygon's own vertex array is edited in place. setVertices then marks its transform
        // for recomputation.
        float[] vertices = validPoly.getVertices();

        validPoly.setPosition(validSockGO.getRect().x, validSockGO.getRect().y);
        // Rotation is applied about the sock's centre, and the vertices are local to the position
        // set just above.
        validPoly.setOrigin(validSockGO.getRect().width * 0.5f, validSockGO.getRect().height * 0.5f);
        vertices[0] = 0;
        vertices[1] = 0;
        vertices[2] = validSockGO.getRect().width;
        vertices[3] = 0;
        vertices[4] = validSockGO.getRect().width;
        vertices[5] = validSockGO.getRect().height;
        vertices[6] = 0;
        vertices[7] = validSockGO.getRect().height;
        validPoly.setVertices(vertices);
        validPoly.setRotation(validSockGO.getAngle());

        // Shuffling comes after socks.get(0) has been read for the target and the polygon, and it
        // moves the match to a random index.
        socks.shuffle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (state == state_result) {
            time += delta;
            // After initRound the state is user input again, so the timer stops until the next
            // answer.
            if (time >= levelFileGO.getResultTime()) {
                if (round >= diff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(diff.getTime(), round + 1);
                }
            }
        }
    }

    @Override
    public void setScreenSize(float width, float height) {
        super.setScreenSize(width, height);

        // socksRect is a square with sides three quarters of the screen width, centred on the
        // screen: for a width of 480 it is 360 wide, starting at x 60.
        socksRect.set(screenWidth * 0.25f * 0.5f, screenHeight * 0.5f - screenWidth * 0.75f * 0.5f, screenWidth * 0.75f, screenWidth * 0.75f);
        sockBgRect = new Rectangle(screenWidth * 0.5f - 150f * 0.5f, 50, 150, 150);
        sockRect = new Rectangle(sockBgRect.x + sockBgRect.width * 0.5f - 77f * 0.5f, sockBgRect.y + sockBgRect.height * 0.5f  - 129f * 0.5f, 77, 129);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (state == state_user_input) {
            if (socksRect.contains(x, y)) {
                state = state_result;
                time = 0;
                stopTime();
                // Polygon.contains tests the transformed vertices, so rotated corners are
                // respected. Taps outside socksRect never reach this point and leave the round
                // open.
                if (validPoly.contains(x, y)) {
                    ((Visualize4GameScreen) screen).setCheckState(round - 1, true);
                } else {
                    ((Visualize4GameScreen) screen).setCheckState(round - 1, false);
                }
            }
        }
        return super.touchDown(x, y, pointer, button);
    }
}
