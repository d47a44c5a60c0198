/*
 * Drives each attention minigame under Robolectric, with the GPU shadowed, through a GameHost that
 * one test creates in start and closes in stop. Each game test hands a Moves lambda to
 * playAloneAndInTraining. That method plays the game once from openAlone and once from the daily
 * training's begin screen, and Probe's asserts check what each play saved. In both plays,
 * playRounds waits for every round to reach state 0 and lets the move tap a right answer on odd
 * rounds and a wrong one on even rounds. It then waits for the round result and compares it with
 * roundStates. Two further tests check the gallop sound across pause and resume, and that pantry
 * rounds always show their answer.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.ProductGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.SockGO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.assertPlayedAlone;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.assertPlayedInTraining;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.firstInTraining;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.openAlone;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.set;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.stage;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.styledIn;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.tapPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays each attention minigame from its description screen and from today's training, with taps on the screen's
 * actors: rounds 1, 3 and 5 passed and rounds 2 and 4 failed by the game's own rule, to PostMinigameScreen; then
 * checks the plays, points and training entry saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat1MinigamesTest {
    private static final int CATEGORY = 1;
    private static final int TRAINING = 0;

    private GameHost host;

    /** One minigame's moves: each ends the current round by a tap. */
    private interface Moves {
        /**
         * When right is true the tap must win the round and when false it must lose it; playRounds
         * passes true for rounds 1, 3 and 5.
         */
        void play(MinigameScreen screen, MinigameScreenManager manager, boolean right);
    }

    @Before
    public void start() {
        host = new GameHost();
        host.runUntil(() -> !(host.screen() instanceof LoadingScreen), 60, "assets loaded");
    }

    @After
    public void stop() {
        host.close();
    }

    @Test
    public void wires() {
        playAloneAndInTraining(0, (screen, manager, right) -> {
            Array<Image> ports = get(screen, "portsArray");
            int port = get(manager, "selectedPort");
            // A wrong tap goes to the next port, wrapping around: with 4 ports and port 3
            // selected, port 0 is tapped.
            host.tap(ports.get(right ? port : (port + 1) % ports.size));
        });
    }

    @Test
    public void findTheMail() {
        playAloneAndInTraining(1, (screen, manager, right) -> {
            int from = get(manager, "selectedFrom"), subject = get(manager, "selectedTo");
            Array<Integer> fromIds = get(screen, "fromIds"), subjectIds = get(screen, "subjectIds");
            // Every row is scanned and the last one whose match equals right is kept: for a pass
            // that is a row with both the wanted sender and subject, for a fail any row that lacks
            // one of them.
            int row = -1;
            for (int i = 0; i < fromIds.size; i++) {
                boolean match = fromIds.get(i) == from && subjectIds.get(i) == subject;
                if (match == right) row = i;
            }
            // the rows slide into the list before they can be read
            host.run(2.5f);
            // The label's grandparent is the whole mail row; it is scrolled into view first, so
            // the tap lands inside the pane's visible area.
            Actor mail = Probe.<Array<Label>>get(screen, "fromLabels").get(row).getParent().getParent();
            ScrollPane pane = get(screen, "scrollPane");
            pane.scrollTo(mail.getX(), mail.getY(), mail.getWidth(), mail.getHeight());
            // Applies the scroll at once instead of letting the pane animate towards it, so the
            // row is in place on the next frame.
            pane.updateVisualScroll();
            host.frame();
            host.tap(mail);
        });
    }

    @Test
    public void pantry() {
        playAloneAndInTraining(2, (screen, manager, right) -> {
            Array<ProductGO> products = get(screen, "products");
            int least = get(manager, "minorProduct");
            for (int i = 0; i < products.size; i++) {
                // Null slots are empty shelf places; the first product whose being the least
                // stocked equals right is tapped.
                if (products.get(i) != null && (products.get(i).getProductId() == least) == right) {
                    host.tap(Probe.<Array<Image>>get(screen, "storeItems").get(i));
                    return;
                }
            }
            // the shelves hold the least stocked product only: the time runs out instead
            host.runUntil(() -> manager.getState() != 0, Probe.<Float>get(manager, "maxTime") + 1, "time out");
        });
    }

    @Test
    public void socks() {
        playAloneAndInTraining(3, (screen, manager, right) -> {
            Array<SockGO> line = get(screen, "sockStrings");
            String wanted = Probe.<SockGO>get(manager, "selectedSock").getSprite();
            for (int i = 0; i < line.size; i++) {
                // Socks are matched by sprite name, so the wanted sock is any sock drawn with the
                // same image.
                if (line.get(i).getSprite().equals(wanted) == right) {
                    host.tap(Probe.<Array<Image>>get(screen, "socks").get(i));
                    return;
                }
            }
        });
    }

    @Test
    public void horseRace() {
        // The wrong lane is the one after the fastest horse, modulo the number of horses, so it
        // never equals the right one.
        playAloneAndInTraining(4, (screen, manager, right) -> tapLane(screen, (fastest(manager) + (right ? 0 : 1))
                % Probe.<Array<Float>>get(manager, "horseSpeeds").size));
    }

    /** The gallop loop stops while the race is paused (pause button or back key) and runs again on resume. */
    @Test
    public void gallopFollowsPause() {
        MinigameScreen screen = openAlone(host, CATEGORY, 4);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == 0, 10, "race");
        List<String> calls = new ArrayList<>();
        set(screen, "horseGallopSound", Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (p, m, a) -> {
                    // Records the name of each Sound method the game calls, so the last entry
                    // shows whether the gallop was stopped or looped.
                    calls.add(m.getName());
                    // Methods returning long get 0L, because a proxy that returns null for a
                    // primitive return type throws when the value is unboxed.
                    return m.getReturnType() == long.class ? 0L : null;
                }));
        // The pause button is found by its skin style, not by a field.
        Button.ButtonStyle pause = skin(host).get("pause", Button.ButtonStyle.class);
        host.tap(styledIn(stage(host).getRoot(), pause));
        assertEquals("stop", calls.get(calls.size() - 1));
        // the pause popup has slid in
        host.run(1);
        // Back on the pause popup resumes the race, which must restart the loop; the second back
        // pauses it again and must stop it.
        host.back();
        host.runUntil(() -> manager.getState() == 0, 5, "resumed");
        assertEquals("loop", calls.get(calls.size() - 1));
        host.back();
        assertEquals("stop", calls.get(calls.size() - 1));
    }

    /** Whatever the shelves hold, the least stocked product is one the player can tap. */
    @Test
    public void pantryAnswerIsOnTheShelves() throws Exception {
        MinigameScreen screen = openAlone(host, CATEGORY, 2);
        MinigameScreenManager manager = get(screen, "screenManager");
        // The private round setup is called directly 300 times, so that many random shelf layouts
        // are checked without playing them.
        Method initRound = manager.getClass().getDeclaredMethod("initRound", int.class);
        initRound.setAccessible(true);
        for (int n = 0; n < 300; n++) {
            initRound.invoke(manager, 2);
            int least = get(manager, "minorProduct");
            boolean shown = false;
            for (ProductGO product : Probe.<Array<ProductGO>>get(screen, "products")) {
                shown |= product != null && product.getProductId() == least;
            }
            assertTrue("round " + n, shown);
        }
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        assertPlayedAlone(game, CATEGORY, minigame, () -> playRounds(openAlone(host, CATEGORY, minigame), moves));

        // the same game as the next one of today's training, at the level the training stored
        int trainingLevel = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        firstInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
        game.setScreen(new DailyTrainingBeginScreen(game, TRAINING));
        // The training's play button leads to the minigame screen, which playRounds receives.
        playRounds(tapPlay(host, "tr." + TRAINING + ".play_button"), moves);

        assertPlayedInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 10, "round " + r);
            // one frame lays out the screen before the player looks at it
            host.frame();
            moves.play(screen, manager, round % 2 == 1);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            // roundStates is indexed from 0, so round r is stored at r - 1.
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    // ---- input

    private int fastest(MinigameScreenManager manager) {
        Array<Float> speeds = get(manager, "horseSpeeds");
        int best = 0;
        // The comparison is strict, so on equal speeds the lower lane index stays the fastest.
        for (int i = 1; i < speeds.size; i++) if (speeds.get(i) > speeds.get(best)) best = i;
        return best;
    }

    /** Taps the middle of a lane, given in game coordinates (y up). */
    private void tapLane(MinigameScreen screen, int lane) {
        Rectangle r = Probe.<Array<Rectangle>>get(screen, "recTracks").get(lane);
        // Game y points up and taps use y down, so the lane's centre y is subtracted from
        // GameHost.HEIGHT: a lane centred at y = 100 is tapped at HEIGHT - 100.
        host.tap(r.x + r.width / 2, GameHost.HEIGHT - (r.y + r.height / 2));
    }
}
