/*
 * Acts as the libGDX application root: create() reads game parameters from a JSON file, builds the
 * platform-backed managers in dependency order, prepares shared click sounds and tween accessors,
 * and shows the loading screen. On each frame, render() runs the current screen's own update, then
 * advances the shared TweenManager, then draws the screen, but only when the current screen is
 * this project's Screen type. Navigation uses the observer pattern: setScreen(int) pairs a screen
 * with its screen manager and subscribes this game to that manager, and onNotify turns the
 * manager's event codes back into screen codes. Screens reach shared services through the public
 * fields filled in create().
 */
package com.symenia.games.big.brain.training.puzzle;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.houseadsmanager.HouseAdsManager;
import com.symenia.games.big.brain.training.puzzle.iapmanager.IAPManager;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.screen.Agility1GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.screenmanager.Agility1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.screen.Agility2GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.agility2.screenmanager.Agility2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.agility3.screen.Agility3GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.agility3.screenmanager.Agility3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.agility4.screen.Agility4GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.agility4.screenmanager.Agility4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.agility5.screen.Agility5GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.agility5.screenmanager.Agility5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.screen.Analize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.analize1.screenmanager.Analize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.screen.Analize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.analize2.screenmanager.Analize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.screen.Analize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.analize3.screenmanager.Analize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.screen.Analize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.screenmanager.Analize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.analize5.screen.Analize5GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.analize5.screenmanager.Analize5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screen.Calculate1GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate1.screenmanager.Calculate1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screen.Calculate2GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate2.screenmanager.Calculate2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screen.Calculate3GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screenmanager.Calculate3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screen.Calculate4GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate4.screenmanager.Calculate4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screen.Calculate5GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate5.screenmanager.Calculate5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screen.Memorize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.screenmanager.Memorize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screen.Memorize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize2.screenmanager.Memorize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screen.Memorize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize3.screenmanager.Memorize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screen.Memorize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screenmanager.Memorize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screen.Memorize5GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize5.screenmanager.Memorize5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.test.screen.TestScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.test.screenmanager.TestScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screen.Visualize1GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize1.screenmanager.Visualize1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screen.Visualize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screenmanager.Visualize2GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screen.Visualize3GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize3.screenmanager.Visualize3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screen.Visualize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize4.screenmanager.Visualize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screen.Visualize5GameScreen;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize5.screenmanager.Visualize5GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.observer.Observer;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.SaveDataManager;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.DailyTrainingSaveManager;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.MinigameSaveManager;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.MinigameProgressBar;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.LoadingScreen;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.TestSelectScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.LoadingScreenManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.games.big.brain.training.puzzle.screenmanager.TestSelectScreenManager;
import com.symenia.games.big.brain.training.puzzle.soundmanager.SoundManager;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.ColorTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.FloatTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.MinigameProgressBarTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.ScrollPaneTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.SpriteTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.Vector2TweenAccessor;
import com.symenia.games.common.ads.InterstitialAdsManager;
import com.symenia.games.common.ads.NativeAdsInterface;
import com.symenia.games.common.ads.NativeAdsManager;
import com.symenia.games.common.analytics.AnalyticsInterface;
import com.symenia.games.common.analytics.AnalyticsManager;
import com.symenia.iap.IAPInterface;
import com.zalmetec.ads.InterstitialAdsInterface;
import com.zalmetec.houseads.HouseAdsInterface;

/**
 * Implements Observer so screen managers can report events back here, which makes onNotify the one
 * place that decides which screen follows which.
 */
