/*
 * Opens the Progress tab from the hub and checks what the stats screens show in three saved
 * states: nothing played, category 0 games played alone, and one training session. It also checks
 * the transition shown after a training when ten sessions are kept. Saved state is built by
 * playing the price game with real taps (playPriceSum) and by writing save objects through the
 * game's save managers. It is then read back by finding labels, bars and images on the stage. Each
 * test gets a fresh GameHost whose launch skips the intro and waits for DailyTrainingScreen.
 */
package com.symenia.games.big.brain.training.puzzle.screen.stats;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.GameDescriptionScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.DailyTrainingStatsScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.MinigameStatsScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d.MinigameStatsCakeTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d.TrainingStatsBarTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Predicate;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.button;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.find;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.leavePostMinigame;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.shown;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.stage;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.styledIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Progress tab from AndroidLauncher: the stats screen with nothing played (no slice, no bars, the exit popup),
 * after minigames played alone (the cake slice and its category's plays) and after a training (its bar and that
 * session's games), and the transition after a training once ten sessions are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class StatsScreensTest {
    /** Rounds of every game played here: won, lost, won, lost, won. */
    private static final boolean[] ROUNDS = {true, false, true, false, true};

    /**
     * Created in start after first_open is cleared, and closed in stop.
     */
    private GameHost host;

    @Before
    public void start() {
        // Clearing first_open makes the launch go straight to the hub.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putBoolean("first_open", false).commit();
        host = new GameHost();
        host.runUntilScreen(DailyTrainingScreen.class, 90);
    }

    @After
    public void stop() {
        host.close();
    }

    @Test
    public void nothingPlayedShowsEmptyStatesAndBackTogglesTheExitPopup() {
        StatsScreen stats = openProgressTab();
        // Each training gets one empty row: the no-data text, a score of dashes and one bar-table
        // image each appear once per training, and no ProgressBarTable exists.
        int trainings = host.game().gameParams.getTrainings().size;
        I18NBundle bundle = bundle("performancescreen");
        assertEquals(trainings, labels(l -> l.getText().toString().equals(bundle.get("training_nodata"))).size);
        assertEquals(trainings, labels(l -> l.getText().toString().equals("-----")).size);
        assertEquals(trainings, find(stage(host).getRoot(), ShadowImage.class, i -> i.getParent() instanceof TrainingStatsBarTable).size);
        assertEquals(0, find(stage(host).getRoot(), ProgressBarTable.class, b -> true).size);

        // no category has a slice: a tap on the cake opens nothing
        tapSlice(0);
        // After half a unit the shown screen must still be the same StatsScreen object.
        host.run(0.5f);
        assertTrue(host.screen() == stats);

        Actor exitPopup = get(stats, "exitPopup");
        host.back();
        host.runUntil(() -> exitPopup.getParent() != null, 2, "exit popup shown");
        host.run(1);
        host.back();
        host.runUntil(() -> exitPopup.getParent() == null, 2, "exit popup hidden");
        assertTrue(host.screen() == stats);
    }

    @Test
    public void gamesPlayedAloneOpenTheirCategoryFromTheCake() {
        BrainTrainingGame game = host.game();
        // Plays minigame 0 of category 0 from its description screen, so the first save comes from
        // a real game.
        game.setScreen(new GameDescriptionScreen(game, 0, 0, false));
        host.run(1);
        host.tap(button(host, "cat.0.play_button"));
        playPriceSum();
        leavePostMinigame(host);
        host.runUntilScreen(GameDescriptionScreen.class, 5);
        // a later play of the vending game at level 4, as MinigameScreen saves it: 4 rounds of 13 points
        MinigameSaveGO vending = new MinigameSaveGO();
        vending.setCategoryId(0);
        vending.setMinigameId(3);
        vending.setLevel(4);
        vending.setScore(52);
        vending.setDate(System.currentTimeMillis());
        // Saved as four wins and a loss; the second bar later shows these rounds.
        vending.getRoundResults().addAll(true, true, true, true, false);
        // Saved directly, giving category 0 two plays: the price game above and this one.
        game.minigameSaveManager.saveMinigame(vending);
        openProgressTab();

        // only the category played has a slice; its figure counts the average (41) for the 8 missing plays
        MinigameStatsCakeTable cake = find(stage(host).getRoot(), MinigameStatsCakeTable.class, t -> true).first();
        // Slices are indexed by category, and an unplayed category's entry is null.
        Array<Actor> slices = get(cake, "progressCakeTables");
        assertNotNull(slices.get(0));
        assertNull(slices.get(1));
        Array<Table> cakeLabels = get(cake, "cakeTables");
        // The first label in category 0's cake table reads 410, and the one in category 1's reads
        // 0.
        assertEquals("410", find(cakeLabels.get(0), Label.class, l -> true).first().getText().toString());
        assertEquals("0", find(cakeLabels.get(1), Label.class, l -> true).first().getText().toString());

        tapSlice(0);
        MinigameStatsScreen category = host.runUntilScreen(MinigameStatsScreen.class, 2);
        host.run(1);
        // Today in the local zone, in the MM/dd/yy form the screen shows.
        String today = new SimpleDateFormat("MM/dd/yy").format(new Date());
        assertEquals("82/115", Probe.<Label>get(category, "titleLabel").getText().toString());
        assertEquals(1, labels(l -> l.getText().toString().equals("x2")).size);
        assertEquals(1, labels(l -> l.getText().toString().equals(today)).size);
        // The best-score text is formatted with 52.
        assertEquals(1, labels(l -> l.getText().toString().equals(bundle("performancescreen").format("minigame_best_score", 52))).size);

        // a bar shows its play's game, level and rounds; another bar swaps them; tapping it again brings the totals back
        Array<Table> bars = get(category, "bars");
        assertEquals(2, bars.size);
        Table session = get(category, "sessionStatsTable");
        Table totals = get(category, "catStatsTable");
        Vector2 slot = get(category, "statsTablePos");
        // A bar tap slides sessionStatsTable to statsTablePos. Being within 1 unit with no actions
        // left means the slide has finished.
        host.tap(find(bars.get(0), ProgressBarTable.class, b -> true).first());
        host.runUntil(() -> Math.abs(session.getX() - slot.x) < 1 && !session.hasActions(), 3, "session panel in");
        assertEquals(bundle("minigames").get("cat.0.minigame.0.name"), Probe.<Label>get(category, "sessionGameName").getText().toString());
        assertEquals("1/10", Probe.<Label>get(category, "sessionLevelLabel").getText().toString());
        assertRounds(category, "sessionRound", ROUNDS);
        host.tap(find(bars.get(1), ProgressBarTable.class, b -> true).first());
        host.run(0.2f);
        host.runUntil(() -> Math.abs(session.getX() - slot.x) < 1 && !session.hasActions(), 3, "session panel swapped");
        assertEquals(bundle("minigames").get("cat.0.minigame.3.name"), Probe.<Label>get(category, "sessionGameName").getText().toString());
        assertEquals("4/10", Probe.<Label>get(category, "sessionLevelLabel").getText().toString());
        assertRounds(category, "sessionRound", new boolean[] {true, true, true, true, false});
        // Tapping the already selected bar brings catStatsTable back to the slot.
        host.tap(find(bars.get(1), ProgressBarTable.class, b -> true).first());
        host.run(0.2f);
        host.runUntil(() -> Math.abs(totals.getX() - slot.x) < 1 && !totals.hasActions(), 3, "totals back");

        // The on-screen back button, found by its back style, returns to StatsScreen; the back key
        // does the same below.
        host.tap(styledIn(stage(host).getRoot(), skin(host).get("back", Button.ButtonStyle.class)));
        host.runUntilScreen(StatsScreen.class, 2);
        tapSlice(0);
        host.runUntilScreen(MinigameStatsScreen.class, 2);
        host.back();
        host.runUntilScreen(StatsScreen.class, 2);
    }

    @Test
    public void aTrainingPlayedShowsAsABarThatOpensItsSession() {
        BrainTrainingGame game = host.game();
        // today's training 0: the price game still to play, two games already won on every round
        TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(0);
        // Pairs of {category, minigame}. Game 0 is category 0's minigame 0, the price game played
        // below.
        int[][] games = {{0, 0}, {1, 1}, {2, 2}};
        for (int g = 0; g < games.length; g++) {
            TrainingGameSaveGO entry = training.getGames().get(g);
            entry.setCategoryId(games[g][0]);
            entry.setMinigameId(games[g][1]);
            entry.setLevel(1);
            // Only games after the first are saved as done (state 1) with five wins, leaving the
            // first to be played.
            if (g > 0) {
                entry.setState(1);
                entry.setRounds(new Array<Boolean>(new Boolean[] {true, true, true, true, true}));
            }
        }
        game.dailyTrainingSaveManager.saveTraining(training);
        game.setScreen(new DailyTrainingStateScreen(game, 0, false));
        host.run(1);
        // Play is tapped twice: first on the state screen to reach DailyTrainingBeginScreen, then
        // on the begin screen to open the minigame.
        host.tap(button(host, "tr.0.play_button"));
        host.runUntilScreen(DailyTrainingBeginScreen.class, 5);
        host.run(1);
        host.tap(button(host, "tr.0.play_button"));
        playPriceSum();
        leavePostMinigame(host);
        host.runUntilScreen(DailyTrainingStateScreen.class, 5);
        // Back to the hub, where openProgressTab taps the progress button.
        game.setScreen(new DailyTrainingScreen(game, false, false, false));
        // on a device west of UTC
        TimeZone local = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // The default zone is restored in finally, so later code keeps the original zone even if
        // opening fails.
        try {
            openProgressTab();
        } finally {
            TimeZone.setDefault(local);
        }

        // 30 + 50 + 50 points, played once today (the saved day number, a UTC day)
        SimpleDateFormat utc = new SimpleDateFormat("MM/dd/yy");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = utc.format(new Date());
        assertEquals(1, labels(l -> l.getText().toString().equals(today)).size);
        assertEquals(1, labels(l -> l.getText().toString().equals(bundle("performancescreen").format("minigame_best_score", 130))).size);
        Array<ProgressBarTable> bars = find(stage(host).getRoot(), ProgressBarTable.class, b -> true);
        // One training played gives one bar.
        assertEquals(1, bars.size);
        host.tap(shown(host, bars.first()));
        DailyTrainingStatsScreen session = host.runUntilScreen(DailyTrainingStatsScreen.class, 2);
        host.run(1);
        assertEquals("130", Probe.<Label>get(session, "scoreLabel").getText().toString());
        assertEquals(bundle("performancescreen").format("training_session", 1), Probe.<Label>get(session, "sessionLabel").getText().toString());

        // the first game's column: its name, level and rounds
        Array<ProgressBarTable> columns = find(stage(host).getRoot(), ProgressBarTable.class, b -> true);
        assertEquals(3, columns.size);
        host.tap(columns.first());
        // a second column tapped while the hint still slides out is not taken
        host.tap(columns.get(1));
        Table panel = get(session, "gameStatsTable");
        Vector2 slot = get(session, "statsPos");
        // The panel shows the first game's details, so the second tap was not taken.
        host.runUntil(() -> Math.abs(panel.getX() - slot.x) < 1 && !panel.hasActions(), 3, "game panel in");
        assertEquals(bundle("minigames").get("cat.0.minigame.0.name"), Probe.<Label>get(session, "minigameNameLabel").getText().toString());
        assertEquals("1/10", Probe.<Label>get(session, "minigameLevelLabel").getText().toString());
        assertRounds(session, "minigameRound", ROUNDS);

        host.tap(styledIn(stage(host).getRoot(), skin(host).get("back", Button.ButtonStyle.class)));
        host.runUntilScreen(StatsScreen.class, 2);
        // The bar is brought into view with shown before it is tapped, as on the first entry.
        host.tap(shown(host, find(stage(host).getRoot(), ProgressBarTable.class, b -> true).first()));
        host.runUntilScreen(DailyTrainingStatsScreen.class, 2);
        host.back();
        host.runUntilScreen(StatsScreen.class, 2);
    }

    @Test
    public void tenKeptSessionsStillGrowTheNewestBarAfterATraining() {
        BrainTrainingGame game = host.game();
        // one session a day for eleven days, written as the game saves a completed training; the last is today's
        long today = System.currentTimeMillis() / 86400000;
        // day counts 10 down to 0, saving eleven sessions from oldest to newest.
        for (int day = 10; day >= 0; day--) {
            TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(0);
            training.setDate(today - day);
            training.setState(1);
            for (TrainingGameSaveGO entry : training.getGames()) {
                entry.setState(1);
                // Even days win all five rounds; odd days lose round 4.
                entry.setRounds(new Array<Boolean>(new Boolean[] {true, true, true, day % 2 == 0, true}));
            }
            game.dailyTrainingSaveManager.saveTraining(training);
        }
        // Only ten of the eleven saved sessions are kept.
        assertEquals(10, game.dailyTrainingSaveManager.getLastTrainings(0).size);

        // the hub after a training ends hands over to the stats screen's transition
        game.setScreen(new DailyTrainingScreen(game, false, false, true));
        StatsScreen stats = host.runUntilScreen(StatsScreen.class, 10);
        Actor ratePopup = get(stats, "rateUsPopup");
        // The end of the transition is detected by the rate-us popup becoming attached.
        host.runUntil(() -> ratePopup.getParent() != null, 10, "transition ended");
        Array<TrainingStatsBarTable> blocks = find(stage(host).getRoot(), TrainingStatsBarTable.class, t -> true);
        Array<ProgressBarTable> bars = find(blocks.first(), ProgressBarTable.class, b -> true);
        assertEquals(10, bars.size);
        // The newest bar, the last one (peek), must reach full height: scaleY 1 within 0.01.
        assertEquals(1, bars.peek().getScaleY(), 0.01f);
        assertEquals(1, labels(l -> l.getText().toString().equals("11")).size);
    }

    // ---- driving

    /** From the play button of a GameDescription or DailyTrainingBegin screen, the price game's five rounds. */
    private void playPriceSum() {
        // Waits up to 30 for the minigame to open, since the play button starts it.
        MinigameScreen screen = host.runUntilScreen(MinigameScreen.class, 30);
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 15, "round " + r);
            Actor buttons = get(screen, "buttonsTable");
            // Waits for the buttons table to accept taps, then runs 0.3 more before tapping.
            host.runUntil(() -> buttons.getTouchable() != Touchable.disabled, 1, "buttons");
            host.run(0.3f);
            int valid = get(manager, "validOption");
            // Buttons are named button1 to button3 and validOption is 0 to 2. A right round taps
            // button(valid + 1), a wrong one button((valid + 1) % 3 + 1). With valid 2, a wrong
            // round taps button1.
            host.tap((Actor) get(screen, "button" + (1 + (ROUNDS[round - 1] ? valid : (valid + 1) % 3))));
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 5, "result of round " + r);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    private StatsScreen openProgressTab() {
        // Runs 1 first, then taps the button with the progress style found anywhere on the stage.
        host.run(1);
        host.tap(styledIn(stage(host).getRoot(), skin(host).get("progress", Button.ButtonStyle.class)));
        return host.runUntilScreen(StatsScreen.class, 2);
    }

    /** Taps the cake halfway out along the middle of category c's slice. */
    private void tapSlice(int c) {
        MinigameStatsCakeTable cake = find(stage(host).getRoot(), MinigameStatsCakeTable.class, t -> true).first();
        // The cake is brought into view before its point is computed.
        shown(host, cake);
        Image bg = get(cake, "bgImage");
        // Slice 0 is centred at 54 degrees, and each later category lies 360 / n degrees further
        // clockwise. With five categories, category 1 sits at -18 degrees.
        float angle = 54 - c * 360f / host.game().gameParams.getCategories().size;
        // A quarter of the image width from the centre is halfway to the edge of a disc that fills
        // the image.
        float radius = bg.getWidth() / 4;
        Vector2 v = bg.localToStageCoordinates(new Vector2(bg.getWidth() / 2 + radius * (float) Math.cos(Math.toRadians(angle)),
                bg.getHeight() / 2 + radius * (float) Math.sin(Math.toRadians(angle))));
        // The point goes from the image's local coordinates to stage coordinates, then to screen
        // coordinates for the tap.
        v = stage(host).stageToScreenCoordinates(v);
        host.tap(v.x, v.y);
    }

    private void assertRounds(Screen screen, String prefix, boolean[] rounds) {
        for (int r = 1; r <= 5; r++) {
            // The images prefix1Image to prefix5Image must each hold the skin's own drawable:
            // round_check_ok for a win, round_check_cancel for a loss.
            assertTrue(prefix + r, Probe.<Image>get(screen, prefix + r + "Image").getDrawable()
                    == skin(host).getDrawable(rounds[r - 1] ? "round_check_ok" : "round_check_cancel"));
        }
    }

    // ---- texts

    private I18NBundle bundle(String name) {
        // Bundles are looked up in the game's asset manager under i18n/ plus the name.
        return host.game().assetManager.getAsset("i18n/" + name, I18NBundle.class);
    }

    private Array<Label> labels(Predicate<Label> which) {
        // Searches the whole stage for labels matching the predicate, returning all of them.
        return find(stage(host).getRoot(), Label.class, which);
    }
}
