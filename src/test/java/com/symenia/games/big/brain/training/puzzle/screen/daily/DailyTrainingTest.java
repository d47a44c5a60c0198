/*
 * Drives the daily training under Robolectric through a GameHost that starts past the intro on the
 * hub. Each test first rewrites today's saved training with chooseGames, so that its games are
 * ones the helpers can answer by tapping. It then taps through the state, begin, countdown and
 * minigame screens and checks saved state, analytics counts and what the stage shows. chooseGames
 * must run before a training's button is tapped, since those screens read the saved games. play
 * then waits on the minigame manager's round and state fields and calls answer once per round,
 * which picks a right or wrong tap for that kind of game.
 */
package com.symenia.games.big.brain.training.puzzle.screen.daily;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.host.GameHost;
import com.symenia.games.big.brain.training.puzzle.host.Probe;
import com.symenia.games.big.brain.training.puzzle.host.ShadowGpu;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowTextButton;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingbeginscreen.DailyTrainingBeginScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingendscreen.DailyTrainingEndScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.DailyTrainingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.DailyTrainingStateScreen;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.PostMinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.StatsScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.symenia.games.big.brain.training.puzzle.host.Probe.button;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.find;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.get;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.leavePostMinigame;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.shown;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.skin;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.stage;
import static com.symenia.games.big.brain.training.puzzle.host.Probe.styledIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The daily training from AndroidLauncher: the hub, a training's state and begin screens, its games played in a
 * row (calendar and stock games of the reasoning category, rounds won and lost), the end of a training, the reset
 * popup and the hub's exit popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpu.class)
public class DailyTrainingTest {
    /** Games that play with taps: category, minigame. */
    private static final int[][] GAMES = {{2, 1}, {2, 4}, {3, 4}};

    /**
     * Rebuilt before each test: the running app whose screens, stage and activity every test and
     * helper reads.
     */
    private GameHost host;

    @Before
    public void start() {
        // The preference is written before the host is built, so the app it starts finds the intro
        // already seen and goes on to the hub.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.bigbraintraining", 0).edit()
                .putBoolean("first_open", false).commit();
        host = new GameHost();
        host.runUntilScreen(DailyTrainingScreen.class, 90);
    }

    /**
     * Runs after every test, including one that ended by exiting the app.
     */
    @After
    public void stop() {
        // an app that exited has stopped its frames; closing it would wait on them
        if (!host.activity.isFinishing()) host.close();
    }

