/*
 * Runs the screen side of a minigame in which a growing crowd of generated persons is shown and
 * the player must tap the one added last. It builds drawable and colour pools from the level
 * description and turns each person created by GameScreenManager into a stack of tinted, scaled
 * Images. It also scatters the persons across a play area, draws them and reports taps back to the
 * manager. The manager calls addPersonImages for every new person and shufflePersonPositions
 * before each phase. The screen's own person list, re-sorted after each shuffle, is what update,
 * render and the tap handler read, and while the manager is in its shuffling state the persons are
 * neither updated nor drawn.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.gamescreen.PersonGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.levelfile.LevelFileGO;

import java.util.Comparator;

public class GameScreen extends MinigameScreen {
    /**
     * Parsed again here from gameParams, separately from the manager's copy; this side reads it
     * for pool sizes and for the hat and glasses limits.
     */
    LevelFileGO levelFileGO;
    DifficultyGO diff;
    Array<PersonGO> persons;
    /**
     * Orders persons by rect y, largest first, so after sorting drawPersons handles the person
     * with the smallest y last; equal y compares as 0.
     */
    Comparator<PersonGO> personComparator = new Comparator<PersonGO>() {

        @Override
        public int compare(PersonGO o1, PersonGO o2) {
            if (o1.getRect().y > o2.getRect().y)
                return -1;
            else if (o1.getRect().y < o2.getRect().y)
                return 1;
            else
                return 0;
        }
    };
    /**
     * Pool index i holds the skin drawable numbered i + 1, so person type 0 maps to man_1 or
     * woman_1; a gender's face, hair and clothes pools are filled in step and share that index.
     */
    private Array<Drawable> menDrawables;
    private Array<Drawable> menHairDrawables;
    private Array<Drawable> menClothesDrawables;

    private Array<Drawable> womenDrawables;
    private Array<Drawable> womenHairDrawables;
    private Array<Drawable> womenClothesDrawables;

    /**
     * Hat and glasses pools come in pairs: the plain drawable and a _bg drawable at the same
     * index, of which only the _bg one is tinted.
     */
    private Array<Drawable> menHatDrawables;
    private Array<Drawable> menHatBgDrawables;

    private Array<Drawable> womenHatDrawables;
    private Array<Drawable> womenHatBgDrawables;

    private Array<Drawable> glassesDrawables;
    private Array<Drawable> glassesBgDrawables;

    private Drawable eyePatchDrawable;
    private Drawable eyePatchBgDrawable;

    /**
     * Both palettes get getColors() entries, filled in pairs; hairColors also tints the hat,
     * glasses and eye patch backgrounds.
     */
    private Array<Color> hairColors;
    private Array<Color> clothesColors;

    /**
     * Play area for placing persons: the full hud width, from y 0 up to the bar's y.
     */
    private Rectangle mainRect;
    /**
     * Scratch vectors that shufflePersonPositions and the tap handler reuse to hold rect centers,
     * so neither allocates for each check.
     */
    private Vector2 vec1, vec2;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 4, 2, trainingId);
        // GameScreenManager's constructor calls back into addPersonImages and
        // shufflePersonPositions, so the pools, persons and mainRect from buildStage must already
        // exist when this line runs.
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    protected void buildStage() {
        super.buildStage();
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        // Levels are 1-based: level 1 reads difficulties index 0.
        diff = levelFileGO.getDifficulties().get(level - 1);
        menDrawables = new Array<Drawable>();
        menHairDrawables = new Array<Drawable>();
        menClothesDrawables = new Array<Drawable>();

        womenDrawables = new Array<Drawable>();
        womenHairDrawables = new Array<Drawable>();
        womenClothesDrawables = new Array<Drawable>();

        menHatDrawables = new Array<Drawable>();
        menHatBgDrawables = new Array<Drawable>();

        womenHatDrawables = new Array<Drawable>();
        womenHatBgDrawables = new Array<Drawable>();

        glassesDrawables = new Array<Drawable>();
        glassesBgDrawables = new Array<Drawable>();

        hairColors = new Array<Color>();
        clothesColors = new Array<Color>();

        eyePatchDrawable = gameSkin.getDrawable("eye_patch");
        eyePatchBgDrawable = gameSkin.getDrawable("eye_patch_bg");

        // With getColors() = 3 this loads hair-1 to hair-3 and clothes-1 to clothes-3 into indices
        // 0 to 2.
        for (int i = 0; i < levelFileGO.getColors(); i++) {
            hairColors.add(gameSkin.getColor("hair-" + (i + 1)));
            clothesColors.add(gameSkin.getColor("clothes-" + (i + 1)));
        }

        for (int i = 1; i <= levelFileGO.getMen(); i++) {
            menDrawables.add(gameSkin.getDrawable("man_" + i));
            menHairDrawables.add(gameSkin.getDrawable("man_" + i + "_hair"));
            menClothesDrawables.add(gameSkin.getDrawable("man_" + i + "_clothes"));
        }
        for (int i = 1; i <= levelFileGO.getWomen(); i++) {
            womenDrawables.add(gameSkin.getDrawable("woman_" + i));
            womenHairDrawables.add(gameSkin.getDrawable("woman_" + i + "_hair"));
            womenClothesDrawables.add(gameSkin.getDrawable("woman_" + i + "_clothes"));
        }

        for (int i = 1; i <= levelFileGO.getMenHats(); i++) {
            menHatDrawables.add(gameSkin.getDrawable("man_hat_" + i));
            menHatBgDrawables.add(gameSkin.getDrawable("man_hat_" + i + "_bg"));
        }

        for (int i = 1; i <= levelFileGO.getWomenHats(); i++) {
            womenHatDrawables.add(gameSkin.getDrawable("woman_hat_" + i));
            womenHatBgDrawables.add(gameSkin.getDrawable("woman_hat_" + i + "_bg"));
        }

        for (int i = 1; i <= levelFileGO.getGlasses(); i++) {
            glassesDrawables.add(gameSkin.getDrawable("glasses_" + i));
            glassesBgDrawables.add(gameSkin.getDrawable("glasses_" + i + "_bg"));
        }

        persons = new Array<PersonGO>();
        mainRect = new Rectangle(0, 0, hudWidth, bar.getY());
        vec1 = new Vector2();
        vec2 = new Vector2();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Persons are frozen while the manager shuffles, matching render, which also hides them in
        // that state.
        if (screenManager.getState() != GameScreenManager.state_shuffling_faces) {
            for (PersonGO p : persons) {
                p.update(delta);
            }
        }
    }

    @Override
    public void render(float delta) {
        clearScreen();

        // Persons are drawn in their own batch, which ends before super.render runs; super.render
        // runs in every state.
        if (screenManager.getState() != GameScreenManager.state_shuffling_faces) {
            renderManager.beginBatch();
            drawPersons();
            renderManager.endBatch();
        }

        super.render(delta);
    }

    /**
     * Draws in array order, which shufflePersonPositions leaves sorted by personComparator.
     */
    private void drawPersons() {
        for (PersonGO p : persons) {
            p.draw(renderManager);
        }
    }

    /**
     * Builds the Images for one person from its indices into the pools, tints the coloured layers
     * and scales every layer by the difficulty's face scale. It then stores the layers on the
     * person and adds the person to the drawn list.
     */
    public void addPersonImages(PersonGO person) {
        Image face = null, hair = null, clothes = null, hat = null, hatBg = null, glasses = null, glassesBg = null, eyePatch = null, eyePatchBg = null;

        // Gender 0 uses the men pools and 1 the women pools; any other value leaves face, hair and
        // clothes null.
        if (person.getGender() == 0) {
            face = new Image(menDrawables.get(person.getType()));
            hair = new Image(menHairDrawables.get(person.getType()));
            // One color index selects from both the hair and the clothes palette, which holds
            // because both have getColors() entries.
            hair.setColor(hairColors.get(person.getColor()));
            clothes = new Image(menClothesDrawables.get(person.getType()));
            clothes.setColor(clothesColors.get(person.getColor()));

            // A hat index at or past the pool size means no hat: with getMenHats() = 3, hat 3
            // gives none. Men carry hat = type, so any type number past the hat count is drawn
            // bare.
            if (person.getHat() < levelFileGO.getMenHats()) {
                hat = new Image(menHatDrawables.get(person.getHat()));
                hatBg = new Image(menHatBgDrawables.get(person.getHat()));
                hatBg.setColor(hairColors.get(person.getHatColor()));
            }
        } else if (person.getGender() == 1) {
            face = new Image(womenDrawables.get(person.getType()));
            hair = new Image(womenHairDrawables.get(person.getType()));
            hair.setColor(hairColors.get(person.getColor()));
            clothes = new Image(womenClothesDrawables.get(person.getType()));
            clothes.setColor(clothesColors.get(person.getColor()));

            if (person.getHat() < levelFileGO.getWomenHats()) {
                hat = new Image(womenHatDrawables.get(person.getHat()));
                hatBg = new Image(womenHatBgDrawables.get(person.getHat()));
                hatBg.setColor(hairColors.get(person.getHatColor()));
            }
        }

        // Same rule for glasses: with getGlasses() = 2, indices 0 and 1 draw glasses and 2 or more
        // draw none, which is the value a man with an eye patch carries.
        if (person.getGlasses() < levelFileGO.getGlasses()) {
            glasses = new Image(glassesDrawables.get(person.getGlasses()));
            glassesBg = new Image(glassesBgDrawables.get(person.getGlasses()));
            glassesBg.setColor(hairColors.get(person.getGlassesColor()));
        }
        // The eye patch background uses the glasses color index, taken from the hair palette.
        if (person.isHasEyePatch()) {
            eyePatch = new Image(eyePatchDrawable);
            eyePatchBg = new Image(eyePatchBgDrawable);
            eyePatchBg.setColor(hairColors.get(person.getGlassesColor()));
        }

        // Layers join roundEffectActors in this order; the optional hat, glasses and eye patch
        // pairs are added only when they were created.
        roundEffectActors.add(face);
        roundEffectActors.add(hair);
        roundEffectActors.add(clothes);
        if (hat != null) {
            roundEffectActors.add(hat);
            roundEffectActors.add(hatBg);
        }
        if (glasses != null) {
            roundEffectActors.add(glasses);
            roundEffectActors.add(glassesBg);
        }
        if (eyePatch != null) {
            roundEffectActors.add(eyePatch);
            roundEffectActors.add(eyePatchBg);
        }

        if (face != null)
            face.setScale(diff.getFacesScale());
        if (hair != null)
            hair.setScale(diff.getFacesScale());
        if (clothes != null)
            clothes.setScale(diff.getFacesScale());
        if (hat != null)
            hat.setScale(diff.getFacesScale());
        if (hatBg != null)
            hatBg.setScale(diff.getFacesScale());
        if (glasses != null)
            glasses.setScale(diff.getFacesScale());
        if (glassesBg != null)
            glassesBg.setScale(diff.getFacesScale());
        if (eyePatch != null)
            eyePatch.setScale(diff.getFacesScale());
        if (eyePatchBg != null)
            eyePatchBg.setScale(diff.getFacesScale());

        // Missing layers are passed as null. The person then joins this screen's list, which is a
        // separate Array from the manager's list.
        person.setImages(face, hair, clothes, hat, hatBg, glasses, glassesBg, eyePatch, eyePatchBg);
        persons.add(person);
    }

    /**
     * Places every person at random inside mainRect and retries the whole layout until every pair
     * of centers is at least diff.getMinPersonSeparation() apart, then sorts by height. The loop
     * exits only on a valid layout, so mainRect must fit the current number of persons at that
     * separation.
     */
    public void shufflePersonPositions() {
        boolean valid = false;

        // retry random placements until every pair of persons is far enough apart
        while (!valid) {
            // The ranges keep each rect fully inside mainRect: with a width of 720 and a rect 120
            // wide, x is drawn from 0 to 600.
            for (PersonGO p : persons) {
                p.setPosition(MathUtils.random(mainRect.x, mainRect.x + mainRect.width - p.getRect().width),
                        MathUtils.random(mainRect.y, mainRect.y + mainRect.height - p.getRect().height));
            }

            valid = true;
            // Any pair closer than the separation marks the layout invalid and forces another full
            // placement pass.
            for (int i = 0; i < persons.size; i++) {
                for (int j = 0; j < persons.size; j++) {
                    if (i != j) {
                        persons.get(i).getRect().getCenter(vec1);
                        persons.get(j).getRect().getCenter(vec2);
                        if (vec1.dst(vec2) < diff.getMinPersonSeparation()) {
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }

        // Sorting after the final placement sets the draw order for the new layout.
        persons.sort(personComparator);
    }

    @Override
    public void show() {
        super.show();
        // Adds a tap handler to the multiplexer; every method returns false, so no event is
        // reported as handled.
        multiplexer.addProcessor(new InputProcessor() {

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Taps count only while playing, and the manager checks the same state again.
                if (screenManager.getState() == MinigameScreenManager.state_playing) {
                    PersonGO selectedPerson = null;
                    float dist = Float.MAX_VALUE;

                    // Converts screen pixels to the game coordinates that person rects use.
                    Vector2 pos = renderManager.screenToGameCoords(screenX, screenY);
                    // Among persons whose rect holds the tap, the one with the nearest center
                    // wins: if a tap lies inside two rects whose centers are 30 and 50 away, it
                    // selects the first.
                    for (PersonGO p : persons) {
                        if (p.getRect().contains(pos)) {
                            p.getRect().getCenter(vec1);
                            if (pos.dst(vec1) < dist) {
                                dist = pos.dst(vec1);
                                selectedPerson = p;
                            }
                        }
                    }
                    // A tap on empty space selects nobody and reports nothing.
                    if (selectedPerson != null)
                        ((GameScreenManager) screenManager).selectedPerson(selectedPerson);
                }
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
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
            public boolean keyDown(int keycode) {
                return false;
            }
        });
    }
}
