/*
 * Plays each reasoning minigame through a GameHost that runs the real game under Robolectric with
 * a shadowed GPU, and reads private fields through Probe.get to choose input that passes or fails
 * a round. Each test hands playAloneAndInTraining a Moves pair. It opens the game through
 * GetReadyScreen, and playRounds waits for each round's state 0, alternates pass and fail, and
 * checks the manager's roundStates. The input helpers project game coordinates through the
 * screen's camera into host pixels before tapping or dragging. start must let loading finish
 * before a test opens a screen, and stop closes the host after every test.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.gamescreen.PieceGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.gamescreen.RouteGO;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Plays each reasoning minigame from AndroidLauncher, alone (at the saved level) and inside a training (at level 10),
 * with input on the screen: rounds 1, 3 and 5 passed and rounds 2 and 4 failed by the game's own rule, to
 * PostMinigameScreen; then checks what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat2MinigamesTest {
    /**
     * Category number handed to GetReadyScreen and to every Probe assertion, so all tests here
     * address the same save slots.
     */
    private static final int CATEGORY = 2;
    /**
     * Training id used for the training run; open takes -1 instead to play a minigame alone.
     */
    private static final int TRAINING = 0;

    private GameHost host;

    /** One minigame's moves: each plays the current round (in state 0) to its end. */
    private interface Moves {
        /**
         * Called only once the manager is in state 0 for the round; it must lead to a passed
         * result within maxTime + 5, the limit playRounds waits.
         */
        void pass(MinigameScreen screen, MinigameScreenManager manager);

        /**
         * Must lead to a failed result of the current round within the same limit, possibly by
         * letting the timer run out.
         */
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
    public void furniture() {
        playAloneAndInTraining(0, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // Leaving none out drags every piece the round's level string places, which
                // completes the room.
                placePieces(screen, manager, 0);
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // all pieces but one in the room when the time runs out
                placePieces(screen, manager, 1);
            }
        });
    }

    @Test
    public void calendar() {
        playAloneAndInTraining(1, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // result_day is the manager's answer, and right = true selects the button that
                // shows that day.
                host.tap(dayButton(screen, get(manager, "result_day"), true));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap(dayButton(screen, get(manager, "result_day"), false));
            }
        });
    }

    @Test
    public void rotatingBox() {
        playAloneAndInTraining(2, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // Iterates over a copy, so the taps cannot disturb the loop if the game changes or
                // iterates the same array while handling them.
                Array<Sprite> targets = new Array<Sprite>(Probe.<Array<Sprite>>get(screen, "selectedObjectsBigSprite"));
                for (Sprite target : targets) {
                    Rectangle r = target.getBoundingRectangle();
                    // Taps the centre of each target's bounding box, one tap per target.
                    tapGame(screen, r.x + r.width / 2, r.y + r.height / 2);
                }
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // a cell of the box that holds no target
                Array<Sprite> targets = get(screen, "selectedObjectsBigSprite");
                Rectangle grid = ((Sprite) get(screen, "boxGridSprite")).getBoundingRectangle();
                float cell = get(screen, "blockSize");
                // Walks cell centres column by column; with grid.x = 0 and cell = 2, x takes 1, 3,
                // 5 … while x is below the grid width. If every cell holds a target, nothing is
                // tapped.
                for (float x = grid.x + cell / 2; x < grid.x + grid.width; x += cell) {
                    for (float y = grid.y + cell / 2; y < grid.y + grid.height; y += cell) {
                        boolean free = true;
                        // free stays true only if no target's box contains the point.
                        for (Sprite t : targets) free &= !t.getBoundingRectangle().contains(x, y);
                        if (free) {
                            tapGame(screen, x, y);
                            return;
                        }
                    }
                }
            }
        });
    }

    @Test
    public void busRoutes() {
        playAloneAndInTraining(3, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                tapChain(screen, manager);
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // the time runs out; a chain completed afterwards does not pass the round
                host.runUntil(() -> manager.getState() != 0, 60, "time out");
                tapChain(screen, manager);
            }
        });
    }

    @Test
    public void stockComparisons() {
        playAloneAndInTraining(4, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // right = true gives the button of the company with the lowest stock weight.
                host.tap(companyButton(screen, manager, true));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap(companyButton(screen, manager, false));
            }
        });
    }

    /** A tap while a passed furniture round shows its result does not pass it a second time. */
    @Test
    public void furnitureTapDuringResultCountsOnce() {
        // -1 opens the furniture game alone at its saved level.
        MinigameScreen screen = open(0, -1);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == 0, 10, "round 1");
        placePieces(screen, manager, 0);
        host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "round result");
        // The tap lands at the screen centre while the round result is shown.
        host.tap(GameHost.WIDTH / 2f, GameHost.HEIGHT / 2f);
        host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == 2, 5, "round 2");
        // Levels are 1-based, hence the -1. After one passed round the score must equal one
        // round's points; counting the round twice would double it.
        int perRound = host.game().gameParams.getScoreParams().getLevels().get(Probe.<Integer>get(screen, "level") - 1).getPointsPerRound();
        assertEquals(perRound, (int) Probe.<Integer>get(get(screen, "bar"), "currScore"));
    }

    /** A piece in the room that is tapped without a drag stays on its cells. */
    @Test
    public void furnitureTappedInPlaceStays() {
        MinigameScreen screen = open(0, -1);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == 0, 10, "round 1");
        // Lets the stage lay out its tables before the drags, as playRounds does.
        host.run(0.5f);
        // Leaves the last piece out so the room is not completed and the round stays in play.
        placePieces(screen, manager, 1);
        Array<String> levels = get(manager, "randomLevels");
        // The first field of round 1's first placement is the index of the piece that was dragged
        // onto the grid.
        PieceGO piece = Probe.<Array<PieceGO>>get(manager, "piecesList").get(Integer.parseInt(levels.get(0).split(",")[0]));
        assertTrue(piece.isOnGrid());
        float x = piece.getPosition().x, y = piece.getPosition().y;
        // a held piece hangs above the finger, so a tap at its lower edge leaves it where it is
        tapGame(screen, x + piece.getWidth() / 2f, y + 0.2f);
        host.frame();
        assertTrue(piece.isOnGrid());
        assertEquals(x, piece.getPosition().x, 0f);
        assertEquals(y, piece.getPosition().y, 0f);
    }

    /** The rotating box's hint stays hidden while the box turns and shows once its lids are open. */
    @Test
    public void boxHintShowsAfterTheLidsOpen() {
        MinigameScreen screen = open(2, -1);
        MinigameScreenManager manager = get(screen, "screenManager");
        Actor hint = get(screen, "tutorialLabel");
        host.run(1);
        // One second in, the box is still turning, so the state is game 2's state_box_anim and not
        // play.
        assertEquals(com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game2.GameScreenManager.state_box_anim, manager.getState());
        // Alpha 0 means the hint is fully hidden.
        assertEquals(0f, hint.getColor().a, 0f);
        host.runUntil(() -> manager.getState() == 0, 15, "box open");
        assertEquals(1f, hint.getColor().a, 0f);
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        // assertPlayedAlone runs the five rounds inside its check of what gets saved for this
        // minigame.
        assertPlayedAlone(game, CATEGORY, minigame, () -> playRounds(open(minigame, -1), moves));

        // the same game inside today's training, at the top level
        firstInTraining(game, TRAINING, CATEGORY, minigame, 10);
        playRounds(open(minigame, TRAINING), moves);
        assertPlayedInTraining(game, TRAINING, CATEGORY, minigame, 10);
    }

    private MinigameScreen open(int minigame, int trainingId) {
        host.game().setScreen(new GetReadyScreen(host.game(), CATEGORY, minigame, trainingId));
        // Waits up to 30 for GetReadyScreen to hand over to the MinigameScreen, and returns it.
        return host.runUntilScreen(MinigameScreen.class, 30);
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        // maxTime is read once; it bounds the wait for each result, because a failing move may
        // wait out the whole timer.
        float maxTime = Probe.<Float>get(manager, "maxTime");
        // the stage lays out its tables when first drawn
        host.run(0.5f);
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            // A round is playable only when currRound has reached r and the state is 0; waiting
            // for both avoids acting on the previous round's leftovers.
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 15, "round " + r);
            // Odd rounds pass and even ones fail, so roundStates must read true, false, true,
            // false, true.
            if (round % 2 == 1) moves.pass(screen, manager);
            else moves.fail(screen, manager);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, maxTime + 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            // roundStates is indexed from 0, so round r is at r - 1.
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        // After the fifth result the game must move on to PostMinigameScreen within 10.
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    // ---- input

    /** Drags the round's pieces, all but the last leftOut, to the cells the level gives them. */
    private void placePieces(MinigameScreen screen, MinigameScreenManager manager, int leftOut) {
        Array<String> levels = get(manager, "randomLevels");
        Array<PieceGO> list = get(manager, "piecesList");
        Rectangle grid = get(manager, "mainGrid");
        // The current round's level string holds placements separated by ';'. Each one is
        // "piece,x,y": a piece index, then offsets from the grid's origin.
        String[] placements = levels.get(Probe.<Integer>get(manager, "currRound") - 1).split(";");
        // leftOut drops placements from the end; with 4 placements and leftOut = 1, i runs over 0,
        // 1 and 2.
        for (int i = 0; i < placements.length - leftOut; i++) {
            String[] p = placements[i].split(",");
            PieceGO piece = list.get(Integer.parseInt(p[0]));
            // a held piece hangs centred above the finger, its lower edge at the finger
            swipeGame(screen, piece.getPosition().x + piece.getWidth() / 2f, piece.getPosition().y + piece.getHeight() / 2f,
                    grid.x + Integer.parseInt(p[1]) + piece.getWidth() / 2f + 0.1f, grid.y + Integer.parseInt(p[2]) + 0.25f);
        }
    }

    private Button dayButton(MinigameScreen screen, int day, boolean right) {
        for (int b = 1; b <= 3; b++) {
            // With right = true this returns the button whose day equals the answer; with false,
            // the first of buttons 1 to 3 that does not.
            if ((Probe.<Integer>get(screen, "button" + b + "Day") == day) == right) return get(screen, "button" + b);
        }
        // Reached only when no button matches the request.
        throw new AssertionError("no button for day " + day);
    }

    private Button companyButton(MinigameScreen screen, MinigameScreenManager manager, boolean right) {
        Array<Integer> weights = get(manager, "stockWeights");
        int lowest = 0;
        // On a tie the first index of the smallest weight is kept.
        for (int i = 1; i < weights.size; i++) if (weights.get(i) < weights.get(lowest)) lowest = i;
        Array<Button> buttons = get(screen, "buttons");
        // The wrong pick is the next index, wrapping round: with 3 weights and lowest = 2 it is 0.
        // With a single weight both picks are the same button.
        return buttons.get(right ? lowest : (lowest + 1) % weights.size);
    }

    /** Taps, in order, the routes of a chain of two or more from the origin to the destination. */
    private void tapChain(MinigameScreen screen, MinigameScreenManager manager) {
        Array<RouteGO> routes = get(manager, "routes");
        // A depth-first search over the routes; the new empty array collects the path.
        Array<Integer> chain = chain(routes, get(manager, "finalOrigin"), get(manager, "finalDestination"), new Array<Integer>());
        assertNotNull(chain);
        Array<Button> buttons = get(screen, "routeButtons");
        // The chain holds route indices, which are also indices into routeButtons, tapped in path
        // order.
        for (int i : chain) host.tap(buttons.get(i));
    }

    /**
     * Depth-first search in which used is both the current path and its visited set, and the same
     * array is returned. A chain is accepted only once it has at least two routes; a direct route
     * alone is extended from its destination instead.
     */
    private static Array<Integer> chain(Array<RouteGO> routes, int from, int to, Array<Integer> used) {
        for (int i = 0; i < routes.size; i++) {
            if (routes.get(i).getOrigin() != from || used.contains(i, false)) continue;
            used.add(i);
            if (routes.get(i).getDestination() == to && used.size >= 2) return used;
            Array<Integer> found = chain(routes, routes.get(i).getDestination(), to, used);
            if (found != null) return found;
            // Dead end: pops the route so its index may appear on another path.
            used.pop();
        }
        // null means no chain of two or more routes reaches the destination; tapChain fails on it.
        return null;
    }

    /** Game coordinates (y up) of the screen's camera to the host's screen pixels (y down). */
    private float[] toScreen(MinigameScreen screen, float x, float y) {
        // The screen's renderManager holds the camera whose projection maps game units to window
        // pixels.
        Camera camera = get(get(screen, "renderManager"), "camera");
        Vector3 v = camera.project(new Vector3(x, y, 0));
        // project yields y upward from the bottom, while the host counts y downward, so y is
        // flipped against GameHost.HEIGHT.
        return new float[] {v.x, GameHost.HEIGHT - v.y};
    }

    private void tapGame(MinigameScreen screen, float x, float y) {
        float[] p = toScreen(screen, x, y);
        host.tap(p[0], p[1]);
    }

    private void swipeGame(MinigameScreen screen, float x1, float y1, float x2, float y2) {
        float[] a = toScreen(screen, x1, y1), b = toScreen(screen, x2, y2);
        host.down(a[0], a[1]);
        // Five evenly spaced drag events, from 20 % of the way to the end point, so the game sees
        // movement and not a jump.
        for (int i = 1; i <= 5; i++) host.drag(a[0] + (b[0] - a[0]) * i / 5, a[1] + (b[1] - a[1]) * i / 5);
        host.up(b[0], b[1]);
    }
}