    @Test
    public void trainingFromTheHubPlaysEachGameThenEnds() {
        BrainTrainingGame game = host.game();
        // Training 0 gets the games of GAMES in order with none played, so this test plays all
        // three.
        chooseGames(0, 0);
        // The count is taken before playing, so the later check looks only at the increase and not
        // at events logged earlier.
        int begins = trainingBegins();
        // The first TrainingButton in the stage tree is training 0's button.
        host.tap(shown(host, find(stage(host).getRoot(), TrainingButton.class, b -> true).get(0)));
        host.runUntilScreen(DailyTrainingStateScreen.class, 5);

        // Each pass taps play on the state screen, then play again on the begin screen, then plays
        // the game and returns to the state screen.
        for (int g = 0; g < GAMES.length; g++) {
            host.tap(button(host, "tr.0.play_button"));
            host.runUntilScreen(DailyTrainingBeginScreen.class, 5);
            host.tap(button(host, "tr.0.play_button"));
            host.runUntilScreen(GetReadyScreen.class, 5);
            // The first game wins 1 round and the others 3 each; at 10 points a round won, the
            // high score checked below is (1 + 3 + 3) * 10 = 70.
            play(GAMES[g][0], GAMES[g][1], g == 0 ? 1 : 3);
            leavePostMinigame(host);
            host.runUntilScreen(DailyTrainingStateScreen.class, 5);
            // each game played shows its level and result
            assertEquals(g + 1, find(stage(host).getRoot(), Image.class, i -> i.getDrawable() == skin(host).getDrawable("win_icon")).size);
        }
        // training_begin is logged once, at the first game
        assertEquals(begins + 1, trainingBegins());
        // the state screen of the training just completed: every result and the open arrival flag
        assertTrue(get(host.screen(), "trainingCompleted"));
        // Exactly one image uses training 0's open arrival-flag style.
        assertEquals(1, find(stage(host).getRoot(), ShadowImage.class, i -> i.getDrawable() == skin(host).get("tr.0.arrival_flag", ShadowImage.ShadowImageStyle.class).image).size);
        int score = game.dailyTrainingSaveManager.getTrainingStats(0).getHighScore();
        assertEquals((1 + 3 + 3) * 10, score);
        assertEquals(0, game.dailyTrainingSaveManager.getTodayTraining(0).getGames().get(0).getState());

        // On a completed training, the state screen's play button leads to the end screen.
        host.tap(button(host, "tr.0.play_button"));
        DailyTrainingEndScreen end = host.runUntilScreen(DailyTrainingEndScreen.class, 5);
        // the count-up eases out: at half its 2 s it is well past half the score
        host.run(1);
        // For a score of 70 the label must read more than 56 after 1 s.
        assertTrue(Integer.parseInt(Probe.<Label>get(end, "highScoreLabel").getText().toString()) > score * 0.8f);
        // 1 s plus 1.5 s is past the 2 s count-up, so the label reads the full score.
        host.run(1.5f);
        assertEquals(String.valueOf(score), Probe.<Label>get(end, "highScoreLabel").getText().toString());
        // The end screen passes through the hub before StatsScreen comes in, so both waits are
        // needed in this order.
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        StatsScreen stats = host.runUntilScreen(StatsScreen.class, 10);
        Actor ratePopup = get(stats, "rateUsPopup");
        // Back is sent only once the rate popup is attached and has no running actions, the state
        // in which the back key is expected to hide it.
        host.runUntil(() -> ratePopup.getParent() != null && !ratePopup.hasActions(), 10, "input back after the transition");
        host.back();
        host.runUntil(() -> ratePopup.getParent() == null, 5, "rate popup hidden");
        // The button styled "training" leads back to the hub.
        host.tap(styledIn(stage(host).getRoot(), skin(host).get("training", Button.ButtonStyle.class)));
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        // the hub's message, medals and calendar: one training today
        String message = host.game().assetManager.getAsset("i18n/dailytrainingscreen", I18NBundle.class).get("message.1training");
        // The bundle's text for one training done today must appear on exactly one label.
        assertEquals(1, find(stage(host).getRoot(), Label.class, l -> l.getText().toString().equals(message)).size);
        // After training 0, two trainings still show the incomplete background.
        assertEquals(2, find(stage(host).getRoot(), Table.class, t -> t.getBackground() == skin(host).getDrawable("incomplete_training_bg")).size);
        // One calendar cell shows one completed training, and six stay idle.
        assertEquals(1, find(stage(host).getRoot(), Image.class, i -> i.getDrawable() == skin(host).getDrawable("calendar_completed_1")).size);
        assertEquals(6, find(stage(host).getRoot(), Image.class, i -> i.getDrawable() == skin(host).getDrawable("calendar_idle")).size);
    }

    /** The warm-up (id 999, outside the trainings list) from the suggested card: its state, begin and games. */
    @Test
    public void warmUpFromTheSuggestedCardReturnsToTheHub() {
        BrainTrainingGame game = host.game();
        // The warm-up's id comes from the game parameters rather than being hard-coded.
        int warmUp = game.gameParams.getWarmup().getId();
        // chooseGames writes GAMES into the warm-up's saved games by position, none played.
        chooseGames(warmUp, 0);
        // The warm-up is entered through the button styled as the suggestion, not through a
        // TrainingButton.
        host.tap(shown(host, styledIn(stage(host).getRoot(), skin(host).get("training_button_suggestion", Button.ButtonStyle.class))));
        host.runUntilScreen(DailyTrainingStateScreen.class, 5);
        // Two games are played here; after the second, the warm-up counts as completed.
        for (int g = 0; g < 2; g++) {
            host.tap(button(host, "tr." + warmUp + ".play_button"));
            host.runUntilScreen(DailyTrainingBeginScreen.class, 5);
            host.tap(button(host, "tr." + warmUp + ".play_button"));
            // Each game wins 4 of its 5 rounds.
            play(GAMES[g][0], GAMES[g][1], 4);
            leavePostMinigame(host);
        }
        // a completed warm-up goes straight back to the hub, which now suggests a training and counts no medal
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        // Completing it records one play in the warm-up's stats.
        assertEquals(1, game.dailyTrainingSaveManager.getTrainingStats(warmUp).getTotalPlays());
        assertTrue(game.dailyTrainingSaveManager.getSuggestedTraining() != warmUp);
        // All three trainings still show the incomplete background, unlike the two left after
        // training 0 in the first test.
        assertEquals(3, find(stage(host).getRoot(), Table.class, t -> t.getBackground() == skin(host).getDrawable("incomplete_training_bg")).size);
    }

