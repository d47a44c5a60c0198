/*
 * Draws the horse minigame and its per-round result marks. It reads the level file to size a table
 * of check images, one per round, and places the table under the time bar. The paired screen
 * manager supplies the track and horse rectangles that render draws each frame, and it marks
 * rounds through setCheckState.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.go.screen.HorseGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screenmanager.Visualize5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Visualize5GameScreen extends GameScreen {
    
    private Visualize5GameScreenManager gameScreenManager;
    
    private TextureRegion trackRegion;
    private TextureRegion horseRegion;

    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;
    
    private Table checksTable;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    
    public Visualize5GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }
    
    /**
     * Only the first difficulty in the file is used to size the check table.
     */
    private void buildStage() {
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize5GameParams.json"));
        diff = levelFileGO.getDifficulties().get(0);
        
        TextureAtlas minigamesAtlas = assetManager.getAsset("atlas/visualize_5.atlas", TextureAtlas.class);
        Skin minigamesSkin = new Skin(minigamesAtlas);
        
        trackRegion = minigamesAtlas.findRegion("track");
        horseRegion = minigamesAtlas.findRegion("horse");
        
        checkEmptyDrawable = minigamesSkin.getDrawable("check_empty");
        checkOkDrawable = minigamesSkin.getDrawable("check_ok");
        checkCancelDrawable = minigamesSkin.getDrawable("check_cancel");
        
        checksTable = new Table();
        checksTable.setBackground(minigamesSkin.getDrawable("checks_bg"));
        // Seven checks per row: ten rounds give one row of seven and a second row of three.
        int column = 7;
        
        for (int i = 1; i <= diff.getRounds(); i++) {
            Image image = new Image(checkEmptyDrawable);
            image.setSize(40, 40);
            checksTable.add(image).size(image.getWidth(), image.getHeight());
            if (i % column == 0) {
                checksTable.row();
            }
        }
        // The table is packed before positioning, so its width and height reflect every check.
        checksTable.pack();
        
        // Centred horizontally, with its top 10 units below the time bar.
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10f);
        
        renderManager.addStageActor(checksTable);
    }
    
    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // render reads tracks and horses from this manager, so it has to be set before the first
        // frame.
        gameScreenManager = (Visualize5GameScreenManager) screenManager;
    }
    
    /**
     * The index is zero-based and counts cells in the order they were added, across rows.
     */
    public void setCheckState(int round, boolean ok) {
        Cell<Image> checkCell = checksTable.getCells().get(round);
        Image image = checkCell.getActor();
        image.setDrawable(ok ? checkOkDrawable : checkCancelDrawable);
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1f);
        // Clears to white each frame before any drawing.
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        renderManager.setGameCamera();
        renderManager.beginBatch();
        // Tracks come first, so the horses are drawn on top of them.
        for (Rectangle track : gameScreenManager.tracks) {
            renderManager.drawRegion(trackRegion, track.x, track.y, track.width, track.height);
        }
        for (HorseGO horseGO  : gameScreenManager.horses) {
            renderManager.drawRegion(horseRegion, horseGO.getRect().x, horseGO.getRect().y, horseGO.getRect().width, horseGO.getRect().height);
        }
        renderManager.endBatch();
        // The stage, including the check table, is drawn after the batch ends, above the game
        // graphics.
        renderManager.drawStage();
    }
}
