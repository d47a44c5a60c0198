/*
 * Plays each agility minigame through a GameHost under Robolectric, and reads private fields
 * through Probe to choose input that passes or fails a round. Each test hands
 * playAloneAndInTraining a Moves pair. The alone run opens through Probe.openAlone; the training
 * run goes through DailyTrainingBeginScreen's play button at the level the save data holds.
 * playRounds alternates pass and fail, accepting either state 0 or game 1's idle state as
 * playable, and checks roundStates. Unlike the reasoning tests, these swipes only flip y against
 * GameHost.HEIGHT, with no camera projection. start waits for loading to end, and stop closes the
 * host.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.gamescreen.FlyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.gamescreen.DispenserGO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.assertPlayedAlone;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.assertPlayedInTraining;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.firstInTraining;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.openAlone;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.stage;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.styledIn;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.tapGame;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.tapPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Plays each agility minigame from AndroidLauncher, alone and inside a training, with input on the screen: rounds 1, 3
 * and 5 passed and rounds 2 and 4 failed by the game's own rule, to PostMinigameScreen; then checks what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat3MinigamesTest {
    /**
     * Category number passed to openAlone, to the Probe assertions and to the category's skin
     * style names.
     */
    private static final int CATEGORY = 3;
    /**
     * Training id, also used to build the style name of the training's play button.
     */
    private static final int TRAINING = 0;

    private GameHost host;

    /** One minigame's moves: each plays the current round to its end. */
    private interface Moves {
        void pass(MinigameScreen screen, MinigameScreenManager manager);

        void fail(MinigameScreen screen, MinigameScreenManager manager);
    }

    @Before
    public void start() {
        host = new GameHost();
        // No test may open a screen while LoadingScreen is still showing, so setup waits for it to
        // go, up to the limit of 60.
        host.runUntil(() -> !(host.screen() instanceof LoadingScreen), 60, "assets loaded");
    }

    @After
    public void stop() {
        host.close();
    }

    @Test
    public void silverwareTray() {
        playAloneAndInTraining(0, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                while (manager.getState() == 0) dropActiveUtensil(manager, true);
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // A single drop into a socket that does not accept the utensil.
                dropActiveUtensil(manager, false);
            }
        });
    }

    @Test
    public void gasAndBrake() {
        playAloneAndInTraining(1, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // GameHost.centre gives the button's centre in host coordinates, used for separate
                // down and up events.
                Vector2 gas = GameHost.centre((Actor) get(screen, "gasButton"));
                // The gas is held down until the light turns red (state 0), then let go before the
                // brake is tapped.
                host.down(gas.x, gas.y);
                host.runUntil(() -> manager.getState() == 0, 10, "red light");
                host.up(gas.x, gas.y);
                // the gas button still shows pressed for 0.1 s of real time after it is let go
                sleep(150);
                // The brake tap comes only after the 150 ms sleep, once the gas no longer shows
                // pressed.
                host.tap((Actor) get(screen, "brakeButton"));
            }

            // A tap presses and releases the gas at once.
            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // the gas is let go before the light turns red
                host.tap((Actor) get(screen, "gasButton"));
            }
        });
    }

    @Test
    public void flySwatter() {
        playAloneAndInTraining(2, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                Array<FlyGO> flies = get(screen, "flies");
                while (manager.getState() == 0) {
                    FlyGO target = null;
                    // Keeps the last flying fly in list order. With none flying, one frame runs
                    // and the loop checks again.
                    for (FlyGO fly : flies) if (fly.getState() == FlyGO.state_flying) target = fly;
                    if (target == null) {
                        host.frame();
                    } else {
                        // Swats at the centre of the fly's collision circle.
                        tapGame(host, target.getCollision().x, target.getCollision().y);
                    }
                }
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // a swat in the flies' band that hits no fly
                Rectangle area = get(screen, "flyArea");
                Array<FlyGO> flies = get(screen, "flies");
                // Tries points along the band's middle line at area.x + 40, + 120, + 200 …. A
                // point is clear only if it is more than two radii from every fly's centre, and
                // only the first clear point is tapped.
                for (float x = area.x + 40; x < area.x + area.width; x += 80) {
                    boolean clear = true;
                    for (FlyGO fly : flies) {
                        Circle c = fly.getCollision();
                        clear &= Vector2.dst(x, area.y + area.height / 2, c.x, c.y) > 2 * c.radius;
                    }
                    if (clear) {
                        tapGame(host, x, area.y + area.height / 2);
                        return;
                    }
                }
            }
        });
    }

    @Test
    public void faucetsAndGlasses() {
        playAloneAndInTraining(3, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                Array<DispenserGO> dispensers = get(screen, "dispensers");
                while (manager.getState() == 0) {
                    DispenserGO ready = null;
                    for (DispenserGO d : dispensers) {
                        // fill is the share of fillTime reached. A glass counts as ready when it
                        // is filling and past 30 % of the way from minFill to maxFill: with min
                        // 0.5 and max 0.9, past 0.62.
                        float fill = Probe.<Float>get(d, "currFill") / Probe.<Float>get(d, "fillTime");
                        float min = get(d, "minFill"), max = get(d, "maxFill");
                        // The last ready dispenser in list order wins. With none ready a frame
                        // runs; otherwise its glass is tapped and the loop checks the state again.
                        if (d.getState() == DispenserGO.state_filling && fill > min + (max - min) * 0.3f) ready = d;
                    }
                    if (ready == null) {
                        host.frame();
                    } else {
                        Rectangle glass = ((Sprite) get(ready, "glassBgSprite")).getBoundingRectangle();
                        tapGame(host, glass.x + glass.width / 2, glass.y + glass.height / 2);
                    }
                }
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // a glass stopped below its lower line
                DispenserGO first = Probe.<Array<DispenserGO>>get(screen, "dispensers").first();
                Rectangle glass = ((Sprite) get(first, "glassBgSprite")).getBoundingRectangle();
                // Tapped with no wait for filling, just after the one frame playRounds runs once
                // the round is playable.
                tapGame(host, glass.x + glass.width / 2, glass.y + glass.height / 2);
            }
        });
    }

    @Test
    public void copyTheCardNumber() {
        playAloneAndInTraining(4, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // The digits are typed as shown; spaces are skipped because keys exist only under
                // the names "key-" plus a character.
                String number = get(manager, "digits").toString();
                for (char c : number.toCharArray()) {
                    if (c != ' ') host.tap(key(screen, "key-" + c));
                }
                host.tap(key(screen, "key-enter"));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // Enters the single digit 1, then submits.
                host.tap(key(screen, "key-1"));
                host.tap(key(screen, "key-enter"));
            }
        });
    }

    /** Enter pressed again while the passed round is shown does not count the round twice. */
    @Test
    public void cardNumberEnterCountsOncePerRound() {
        // openAlone opens the card number game at its saved level.
        MinigameScreen screen = openAlone(host, CATEGORY, 4);
        MinigameScreenManager manager = get(screen, "screenManager");
        String number = get(manager, "digits").toString();
        for (char c : number.toCharArray()) {
            if (c != ' ') host.tap(key(screen, "key-" + c));
        }
        host.tap(key(screen, "key-enter"));
        host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "round result");
        // A second enter, sent while the passed round's result is shown.
        host.tap(key(screen, "key-enter"));
        host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == 2, 5, "round 2");
        // Levels are 1-based. After one passed round the score must equal one round's points; a
        // second count would double it.
        int perRound = host.game().gameParams.getScoreParams().getLevels().get(Probe.<Integer>get(screen, "level") - 1).getPointsPerRound();
        assertEquals(perRound, (int) Probe.<Integer>get(get(screen, "bar"), "currScore"));
    }

    /** A pause taken at the red light resumes to a fresh wait: idle lights, and the gas alone does not turn them red. */
    @Test
    public void gasAndBrakeResumeAfterPauseAtRed() {
        // Opens gas and brake alone, then holds the gas until the light turns red and lets go.
        MinigameScreen screen = openAlone(host, CATEGORY, 1);
        MinigameScreenManager manager = get(screen, "screenManager");
        Vector2 gas = GameHost.centre((Actor) get(screen, "gasButton"));
        host.down(gas.x, gas.y);
        host.runUntil(() -> manager.getState() == 0, 10, "red light");
        host.up(gas.x, gas.y);
        GUISkin gui = skin(host);
        Stage stage = stage(host);
        // The pause button is found by its skin style. While paused the state is
        // Integer.MAX_VALUE.
        host.tap(styledIn(stage.getRoot(), gui.get("pause", Button.ButtonStyle.class)));
        assertEquals(Integer.MAX_VALUE, manager.getState());
        // A second passes while the game is paused.
        host.run(1);
        // The resume button is the category's popup play button, found by its style.
        host.tap(styledIn(stage.getRoot(), gui.get("cat." + CATEGORY + ".popup_play_button", ShadowImageButton.ShadowImageButtonStyle.class)));
        host.runUntil(() -> manager.getState() != Integer.MAX_VALUE, 3, "resumed");
        // After resuming, the lights show their idle drawable rather than red.
        assertEquals(get(screen, "lightsIdleDrawable"), ((Image) get(screen, "lightsImage")).getDrawable());
        // Waits out the gas button's pressed look, as in gasAndBrake.
        sleep(150);
        host.down(gas.x, gas.y);
        host.run(0.5f);
        // Half a second of held gas leaves the state at state_gas_pressed, not 0, so the lights
        // have not turned red by themselves.
        assertEquals(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.GameScreenManager.state_gas_pressed, manager.getState());
    }

    /** A swipe that does not start on the utensil does not move it onto the tray. */
    @Test
    public void utensilMovesOnlyWhenGrabbed() {
        // level 2 brings two utensils a round
        host.game().saveDataManager.getMinigameSaveData(CATEGORY, 0).setLevel(2);
        // Opens the silverware tray alone, now at level 2.
        MinigameScreen screen = openAlone(host, CATEGORY, 0);
        MinigameScreenManager manager = get(screen, "screenManager");
        // Dropping the first utensil correctly makes the second one active.
        dropActiveUtensil(manager, true);
        UtensilGO next = ((GameScreenManager) manager).activeUtensil;
        // Copies the box, since Sprite.getBoundingRectangle hands back the sprite's own rectangle,
        // which later moves would change.
        Rectangle before = new Rectangle(next.getSprite().getBoundingRectangle());
        Rectangle grid = ((GameScreenManager) manager).gridRect;
        // from an empty corner of the screen to the middle of the tray
        swipeGame(10, 10, grid.x + grid.width / 2, grid.y + grid.height / 2);
        // The utensil's box is unchanged and the round is still in play (state 0).
        assertEquals(before, next.getSprite().getBoundingRectangle());
        assertEquals(0, manager.getState());
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        // assertPlayedAlone runs the five rounds inside its check of what gets saved for this
        // minigame.
        assertPlayedAlone(game, CATEGORY, minigame, () -> playRounds(openAlone(host, CATEGORY, minigame), moves));

        // the same game as the next one of today's training, at the level the training stored
        int trainingLevel = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        firstInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
        // The training starts from its begin screen, and tapPlay presses its play button and
        // yields the MinigameScreen that playRounds plays.
        game.setScreen(new DailyTrainingBeginScreen(game, TRAINING));
        playRounds(tapPlay(host, "tr." + TRAINING + ".play_button"), moves);
        assertPlayedInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            // A round is ready only when currRound is r and the state is playable, up to a limit
            // of 10.
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && playable(manager), 10, "round " + r);
            host.frame();
            if (round % 2 == 1) moves.pass(screen, manager);
            else moves.fail(screen, manager);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            // roundStates is indexed from 0; odd rounds must be true and even rounds false.
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        // After the fifth result the game must move on to PostMinigameScreen within 10.
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    /** Play (state 0), or the idle state where gas and brake wait for the gas pedal. */
    private static boolean playable(MinigameScreenManager manager) {
        // Any manager in state 0 qualifies; the idle state counts only for game 1's manager.
        return manager.getState() == 0
                || (manager instanceof com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.GameScreenManager
                && manager.getState() == com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.GameScreenManager.state_idle);
    }

    // ---- input

    private void dropActiveUtensil(MinigameScreenManager manager, boolean right) {
        // Only valid for the silverware tray, whose manager exposes activeUtensil and the socket
        // rectangles.
        GameScreenManager trayManager = (GameScreenManager) manager;
        UtensilGO utensil = trayManager.activeUtensil;
        LevelFileGO levelFile = get(manager, "levelFileGO");
        // Up to five socket fields, bounded also by the number of sockets in the level file. A
        // socket whose rectangle is null is skipped.
        String[] rects = {"gridSocket1Rect", "gridSocket2Rect", "gridSocket3Rect", "gridSocket4Rect", "gridSocket5Rect"};
        for (int s = 0; s < rects.length && s < levelFile.getGridSockets().size; s++) {
            Rectangle rect = get(manager, rects[s]);
            // A socket accepts the utensil when its list holds the utensil's id. right picks the
            // first socket that accepts it, and false the first that does not.
            boolean accepts = levelFile.getGridSockets().get(s).getUtensils().contains(utensil.getId(), false);
            if (rect != null && accepts == right) {
                Rectangle from = utensil.getSprite().getBoundingRectangle();
                // the held utensil sits 50 units above the finger
                swipeGame(from.x + from.width / 2, from.y + from.height / 2, rect.x + rect.width / 2, rect.y + rect.height / 2 - 50);
                return;
            }
        }
        // Reached when no socket with a rectangle matches the request.
        throw new AssertionError("no socket for utensil " + utensil.getId());
    }

    private Button key(MinigameScreen screen, String style) {
        Skin skin = get(screen, "gameSkin");
        // Keys are found by their skin style among the children of cardBgTable's parent;
        // assertNotNull names the style if no key has it.
        Button.ButtonStyle wanted = skin.get(style, Button.ButtonStyle.class);
        Group root = ((Actor) get(screen, "cardBgTable")).getParent();
        Button found = styledIn(root, wanted);
        assertNotNull(style, found);
        return found;
    }

    private void swipeGame(float x1, float y1, float x2, float y2) {
        // Coordinates are taken in y-up units and flipped against GameHost.HEIGHT, with no camera.
        // Five evenly spaced drag events lead to the release point.
        host.down(x1, GameHost.HEIGHT - y1);
        for (int i = 1; i <= 5; i++) host.drag(x1 + (x2 - x1) * i / 5, GameHost.HEIGHT - (y1 + (y2 - y1) * i / 5));
        host.up(x2, GameHost.HEIGHT - y2);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interruption into an unchecked failure, so tests need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