    /**
     * The third training completed today, the tenth in its kept history, ends on StatsScreen's transition over a
     * full row of bars and its TrainingsCompletedPopup with each one's score.
     */
    @Test
    public void thirdTrainingOfTheDayWithAFullHistoryShowsTheCompletedPopup() {
        BrainTrainingGame game = host.game();
        // Today as a count of whole days since the epoch: milliseconds divided by 86,400,000.
        long today = System.currentTimeMillis() / 86400000L;
        // Nine completed runs of training 0, dated 31 to 39 days ago, so with today's run its kept
        // history holds ten.
        for (int d = 1; d <= 9; d++) {
            TrainingSaveGO old = game.dailyTrainingSaveManager.getTraining(0, today - 30 - d);
            old.setDate(today - 30 - d);
            old.setState(TrainingSaveGO.state_complete);
            game.dailyTrainingSaveManager.saveTraining(old);
        }
        // Trainings 1 and 2 are marked complete today with every game won and scored 10 * t, so
        // their totals are 10 or 20 times their game count.
        for (int t = 1; t <= 2; t++) {
            TrainingSaveGO done = game.dailyTrainingSaveManager.getTodayTraining(t);
            for (TrainingGameSaveGO entry : done.getGames()) {
                entry.setState(1);
                entry.setScore(10 * t);
            }
            done.setState(TrainingSaveGO.state_complete);
            game.dailyTrainingSaveManager.saveTraining(done);
        }
        // The first two games of training 0 are already won with five rounds each, so only the
        // third is left to play.
        chooseGames(0, 2);
        host.tap(shown(host, find(stage(host).getRoot(), TrainingButton.class, b -> true).get(0)));
        host.runUntilScreen(DailyTrainingStateScreen.class, 5);
        host.tap(button(host, "tr.0.play_button"));
        host.runUntilScreen(DailyTrainingBeginScreen.class, 5);
        host.tap(button(host, "tr.0.play_button"));
        // The last game wins 2 of its 5 rounds.
        play(GAMES[2][0], GAMES[2][1], 2);
        leavePostMinigame(host);
        host.runUntilScreen(DailyTrainingStateScreen.class, 5);
        host.tap(button(host, "tr.0.play_button"));
        StatsScreen stats = host.runUntilScreen(StatsScreen.class, 20);
        // The popup field is set some time after StatsScreen appears, so it is polled until
        // non-null before it is read into a local.
        host.runUntil(() -> get(stats, "trainingsPopup") != null, 10, "trainings completed popup");
        Actor popup = get(stats, "trainingsPopup");
        host.runUntil(() -> popup.getParent() != null && !popup.hasActions(), 5, "trainings completed popup shown");
        // in the order completed: trainings 1 and 2, then 0 with two played games won and the last one's 2 rounds
        String[] labels = {"tr1ScoreLabel", "tr2ScoreLabel", "tr3ScoreLabel"};
        // Training 0 is expected to total 120: its two games won with five rounds each at 10
        // points a round, plus the last game's 2 rounds.
        int[] scores = {10 * game.dailyTrainingSaveManager.getLastCompletedTraining(1).getGames().size,
                20 * game.dailyTrainingSaveManager.getLastCompletedTraining(2).getGames().size, 5 * 10 + 5 * 10 + 2 * 10};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(scores[i]), Probe.<Label>get(popup, labels[i]).getText().toString());
        }
        // The popup is closed through its button styled tutorial_close.
        host.tap(styledIn((Group) popup, skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        host.runUntil(() -> popup.getParent() == null, 5, "popup closed");
    }

    /** ResetTrainingPopup: close, its exit button and the back key keep the training; its replay starts it afresh. */
    @Test
    public void resetStartsTheTrainingAfresh() {
        BrainTrainingGame game = host.game();
        // Two games won and one left leave the training incomplete, so the state screen shows the
        // blocked arrival flag and the replay button.
        chooseGames(0, 2);
        host.tap(shown(host, find(stage(host).getRoot(), TrainingButton.class, b -> true).get(0)));
        DailyTrainingStateScreen state = host.runUntilScreen(DailyTrainingStateScreen.class, 5);
        // The two games won by chooseGames each show a win icon.
        assertEquals(2, find(stage(host).getRoot(), Image.class, i -> i.getDrawable() == skin(host).getDrawable("win_icon")).size);
        // the blocked arrival flag, drawn after the unplayed game's faded icon, draws its shadow in its own colour
        ShadowImage flag = find(stage(host).getRoot(), ShadowImage.class, i -> i.getDrawable() == skin(host).get("tr.0.arrival_flag_blocked", ShadowImage.ShadowImageStyle.class).image).first();
        Color shadowColour = new Color();
        // The flag's private shadow drawable is replaced by one that records the batch colour at
        // draw time, so the next frame reveals the colour the shadow was drawn in.
        Probe.set(flag, "shadow", new BaseDrawable() {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                shadowColour.set(batch.getColor());
            }
        });
        // One frame draws the stage, and so the replacement shadow.
        host.frame();
        // The shadow must take the flag's colour, not one left on the batch by the faded icon
        // drawn before it.
        assertEquals(flag.getColor(), shadowColour);
        Actor popup = get(state, "resetTrainingPopup");

        // Each of close, home and back must close the reset popup, keep the same state screen and
        // leave the saved training untouched.
        host.tap(button(host, "tr.0.replay_button"));
        assertTrue(popup.getParent() != null);
        host.tap(styledIn((Group) popup, skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        assertTrue(popup.getParent() == null);
        host.tap(button(host, "tr.0.replay_button"));
        host.tap(button(host, "tr.0.home_button"));
        assertTrue(popup.getParent() == null);
        host.tap(button(host, "tr.0.replay_button"));
        host.back();
        assertTrue(popup.getParent() == null);
        assertSame(state, host.screen());
        // The second game is still saved as won.
        assertEquals(1, game.dailyTrainingSaveManager.getTodayTraining(0).getGames().get(1).getState());

        host.tap(button(host, "tr.0.replay_button"));
        // The popup's second replay button confirms the reset.
        host.tap(button(host, "tr.0.replay_button2"));
        // The reset puts up a new state screen, so the wait is for a different screen object and
        // the check after it is of its type.
        host.runUntil(() -> host.screen() != state, 5, "the training afresh");
        assertTrue(host.screen() instanceof DailyTrainingStateScreen);
        // After the reset, every saved game of today's training 0 has state 0.
        for (TrainingGameSaveGO entry : game.dailyTrainingSaveManager.getTodayTraining(0).getGames()) {
            assertEquals(0, entry.getState());
        }
        assertEquals(0, find(stage(host).getRoot(), Image.class, i -> i.getDrawable() == skin(host).getDrawable("win_icon")).size);
        // back to the hub, whose button shows no progress
        host.back();
        host.runUntilScreen(DailyTrainingScreen.class, 5);
        // The hub button's private progress field reads exactly 0.
        assertEquals(0f, get(find(stage(host).getRoot(), TrainingButton.class, b -> true).get(0), "progress"), 0f);
    }

    /** The hub's back key opens ExitPopup: its close button and the back key close it, its button exits the app. */
    @Test
    public void backOnTheHubAsksBeforeExiting() {
        // The hub keeps its exit popup in a field, so the same actor is watched across every
        // opening.
        Actor popup = get(host.screen(), "exitPopup");
        host.back();
        host.runUntil(() -> popup.getParent() != null && !popup.hasActions(), 5, "exit popup shown");
        host.tap(styledIn((Group) popup, skin(host).get("tutorial_close", Button.ButtonStyle.class)));
        host.runUntil(() -> popup.getParent() == null, 5, "exit popup closed");
        host.back();
        host.runUntil(() -> popup.getParent() != null && !popup.hasActions(), 5, "exit popup shown again");
        host.back();
        host.runUntil(() -> popup.getParent() == null, 5, "exit popup closed by back");
        // Closing the popup with back leaves the activity running.
        assertTrue(!host.activity.isFinishing());
        host.back();
        host.runUntil(() -> popup.getParent() != null && !popup.hasActions(), 5, "exit popup shown again");
        // The popup's first ShadowTextButton is its exit button.
        host.tap(find((Group) popup, ShadowTextButton.class, b -> true).first());
        // The app exits, so stop skips close for this test.
        host.runUntil(() -> host.activity.isFinishing(), 5, "the app exits");
    }

    // ---- driving

    /** Writes today's training with the chosen games, the first `played` of them already won. */
    private void chooseGames(int trainingId, int played) {
        // The training is read, changed and saved back, so the screens opened afterwards find
        // these games.
        BrainTrainingGame game = host.game();
        TrainingSaveGO training = game.dailyTrainingSaveManager.getTodayTraining(trainingId);
        // Entries are matched to GAMES by position, so the chosen training must have at most three
        // games.
        for (int g = 0; g < training.getGames().size; g++) {
            TrainingGameSaveGO entry = training.getGames().get(g);
            entry.setCategoryId(GAMES[g][0]);
            entry.setMinigameId(GAMES[g][1]);
            if (g < played) {
                // A played game is saved as state 1 with five rounds won; entries past played keep
                // their saved state.
                entry.setState(1);
                entry.setRounds(new Array<Boolean>(new Boolean[] {true, true, true, true, true}));
            }
        }
        game.dailyTrainingSaveManager.saveTraining(training);
    }

    /** From GetReadyScreen through the minigame's five rounds, the first `won` of them won, to PostMinigameScreen. */
    private void play(int category, int minigame, int won) {
        // The countdown hands over to the minigame, whose manager is read from its private
        // screenManager field.
        MinigameScreen screen = host.runUntilScreen(MinigameScreen.class, 30);
        MinigameScreenManager manager = get(screen, "screenManager");
        for (int round = 1; round <= 5; round++) {
            final int r = round;
            // A round is ready once the manager's current round equals r and its state is back at
            // 0.
            host.runUntil(() -> Probe.<Integer>get(manager, "currRound") == r && manager.getState() == 0, 15, "round " + r);
            // a player's moment to read the round, while its actors come in
            host.run(1);
            // Rounds 1 to won are answered rightly, the rest wrongly.
            answer(screen, manager, category, minigame, round <= won);
            // Each round is awaited to its result, so the next wait cannot match the round just
            // answered.
            host.runUntil(() -> manager.getState() == MinigameScreenManager.state_round_result, 30, "result of round " + r);
        }
        host.runUntilScreen(PostMinigameScreen.class, 10);
    }

    /**
     * Answers one round by tapping, according to which game is playing.
     */
    private void answer(MinigameScreen screen, MinigameScreenManager manager, int category, int minigame, boolean right) {
        // In the calendar game, one of three buttons holds the result day: a right answer taps the
        // first whose day matches, a wrong one the first whose day differs.
        if (category == 2 && minigame == 1) {
            int day = get(manager, "result_day");
            for (int b = 1; b <= 3; b++) {
                if ((Probe.<Integer>get(screen, "button" + b + "Day") == day) == right) {
                    host.tap((Actor) get(screen, "button" + b));
                    return;
                }
            }
        } else if (category == 2 && minigame == 4) {
            // In the stock game, the right answer is the lowest weight, the first one on ties.
            Array<Integer> weights = get(manager, "stockWeights");
            int lowest = 0;
            for (int i = 1; i < weights.size; i++) if (weights.get(i) < weights.get(lowest)) lowest = i;
            Array<Button> buttons = get(screen, "buttons");
            // For weights 5, 2, 7 a right answer taps button 1 and a wrong one taps (1 + 1) % 3 =
            // 2; when the lowest is last, the wrong tap wraps to button 0.
            host.tap(buttons.get(right ? lowest : (lowest + 1) % weights.size));
        } else {
            // Any other game is typed on keys styled "key-" plus a character, found under the
            // parent of the card table.
            Skin gameSkin = get(screen, "gameSkin");
            Group root = ((Actor) get(screen, "cardBgTable")).getParent();
            // A right answer types the manager's digits, skipping spaces; a wrong one types "1"
            // and then enter.
            String number = right ? get(manager, "digits").toString() : "1";
            for (char c : number.toCharArray()) {
                if (c != ' ') host.tap(styledIn(root, gameSkin.get("key-" + c, Button.ButtonStyle.class)));
            }
            host.tap(styledIn(root, gameSkin.get("key-enter", Button.ButtonStyle.class)));
        }
    }

    /**
     * Counts every training_begin event in the analytics instance's logged events, from its start.
     */
    private int trainingBegins() {
        int count = 0;
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(host.activity).getLoggedEvents()) {
            if (event.name.equals("training_begin")) count++;
        }
        return count;
    }
}
