/*
 * Serves as the base class for the game's screens. It binds each screen to the game's shared
 * RenderManager and AssetManager and sets up a virtual space 720 units wide whose height follows
 * the device's height-to-width ratio. It also estimates the display's diagonal size in inches from
 * the pixel count and ppi. On show it installs an InputMultiplexer: its first processor routes
 * back/escape to backButtonPressed and turns touch positions into game coordinates for the
 * subclass hooks and then the ScreenManager, and the render manager's stage processors come after
 * it. Because it extends Subject, a ScreenManager attached through setScreenManager is also
 * registered as an observer.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.games.big.brain.training.puzzle.subject.Subject;

public class Screen extends Subject implements com.badlogic.gdx.Screen {

    public BrainTrainingGame game;
    /**
     * Optional for update, but the touch handlers call it directly, so it must be set before touch
     * input arrives.
     */
    protected ScreenManager screenManager;
    protected RenderManager renderManager;
    public AssetManager assetManager;
    public InputMultiplexer multiplexer;

    /**
     * Height divided by width in pixels; for 1080x1920 this gives 1.7778.
     */
    public float screenRatio;
    /**
     * Diagonal size in inches, or 5 when the size or ppi cannot be read.
     */
    public float screenPhysicalSize;

    public float screenWidth;
    public float screenHeight;

    public float hudHeight;
    public float hudWidth;

    public Screen(BrainTrainingGame game) {
        this.game = game;
        renderManager = this.game.renderManager;
        assetManager = this.game.assetManager;

        // The render manager is shared by all screens, so the HUD is cleared here so it holds no
        // actors from the previous screen.
        renderManager.clearHUD();

        // Must be computed before setScreenWidth and setHudWidth, since both derive their heights
        // from it.
        screenRatio = Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();

        setScreenWidth(720f);
        setHudWidth();

        // Sends the back key to the app instead of letting the system handle it; resume sets it
        // again.
        Gdx.input.setCatchBackKey(true);

        // The guard avoids division by zero. Example: 1080x1920 at 480 ppi gives 2.25 by 4 inches,
        // and sqrt(5.0625 + 16) ≈ 4.59.
        if (Gdx.graphics.getWidth() > 0 && Gdx.graphics.getHeight() > 0 && Gdx.graphics.getPpiX() > 0 && Gdx.graphics.getPpiY() > 0) {
            float horizontalSize = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
            float verticalSize = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
            screenPhysicalSize = (float)Math.sqrt(horizontalSize * horizontalSize + verticalSize * verticalSize);
        } else
            screenPhysicalSize = 5f;
    }

    /**
     * Keeps the aspect ratio: the height is always width times screenRatio, and both are passed on
     * to the render manager.
     */
    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
        screenHeight = this.screenWidth * screenRatio;
        renderManager.setScreenSize(this.screenWidth, screenHeight);
    }

    public void setHudWidth() {
        this.hudWidth = 720f;
        hudHeight = hudWidth * screenRatio;
        renderManager.setHudSize(hudWidth, hudHeight);
    }

    public void setHudWidth(float hudWidth) {
        this.hudWidth = hudWidth;
        hudHeight = this.hudWidth * screenRatio;
        renderManager.setHudSize(this.hudWidth, hudHeight);
    }

    /**
     * Passes the current screen size once. A later call to setScreenWidth does not update the
     * manager, so set the width first.
     */
    public void setScreenManager(ScreenManager screenManager) {
        this.screenManager = screenManager;
        this.screenManager.setScreenSize(screenWidth, screenHeight);
        // init runs before addObserver, so the manager is set up before it can receive
        // notifications.
        this.screenManager.init();
        addObserver(this.screenManager);
    }

    @Override
    public void show() {
        setMultiplexer();
    }

    protected void setMultiplexer() {
        // A new multiplexer is built on each show and replaces whatever input processor was active
        // before.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new InputProcessor() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
                    backButtonPressed();
                // Returns false so the key event also reaches the stage processors registered
                // later.
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector2 gameCoords = renderManager.screenToGameCoords(x, y);
                Screen.this.touchDown(gameCoords.x, gameCoords.y, pointer, button);
                // The subclass hook always runs first. The ScreenManager's return value decides
                // whether later processors also receive the event.
                return screenManager.touchDown(gameCoords.x, gameCoords.y, pointer, button);
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                Vector2 gameCoords = renderManager.screenToGameCoords(x, y);
                Screen.this.touchUp(gameCoords.x, gameCoords.y, pointer, button);
                return screenManager.touchUp(gameCoords.x, gameCoords.y, pointer, button);
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                Vector2 gameCoords = renderManager.screenToGameCoords(x, y);
                Screen.this.touchDragged(gameCoords.x, gameCoords.y, pointer);
                return screenManager.touchDragged(gameCoords.x, gameCoords.y, pointer);
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });

        // Added after the screen's own processor, so stage actors receive a touch only when that
        // processor returns false.
        renderManager.registerStageInputs(multiplexer);

        Gdx.input.setInputProcessor(multiplexer);
    }

    public void hide() {

    }

    public void update(float delta) {
        if (screenManager != null)
            screenManager.update(delta);

        // Runs even when no ScreenManager is attached.
        renderManager.updateActor(delta);
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // The default clears to black; subclasses that override render, such as the loading
        // screen, clear on their own.
        Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
        renderManager.resizeScreen(width, height);
    }

    @Override
    public void resume() {
        // Sets the back-key capture again after the app returns from the background.
        Gdx.input.setCatchBackKey(true);

        Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void dispose() {
    }

    /**
     * Empty hooks for subclasses; the positions they receive are already in game coordinates.
     */
    protected void touchDown(float x, float y, int pointer, int button) {}

    protected void touchDragged(float x, float y, int pointer) {}

    protected void touchUp(float x, float y, int pointer, int button) {}

    public void backButtonPressed() {}
}
