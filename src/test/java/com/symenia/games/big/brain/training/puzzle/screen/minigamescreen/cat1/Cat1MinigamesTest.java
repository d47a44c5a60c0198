package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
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
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game2.go.levelfile.ProductGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.SockGO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
            host.tap(ports.get(right ? port : (port + 1) % ports.size));
        });
    }

    @Test
    public void findTheMail() {
        playAloneAndInTraining(1, (screen, manager, right) -> {
            int from = get(manager, "selectedFrom"), subject = get(manager, "selectedTo");
            Array<Integer> fromIds = get(screen, "fromIds"), subjectIds = get(screen, "subjectIds");
            int row = -1;
            for (int i = 0; i < fromIds.size; i++) {
                boolean match = fromIds.get(i) == from && subjectIds.get(i) == subject;
                if (match == right) row = i;
            }
            // the rows slide into the list before they can be read
            host.run(2.5f);
            Actor mail = this.<Array<Label>>get(screen, "fromLabels").get(row).getParent().getParent();
            ScrollPane pane = get(screen, "scrollPane");
            pane.scrollTo(mail.getX(), mail.getY(), mail.getWidth(), mail.getHeight());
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
                if (products.get(i) != null && (products.get(i).getProductId() == least) == right) {
                    host.tap(this.<Array<Image>>get(screen, "storeItems").get(i));
                    return;
                }
            }
            // the shelves hold the least stocked product only: the time runs out instead
            host.runUntil(() -> manager.getState() != 0, this.<Float>get(manager, "maxTime") + 1, "time out");
        });
    }

    @Test
    public void socks() {
        playAloneAndInTraining(3, (screen, manager, right) -> {
            Array<SockGO> line = get(screen, "sockStrings");
            String wanted = this.<SockGO>get(manager, "selectedSock").getSprite();
            for (int i = 0; i < line.size; i++) {
                if (line.get(i).getSprite().equals(wanted) == right) {
                    host.tap(this.<Array<Image>>get(screen, "socks").get(i));
                    return;
                }
            }
        });
    }

    @Test
    public void horseRace() {
        playAloneAndInTraining(4, (screen, manager, right) -> tapLane(screen, (fastest(manager) + (right ? 0 : 1))
                % this.<Array<Float>>get(manager, "horseSpeeds").size));
    }

    /** The gallop loop stops while the race is paused (pause button or back key) and runs again on resume. */
    @Test
    public void gallopFollowsPause() {
        MinigameScreen screen = openAlone(4);
        MinigameScreenManager manager = get(screen, "screenManager");
        host.runUntil(() -> manager.getState() == 0, 10, "race");
        List<String> calls = new ArrayList<>();
        set(screen, "horseGallopSound", Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == long.class ? 0L : null;
                }));
        GUISkin gui = host.game().assetManager.getAsset("atlas/gui.json", GUISkin.class);
        Button.ButtonStyle pause = gui.get("pause", Button.ButtonStyle.class);
        host.tap(find(a -> a instanceof Button && ((Button) a).getStyle() == pause));
        assertEquals("stop", calls.get(calls.size() - 1));
        // the pause popup has slid in
        host.run(1);
        host.back();
        host.runUntil(() -> manager.getState() == 0, 5, "resumed");
        assertEquals("loop", calls.get(calls.size() - 1));
        host.back();
        assertEquals("stop", calls.get(calls.size() - 1));
    }

    /** Whatever the shelves hold, the least stocked product is one the player can tap. */
    @Test
    public void pantryAnswerIsOnTheShelves() throws Exception {
        MinigameScreen screen = openAlone(2);
        MinigameScreenManager manager = get(screen, "screenManager");
        Method initRound = manager.getClass().getDeclaredMethod("initRound", int.class);
        initRound.setAccessible(true);
        for (int n = 0; n < 300; n++) {
            initRound.invoke(manager, 2);
            int least = get(manager, "minorProduct");
            boolean shown = false;
            for (ProductGO product : this.<Array<ProductGO>>get(screen, "products")) {
                shown |= product != null && product.getProductId() == least;
            }
            assertTrue("round " + n, shown);
        }
    }

    // ---- one game from start to results, alone and in a training

    private void playAloneAndInTraining(int minigame, Moves moves) {
        BrainTrainingGame game = host.game();
        int level = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        int points = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getTotalPoints();
        int perRound = game.gameParams.getScoreParams().getLevels().get(level - 1).getPointsPerRound();

        playRounds(openAlone(minigame), moves);
        MinigameSaveGO last = game.minigameSaveManager.getLastPlays(CATEGORY, minigame).peek();
        assertEquals(3 * perRound, last.getScore());
        assertEquals(level, last.getLevel());
        assertEquals(points + 3 * perRound, game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getTotalPoints());

        // the same game as the next one of today's training, at the level the training stored
        int trainingLevel = game.saveDataManager.getMinigameSaveData(CATEGORY, minigame).getLevel();
        TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(TRAINING);
        TrainingGameSaveGO entry = training.getGames().first();
        entry.setCategoryId(CATEGORY);
        entry.setMinigameId(minigame);
        entry.setLevel(trainingLevel);
        // no other game of today's training is this one (the last match would set the level)
        for (int i = 1; i < training.getGames().size; i++) {
            TrainingGameSaveGO other = training.getGames().get(i);
            if (other.getCategoryId() == CATEGORY && other.getMinigameId() == minigame) other.setMinigameId((minigame + i) % 5);
        }
        game.dailyTrainingSaveManager.saveTraining(training);
        game.setScreen(new DailyTrainingBeginScreen(game, TRAINING));
        playRounds(tapPlay("tr." + TRAINING + ".play_button"), moves);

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
        host.tap(find(a -> a instanceof Button && ((Button) a).getStyle() == play));
        return host.runUntilScreen(MinigameScreen.class, 30);
    }

    private void playRounds(MinigameScreen screen, Moves moves) {
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            host.runUntil(() -> this.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 10, "round " + r);
            // one frame lays out the screen before the player looks at it
            host.frame();
            moves.play(screen, manager, round % 2 == 1);
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
            Boolean[] results = get(manager, "roundStates");
            assertEquals("round " + r, round % 2 == 1, results[round - 1]);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    // ---- input

    private int fastest(MinigameScreenManager manager) {
        Array<Float> speeds = get(manager, "horseSpeeds");
        int best = 0;
        for (int i = 1; i < speeds.size; i++) if (speeds.get(i) > speeds.get(best)) best = i;
        return best;
    }

    /** Taps the middle of a lane, given in game coordinates (y up). */
    private void tapLane(MinigameScreen screen, int lane) {
        Rectangle r = this.<Array<Rectangle>>get(screen, "recTracks").get(lane);
        host.tap(r.x + r.width / 2, GameHost.HEIGHT - (r.y + r.height / 2));
    }

    private Actor find(Predicate<Actor> wanted) {
        Stage stage = get(host.game().renderManager, "hudStage");
        Actor found = find(stage.getRoot(), wanted);
        assertNotNull(found);
        return found;
    }

    private static Actor find(Group group, Predicate<Actor> wanted) {
        for (Actor child : group.getChildren()) {
            if (wanted.test(child)) return child;
            if (child instanceof Group) {
                Actor a = find((Group) child, wanted);
                if (a != null) return a;
            }
        }
        return null;
    }

    // ---- reflection on the screens' private fields

    private static Field field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(o.getClass() + " has no field " + name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        try {
            return (T) field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
