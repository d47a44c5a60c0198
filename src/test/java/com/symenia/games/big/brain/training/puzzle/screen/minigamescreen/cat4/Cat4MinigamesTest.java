/*
 * Plays the five memory minigames of category 4 (indices 0 to 4) through input on the running game
 * and checks what they save. Each test passes a Moves lambda that reads the current round's data
 * from the screen manager and taps either the right answer or a wrong one. playRounds asks for
 * right answers on rounds 1, 3 and 5 and wrong ones on rounds 2 and 4, and asserts each round's
 * result. playAloneAndInTraining runs those rounds twice: once from a standalone opening, then as
 * the first game of training 0. A new GameHost is made in start and closed in stop, so each test
 * begins from a fresh launch.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.screen.ProductGO;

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
import static com.symenia.games.big.brain.training.puzzle.host.Probe.tapGame;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.tapPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays each memory minigame from AndroidLauncher, alone and inside a training, with input on the screen: rounds 1, 3
 * and 5 passed and rounds 2 and 4 failed by the game's own rule, to PostMinigameScreen; then checks what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat4MinigamesTest {
    /**
     * Category index used by every opening and every saved-data check in this class.
     */
    private static final int CATEGORY = 4;
    /**
     * Index of the daily training used for the in-training run of each game.
     */
    private static final int TRAINING = 0;

    /**
     * Created in start once loading has finished, and closed in stop after each test.
     */
    private GameHost host;

    /** One minigame's input for the current round: the right answer or a wrong one. */
    private interface Moves {
        /**
         * right is true on odd rounds. The input given must end the round, because playRounds then
         * waits for the round-result state.
         */
        void play(MinigameScreen screen, MinigameScreenManager manager, boolean right);
    }

    @Before
    public void start() {
        host = new GameHost();
        // Tests begin only after the loading screen has been replaced, so assets are loaded before
        // any minigame screen is opened.
        host.runUntil(() -> !(host.screen() instanceof LoadingScreen), 60, "assets loaded");
    }

    @After
    public void stop() {
        // Runs after every test, passed or failed, so the next test gets a new host.
        host.close();
    }

    @Test
    public void yogaPoses() {
        // A right answer taps the figure for each pose of roundPoses, in sequence order. A wrong
        // answer taps the first figure whose pose is not the sequence's first pose.
        playAloneAndInTraining(0, (screen, manager, right) -> {
            Array<Integer> sequence = get(manager, "roundPoses");
            Array<Integer> figures = get(manager, "availablePoses");
            if (right) {
                // indexOf with identity false compares by equals, so a boxed pose from the
                // sequence matches an equal boxed pose in availablePoses.
                for (int pose : sequence) tapFigure(screen, figures.indexOf(pose, false));
            } else {
                // Skips the figures that show the first pose of the sequence. With figures {2, 5,
                // 1, 3} and a sequence starting with 2, figure 1 is tapped.
                int figure = 0;
                while (figures.get(figure).equals(sequence.first())) figure++;
                tapFigure(screen, figure);
            }
        });
    }

    @Test
    public void stickyNotePhoneNumber() {
        // The number is dialled digit by digit on the phone's keys, then the call key (code 11)
        // submits it.
        playAloneAndInTraining(1, (screen, manager, right) -> {
            String number = get(manager, "str").toString();
            // a wrong call: the last digit changed
            if (!right) number = number.substring(0, number.length() - 1) + (char) ('0' + (number.charAt(number.length() - 1) - '0' + 1) % 10);
            Group phone = get(screen, "phone");
            // c - '0' turns each digit character into the key code 0 to 9 that phoneKey matches
            // against the button's user object.
            for (char c : number.toCharArray()) host.tap(phoneKey(phone, c - '0'));
            host.tap(phoneKey(phone, 11));
        });
    }

    @Test
    public void whoIsNew() {
        // A right answer taps the centre of the newcomer's rect. A wrong answer taps the last
        // person in persons that is a different object from the newcomer.
        playAloneAndInTraining(2, (screen, manager, right) -> {
            Object newcomer = get(manager, "newPerson");
            Object pick = newcomer;
            if (!right) {
                // The comparison is by reference, so the newcomer itself is skipped and the last
                // other person wins.
                for (Object person : Probe.<Array<?>>get(manager, "persons")) if (person != newcomer) pick = person;
            }
            Rectangle r = get(pick, "rect");
            tapGame(host, r.x + r.width / 2, r.y + r.height / 2);
        });
    }

    @Test
    public void shoppingList() {
        // A right answer taps every shelf product that is on the round's list. A wrong answer taps
        // the first product that is not on the list, then returns.
        playAloneAndInTraining(3, (screen, manager, right) -> {
            // The list is copied, so the contains checks below do not depend on the manager's
            // array while products are being tapped.
            Array<Integer> listed = new Array<>(Probe.<Array<Integer>>get(manager, "selectedProducts"));
            Array<ProductGO> shelf = shelf(screen);
            Array<Integer> products = get(manager, "products");
            for (int i = 0; i < products.size; i++) {
                // contains(...) == right picks listed products when right is true and unlisted
                // ones when it is false. Shelf index i is used for products index i because shelf
                // returns the store's products in that order.
                if (listed.contains(products.get(i), false) == right) {
                    host.tap(shelf.get(i));
                    if (!right) return;
                }
            }
        });
    }

    @Test
    public void whoSaidWhat() {
        playAloneAndInTraining(4, (screen, manager, right) -> {
            // first is true when item 1 holds the correct item. Tapping item1Image when first ==
            // right gives the asked-for answer. For example, item1Index 2, correctItem 2 and right
            // false give first true, so item2Image is tapped.
            boolean first = Probe.<Integer>get(screen, "item1Index") == (int) Probe.<Integer>get(manager, "correctItem");
            host.tap((Actor) get(screen, first == right ? "item1Image" : "item2Image"));
        });
    }

    /** A listed product tapped while the store fades in, before taps count, can still be picked once they do. */
    @Test
    public void shoppingListEarlyTapLosesNothing() {
        // Waits for the paper fade-out state with the store table on stage. It taps a listed
        // product then, waits for the playable state 0, and picks the whole list.
        MinigameScreen screen = openAlone(host, CATEGORY, 3);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.GameScreenManager.state_paper_fade_out
                && ((Actor) get(screen, "storeTable")).getStage() != null, 10, "store shown");
        Array<Integer> listed = new Array<>(Probe.<Array<Integer>>get(manager, "selectedProducts"));
        Array<Integer> products = get(manager, "products");
        // The shelf product at the position that the list's first product has in products.
        ProductGO early = shelf(screen).get(products.indexOf(listed.first(), false));
        host.tap(early);
        // The early tap must leave the product enabled, or it could not be picked once taps count.
        assertEquals(Touchable.enabled, early.getTouchable());
        host.runUntil(() -> manager.getState() == 0, 5, "store playable");
        Array<ProductGO> shelf = shelf(screen);
        for (int product : listed) host.tap(shelf.get(products.indexOf(product, false)));
        // After every listed product has been picked, the round must have ended and been marked
        // passed.
        assertEquals(MinigameScreenManager.state_round_ended, manager.getState());
        assertTrue(Probe.<Boolean>get(manager, "roundPassed"));
    }

    /** The hint under the talking persons is laid out across the screen, not one word a line. */
    @Test
    public void whoSaidWhatHintSpansTheWidth() {
        // Looks in mainTable for the label whose text equals the bundle's tutorial1 string. If
        // several match, the last one is kept.
        MinigameScreen screen = openAlone(host, CATEGORY, 4);
        String hint = Probe.<com.badlogic.gdx.utils.I18NBundle>get(screen, "minigameBundle").get("tutorial1");
        Label label = null;
        for (Actor a : Probe.<Table>get(screen, "mainTable").getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals(hint)) label = (Label) a;
        }
        // The label's width must equal hudWidth within one unit.
        assertEquals(screen.hudWidth, label.getWidth(), 1);
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        // assertPlayedAlone wraps a standalone opening plus five rounds, then checks what was
        // saved for this minigame.
        assertPlayedAlone(game, CATEGORY, minigame, () -> playRounds(openAlone(host, CATEGORY, minigame), moves));

        // the same game as the first one of today's training, at the level the training stored
        int trainingLevel = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        // Sets this minigame as training 0's first game at the stored level. Tapping play on the
        // begin screen then opens it; the level assertion below confirms this.
        firstInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
        game.setScreen(new DailyTrainingBeginScreen(game, TRAINING));
        MinigameScreen screen = tapPlay(host, "tr." + TRAINING + ".play_button");
        // The opened screen's manager must run at the level the training stored.
        assertEquals(trainingLevel, (int) Probe.<Integer>get(get(screen, "screenManager"), "level"));
        playRounds(screen, moves);
        assertPlayedInTraining(game, TRAINING, CATEGORY, minigame, trainingLevel);
    }

    /**
     * Runs all five rounds of an opened minigame and ends on PostMinigameScreen. The result of
     * each round is asserted against the odd/even rule.
     */
    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            // A round starts when currRound equals its number and the state is 0. One more frame
            // is then run before the moves are given.
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 20, "round " + r);
            host.frame();
            // round % 2 == 1 makes rounds 1, 3 and 5 right and rounds 2 and 4 wrong.
            moves.play(screen, manager, round % 2 == 1);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            // roundStates is indexed from 0, so round r's result is at r - 1. It must be true
            // exactly on the odd rounds.
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        // After the fifth result the game must reach PostMinigameScreen within a limit of 10.
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    // ---- input

    /** Taps one of the four small figures (0 to 3, left to right) of the yoga game. */
    private void tapFigure(MinigameScreen screen, int figure) {
        // The rectangles are named from 1, so figure 0 reads poseSelect1Rectangle and figure 3
        // reads poseSelect4Rectangle.
        Rectangle r = get(screen, "poseSelect" + (figure + 1) + "Rectangle");
        tapGame(host, r.x + r.width / 2, r.y + r.height / 2);
    }

    /** The phone key with the given code: 0 to 9, 10 clear, 11 call. */
    private static Actor phoneKey(Group phone, int code) {
        // Returns the first ImageButton child whose user object equals the code.
        // Integer.valueOf(code).equals also handles a child with a null user object.
        for (Actor a : phone.getChildren()) {
            if (a instanceof ImageButton && Integer.valueOf(code).equals(a.getUserObject())) return a;
        }
        // Fails the test when the phone has no key with that code.
        throw new AssertionError("no key " + code);
    }

    /** The store's products in the order of the round's product list (the sign above them left out). */
    private Array<ProductGO> shelf(MinigameScreen screen) {
        Array<ProductGO> out = new Array<>();
        // Collects from storeTable with tonelImage as the sign to skip.
        collect(get(screen, "storeTable"), get(screen, "tonelImage"), out);
        return out;
    }

    /**
     * Depth-first walk in child order. ProductGO actors other than the sign are added; any other
     * Group is searched in turn, so products nested in sub-tables keep the tree's order.
     */
    private static void collect(Group group, Object sign, Array<ProductGO> out) {
        for (Actor a : group.getChildren()) {
            if (a instanceof ProductGO && a != sign) out.add((ProductGO) a);
            else if (a instanceof Group) collect((Group) a, sign, out);
        }
    }
}