public class BrainTrainingGame extends Game implements Observer {
    /**
     * Public so that screens and screen managers holding this game can reach shared services;
     * every one of these is null until create() runs, so nothing may read them from the
     * constructor.
     */
    public IAPManager iapManager;
    public RenderManager renderManager;
    public AssetManager assetManager;
    public AnalyticsManager analyticsManager;
    /**
     * Loaded once in create() and handed by reference to the asset, save and training managers.
     */
    public GameParamsGO gameParams;
    public SaveDataManager saveDataManager;
    public MinigameSaveManager minigameSaveManager;
    public DailyTrainingSaveManager dailyTrainingSaveManager;
    /**
     * One TweenManager shared by all screens; render() advances it once per frame.
     */
    public TweenManager tweenManager;
    public NativeAdsManager nativeAdsManager;
    public InterstitialAdsManager interstitialAdsManager;
    public SoundManager soundManager;
    /**
     * Shared listeners that screens attach to their buttons and tabs; each plays one sound effect
     * and fetches it on its first click.
     */
    public ClickListener buttonListener, backButtonListener, tabListener;
    /**
     * Caches filled by the listeners below; each stays null until its listener has fired once.
     */
    public Sound buttonSound, backButtonSound, tabSound;
    public HouseAdsManager houseAdsManager;

    /**
     * Platform implementations passed in by the launcher; they are kept here only until create()
     * wraps them in managers.
     */
    private AnalyticsInterface analyticsInterface;
    private IAPInterface iapInterface;
    private NativeAdsInterface nativeAdsInterface;
    private InterstitialAdsInterface interstitialAdsInterface;
    private HouseAdsInterface houseAdsInterface;

    /**
     * Only stores the platform interfaces, because libGDX services such as Gdx.files and
     * Gdx.graphics are not ready until the framework calls create().
     */
    public BrainTrainingGame(AnalyticsInterface analyticsInterface, IAPInterface iapInterface, NativeAdsInterface nativeAdsInterface, InterstitialAdsInterface interstitialAdsInterface, HouseAdsInterface houseAdsInterface){
        this.analyticsInterface = analyticsInterface;
        this.iapInterface = iapInterface;
        this.nativeAdsInterface = nativeAdsInterface;
        this.interstitialAdsInterface = interstitialAdsInterface;
        this.houseAdsInterface = houseAdsInterface;
    }

	/**
	 * libGDX calls this once after the graphics context exists, which is why every use of Gdx.*
	 * and every manager construction lives here rather than in the constructor.
	 */
	@Override
	public void create () {
        // Lets the Android back key reach input handlers instead of closing the app.
        Gdx.input.setCatchBackKey(true);

		// Sets the colour that later clears will use to opaque white; it clears nothing by itself.
		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);

        Gdx.app.getPreferences("com.symenia.games.bigbraintraining");

        // Parsed before any manager because the asset, save and training managers all take these
        // parameters in their constructors; libGDX Json throws if the file is missing or
        // malformed, which stops startup here.
        gameParams = new Json().fromJson(GameParamsGO.class, Gdx.files.internal("params/gameParams.json"));

        // Construction order matters where managers depend on one another: iapManager must exist
        // before both ad managers, houseAdsManager before assetManager, and saveDataManager before
        // dailyTrainingSaveManager, since each receives the earlier one.
        analyticsManager = new AnalyticsManager(analyticsInterface);
        iapManager = new IAPManager(iapInterface);
        renderManager = new RenderManager();
        houseAdsManager = new HouseAdsManager(houseAdsInterface);
        assetManager = new AssetManager(gameParams, houseAdsManager);
        saveDataManager = new SaveDataManager(gameParams);
        minigameSaveManager = new MinigameSaveManager(gameParams);
        // Unlike MinigameSaveManager, this manager also receives saveDataManager, so it has to be
        // built after it.
        dailyTrainingSaveManager = new DailyTrainingSaveManager(gameParams, saveDataManager);
        nativeAdsManager = new NativeAdsManager(nativeAdsInterface, iapManager);
        interstitialAdsManager = new InterstitialAdsManager(interstitialAdsInterface, iapManager);

