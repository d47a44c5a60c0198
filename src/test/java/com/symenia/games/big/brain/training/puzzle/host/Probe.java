package com.symenia.games.big.brain.training.puzzle.host;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the tests share (no part of the app): private fields read by name, actors found on the HUD stage, the
 * minigames opened from their play buttons, today's training set up and what a minigame played saved.
 */
public final class Probe {
    private Probe() {
    }

    // ---- reflection on private fields

    /** The value of the named field, looked up from the object's class through its superclasses. */
    public static <T> T get(Object o, String name) {
        return value(o, field(o, name));
    }

    /** The value of the named field, or null where the object's classes have no such field. */
    public static <T> T getOrNull(Object o, String name) {
        Field f = declared(o, name);
        return f == null ? null : value(o, f);
    }

    public static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object o, String name) {
        Field f = declared(o, name);
        if (f == null) throw new IllegalArgumentException(o.getClass() + " has no field " + name);
        return f;
    }

    private static Field declared(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(Object o, Field f) {
        try {
            return (T) f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- finding actors

    /** The HUD stage every screen puts its actors on. */
    public static Stage stage(GameHost host) {
        return get(host.game().renderManager, "hudStage");
    }

    /** The root of the HUD stage the screen draws. */
    public static Group root(Object screen) {
        Stage stage = get(get(screen, "renderManager"), "hudStage");
        return stage.getRoot();
    }

    /** The game's skin of menus and buttons, atlas/gui.json. */
    public static GUISkin skin(GameHost host) {
        return host.game().assetManager.getAsset("atlas/gui.json", GUISkin.class);
    }

    /** The first actor under the group, depth first, that is wanted; or null. */
    public static Actor find(Group group, Predicate<Actor> wanted) {
        for (Actor child : group.getChildren()) {
            if (wanted.test(child)) return child;
            if (child instanceof Group) {
                Actor found = find((Group) child, wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every actor of the type under the group, depth first, that the predicate takes. */
    public static <T extends Actor> Array<T> find(Group root, Class<T> type, Predicate<T> which) {
        Array<T> found = new Array<T>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child) && which.test(type.cast(child))) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(find((Group) child, type, which));
        }
        return found;
    }

    /** The first button under the group with the style; or null. */
    public static Button styledIn(Group root, Button.ButtonStyle style) {
        return (Button) find(root, a -> a instanceof Button && ((Button) a).getStyle() == style);
    }

    /** The first label under the group with the text; or null. */
    public static Label label(Group group, String text) {
        return (Label) find(group, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
    }

    /** The image button of the current screen with the gui skin's style of this name. */
    public static Button button(GameHost host, String style) {
        Button b = styledIn(stage(host).getRoot(), skin(host).get(style, ShadowImageButton.ShadowImageButtonStyle.class));
        assertNotNull(style, b);
        return b;
    }

    /** Scrolls the actor's scroll pane, if any, to show it; returns the actor. */
    public static <T extends Actor> T shown(GameHost host, T actor) {
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
            if (a instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) a;
                pane.layout();
                Vector2 v = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(v.x, v.y, actor.getWidth(), actor.getHeight(), true, true);
                pane.updateVisualScroll();
                host.frame();
            }
        }
        return actor;
    }

    // ---- driving

    /** Game coordinates (y up) to the host's screen pixels (y down). */
    public static void tapGame(GameHost host, float x, float y) {
        host.tap(x, GameHost.HEIGHT - y);
    }

    /** Opens the minigame's description screen and starts it from its play button. */
    public static MinigameScreen openAlone(GameHost host, int category, int minigame) {
        host.game().setScreen(new GameDescriptionScreen(host.game(), category, minigame, false));
        return tapPlay(host, "cat." + category + ".play_button");
    }

    /** Taps the play button of this style once the screen has come in; the minigame it starts, drawn once. */
    public static MinigameScreen tapPlay(GameHost host, String style) {
        host.run(1);
        host.tap(button(host, style));
        MinigameScreen screen = host.runUntilScreen(MinigameScreen.class, 30);
        host.frame();
        return screen;
    }

    /** Leaves PostMinigameScreen by a tap, a level-up popup closed with the back key first. */
    public static void leavePostMinigame(GameHost host) {
        Object post = host.screen();
        host.runUntil(() -> {
            if (host.screen() == post && Probe.<Actor>get(post, "levelUpPopup").getParent() != null) host.back();
            else if (host.screen() == post) host.tap(GameHost.WIDTH / 2f, GameHost.HEIGHT / 2f);
            return host.screen() != post;
        }, 20, "leave the results");
    }

    /** Makes the minigame, at the level, the first game of today's training and no other game of it. */
    public static void firstInTraining(BrainTrainingGame game, int trainingId, int category, int minigame, int level) {
        TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(trainingId);
        TrainingGameSaveGO entry = training.getGames().first();
        entry.setCategoryId(category);
        entry.setMinigameId(minigame);
        entry.setLevel(level);
        // no other game of today's training is this one (the last match would set the level)
        for (int i = 1; i < training.getGames().size; i++) {
            TrainingGameSaveGO other = training.getGames().get(i);
            if (other.getCategoryId() == category && other.getMinigameId() == minigame) other.setMinigameId((minigame + i) % 5);
        }
        game.dailyTrainingSaveManager.saveTraining(training);
    }

    // ---- what a minigame played five rounds, three of them passed, saved

    /** Plays the minigame alone; its play has three rounds' points at the level it had, added to its total. */
    public static void assertPlayedAlone(BrainTrainingGame game, int category, int minigame, Runnable play) {
        int level = game.saveDataManager.getMinigameSaveData(category, minigame).getLevel();
        int points = game.saveDataManager.getMinigameSaveData(category, minigame).getTotalPoints();
        int perRound = game.gameParams.getScoreParams().getLevels().get(level - 1).getPointsPerRound();

        play.run();
        MinigameSaveGO last = game.minigameSaveManager.getLastPlays(category, minigame).peek();
        assertEquals(3 * perRound, last.getScore());
        assertEquals(level, last.getLevel());
        assertEquals(points + 3 * perRound, game.saveDataManager.getMinigameSaveData(category, minigame).getTotalPoints());
    }

    /** The first game of today's training, played at the level: done, five rounds, three rounds' points. */
    public static void assertPlayedInTraining(BrainTrainingGame game, int trainingId, int category, int minigame, int level) {
        TrainingGameSaveGO saved = game.dailyTrainingSaveManager.getTodayTraining(trainingId).getGames().first();
        assertEquals(1, saved.getState());
        assertEquals(5, saved.getRounds().size);
        assertEquals(3 * game.gameParams.getScoreParams().getLevels().get(level - 1).getPointsPerRound(), saved.getScore());
        assertEquals(level, game.minigameSaveManager.getLastPlays(category, minigame).peek().getLevel());
    }
}
