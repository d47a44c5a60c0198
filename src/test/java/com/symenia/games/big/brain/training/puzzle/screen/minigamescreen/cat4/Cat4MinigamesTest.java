package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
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

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays each memory minigame from AndroidLauncher, alone and inside a training, with input on the screen: rounds 1, 3
 * and 5 passed and rounds 2 and 4 failed by the game's own rule, to PostMinigameScreen; then checks what was saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class Cat4MinigamesTest {
    private static final int CATEGORY = 4;
    private static final int TRAINING = 0;

    private GameHost host;

    /** One minigame's input for the current round: the right answer or a wrong one. */
    private interface Moves {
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
    public void yogaPoses() {
        playAloneAndInTraining(0, (screen, manager, right) -> {
            Array<Integer> sequence = get(manager, "roundPoses");
            Array<Integer> figures = get(manager, "availablePoses");
            if (right) {
                for (int pose : sequence) tapFigure(screen, figures.indexOf(pose, false));
            } else {
                int figure = 0;
                while (figures.get(figure).equals(sequence.first())) figure++;
                tapFigure(screen, figure);
            }
        });
    }

    @Test
    public void stickyNotePhoneNumber() {
        playAloneAndInTraining(1, (screen, manager, right) -> {
            String number = get(manager, "str").toString();
            // a wrong call: the last digit changed
            if (!right) number = number.substring(0, number.length() - 1) + (char) ('0' + (number.charAt(number.length() - 1) - '0' + 1) % 10);
            Group phone = get(screen, "phone");
            for (char c : number.toCharArray()) host.tap(phoneKey(phone, c - '0'));
            host.tap(phoneKey(phone, 11));
        });
    }

    @Test
    public void whoIsNew() {
        playAloneAndInTraining(2, (screen, manager, right) -> {
            Object newcomer = get(manager, "newPerson");
            Object pick = newcomer;
            if (!right) {
                for (Object person : this.<Array<?>>get(manager, "persons")) if (person != newcomer) pick = person;
            }
            Rectangle r = get(pick, "rect");
            tapGame(r.x + r.width / 2, r.y + r.height / 2);
        });
    }

    @Test
    public void shoppingList() {
        playAloneAndInTraining(3, (screen, manager, right) -> {
            Array<Integer> listed = new Array<>(this.<Array<Integer>>get(manager, "selectedProducts"));
            Array<ProductGO> shelf = shelf(screen);
            Array<Integer> products = get(manager, "products");
            for (int i = 0; i < products.size; i++) {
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
            boolean first = this.<Integer>get(screen, "item1Index") == (int) this.<Integer>get(manager, "correctItem");
            host.tap((Actor) get(screen, first == right ? "item1Image" : "item2Image"));
        });
    }

    /** A listed product tapped while the store fades in, before taps count, can still be picked once they do. */
    @Test
    public void shoppingListEarlyTapLosesNothing() {
        MinigameScreen screen = openAlone(3);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.GameScreenManager.state_paper_fade_out
                && ((Actor) get(screen, "storeTable")).getStage() != null, 10, "store shown");
        Array<Integer> listed = new Array<>(this.<Array<Integer>>get(manager, "selectedProducts"));
        Array<Integer> products = get(manager, "products");
        ProductGO early = shelf(screen).get(products.indexOf(listed.first(), false));
        host.tap(early);
        assertEquals(Touchable.enabled, early.getTouchable());
        host.runUntil(() -> manager.getState() == 0, 5, "store playable");
        Array<ProductGO> shelf = shelf(screen);
        for (int product : listed) host.tap(shelf.get(products.indexOf(product, false)));
        assertEquals(MinigameScreenManager.state_round_ended, manager.getState());
        assertTrue(this.<Boolean>get(manager, "roundPassed"));
    }

    /** The hint under the talking persons is laid out across the screen, not one word a line. */
    @Test
    public void whoSaidWhatHintSpansTheWidth() {
        MinigameScreen screen = openAlone(4);
        String hint = this.<com.badlogic.gdx.utils.I18NBundle>get(screen, "minigameBundle").get("tutorial1");
        Label label = null;
        for (Actor a : this.<Table>get(screen, "mainTable").getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals(hint)) label = (Label) a;
        }
        assertEquals(screen.hudWidth, label.getWidth(), 1);
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        int level = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        int points = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getTotalPoints();
        int perRound = game.gameParams.getScoreParams().getLevels().get(level - 1).getPointsPerRound();

        playRounds(openAlone(minigame), moves);
        Array<MinigameSaveGO> plays = game.minigameSaveManager.getLastPlays(CATEGORY, minigame);
        MinigameSaveGO last = plays.peek();
        assertEquals(3 * perRound, last.getScore());
        assertEquals(level, last.getLevel());
        assertEquals(points + 3 * perRound, game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getTotalPoints());

        // the same game as the first one of today's training, at the level the training stored
        TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(TRAINING);
        TrainingGameSaveGO entry = training.getGames().first();
        entry.setCategoryId(CATEGORY);
        entry.setMinigameId(minigame);
        int trainingLevel = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        entry.setLevel(trainingLevel);
        // no other game of today's training is this one (the last match would set the level)
        for (int i = 1; i < training.getGames().size; i++) {
            TrainingGameSaveGO other = training.getGames().get(i);
            if (other.getCategoryId() == CATEGORY && other.getMinigameId() == minigame) other.setMinigameId((minigame + i) % 5);
        }
        game.dailyTrainingSaveManager.saveTraining(training);
        game.setScreen(new DailyTrainingBeginScreen(game, TRAINING));
        MinigameScreen screen = tapPlay("tr." + TRAINING + ".play_button");
        assertEquals(trainingLevel, (int) this.<Integer>get(get(screen, "screenManager"), "level"));
        playRounds(screen, moves);
        TrainingGameSaveGO saved = game.dailyTrainingSaveManager.getTodayTraining(TRAINING).getGames().first();
        assertEquals(1, saved.getState());
        assertEquals(5, saved.getRounds().size);
        assertEquals(3 * game.gameParams.getScoreParams().getLevels().get(trainingLevel - 1).getPointsPerRound(), saved.getScore());
        assertEquals(trainingLevel, game.minigameSaveManager.getLastPlays(CATEGORY, minigame).peek().getLevel());
    }

    private MinigameScreen openAlone(int minigame) {
        host.game().setScreen(new GameDescriptionScreen(host.game(), CATEGORY, minigame, false));
        return tapPlay("cat." + CATEGORY + ".play_button");
    }

    private MinigameScreen tapPlay(String style) {
        host.run(1);
        GUISkin gui = host.game().assetManager.getAsset("atlas/gui.json", GUISkin.class);
        ShadowImageButton.ShadowImageButtonStyle play = gui.get(style, ShadowImageButton.ShadowImageButtonStyle.class);
        Stage stage = get(host.game().renderManager, "hudStage");
        host.tap(find(stage.getRoot(), play));
        MinigameScreen screen = host.runUntilScreen(MinigameScreen.class, 30);
        host.frame();
        return screen;
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            host.runUntil(() -> this.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 20, "round " + r);
            host.frame();
            moves.play(screen, manager, round % 2 == 1);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    // ---- input

    /** Taps one of the four small figures (0 to 3, left to right) of the yoga game. */
    private void tapFigure(MinigameScreen screen, int figure) {
        Rectangle r = get(screen, "poseSelect" + (figure + 1) + "Rectangle");
        tapGame(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** The phone key with the given code: 0 to 9, 10 clear, 11 call. */
    private static Actor phoneKey(Group phone, int code) {
        for (Actor a : phone.getChildren()) {
            if (a instanceof ImageButton && Integer.valueOf(code).equals(a.getUserObject())) return a;
        }
        throw new AssertionError("no key " + code);
    }

    /** The store's products in the order of the round's product list (the sign above them left out). */
    private Array<ProductGO> shelf(MinigameScreen screen) {
        Array<ProductGO> out = new Array<>();
        collect(get(screen, "storeTable"), get(screen, "tonelImage"), out);
        return out;
    }

    private static void collect(Group group, Object sign, Array<ProductGO> out) {
        for (Actor a : group.getChildren()) {
            if (a instanceof ProductGO && a != sign) out.add((ProductGO) a);
            else if (a instanceof Group) collect((Group) a, sign, out);
        }
    }

    /** The button of the given style under the group. */
    private static Actor find(Group group, Button.ButtonStyle style) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Button && ((Button) child).getStyle() == style) return child;
            if (child instanceof Group) {
                Actor b = find((Group) child, style);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Game coordinates (y up) to the host's screen pixels (y down). */
    private void tapGame(float x, float y) {
        host.tap(x, GameHost.HEIGHT - y);
    }

    // ---- reflection on the screens' private fields

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(o.getClass() + " has no field " + name);
    }
}
