/*
 * Wraps libGDX's asset manager with the game's loading rules: which atlases, sounds, fonts, skins
 * and translation bundles are queued at startup, which per-minigame assets are queued and
 * released, and which locale the bundles use. The constructor registers the FreeType and skin
 * loaders, and startLoadingAssets must run next, because it builds the skin parameters that
 * beginMinigameAssetsLoad reuses. Locale and first-launch flags live in a shared Preferences store
 * that loadLanguage, getLanguage and getFirstOpen read. Queued work finishes through
 * updateLoadingAssets or finishLoadingAssets before getAsset can return it.
 */
package com.symenia.games.big.brain.training.puzzle.assetmanager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.TrainingParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkinLoader;
import com.symenia.games.big.brain.training.puzzle.houseadsmanager.HouseAdsManager;

import java.util.Locale;

public class AssetManager {

    //Preference keys
    private static final String key_locale = "locale";
    /**
     * Preference keys: the locale entry is written by loadLanguage and setLanguage, and the
     * first-open flag decides whether the intro assets are queued.
     */
    private static final String key_first_open = "first_open";

    //other variables
    private static final String mp3_extension = ".mp3";
    /**
     * Appended to every sound path, so loading and unloading build the same asset key.
     */
    private static final String ogg_extension = ".ogg";

    //asset loading variables
    private Preferences prefs;
    /**
     * Base paths of the global translation bundles, reloaded together whenever loadLanguage runs.
     */
    private Array<String> bundleAssets;
    /**
     * The libGDX manager that owns every queued asset; it is fully qualified because this class
     * has the same simple name.
     */
    private com.badlogic.gdx.assets.AssetManager assetManager;
    /**
     * Built once in startLoadingAssets from the font and color map, then reused for every minigame
     * skin, so they all resolve the same named fonts and colors.
     */
    private SkinLoader.SkinParameter skinParams;
    private GUISkinLoader.GUISkinParameter guiSkinParams;
    /**
     * Generates the orator fonts directly, outside the asset manager, so dispose releases it and
     * the font textures itself.
     */
    private FreeTypeFontGenerator fontGenerator;
    private BitmapFont font16;
    private BitmapFont font24;
    private BitmapFont font32;
    private BitmapFont font40;
    private BitmapFont font48;
    private BitmapFont font56;

    //params
    private GameParamsGO gameParams;
    private HouseAdsManager houseAdsManager;
    /**
     * Sound paths that beginMinigameAssetsLoad queued itself; disposeMinigameAssets unloads only
     * sounds found in this list, so sounds loaded elsewhere stay loaded.
     */
    private Array<String> minigameSoundAssets = new Array<String>();

    public AssetManager(final GameParamsGO gameParams, final HouseAdsManager houseAdsManager) {
        // All preference reads and writes in this class go through this one store.
        prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
        // The double-brace form creates an anonymous Array subclass whose initializer adds each
        // path.
        bundleAssets = new Array<String>() {{
            add("i18n/categories");
            add("i18n/performancescreen");
            add("i18n/minigames");
            add("i18n/dailytrainingscreen");
            add("i18n/settingsscreen");
            add("i18n/trainings");
            add("i18n/popups");
            add("i18n/getreadyscreen");
            add("i18n/minigamescreen");
            add("i18n/gamedescriptionscreen");
        }};
        assetManager = new com.badlogic.gdx.assets.AssetManager();

        this.houseAdsManager = houseAdsManager;

        //ttf and otf font loading
        InternalFileHandleResolver fileHandleResolver = new InternalFileHandleResolver();
        // The generator loader must be registered because FreetypeFontLoader loads the font file
        // through it as a dependency.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
        // BitmapFont requests whose name ends in .ttf or .otf go to FreeType; other BitmapFont
        // names keep the default loader.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));
        assetManager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(fileHandleResolver));
        // GUISkin .json files use the custom loader, which receives the font and color map as its
        // parameter.
        assetManager.setLoader(GUISkin.class, ".json", new GUISkinLoader(fileHandleResolver));