        soundManager = new SoundManager();
        // The sound is looked up on the first click rather than here, so the lookup happens only
        // after create() has returned; later clicks reuse the Sound cached in buttonSound.
        buttonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(buttonSound == null)
                    buttonSound = assetManager.getAsset("sfx/button_forward"+AssetManager.getMusicExtension(), Sound.class);
                soundManager.playSound(buttonSound);
            }
        };
        // Same lazy fetch-and-cache pattern as buttonListener, for the back-button effect stored
        // in backButtonSound.
        backButtonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(backButtonSound == null)
                    backButtonSound = assetManager.getAsset("sfx/button_back"+AssetManager.getMusicExtension(), Sound.class);
                soundManager.playSound(backButtonSound);
            }
        };
        // Same pattern again, caching the tab-change effect in tabSound.
        tabListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(tabSound == null)
                    tabSound = assetManager.getAsset("sfx/tab_change"+AssetManager.getMusicExtension(), Sound.class);
                soundManager.playSound(tabSound);
            }
        };

        tweenManager = new TweenManager();
        // Raises the Universal Tween Engine's limit on values animated per tween from its default
        // of three to four, so a registered accessor may read and write up to four values at once.
        Tween.setCombinedAttributesLimit(4);
        // Accessors must be registered before any tween targets these types; the engine fails when
        // a tween is started on a target type with no registered accessor.
        Tween.registerAccessor(Sprite.class, new SpriteTweenAccessor());
        Tween.registerAccessor(Cell.class, new CellTweenAccessor());
        Tween.registerAccessor(Color.class, new ColorTweenAccessor());
        Tween.registerAccessor(Float.class, new FloatTweenAccessor());
        Tween.registerAccessor(Vector2.class, new Vector2TweenAccessor());
        Tween.registerAccessor(ScrollPane.class, new ScrollPaneTweenAccessor());
        Tween.registerAccessor(MinigameProgressBar.class, new MinigameProgressBarTweenAccessor());

        // Called only after the manager has been constructed with iapManager; the argument is an
        // identifier key passed through to the native ads manager.
        nativeAdsManager.init("admob_native_minigame_end_unit_id");

        // Passes the screen object straight to Game.setScreen, so unlike setScreen(1) this call
        // attaches no screen manager and subscribes this game to nothing.
        setScreen(new LoadingScreen(this));
	}

	/**
	 * Replaces Game.render() entirely, so the screen's update step and the tween manager run in a
	 * fixed order within each frame.
	 */
	@Override
	public void render () {
        // Only this project's Screen subclasses get per-frame work; any other current screen is
        // neither updated nor drawn, and super.render() is never called.
        if(getScreen() != null) {
            if(getScreen() instanceof Screen) {
                ((Screen) getScreen()).update(Gdx.graphics.getDeltaTime());
                if (tweenManager != null)
                    tweenManager.update(Gdx.graphics.getDeltaTime());
                getScreen().render(Gdx.graphics.getDeltaTime());
            }
        }
	}

    @Override
    public void dispose() {
        // Game.dispose() only hides the current screen and does not dispose it, which is why the
        // screen is disposed explicitly right after.
        super.dispose();
        if(getScreen() != null)
            getScreen().dispose();
        // Assets are released last, after the screen that may still reference them has been
        // disposed.
        if(assetManager != null)
            assetManager.dispose();
    }

    /** Screen ids: 0 test, 1 loading, 2 test select, 3-27 the minigames. */
    public void setScreen(int screenManagerCode){
        // Overloads Game.setScreen(Screen): the int code chooses a screen class and its matching
        // manager, and the shared steps after the switch wire the two together.
        ScreenManager screenManager = null;
        Screen screen = null;
        switch(screenManagerCode) {
            case 0:
                screen = new TestScreen(this);
                screenManager = new TestScreenManager();
                break;
            case 1:
                screen = new LoadingScreen(this);
                // The loading manager is built around the asset manager rather than the screen, as
                // are the test managers, which take no arguments.
                screenManager = new LoadingScreenManager(assetManager);
                break;
            case 2:
                screen = new TestSelectScreen(this);
                screenManager = new TestSelectScreenManager();
                break;
            // For codes 3 to 27 each manager is constructed around the screen it controls, so the
            // screen must be created first and cast to its concrete type for the manager's
            // constructor.
            case 3:
                screen = new Memorize1GameScreen(this);
                screenManager = new Memorize1GameScreenManager((Memorize1GameScreen) screen);
                break;
            case 4:
                screen = new Memorize2GameScreen(this);
                screenManager = new Memorize2GameScreenManager((Memorize2GameScreen) screen);
                break;
            case 5:
                screen = new Memorize3GameScreen(this);
                screenManager = new Memorize3GameScreenManager((Memorize3GameScreen) screen);
                break;
            case 6:
                screen = new Memorize4GameScreen(this);
                screenManager = new Memorize4GameScreenManager((Memorize4GameScreen) screen);
                break;
            case 7:
                screen = new Memorize5GameScreen(this);
                screenManager = new Memorize5GameScreenManager((Memorize5GameScreen) screen);
                break;
            case 8:
                screen = new Calculate1GameScreen(this);
                screenManager = new Calculate1GameScreenManager((Calculate1GameScreen) screen);
                break;
            case 9:
                screen = new Calculate2GameScreen(this);
                screenManager = new Calculate2GameScreenManager((Calculate2GameScreen) screen);
                break;
            case 10:
                screen = new Calculate3GameScreen(this);
                screenManager = new Calculate3GameScreenManager((Calculate3GameScreen) screen);
                break;
            case 11:
                screen = new Calculate4GameScreen(this);
                screenManager = new Calculate4GameScreenManager((Calculate4GameScreen) screen);
                break;
            case 12:
                screen = new Calculate5GameScreen(this);
                screenManager = new Calculate5GameScreenManager((Calculate5GameScreen) screen);
                break;
            case 13:
                screen = new Agility1GameScreen(this);
                screenManager = new Agility1GameScreenManager((Agility1GameScreen) screen);
                break;
            case 14:
                screen = new Agility2GameScreen(this);
                screenManager = new Agility2GameScreenManager((Agility2GameScreen) screen);
                break;
            case 15:
                screen = new Agility3GameScreen(this);
                screenManager = new Agility3GameScreenManager((Agility3GameScreen) screen);
                break;
            case 16:
                screen = new Agility4GameScreen(this);
                screenManager = new Agility4GameScreenManager((Agility4GameScreen) screen);
                break;
            case 17:
                screen = new Agility5GameScreen(this);
                screenManager = new Agility5GameScreenManager((Agility5GameScreen) screen);
                break;
            case 18:
                screen = new Visualize1GameScreen(this);
                screenManager = new Visualize1GameScreenManager((Visualize1GameScreen) screen);
                break;
            case 19:
                screen = new Visualize2GameScreen(this);
                screenManager = new Visualize2GameScreenManager((Visualize2GameScreen) screen);
                break;
            case 20:
                screen = new Visualize3GameScreen(this);
                screenManager = new Visualize3GameScreenManager((Visualize3GameScreen) screen);
                break;
            case 21:
                screen = new Visualize4GameScreen(this);
                screenManager = new Visualize4GameScreenManager((Visualize4GameScreen) screen);
                break;
            case 22:
                screen = new Visualize5GameScreen(this);
                screenManager = new Visualize5GameScreenManager((Visualize5GameScreen) screen);
                break;
            case 23:
                screen = new Analize1GameScreen(this);
                screenManager = new Analize1GameScreenManager((Analize1GameScreen) screen);
                break;
            case 24:
                screen = new Analize2GameScreen(this);
                screenManager = new Analize2GameScreenManager((Analize2GameScreen) screen);
                break;
            case 25:
                screen = new Analize3GameScreen(this);
                screenManager = new Analize3GameScreenManager((Analize3GameScreen) screen);
                break;
            case 26:
                screen = new Analize4GameScreen(this);
                screenManager = new Analize4GameScreenManager((Analize4GameScreen) screen);
                break;
            case 27:
                screen = new Analize5GameScreen(this);
                screenManager = new Analize5GameScreenManager((Analize5GameScreen) screen);
                break;
            default:
                break;
        }
        // Wiring order: the screen learns its manager, this game subscribes to the manager, and
        // only then does Game.setScreen hide the old screen and show the new one, so any
        // notification raised while the new screen is shown already reaches onNotify.
        screen.setScreenManager(screenManager);
        screenManager.addObserver(this);
        setScreen(screen);
    }

    /**
     * Managers identify themselves by passing their Class object, so callers are compared by
     * reference against class literals rather than instances; an unknown caller or event code
     * changes nothing.
     */
    @Override
	public void onNotify(Object caller, int notification) {
        if(caller == LoadingScreenManager.class){
            switch(notification){
                // When loading finishes, the app moves on to the test select screen, code 2.
                case LoadingScreenManager.loading_assets_finished:
                    setScreen(2);
                    break;
            }
        } else if(caller == TestSelectScreenManager.class) {
            // minigame n from the test select screen maps to screen id n + 3
            switch(notification) {
                // For example memo_3_button_click_event leads to setScreen(5), which builds
                // Memorize3GameScreen with its manager; the calc, agi, vis and an buttons follow
                // in blocks of five starting at codes 8, 13, 18 and 23.
                case TestSelectScreenManager.memo_1_button_click_event:
                    setScreen(3);
                    break;
                case TestSelectScreenManager.memo_2_button_click_event:
                    setScreen(4);
                    break;
                case TestSelectScreenManager.memo_3_button_click_event:
                    setScreen(5);
                    break;
                case TestSelectScreenManager.memo_4_button_click_event:
                    setScreen(6);
                    break;
                case TestSelectScreenManager.memo_5_button_click_event:
                    setScreen(7);
                    break;
                case TestSelectScreenManager.calc_1_button_click_event:
                    setScreen(8);
                    break;
                case TestSelectScreenManager.calc_2_button_click_event:
                    setScreen(9);
                    break;
                case TestSelectScreenManager.calc_3_button_click_event:
                    setScreen(10);
                    break;
                case TestSelectScreenManager.calc_4_button_click_event:
                    setScreen(11);
                    break;
                case TestSelectScreenManager.calc_5_button_click_event:
                    setScreen(12);
                    break;
                case TestSelectScreenManager.agi_1_button_click_event:
                    setScreen(13);
                    break;
                case TestSelectScreenManager.agi_2_button_click_event:
                    setScreen(14);
                    break;
                case TestSelectScreenManager.agi_3_button_click_event:
                    setScreen(15);
                    break;
                case TestSelectScreenManager.agi_4_button_click_event:
                    setScreen(16);
                    break;
                case TestSelectScreenManager.agi_5_button_click_event:
                    setScreen(17);
                    break;
                case TestSelectScreenManager.vis_1_button_click_event:
                    setScreen(18);
                    break;
                case TestSelectScreenManager.vis_2_button_click_event:
                    setScreen(19);
                    break;
                case TestSelectScreenManager.vis_3_button_click_event:
                    setScreen(20);
                    break;
                case TestSelectScreenManager.vis_4_button_click_event:
                    setScreen(21);
                    break;
                case TestSelectScreenManager.vis_5_button_click_event:
                    setScreen(22);
                    break;
                case TestSelectScreenManager.an_1_button_click_event:
                    setScreen(23);
                    break;
                case TestSelectScreenManager.an_2_button_click_event:
                    setScreen(24);
                    break;
                case TestSelectScreenManager.an_3_button_click_event:
                    setScreen(25);
                    break;
                case TestSelectScreenManager.an_4_button_click_event:
                    setScreen(26);
                    break;
                case TestSelectScreenManager.an_5_button_click_event:
                    setScreen(27);
                    break;
            }
        } else if(caller == GameScreen.class){
            switch(notification){
                // The back button on a GameScreen opens MenuScreen through Game.setScreen
                // directly, so this class attaches no manager to the menu and subscribes to
                // nothing for it.
                case GameScreen.back_button_pressed_event:
                    setScreen(new MenuScreen(this));
                    break;
            }
        }
    }
}
