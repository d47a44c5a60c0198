/*
 * Runs a memory minigame built around a box that turns and opens. A small preview grid shows where
 * items sit; the big box then turns a random quarter or half turn with the items inside, and its
 * four lids open one by one. The player taps the cells where the hidden items ended up. buildStage
 * parses the level file and lays out fixed sprites once. initRound must run before each round to
 * place items and queue the turn-and-open sequence, which ends by calling animationEnded on
 * GameScreenManager. touchDown reports each tap as touchOk or touchError, and
 * addPassedRound/addFailedRound fade the round's sprites out.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.go.levelfile.LevelFileGO;

import java.util.HashMap;
import java.util.Map;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;
import com.symenia.games.big.brain.training.puzzle.tween.SpriteTweenAccessor;

public class GameScreen extends MinigameScreen {

    /**
     * Grid artwork for 4, 5 and 6 cells per side; buildStage copies one pair of these into
     * smallGridSprite and boxGridSprite based on the difficulty's grid width.
     */
    TextureRegion smallGrid4Region;
    TextureRegion smallGrid5Region;
    TextureRegion smallGrid6Region;

    TextureRegion bigGrid4Region;
    TextureRegion bigGrid5Region;
    TextureRegion bigGrid6Region;

    /**
     * Preview area drawn above the box; its item copies stay unrotated, so the player must turn
     * the layout in their head.
     */
    Sprite smallGridBgSprite;
    Sprite smallGridSprite;
    Sprite smallArrowSprite;

    /**
     * The closed box is visible only before the turn starts; after that, the bottom, the grid and
     * the four lid animations replace it.
     */
    Sprite boxClosedSprite;
    Sprite boxBottomSprite;
    Sprite bigArrowSprite;
    Sprite boxGridSprite;

    /**
     * Side of one cell of the big grid in pixels; touchDown uses it to find which cell a tap hit.
     */
    float blockSize;

    /**
     * Small preview copies of every item this round, in the same order as objectsSprite.
     */
    Array<Sprite> selectedObjectsSprite;
    /**
     * Big item sprites inside the box, one per item, all rotated together with the box.
     */
    Array<Sprite> objectsSprite;
    /**
     * Subset of objectsSprite whose item index is in bigItems; these stay invisible (alpha 0)
     * while the box opens and are what the player must find.
     */
    Array<Sprite> selectedObjectsBigSprite;
    /**
     * Highlight squares left by each tap, drawn under the items; the last one turns red on a wrong
     * tap.
     */
    Array<Sprite> touchedBlocks;

    /**
     * Lids that open in the order upper, left, bottom, right; each is drawn only until its
     * animation has played through.
     */
    AnimatedSprite upperLidSpriteAnim;
    AnimatedSprite leftLidSpriteAnim;
    AnimatedSprite rightLidSpriteAnim;
    AnimatedSprite bottomLidSpriteAnim;

    LevelFileGO levelFileGO;
    DifficultyGO diff;

    /**
     * Keys are "x-y" cell strings; used as a set so that no two items are put in the same cell.
     */
    Map<String, String> usedSpacesMap;
    /**
     * Reusable hit box of one cell; initRound sets its size and touchDown moves it over each cell.
     */
    Rectangle touchRect;

    Sound boxSpinSound;

    /**
     * One opening sound per lid, played in the same order the lids open.
     */
    Sound boxOpen1Sound;
    Sound boxOpen2Sound;
    Sound boxOpen3Sound;
    Sound boxOpen4Sound;

    /**
     * Prompt that fades in once the last lid has opened.
     */
    Label tutorialLabel;

    /**
     * Creates the screen manager from state held by MinigameScreen, so it must come after the
     * super call.
     */
    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 2, 2, trainingId);

        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    /**
     * Lays out all fixed sprites once. The level is 1-based, so level must be between 1 and the
     * number of difficulties. The box is centred horizontally and sits halfway between the screen
     * bottom and the preview area.
     */
    @Override
    protected void buildStage() {
        super.buildStage();

        // gameParams holds the level file as JSON; its boxAnimTime, resultTime, item region names
        // and lid offsets drive everything below.
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        // Level 1 maps to index 0.
        diff = levelFileGO.getDifficulties().get(this.level - 1);

        boxSpinSound = game.assetManager.getAsset("sfx/box_spin" + AssetManager.getMusicExtension(), Sound.class);
        boxOpen1Sound = game.assetManager.getAsset("sfx/box_open_1" + AssetManager.getMusicExtension(), Sound.class);
        boxOpen2Sound = game.assetManager.getAsset("sfx/box_open_2" + AssetManager.getMusicExtension(), Sound.class);
        boxOpen3Sound = game.assetManager.getAsset("sfx/box_open_3" + AssetManager.getMusicExtension(), Sound.class);
        boxOpen4Sound = game.assetManager.getAsset("sfx/box_open_4" + AssetManager.getMusicExtension(), Sound.class);

        selectedObjectsSprite = new Array<Sprite>();
        objectsSprite = new Array<Sprite>();
        selectedObjectsBigSprite = new Array<Sprite>();
        touchedBlocks = new Array<Sprite>();
        touchRect = new Rectangle();

        usedSpacesMap = new HashMap<String, String>();

        smallGrid4Region = gameSkin.getRegion("small_grid_4");
        smallGrid5Region = gameSkin.getRegion("small_grid_5");
        smallGrid6Region = gameSkin.getRegion("small_grid_6");

        bigGrid4Region = gameSkin.getRegion("big_grid_4");
        bigGrid5Region = gameSkin.getRegion("big_grid_5");
        bigGrid6Region = gameSkin.getRegion("big_grid_6");

        smallGridBgSprite = new Sprite(gameSkin.getRegion("small_grid_lines"));
        // Places the preview area 65 px from the left and 65 px below the bar.
        smallGridBgSprite.setPosition(65f, bar.getY() - 65f - smallGridBgSprite.getHeight());
        roundEffectSprites.add(smallGridBgSprite);

        smallGridSprite = new Sprite();
        boxGridSprite = new Sprite();
        // Widths other than 4, 5 or 6 match no case, so neither grid sprite gets a region.
        switch (diff.getGridWidth()) {
            case 4:
                smallGridSprite.setRegion(smallGrid4Region);
                boxGridSprite.setRegion(bigGrid4Region);
                break;
            case 5:
                smallGridSprite.setRegion(smallGrid5Region);
                boxGridSprite.setRegion(bigGrid5Region);
                break;
            case 6:
                smallGridSprite.setRegion(smallGrid6Region);
                boxGridSprite.setRegion(bigGrid6Region);
                break;
        }
        // A Sprite made without a region has no size, so it is sized to the chosen region here.
        smallGridSprite.setSize(smallGridSprite.getRegionWidth(), smallGridSprite.getRegionHeight());
        // Centres the chosen grid inside the preview background.
        smallGridSprite.setPosition(smallGridBgSprite.getX() + smallGridBgSprite.getWidth() * 0.5f - smallGridSprite.getWidth() * 0.5f, smallGridBgSprite.getY() + smallGridBgSprite.getHeight() * 0.5f - smallGridSprite.getHeight() * 0.5f);
        roundEffectSprites.add(smallGridSprite);

        smallArrowSprite = new Sprite(gameSkin.getRegion("small_arrow"));
        // Arrow sits 10 px above the small grid to show which way is up.
        smallArrowSprite.setPosition(smallGridSprite.getX() + smallGridSprite.getWidth() * 0.5f - smallArrowSprite.getWidth() * 0.5f, smallGridSprite.getY() + smallGridSprite.getHeight() + 10f);
        roundEffectSprites.add(smallArrowSprite);

        boxClosedSprite = new Sprite(gameSkin.getRegion("box_closed"));
        // x centres the box on the HUD; y centres it in the space below the preview, whose bottom
        // edge is at smallGridBgSprite.getY().
        boxClosedSprite.setPosition(hudWidth * 0.5f - boxClosedSprite.getWidth() * 0.5f, smallGridBgSprite.getY() * 0.5f - boxClosedSprite.getHeight() * 0.5f);

        boxBottomSprite = new Sprite(gameSkin.getRegion("box_bottom"));
        // Box bottom is centred on the closed box, so the two line up when one replaces the other.
        boxBottomSprite.setPosition(boxClosedSprite.getX() + boxClosedSprite.getWidth() * 0.5f - boxBottomSprite.getWidth() * 0.5f, boxClosedSprite.getY() + boxClosedSprite.getHeight() * 0.5f - boxBottomSprite.getHeight() * 0.5f);
        // Origin at its centre so the bottom turns in place.
        boxBottomSprite.setOrigin(boxBottomSprite.getWidth() * 0.5f, boxBottomSprite.getHeight() * 0.5f);
        roundEffectSprites.add(boxBottomSprite);

        roundEffectSprites.add(boxClosedSprite);

        // Big arrow sits 10 px above the box and turns with it, showing where "up" went.
        bigArrowSprite = new Sprite(gameSkin.getRegion("big_arrow"));
        bigArrowSprite.setPosition(boxClosedSprite.getX() + boxClosedSprite.getWidth() * 0.5f - bigArrowSprite.getWidth() * 0.5f, boxClosedSprite.getY() + boxClosedSprite.getHeight() + 10f);
        // Origin is measured from the arrow's own corner: moving down by half the box height plus
        // the 10 px gap puts it on the box centre. The arrow therefore swings around the box
        // instead of spinning in place.
        bigArrowSprite.setOrigin(bigArrowSprite.getWidth() * 0.5f, -boxClosedSprite.getHeight() * 0.5f - 10f);
        roundEffectSprites.add(bigArrowSprite);

        boxGridSprite.setSize(boxGridSprite.getRegionWidth(), boxGridSprite.getRegionHeight());
        // The big grid is centred on the box bottom, with its origin at its centre so it turns
        // with the box.
        boxGridSprite.setPosition(boxBottomSprite.getX() + boxBottomSprite.getWidth() * 0.5f - boxGridSprite.getWidth() * 0.5f, boxBottomSprite.getY() + boxBottomSprite.getHeight() * 0.5f - boxGridSprite.getHeight() * 0.5f);
        boxGridSprite.setOrigin(boxGridSprite.getWidth() * 0.5f, boxGridSprite.getHeight() * 0.5f);
        roundEffectSprites.add(boxGridSprite);

        // Example: a 5-wide grid drawn 400 px wide gives 80 px cells.
        blockSize = boxGridSprite.getWidth() / diff.getGridWidth();

        // Each lid has three opening frames; lid_1 to lid_4 map to upper, left, bottom and right,
        // in the same order as the lid positions.
        Array<TextureRegion> lid1Frames = new Array<TextureRegion>() {{
            add(gameSkin.getRegion("lid_1_anim_1"));
            add(gameSkin.getRegion("lid_1_anim_2"));
            add(gameSkin.getRegion("lid_1_anim_3"));
        }};
        Array<TextureRegion> lid2Frames = new Array<TextureRegion>() {{
            add(gameSkin.getRegion("lid_2_anim_1"));
            add(gameSkin.getRegion("lid_2_anim_2"));
            add(gameSkin.getRegion("lid_2_anim_3"));
        }};
        Array<TextureRegion> lid3Frames = new Array<TextureRegion>() {{
            add(gameSkin.getRegion("lid_3_anim_1"));
            add(gameSkin.getRegion("lid_3_anim_2"));
            add(gameSkin.getRegion("lid_3_anim_3"));
        }};
        Array<TextureRegion> lid4Frames = new Array<TextureRegion>() {{
            add(gameSkin.getRegion("lid_4_anim_1"));
            add(gameSkin.getRegion("lid_4_anim_2"));
            add(gameSkin.getRegion("lid_4_anim_3"));
        }};

        // Frame time is boxAnimTime / 5 / 3, so each lid opens in one fifth of boxAnimTime; with
        // boxAnimTime 2.5, each lid takes 0.5 s at about 0.167 s per frame.
        Animation lid1Anim = new Animation<TextureRegion>(levelFileGO.getBoxAnimTime() / 5f / lid1Frames.size, lid1Frames);
        Animation lid2Anim = new Animation<TextureRegion>(levelFileGO.getBoxAnimTime() / 5f / lid2Frames.size, lid2Frames);
        Animation lid3Anim = new Animation<TextureRegion>(levelFileGO.getBoxAnimTime() / 5f / lid3Frames.size, lid3Frames);
        Animation lid4Anim = new Animation<TextureRegion>(levelFileGO.getBoxAnimTime() / 5f / lid4Frames.size, lid4Frames);

        upperLidSpriteAnim = new AnimatedSprite(lid1Anim);
        leftLidSpriteAnim = new AnimatedSprite(lid2Anim);
        bottomLidSpriteAnim = new AnimatedSprite(lid3Anim);
        rightLidSpriteAnim = new AnimatedSprite(lid4Anim);

        // Lid positions are offsets from the box's corner. Setting the origin to the box centre
        // minus that offset makes every lid turn around the box centre, together with the bottom
        // and grid.
        upperLidSpriteAnim.setOrigin(-levelFileGO.getLidPositions().get(0).x + boxClosedSprite.getWidth() * 0.5f, -levelFileGO.getLidPositions().get(0).y + boxClosedSprite.getHeight() * 0.5f);
        leftLidSpriteAnim.setOrigin(-levelFileGO.getLidPositions().get(1).x + boxClosedSprite.getWidth() * 0.5f, -levelFileGO.getLidPositions().get(1).y + boxClosedSprite.getHeight() * 0.5f);
        bottomLidSpriteAnim.setOrigin(-levelFileGO.getLidPositions().get(2).x + boxClosedSprite.getWidth() * 0.5f, -levelFileGO.getLidPositions().get(2).y + boxClosedSprite.getHeight() * 0.5f);
        rightLidSpriteAnim.setOrigin(-levelFileGO.getLidPositions().get(3).x + boxClosedSprite.getWidth() * 0.5f, -levelFileGO.getLidPositions().get(3).y + boxClosedSprite.getHeight() * 0.5f);

        // Places each lid at its offset within the closed box.
        upperLidSpriteAnim.setPosition(boxClosedSprite.getX() + levelFileGO.getLidPositions().get(0).x, boxClosedSprite.getY() + levelFileGO.getLidPositions().get(0).y);
        leftLidSpriteAnim.setPosition(boxClosedSprite.getX() + levelFileGO.getLidPositions().get(1).x, boxClosedSprite.getY() + levelFileGO.getLidPositions().get(1).y);
        bottomLidSpriteAnim.setPosition(boxClosedSprite.getX() + levelFileGO.getLidPositions().get(2).x, boxClosedSprite.getY() + levelFileGO.getLidPositions().get(2).y);
        rightLidSpriteAnim.setPosition(boxClosedSprite.getX() + levelFileGO.getLidPositions().get(3).x, boxClosedSprite.getY() + levelFileGO.getLidPositions().get(3).y);

        tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        renderManager.addStageActor(tutorialLabel);
        roundEffectActors.add(tutorialLabel);
        // Vertically centres the label in the gap between the top of the box bottom and the
        // preview area.
        tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f, boxBottomSprite.getY() + boxBottomSprite.getHeight() + (smallGridBgSprite.getY() - boxBottomSprite.getHeight() - boxBottomSprite.getY()) * 0.5f);
    }

    /**
     * Starts a round. items are indices into the level file's item names, bigItems are the ones to
     * hide, and gridWidth should equal the difficulty's width, because touchDown uses blockSize
     * from buildStage while the hit box uses the size computed here. items.size must not exceed
     * gridWidth squared, or the free-cell search never ends. Everything is reset to invisible and
     * unrotated, and then the timed reveal sequence is queued on genericActor.
     */
    public void initRound(Array<Integer> items, Array<Integer> bigItems, int gridWidth) {
        // Stops any fade left from the previous round and hides the prompt until the box has
        // opened.
        tutorialLabel.clearActions();
        tutorialLabel.getColor().a = 0f;

        // All per-round lists and the used-cell set start empty, so sprites from the last round
        // are dropped.
        touchedBlocks.clear();
        selectedObjectsSprite.clear();
        objectsSprite.clear();
        selectedObjectsBigSprite.clear();
        usedSpacesMap.clear();

        // random(2) gives 0, 1 or 2, which maps to 90, 180 or -90 degrees; the box never stays
        // unturned.
        int angleIndex = MathUtils.random(2);
        int rotation = 90;
        switch (angleIndex) {
            case 1:
                rotation = 180;
                break;
            case 2:
                rotation = -90;
                break;
        }
        // Copied into a final local so the anonymous Runnables below can read it.
        final int angle = rotation;

        float bigBlockSize = boxGridSprite.getWidth() / gridWidth;
        float smallBlockSize = smallGridSprite.getWidth() / gridWidth;

        // Hit box is one big-grid cell; touchDown only moves it.
        touchRect.setSize(bigBlockSize, bigBlockSize);

        int xIndex;
        int yIndex;
        String position;
        Sprite aux;
        Sprite smallAux;
        // Each item gets a big sprite in the box and a small copy at the same cell of the preview.
        for (int i = 0; i < items.size; i++) {
            aux = new Sprite(gameSkin.getRegion(levelFileGO.getItems().get(items.get(i))));
            // Picks a random cell and draws again until it finds one not in usedSpacesMap. With 16
            // cells and 10 items, the last pick still has a 6-in-16 chance per draw.
            xIndex = MathUtils.random(gridWidth - 1);
            yIndex = MathUtils.random(gridWidth - 1);
            position = xIndex + "-" + yIndex;
            while (usedSpacesMap.containsKey(position)) {
                xIndex = MathUtils.random(gridWidth - 1);
                yIndex = MathUtils.random(gridWidth - 1);
                position = xIndex + "-" + yIndex;
            }
            usedSpacesMap.put(position, position);

            // Cell (x, y) counts from the grid's lower-left corner; for example, with 80 px cells,
            // cell 2-1 sits 160 px right and 80 px up.
            aux.setSize(bigBlockSize, bigBlockSize);
            aux.setPosition(boxGridSprite.getX() + xIndex * bigBlockSize, boxGridSprite.getY() + yIndex * bigBlockSize);
            // Origin is the grid centre, measured from this sprite's corner, so rotating the
            // sprite carries it to the matching cell of the turned grid. getBoundingRectangle then
            // covers that new cell, which is what touchDown tests.
            aux.setOrigin(boxGridSprite.getX() + boxGridSprite.getWidth() * 0.5f - aux.getX(), boxGridSprite.getY() + boxGridSprite.getHeight() * 0.5f - aux.getY());
            // Big items stay invisible until the box has turned and opened.
            aux.setColor(aux.getColor().r, aux.getColor().g, aux.getColor().b, 0);
            objectsSprite.add(aux);

            // Preview copy uses the same region and cell but the small cell size, and it is never
            // rotated.
            smallAux = new Sprite(gameSkin.getRegion(levelFileGO.getItems().get(items.get(i))));
            smallAux.setSize(smallBlockSize, smallBlockSize);
            smallAux.setPosition(smallGridSprite.getX() + xIndex * smallBlockSize, smallGridSprite.getY() + yIndex * smallBlockSize);
            smallAux.setColor(smallAux.getColor().r, smallAux.getColor().g, smallAux.getColor().b, 0);
            selectedObjectsSprite.add(smallAux);

            // Compares Integer values with equals, so any item whose index is listed in bigItems
            // becomes a hidden target.
            if (bigItems.contains(items.get(i), false)) {
                selectedObjectsBigSprite.add(aux);
            }

            // Only the preview copy is handed to initRoundEffect; the big items are shown by the
            // reveal sequence instead.
            initRoundEffect(smallAux);
        }

        // Every fixed sprite is made invisible so the round starts from a blank screen.
        smallGridBgSprite.setColor(smallGridBgSprite.getColor().r, smallGridBgSprite.getColor().g, smallGridBgSprite.getColor().b, 0);
        smallGridSprite.setColor(smallGridSprite.getColor().r, smallGridSprite.getColor().g, smallGridSprite.getColor().b, 0);
        smallArrowSprite.setColor(smallArrowSprite.getColor().r, smallArrowSprite.getColor().g, smallArrowSprite.getColor().b, 0);

        boxClosedSprite.setColor(boxClosedSprite.getColor().r, boxClosedSprite.getColor().g, boxClosedSprite.getColor().b, 0);
        bigArrowSprite.setColor(bigArrowSprite.getColor().r, bigArrowSprite.getColor().g, bigArrowSprite.getColor().b, 0);

        // Rewinds each lid to its first frame and freezes it there; update(0) makes that frame
        // current, so the lids show closed and count as unfinished until opened.
        upperLidSpriteAnim.setTime(0);
        leftLidSpriteAnim.setTime(0);
        bottomLidSpriteAnim.setTime(0);
        rightLidSpriteAnim.setTime(0);
        upperLidSpriteAnim.setAutoUpdate(false);
        leftLidSpriteAnim.setAutoUpdate(false);
        bottomLidSpriteAnim.setAutoUpdate(false);
        rightLidSpriteAnim.setAutoUpdate(false);
        upperLidSpriteAnim.update(0);
        leftLidSpriteAnim.update(0);
        bottomLidSpriteAnim.update(0);
        rightLidSpriteAnim.update(0);

        // Clears the turn left by the previous round, because every tween below turns to an
        // absolute angle.
        upperLidSpriteAnim.setRotation(0);
        leftLidSpriteAnim.setRotation(0);
        bottomLidSpriteAnim.setRotation(0);
        rightLidSpriteAnim.setRotation(0);

        boxBottomSprite.setRotation(0);
        bigArrowSprite.setRotation(0);
        boxGridSprite.setRotation(0);

        upperLidSpriteAnim.setColor(upperLidSpriteAnim.getColor().r, upperLidSpriteAnim.getColor().g, upperLidSpriteAnim.getColor().b, 0);
        leftLidSpriteAnim.setColor(leftLidSpriteAnim.getColor().r, leftLidSpriteAnim.getColor().g, leftLidSpriteAnim.getColor().b, 0);
        bottomLidSpriteAnim.setColor(bottomLidSpriteAnim.getColor().r, bottomLidSpriteAnim.getColor().g, bottomLidSpriteAnim.getColor().b, 0);
        rightLidSpriteAnim.setColor(rightLidSpriteAnim.getColor().r, rightLidSpriteAnim.getColor().g, rightLidSpriteAnim.getColor().b, 0);

        boxBottomSprite.setColor(boxBottomSprite.getColor().r, boxBottomSprite.getColor().g, boxBottomSprite.getColor().b, 0);
        boxGridSprite.setColor(boxGridSprite.getColor().r, boxGridSprite.getColor().g, boxGridSprite.getColor().b, 0);

        // Waits three quarters of resultTime, then turns and opens the box.
        genericActor.addAction(Actions.sequence(Actions.delay(levelFileGO.getResultTime() * 0.75f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // A 180-degree turn gets one extra fifth of boxAnimTime, so it takes twice
                        // as long as a quarter turn.
                        float delay = 0f;
                        if (angle == 180) {
                            delay = levelFileGO.getBoxAnimTime() / 5f;
                        }

                        // Swaps the one-piece closed box for its separate parts so they can turn
                        // and open.
                        boxClosedSprite.setColor(boxClosedSprite.getColor().r, boxClosedSprite.getColor().g, boxClosedSprite.getColor().b, 0);
                        upperLidSpriteAnim.setColor(upperLidSpriteAnim.getColor().r, upperLidSpriteAnim.getColor().g, upperLidSpriteAnim.getColor().b, 1);
                        leftLidSpriteAnim.setColor(leftLidSpriteAnim.getColor().r, leftLidSpriteAnim.getColor().g, leftLidSpriteAnim.getColor().b, 1);
                        bottomLidSpriteAnim.setColor(bottomLidSpriteAnim.getColor().r, bottomLidSpriteAnim.getColor().g, bottomLidSpriteAnim.getColor().b, 1);
                        rightLidSpriteAnim.setColor(rightLidSpriteAnim.getColor().r, rightLidSpriteAnim.getColor().g, rightLidSpriteAnim.getColor().b, 1);

                        boxBottomSprite.setColor(boxBottomSprite.getColor().r, boxBottomSprite.getColor().g, boxBottomSprite.getColor().b, 1);
                        boxGridSprite.setColor(boxGridSprite.getColor().r, boxGridSprite.getColor().g, boxGridSprite.getColor().b, 1);
                        // Non-target items are shown and every item turns with the box; targets
                        // keep alpha 0 while turning.
                        for (Sprite sprite : objectsSprite) {
                            if (!selectedObjectsBigSprite.contains(sprite, true)) {
                                sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, 1);
                            }
                            Tween.to(sprite, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        }
                        game.soundManager.playSound(boxSpinSound);

                        // Lids, bottom, arrow and grid all turn to the same angle over the same
                        // time, so the box moves as one piece.
                        Tween.to(upperLidSpriteAnim, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        Tween.to(leftLidSpriteAnim, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        Tween.to(bottomLidSpriteAnim, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        Tween.to(rightLidSpriteAnim, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);

                        Tween.to(boxBottomSprite, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        Tween.to(bigArrowSprite, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);
                        Tween.to(boxGridSprite, SpriteTweenAccessor.TYPE_ROTATION, levelFileGO.getBoxAnimTime() / 5f + delay).target(angle).start(game.tweenManager);

                        // Once the turn ends, lids open one after another, each after another
                        // boxAnimTime / 5. Example with boxAnimTime 2.5, resultTime 4 and a 180
                        // turn: the turn starts at 3 s, the lids open at 4.0, 4.5, 5.0 and 5.5 s,
                        // the prompt fades in at 6.0 s and animationEnded runs at 6.5 s.
                        genericActor.addAction(Actions.sequence(Actions.delay(levelFileGO.getBoxAnimTime() / 5f + delay),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Letting the AnimatedSprite advance on its own plays the
                                        // opening frames; render stops drawing the lid once they
                                        // finish.
                                        upperLidSpriteAnim.setAutoUpdate(true);
                                        game.soundManager.playSound(boxOpen1Sound);
                                    }
                                }),
                                Actions.delay(levelFileGO.getBoxAnimTime() / 5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        leftLidSpriteAnim.setAutoUpdate(true);
                                        game.soundManager.playSound(boxOpen2Sound);
                                    }
                                }),
                                Actions.delay(levelFileGO.getBoxAnimTime() / 5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomLidSpriteAnim.setAutoUpdate(true);
                                        game.soundManager.playSound(boxOpen3Sound);
                                    }
                                }),
                                Actions.delay(levelFileGO.getBoxAnimTime() / 5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        rightLidSpriteAnim.setAutoUpdate(true);
                                        game.soundManager.playSound(boxOpen4Sound);
                                    }
                                }),
                                Actions.delay(levelFileGO.getBoxAnimTime() / 5f,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // animationEnded runs only after the half-second fade, so
                                        // input handling in the manager starts once the prompt is
                                        // fully visible.
                                        tutorialLabel.addAction(Actions.sequence(Actions.alpha(1f, 0.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((GameScreenManager) screenManager).animationEnded();
                                            }
                                        })));
                                    }
                                }))));
                    }
                })
        ));
    }

    /**
     * Handles a tap in world coordinates. Taps outside the big grid are ignored. Inside it, the
     * tapped cell is marked, then the tap counts as a hit if it lands on a target not yet
     * revealed. Otherwise all targets are revealed and the tap is reported as an error.
     */
    public void touchDown(float x, float y) {
        if (boxGridSprite.getBoundingRectangle().contains(x, y)) {

            // Tests every cell with the shared hit box and adds a highlight square at each cell
            // containing the point.
            for (int i = 0; i < diff.getGridWidth(); i++) {
                for (int j = 0; j < diff.getGridWidth(); j++) {
                    touchRect.setPosition(boxGridSprite.getX() + i * blockSize, boxGridSprite.getY() + j * blockSize);
                    if (touchRect.contains(x, y)) {
                        Sprite aux = new Sprite(gameSkin.getRegion("touched_block"));
                        // Highlight uses the skin colour "cat.2" until a miss turns it red.
                        aux.setColor(gameSkin.getColor("cat.2"));
                        aux.setSize(blockSize, blockSize);
                        aux.setPosition(touchRect.x, touchRect.y);
                        touchedBlocks.add(aux);
                    }
                }
            }

            // A target that is still invisible and under the tap is revealed and reported with
            // touchOk. A target already revealed has alpha 1, so tapping it again goes down the
            // error path.
            for (Sprite sprite : selectedObjectsBigSprite) {
                if (sprite.getBoundingRectangle().contains(x, y) && sprite.getColor().a == 0) {
                    sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, 1);

                    ((GameScreenManager) screenManager).touchOk();
                    // Return here so a correct tap never reaches the error branch.
                    return;
                }
            }

            // On a miss, every target is revealed so the player can see where the items were.
            for (Sprite sprite : selectedObjectsBigSprite) {
                sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, 1);
            }
            // Only the most recent highlight turns red (r 1, g 0.25, b 0.25), marking the wrong
            // cell.
            touchedBlocks.get(touchedBlocks.size - 1).setColor(1f, 0.25f, 0.25f, 1f);
            ((GameScreenManager) screenManager).touchError();
        }
    }

    /**
     * Both round outcomes fade out this round's sprites after the base class has recorded the
     * result.
     */
    @Override
    public void addPassedRound() {
        super.addPassedRound();

        fadeOutItems();
    }

    @Override
    public void addFailedRound() {
        super.addFailedRound();

        fadeOutItems();
    }

    /**
     * Hands the big items, preview copies and tap highlights to endRoundEffect; the fixed box and
     * grid sprites are not included.
     */
    private void fadeOutItems() {
        for (Sprite sprite : objectsSprite) {
            endRoundEffect(sprite);
        }

        for (Sprite sprite : selectedObjectsSprite) {
            endRoundEffect(sprite);
        }

        for (Sprite sprite : touchedBlocks) {
            endRoundEffect(sprite);
        }
    }

    /**
     * Draws back to front: first the preview, then the box bottom, grid, tap highlights, items,
     * closed box and arrow, then the lids. The base render runs after the batch is closed.
     */
    @Override
    public void render(float delta) {
        clearScreen();

        renderManager.beginBatch();

        renderManager.drawSprite(smallGridBgSprite);
        renderManager.drawSprite(smallGridSprite);
        for (Sprite sprite : selectedObjectsSprite) {
            renderManager.drawSprite(sprite);
        }
        renderManager.drawSprite(smallArrowSprite);

        renderManager.drawSprite(boxBottomSprite);
        renderManager.drawSprite(boxGridSprite);
        // Highlights go under the items so a revealed item stays visible on its marked cell.
        for (Sprite sprite : touchedBlocks) {
            renderManager.drawSprite(sprite);
        }
        for (Sprite sprite : objectsSprite) {
            renderManager.drawSprite(sprite);
        }
        // The closed box is drawn over the items, hiding them until the reveal sets its alpha to
        // 0.
        renderManager.drawSprite(boxClosedSprite);
        renderManager.drawSprite(bigArrowSprite);

        // Lids are drawn right, bottom, left, then upper, so the upper lid ends up on top. A lid
        // is skipped once its animation has finished, which leaves the box open.
        if (!rightLidSpriteAnim.isAnimationFinished()) {
            renderManager.drawSprite(rightLidSpriteAnim);
        }
        if (!bottomLidSpriteAnim.isAnimationFinished()) {
            renderManager.drawSprite(bottomLidSpriteAnim);
        }
        if (!leftLidSpriteAnim.isAnimationFinished()) {
            renderManager.drawSprite(leftLidSpriteAnim);
        }
        if (!upperLidSpriteAnim.isAnimationFinished()) {
            renderManager.drawSprite(upperLidSpriteAnim);
        }

        renderManager.endBatch();

        super.render(delta);
    }

}