        this.gameParams = gameParams;
    }


    /**
     * Only queues the asset; it is ready after updateLoadingAssets or finishLoadingAssets.
     */
    public void loadAsset(String assetLocation, Class assetType) {
        assetManager.load(assetLocation, assetType);
    }

    /**
     * The check allows calls for paths that were never loaded. Unloading lowers the manager's
     * reference count, so an asset loaded more than once stays until every load is matched.
     */
    public void unloadAsset(String assetLocation) {
        if (assetManager.isLoaded(assetLocation)) {
            assetManager.unload(assetLocation);
        }
    }

    /**
     * Blocks the calling thread until every queued asset has loaded.
     */
    public void finishLoadingAssets() {
        assetManager.finishLoading();
    }

    /**
     * The argument, not the field, supplies the category, training and color entries placed into
     * the skin map below.
     */
    public void startLoadingAssets(GameParamsGO gameParams) {
        assetManager.load("spine/welcome.atlas", TextureAtlas.class);
        // getFirstOpen is true until setFirstOpen(false) is stored, so the intro atlases and
        // sounds are queued only on the first launch.
        if(getFirstOpen()){
            assetManager.load("spine/intro1.atlas", TextureAtlas.class);
            assetManager.load("spine/intro2.atlas", TextureAtlas.class);
            assetManager.load("spine/intro3.atlas", TextureAtlas.class);
            assetManager.load("spine/intro4.atlas", TextureAtlas.class);
            assetManager.load("sfx/intro_bar_graph" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_board_draw" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_cake_graph" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_check" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_enjoy" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_graph_appear" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_play_button_appear" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_pop" + getMusicExtension(), Sound.class);
            assetManager.load("sfx/intro_swoosh" + getMusicExtension(), Sound.class);
        }

        assetManager.load("spine/session_completed.atlas", TextureAtlas.class);
        assetManager.load("spine/button_small_ok.atlas", TextureAtlas.class);
        assetManager.load("spine/button_small_error.atlas", TextureAtlas.class);
        assetManager.load("spine/button_medium_ok.atlas", TextureAtlas.class);
        assetManager.load("spine/button_medium_error.atlas", TextureAtlas.class);
        assetManager.load("spine/button_large_ok.atlas", TextureAtlas.class);
        assetManager.load("spine/button_large_error.atlas", TextureAtlas.class);
        assetManager.load("spine/round_passed.atlas", TextureAtlas.class);
        assetManager.load("spine/round_failed.atlas", TextureAtlas.class);

        assetManager.load("sfx/arrow_launch" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/arrow_on_target" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/button_back" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/button_forward" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/minigame_begin_0" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/minigame_begin_1" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/minigame_begin_2" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/minigame_begin_3" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/object_select" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/ok_answer" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/ok_answer_aftermath" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/swoosh" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/tab_change" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/wrong_answer" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/wrong_answer_aftermath" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/time_out" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/score_increment" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/high_score" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_bar_fill" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_circle_complete" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_number_down" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_number_shine" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_number_up" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/training_complete_score" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/intro_circle_in" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/intro_circle_out" + getMusicExtension(), Sound.class);
        assetManager.load("sfx/intro_lights_on" + getMusicExtension(), Sound.class);

        //roboto fonts
        FreetypeFontLoader.FreeTypeFontLoaderParameter size32Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size32Params.fontFileName = "font/roboto.ttf";
        size32Params.fontParameters.size = Math.round(32f);
        assetManager.load("roboto32.ttf", BitmapFont.class, size32Params);

        FreetypeFontLoader.FreeTypeFontLoaderParameter size64Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size64Params.fontFileName = "font/roboto.ttf";
        size64Params.fontParameters.size = Math.round(64f);
        assetManager.load("roboto64.ttf", BitmapFont.class, size64Params);

        //orator font
        FreeTypeFontGenerator.FreeTypeFontParameter size16Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter size24Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter size32Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter size40Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter size48Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter size56Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // The orator fonts are generated here, synchronously, rather than queued, so they exist
        // before the skin map below is built.
        size16Parameter.size = 16;
        size16Parameter.borderColor = Color.WHITE;
        size16Parameter.magFilter = Texture.TextureFilter.Linear;
        size16Parameter.minFilter = Texture.TextureFilter.Linear;

        size24Parameter.size = 24;
        size24Parameter.borderColor = Color.WHITE;
        // spaceY adds extra line spacing; the 24 and 32 sizes use a value equal to the font size.
        size24Parameter.spaceY = 24;
        size24Parameter.borderWidth = 0f;
        size24Parameter.magFilter = Texture.TextureFilter.Linear;
        size24Parameter.minFilter = Texture.TextureFilter.Linear;

        size32Parameter.size = 32;
        size32Parameter.borderColor = Color.WHITE;
        size32Parameter.spaceY = 32;
        size32Parameter.borderWidth = 0f;
        size32Parameter.magFilter = Texture.TextureFilter.Linear;
        size32Parameter.minFilter = Texture.TextureFilter.Linear;

        size40Parameter.size = 40;
        size40Parameter.borderColor = Color.WHITE;
        size40Parameter.borderWidth = 0f;
        size40Parameter.magFilter = Texture.TextureFilter.Linear;
        size40Parameter.minFilter = Texture.TextureFilter.Linear;

        size48Parameter.size = 48;
        size48Parameter.borderColor = Color.WHITE;
        size48Parameter.borderWidth = 0f;
        size48Parameter.magFilter = Texture.TextureFilter.Linear;
        size48Parameter.minFilter = Texture.TextureFilter.Linear;

        size56Parameter.size = 56;
        size56Parameter.borderColor = Color.WHITE;
        size56Parameter.borderWidth = 0f;
        size56Parameter.magFilter = Texture.TextureFilter.Linear;
        size56Parameter.minFilter = Texture.TextureFilter.Linear;

        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font/orator.ttf"));
        font16 = fontGenerator.generateFont(size16Parameter);
        font24 = fontGenerator.generateFont(size24Parameter);
        font32 = fontGenerator.generateFont(size32Parameter);
        font40 = fontGenerator.generateFont(size40Parameter);
        font48 = fontGenerator.generateFont(size48Parameter);
        font56 = fontGenerator.generateFont(size56Parameter);

        // Making the digit glyphs the same width keeps changing numbers, such as scores and
        // timers, from shifting sideways as they change.
        font16.setFixedWidthGlyphs("0123456789");
        font24.setFixedWidthGlyphs("0123456789");
        font32.setFixedWidthGlyphs("0123456789");
        font40.setFixedWidthGlyphs("0123456789");
        font48.setFixedWidthGlyphs("0123456789");
        font56.setFixedWidthGlyphs("0123456789");

        // With ownership off, disposing a font would leave its texture alive; dispose() below
        // therefore disposes each texture explicitly.
        font16.setOwnsTexture(false);
        font24.setOwnsTexture(false);
        font32.setOwnsTexture(false);
        font40.setOwnsTexture(false);
        font48.setOwnsTexture(false);
        font56.setOwnsTexture(false);

        //Load for the first time
        assetManager.finishLoading();

        //Save fonts and colors in a map to append to the skin
        ObjectMap<String, Object> fontsObject = new ObjectMap<String, Object>();
        fontsObject.put("orator-16", font16);
        fontsObject.put("orator-24", font24);
        fontsObject.put("orator-32", font32);
        fontsObject.put("orator-40", font40);
        fontsObject.put("orator-48", font48);
        fontsObject.put("orator-56", font56);
        for(CategoryParamsGO categoryParams: gameParams.getCategories()){
            fontsObject.put("cat." + categoryParams.getId(), categoryParams.getColor());
        }
        for(TrainingParamsGO trainingParams: gameParams.getTrainings()){
            fontsObject.put("tr." + trainingParams.getId(), trainingParams.getColor());
        }
        fontsObject.put("tr.999", gameParams.getWarmup().getColor());
        fontsObject.put("background", gameParams.getBackgroundColor());
        fontsObject.put("font", gameParams.getFontColor());
        fontsObject.put("font-bold", gameParams.getFontBoldColor());

        skinParams = new SkinLoader.SkinParameter(fontsObject);
        guiSkinParams = new GUISkinLoader.GUISkinParameter(fontsObject);
        // Both skins are queued but not awaited; the caller must keep updating or finishing the
        // manager before reading them.
        assetManager.load("atlas/gui.json", GUISkin.class, guiSkinParams);
        assetManager.load("atlas/get_ready.json", Skin.class, skinParams);

        // Passing false queues the bundles without blocking, so they load in the same pass as the
        // skins.
        loadLanguage(false);
    }

    /**
     * Chooses a locale, hands it to the house ads manager, and requeues every global bundle with
     * it. When finish is true, it blocks until the bundles have loaded.
     */
    public void loadLanguage(boolean finish){
        //Locale load
        String locale;
        // The configured language list must not be empty, because every fallback below takes its
        // first entry.
        Array<String> languages = gameParams.getLanguages();

        // A stored locale always wins, so the detection below runs only when nothing has been
        // stored yet.
        if (prefs.contains(key_locale)) {
            locale = prefs.getString(key_locale);
        } else {
            try{
                // For example, if the device reports "fr" and the list is ["en","es"], "fr" is not
                // supported and "en" is chosen.
                locale =  Locale.getDefault().getLanguage();
                if(locale == null){
                    locale = languages.first();
                }
                else{
                    if(!languages.contains(locale, false)){
                        locale = languages.first();
                    }
                }
            }
            catch (Exception e){
                locale = languages.first();
            }
            // The detected or fallback choice is saved, so later launches skip detection.
            prefs.putString(key_locale, locale);
            prefs.flush();
        }
        houseAdsManager.setLanguage(locale);
        I18NBundleLoader.I18NBundleParameter paramsI18N = new I18NBundleLoader.I18NBundleParameter(new Locale(locale));
        // An already loaded bundle is unloaded first, because queuing the same path again would
        // only add a reference to the old bundle instead of rereading it with the new locale.
        for (String bundle : bundleAssets) {
            if (assetManager.isLoaded(bundle)) {
                assetManager.unload(bundle);
            }
            assetManager.load(bundle, I18NBundle.class, paramsI18N);
        }
        if(finish){
            assetManager.finishLoading();
        }
    }

    /**
     * Only stores the choice; loadLanguage must be called afterwards for the bundles to change.
     */
    public void setLanguage(String locale){
        prefs.putString(key_locale, locale);
        prefs.flush();
    }

    /**
     * When nothing is stored, this returns the first configured language without saving it.
     */
    public String getLanguage(){
        return prefs.getString(key_locale, gameParams.getLanguages().first());
    }

    public void setFirstOpen(boolean open) {
        prefs.putBoolean(key_first_open, open);
        prefs.flush();
    }

    public boolean getFirstOpen() {
        // Defaults to true, so a fresh install counts as a first launch.
        return prefs.getBoolean(key_first_open, true);
    }

    /**
     * Queues one minigame's skin, bundle and sounds. For example, category 2 and minigame 5 give
     * "atlas/cat_2_minigame_5.json", "i18n/cat_2_minigame_5" and
     * "params/cat_2_game_5_params.json". The params file is parsed synchronously here, and its
     * "soundAssets" array lists the sound paths without an extension.
     */
    public void beginMinigameAssetsLoad(int categoryId, int minigameId) {
        String assetBaseLocation = "atlas/cat_" + categoryId + "_minigame_" + minigameId + ".json";
        String bundleLocation = "i18n/cat_" + categoryId + "_minigame_" + minigameId;
        String paramsLocation = "params/cat_" + categoryId + "_game_" + minigameId + "_params.json";

        JsonReader jsonReader = new JsonReader();
        JsonValue root = jsonReader.parse(Gdx.files.internal(paramsLocation));

        //sound
        if (root.has("soundAssets")) {
            JsonValue globalSoundAssetArray = root.get("soundAssets");
            for (JsonValue.JsonIterator soundAssetEntry = globalSoundAssetArray.iterator(); soundAssetEntry.hasNext(); ) {
                String soundAsset = soundAssetEntry.next().asString();
               soundAsset += getMusicExtension();
                // Already loaded sounds are skipped and not recorded, so disposeMinigameAssets
                // releases only the sounds queued here.
                if (!assetManager.isLoaded(soundAsset)) {
                    assetManager.load(soundAsset, Sound.class);
                    if (!minigameSoundAssets.contains(soundAsset, false)) {
                        minigameSoundAssets.add(soundAsset);
                    }
                }
            }
        }

        // Reads the locale with no default, relying on loadLanguage having stored one.
        String locale = prefs.getString(key_locale);
        I18NBundleLoader.I18NBundleParameter paramsI18N = new I18NBundleLoader.I18NBundleParameter(new Locale(locale));

        if (!assetManager.isLoaded(assetBaseLocation)) {
            // skinParams is set only in startLoadingAssets, so that method must run before any
            // minigame load.
            assetManager.load(assetBaseLocation, Skin.class, skinParams);
        }

        // The isLoaded checks only see finished assets; a path that is still queued and not yet
        // loaded gets queued again.
        if (!assetManager.isLoaded(bundleLocation)) {
            assetManager.load(bundleLocation, I18NBundle.class, paramsI18N);
        }
    }

    /**
     * Reverses beginMinigameAssetsLoad by rebuilding the same three paths and rereading the params
     * file to find the sound list.
     */
    public void disposeMinigameAssets(int categoryId, int minigameId) {
        String assetBaseLocation = "atlas/cat_" + categoryId + "_minigame_" + minigameId + ".json";
        String bundleLocation = "i18n/cat_" + categoryId + "_minigame_" + minigameId;
        String paramsLocation = "params/cat_" + categoryId + "_game_" + minigameId + "_params.json";

        if (assetManager.isLoaded(assetBaseLocation)) {
            assetManager.unload(assetBaseLocation);
        }
        if (assetManager.isLoaded(bundleLocation)) {
            assetManager.unload(bundleLocation);
        }

        JsonReader jsonReader = new JsonReader();
        JsonValue root = jsonReader.parse(Gdx.files.internal(paramsLocation));
        if (root.has("soundAssets")) {
            JsonValue globalSoundAssetArray = root.get("soundAssets");
            for (JsonValue.JsonIterator soundAssetEntry = globalSoundAssetArray.iterator(); soundAssetEntry.hasNext(); ) {
                String soundAsset = soundAssetEntry.next().asString();
               soundAsset += getMusicExtension();
                // The loaded check runs first, so for a sound that is not yet loaded removeValue
                // never runs and the path stays recorded. A loaded sound is unloaded only if its
                // path was recorded, and that record is removed.
                if (assetManager.isLoaded(soundAsset) && minigameSoundAssets.removeValue(soundAsset, false)) {
                    assetManager.unload(soundAsset);
                }
            }
        }
    }

    /**
     * Returns the manager's 0 to 1 progress, or 0 if there is no manager.
     */
    public float getLoadingProgress() {
        if (assetManager == null) {
            return 0f;
        }
        return assetManager.getProgress();
    }

    /**
     * Fails if the asset is not yet loaded, so callers must wait until loading has finished.
     */
    public <T> T getAsset(String assetBaseLocation, Class<T> assetType) {
        return assetManager.get(assetBaseLocation, assetType);
    }

    /**
     * Advances loading one step per call and is meant to run each frame; the return value saying
     * whether loading finished is discarded, so callers check getLoadingProgress instead.
     */
    public void updateLoadingAssets() {
        if (assetManager != null) {
            assetManager.update();
        }
    }

    /**
     * Covers only fonts held by the asset manager, such as the roboto fonts; the orator fonts get
     * linear filtering from their generation parameters. Turning off integer positions lets text
     * be drawn at fractional coordinates.
     */
    public void setFontLinearFilters() {
        Array<BitmapFont> bitmapFonts = new Array<BitmapFont>();
        assetManager.getAll(BitmapFont.class, bitmapFonts);
        for (BitmapFont font : bitmapFonts) {
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            font.setUseIntegerPositions(false);
        }
    }

    public static String getMusicExtension() {
        // iOS gets mp3 and every other platform gets ogg; because the method is static, it can be
        // used without an instance.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return mp3_extension;
        } else {
            return ogg_extension;
        }
    }

    public void dispose() {
        if (assetManager != null) {
            // Disposing the manager releases every asset it still holds, including skins, bundles
            // and sounds.
            assetManager.dispose();
        }
        if (fontGenerator != null) {
            fontGenerator.dispose();
        }
        if (font16 != null) {
            // These textures are disposed directly because the fonts were told not to own them.
            font16.getRegion().getTexture().dispose();
        }
        if (font24 != null) {
            font24.getRegion().getTexture().dispose();
        }
        if (font32 != null) {
            font32.getRegion().getTexture().dispose();
        }
        if (font40 != null) {
            font40.getRegion().getTexture().dispose();
        }
        if (font48 != null) {
            font48.getRegion().getTexture().dispose();
        }
        if (font56 != null) {
            font56.getRegion().getTexture().dispose();
        }
    }

}
