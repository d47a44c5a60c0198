package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat0.game3.go.levelfile.BillGO;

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
import static com.symenia.games.big.brain.training.puzzle.host.Probe.getOrNull;
import static org.junit.Assert.assertEquals;

/**
 * Plays each calculation minigame from AndroidLauncher, alone (at the saved level) and inside a training (at level
 * 10), with taps on the screen's buttons and coins: rounds 1, 3 and 5 passed and rounds 2 and 4 failed by the game's
 * own rule, to PostMinigameScreen; then checks what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat0MinigamesTest {
    private static final int CATEGORY = 0;
    private static final int TRAINING = 0;

    private GameHost host;

    /** One minigame's moves: each plays the current round (in state 0) to its end. */
    private interface Moves {
        void pass(MinigameScreen screen, MinigameScreenManager manager);

        void fail(MinigameScreen screen, MinigameScreenManager manager);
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
    public void priceSum() {
        playAloneAndInTraining(0, threeButtons("validOption"));
    }

    @Test
    public void calories() {
        playAloneAndInTraining(1, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                // eat while the item fits, skip the first that does not
                while (manager.getState() == 0) {
                    boolean fits = fits(manager);
                    host.tap((Actor) get(screen, fits ? "okButton" : "cancelButton"));
                    if (fits) host.runUntil(() -> manager.getState() != 3, 2, "next item");
                }
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap((Actor) get(screen, fits(manager) ? "cancelButton" : "okButton"));
            }

            private boolean fits(MinigameScreenManager manager) {
                return Probe.<Integer>get(manager, "currCalories") + Probe.<Integer>get(manager, "itemCalories")
                        <= Probe.<Integer>get(manager, "caloriesTarget");
            }
        });
    }

    @Test
    public void billSplit() {
        playAloneAndInTraining(2, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                while (manager.getState() == 0) host.tap((Actor) get(screen, enough(manager) ? "okButton" : "cancelButton"));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap((Actor) get(screen, enough(manager) ? "cancelButton" : "okButton"));
            }

            /** Whether the marked pouch holds at least the bill split equally. */
            private boolean enough(MinigameScreenManager manager) {
                Array<Integer> shares = get(manager, "playerBills");
                int bill = get(manager, "bill");
                return shares.get(Probe.<Integer>get(manager, "currPlayer")) * shares.size >= bill;
            }
        });
    }

    @Test
    public void vendingMachine() {
        playAloneAndInTraining(3, new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                int[] cents = coinCents(screen);
                int price = Math.round(Probe.<Float>get(manager, "productValue") * 100);
                tapCoins(screen, exactSubset(cents, 0, price));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                // the largest coins first, skipping any that would make the price exact, until the sum is over it
                int[] cents = coinCents(screen);
                int price = Math.round(Probe.<Float>get(manager, "productValue") * 100);
                int sum = 0;
                for (int i = 0; i < cents.length && sum <= price; i++) {
                    if (sum + cents[i] == price) continue;
                    sum += cents[i];
                    host.tap(((Table) get(screen, "coinsTable")).getCells().get(i).getActor());
                }
                // every coin together pays the price exactly: the time runs out instead
                host.runUntil(() -> manager.getState() != 0, 30, "round end");
            }
        });
    }

    @Test
    public void discountPrice() {
        playAloneAndInTraining(4, threeButtons("validPrice"));
    }

    // ---- moves shared by the two three-button games

    private Moves threeButtons(String validField) {
        return new Moves() {
            public void pass(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap((Actor) get(screen, "button" + (1 + Probe.<Integer>get(manager, validField))));
            }

            public void fail(MinigameScreen screen, MinigameScreenManager manager) {
                host.tap((Actor) get(screen, "button" + (1 + (Probe.<Integer>get(manager, validField) + 1) % 3)));
            }
        };
    }

    /** The value in cents of each coin button of the round, in the coins table's order. */
    private static int[] coinCents(MinigameScreen screen) {
        Array<BillGO> bills = get(screen, "billArrays");
        int[] cents = new int[bills.size];
        for (int i = 0; i < bills.size; i++) cents[i] = Math.round(bills.get(i).getBillValue() * 100);
        return cents;
    }

    /** Indices from i on of coins that add up to the sum, or null. */
    private static Array<Integer> exactSubset(int[] cents, int i, int sum) {
        if (sum == 0) return new Array<>();
        if (i == cents.length || sum < 0) return null;
        Array<Integer> with = exactSubset(cents, i + 1, sum - cents[i]);
        if (with != null) {
            with.add(i);
            return with;
        }
        return exactSubset(cents, i + 1, sum);
    }

    private void tapCoins(MinigameScreen screen, Array<Integer> indices) {
        Table coins = get(screen, "coinsTable");
        for (int i : indices) host.tap(coins.getCells().get(i).getActor());
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        assertPlayedAlone(game, CATEGORY, minigame, () -> playRounds(open(minigame, -1), moves));

        // the same game inside today's training, at the top level
        firstInTraining(game, TRAINING, CATEGORY, minigame, 10);
        playRounds(open(minigame, TRAINING), moves);
        assertPlayedInTraining(game, TRAINING, CATEGORY, minigame, 10);
    }

    private MinigameScreen open(int minigame, int trainingId) {
        host.game().setScreen(new GetReadyScreen(host.game(), CATEGORY, minigame, trainingId));
        MinigameScreen screen = host.runUntilScreen(MinigameScreen.class, 30);
        host.frame();
        return screen;
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 15, "round " + r);
            // the buttons of the discount game turn touchable with their fade-in; the others slide in
            Actor buttons = getOrNull(screen, "buttonsTable");
            host.runUntil(() -> buttons == null || buttons.getTouchable() != Touchable.disabled, 1, "buttons");
            host.run(0.3f);
            if (round % 2 == 1) moves.pass(screen, manager);
            else moves.fail(screen, manager);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }
}
