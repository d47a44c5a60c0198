/*
 * Draws the memorize3 game. On construction it takes the scoreboard drawables and the hat, hair,
 * skirt and skeleton images from one atlas. render clears to white and, while the manager is in
 * its showing, awaiting-input or result state, draws every figure in the manager's employers list
 * as stacked tinted images, then draws the stage on top. initScoreboard builds a row-wrapped table
 * of empty checks, and setCheckStatus later flips one to ok or cancel. setScreenManager must
 * receive a Memorize3GameScreenManager before render, because render reads that manager's state
 * and employers through the cast field.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.go.EmployerGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screenmanager.Memorize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Memorize3GameScreen extends GameScreen {

    public static final int event = 0;

    private Memorize3GameScreenManager gameScreenManager;

    private Table scoreBoard;
    private Drawable scoreboardBackgroundDrawable;
    private Drawable scoreboardCheckEmptyDrawable;
    private Drawable scoreboardCheckOkDrawable;
    private Drawable scoreboardCheckCancelDrawable;

    private TextureRegion skeletonRegion;

    private TextureRegion skirtRegion;

    private Array<TextureRegion> hatRegions;
    private Array<TextureRegion> menHairRegions;
    private Array<TextureRegion> womenHairRegions;

    public Memorize3GameScreen(BrainTrainingGame game) {
        super(game);
        // The lists are created before init runs because init fills them.
        hatRegions = new Array<TextureRegion>();
        menHairRegions = new Array<TextureRegion>();
        womenHairRegions = new Array<TextureRegion>();

        // init reads the atlas through assetManager, so the atlas must already be available when
        // the screen is constructed.
        init();
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        gameScreenManager = (Memorize3GameScreenManager)screenManager;
    }

    private void init() {
        TextureAtlas atlas = assetManager.getAsset("atlas/memorize_3.atlas", TextureAtlas.class);
        // A Skin over the atlas is used to get atlas entries by name as Drawables for the
        // scoreboard images.
        Skin skin = new Skin(atlas);

        scoreboardBackgroundDrawable = skin.getDrawable("checks_bg");
        scoreboardCheckEmptyDrawable = skin.getDrawable("check_empty");
        scoreboardCheckOkDrawable = skin.getDrawable("check_ok");
        scoreboardCheckCancelDrawable = skin.getDrawable("check_cancel");

        // The order these are added in sets the index an EmployerGO's hat value refers to: 0 is
        // hat1 and 3 is hat4.
        hatRegions.add(atlas.findRegion("hat1"));
        hatRegions.add(atlas.findRegion("hat2"));
        hatRegions.add(atlas.findRegion("hat3"));
        hatRegions.add(atlas.findRegion("hat4"));

        // Likewise, hair value 0 to 2 maps to the first to third hair image in the list for the
        // figure's sex.
        menHairRegions.add(atlas.findRegion("man_hair1"));
        menHairRegions.add(atlas.findRegion("man_hair2"));
        menHairRegions.add(atlas.findRegion("man_hair3"));

        womenHairRegions.add(atlas.findRegion("woman_hair1"));
        womenHairRegions.add(atlas.findRegion("woman_hair2"));
        womenHairRegions.add(atlas.findRegion("woman_hair3"));

        skirtRegion = atlas.findRegion("woman_skirt");

        skeletonRegion = atlas.findRegion("skeleton");
    }

    public void initScoreboard(int rounds) {
        scoreBoard = new Table();
        scoreBoard.setBackground(scoreboardBackgroundDrawable);

        // One empty check is added per round, with a new row after every fifth; for example, 12
        // rounds give rows of 5, 5 and 2.
        for (int i = 1; i <= rounds; i++) {
            Image check = new Image(scoreboardCheckEmptyDrawable);
            scoreBoard.add(check).size(check.getWidth(), check.getHeight());
            if (i % 5 == 0) {
                scoreBoard.row();
            }
        }

        scoreBoard.pack();
        // pack sizes the table first so its width and height can be used to place it 10 units from
        // the right edge and 10 below the time bar.
        scoreBoard.setPosition(hudWidth - scoreBoard.getWidth() - 10, timeBar.getY() - scoreBoard.getHeight() - 10);
        renderManager.addStageActor(scoreBoard);
    }

    /**
     * number is the 0-based position of the check in add order, counted across rows, so round r
     * uses r - 1. initScoreboard must have run first.
     */
    public void setCheckStatus(boolean ok, int number) {
        Drawable drawable = ok ? scoreboardCheckOkDrawable : scoreboardCheckCancelDrawable;
        Image check = (Image)scoreBoard.getCells().get(number).getActor();
        check.setDrawable(drawable);
    }

    @Override
    public void render(float delta) {
        // White is cleared so that the tinted images show their colors on a neutral background.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.setGameCamera();
        renderManager.beginBatch();

        // In any other state no figures are drawn and only the stage appears.
        if (gameScreenManager.state == Memorize3GameScreenManager.state_showing ||
                gameScreenManager.state == Memorize3GameScreenManager.state_awaiting_user_input ||
                gameScreenManager.state == Memorize3GameScreenManager.state_user_input_result) {
            for (EmployerGO emp : gameScreenManager.employers) {
                renderEmployer(emp);
            }

            // Resets the tint so later batch drawing is not colored by the last figure's hat
            // color.
            renderManager.setColor(Color.WHITE);
        }

        renderManager.endBatch();

        renderManager.drawStage();
    }

    /**
     * The parts are drawn in the order skeleton, skirt, hair, hat, so each later part covers the
     * earlier ones. Each part is tinted with its own color before it is drawn.
     */
    private void renderEmployer(EmployerGO emp) {
        TextureRegion textureRegion;

        // draw skin
        renderManager.setColor(emp.getSkinColor());
        textureRegion = skeletonRegion;
        // Position is pos plus the rectangle offset; with pos (100, 50) and a skeleton rectangle
        // of (0, 0, 64, 128), the image is drawn at (100, 50) with size 64 by 128.
        renderManager.drawRegion(textureRegion, emp.getPos().x + emp.getSkeletonRect().x, emp.getPos().y + emp.getSkeletonRect().y,
                emp.getSkeletonRect().width, emp.getSkeletonRect().height);

        if (emp.getSex() == EmployerGO.sex_female) {
            // draw clothes
            renderManager.setColor(emp.getClothesColor());
            textureRegion = skirtRegion;
            renderManager.drawRegion(textureRegion,
                    emp.getPos().x + emp.getClothesRect().x, emp.getPos().y + emp.getClothesRect().y,
                    emp.getClothesRect().width, emp.getClothesRect().height);
        }

        // draw hair
        renderManager.setColor(emp.getHairColor());
        // The hair list is chosen by sex, and the figure's hair index selects an image within it.
        textureRegion = null;
        if (emp.getSex() == EmployerGO.sex_male) {
            textureRegion = menHairRegions.get(emp.getHair());
        } else if (emp.getSex() == EmployerGO.sex_female) {
            textureRegion = womenHairRegions.get(emp.getHair());
        }

        renderManager.drawRegion(textureRegion, emp.getPos().x + emp.getHairRect().x, emp.getPos().y + emp.getHairRect().y,
                emp.getHairRect().width, emp.getHairRect().height);

        // draw hat
        renderManager.setColor(emp.getHatColor());
        // The hat index goes straight into the four-image hat list.
        textureRegion = hatRegions.get(emp.getHat());

        renderManager.drawRegion(textureRegion, emp.getPos().x + emp.getHatRect().x, emp.getPos().y + emp.getHatRect().y,
                emp.getHatRect().width, emp.getHatRect().height);
    }
}
