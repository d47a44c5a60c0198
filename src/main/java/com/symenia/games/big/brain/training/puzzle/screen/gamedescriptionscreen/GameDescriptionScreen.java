/*
 * Builds and runs the pre-game screen for one minigame of one category. It shows the minigame's
 * icon, a level progress bar, its localized name, category and description, the average and best
 * score, back, play and no-ads buttons, and two popups. The constructor builds the whole stage
 * once through buildStage and may then open the rate-us popup; after that, render only clears to
 * the skin background color and draws the stage. The progress fraction, the tinted knob drawable
 * and a reusable clip rectangle are fields, so the overridden draw of the progress bar image can
 * read them each frame. Leaving the screen replaces it through game.setScreen with either the menu
 * screen or the get-ready screen.
 */
package com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.MinigameParamsGO;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.popup.NoAdsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.go.MinigameSaveData;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameStatsSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.scene2d.MinigameIcon;
import com.symenia.games.big.brain.training.puzzle.screen.getreadyscreen.GetReadyScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.iap.IAPPurchaseListener;

import java.util.HashMap;
import java.util.Map;

public class GameDescriptionScreen extends Screen{
    /**
     * Index into the game params' category list, also used to build skin and bundle keys such as
     * "cat."+category.
     */
    private int category;
    /**
     * Index into that category's minigame list; save data and stats are looked up by the pair of
     * category and minigame.
     */
    private int minigame;

    private MenuBarTable menuBarTable;
    private RateUsPopup rateUsPopup;
    private NoAdsPopup noAdsPopup;

    private Image statusBarImage;
    /**
     * Fraction of the current level already earned, set once in buildStage and read on every draw
     * of the progress bar.
     */
    private float percentage;
    /**
     * Knob drawable tinted with the category color; it is always drawn at full bar width and cut
     * down by clipping.
     */
    private Drawable progressKnobDrawable;
    /**
     * Reused on every draw, so no clip rectangle is allocated per frame.
     */
    private Rectangle clipBounds = new Rectangle();
    /**
     * Skin "background" color that render clears the screen with.
     */
    private Color bgColor;

    /**
     * showRateApp only permits the rate-us popup; the completion count and the rated flag decide
     * whether it actually appears.
     */
    public GameDescriptionScreen(BrainTrainingGame game, int category, int minigame, boolean showRateApp) {
        super(game);
        this.category = category;
        this.minigame = minigame;

        // buildStage must run before the check below, because it is what creates rateUsPopup.
        this.buildStage();
        game.soundManager.playMenuMusic();
        // The popup opens when the count of completed single minigames is a multiple of 15 and the
        // app is not marked rated; for example 30 completed shows it and 31 does not, and a count
        // of 0 also passes the modulo test.
        if (showRateApp && game.saveDataManager.getSingleMinigamesCompleted() % 15 == 0 && !game.saveDataManager.getAppRated()) rateUsPopup.show(this.renderManager);
    }

    private void buildStage(){
        // A fresh ScreenManager is set before anything else is built for this screen.
        this.setScreenManager(new ScreenManager());

        GUISkin guiSkin = game.assetManager.getAsset("atlas/gui.json", GUISkin.class);

        I18NBundle categoryI18NBundle = this.assetManager.getAsset("i18n/categories", I18NBundle.class);
        I18NBundle minigameI18NBundle = this.assetManager.getAsset("i18n/minigames", I18NBundle.class);
        I18NBundle gameDescriptionI18NBundle = this.assetManager.getAsset("i18n/gamedescriptionscreen", I18NBundle.class);
        I18NBundle settingsScreenI18NBundle = this.assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);

        // newDrawable returns a tinted copy, so the shared knob drawable in the skin keeps its own
        // color.
        progressKnobDrawable = guiSkin.newDrawable(guiSkin.getDrawable("game_description_progress_bar_knob"), guiSkin.getColor("cat."+category));
        bgColor = guiSkin.getColor("background");

        menuBarTable = new MenuBarTable(guiSkin, this.game, this);
        // The menu bar sits at the top of the HUD; rootTable below fills the remaining height
        // under it.
        menuBarTable.setPosition(0, hudHeight - menuBarTable.getHeight());

        Table rootTable = new Table();
        rootTable.setBounds(0, 0, hudWidth, hudHeight - menuBarTable.getHeight());

        // The minigame's params supply the id that, together with the category index, forms the
        // skin style and i18n keys below.
        MinigameParamsGO minigameParams = game.gameParams.getCategories().get(this.category).getMinigames().get(this.minigame);

        Table contentTable = new Table();

        MinigameSaveData minigameSaveData = game.saveDataManager.getMinigameSaveData(category, minigame);
        // Both values are cast to float so this is not integer division; for example 30 of 120
        // points gives 0.25.
        percentage = (float)minigameSaveData.getCurrLevelPoints()/(float)minigameSaveData.getMaxLevelPoints();
        // The icon gets the current level and the total number of levels from the score params.
        MinigameIcon minigameIcon = new MinigameIcon(guiSkin.get("cat."+category+".game."+minigameParams.getId(), MinigameIcon.MinigameIconStyle.class), minigameSaveData.getLevel(), game.gameParams.getScoreParams().getLevels().size);

        contentTable.add(minigameIcon);

        //add status bar
        statusBarImage = new Image(guiSkin.getDrawable("game_description_progress_bar_bg")){
            // Draws the bar background first, then the knob clipped to the filled fraction of the
            // bar's width.
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                if (percentage > 0){
                    // Flushing before the clip starts keeps sprites already batched from being
                    // clipped too.
                    GameDescriptionScreen.this.renderManager.flushBatcher();
                    // Example: a 400-wide bar at percentage 0.25 gives a clip 100 wide from the
                    // bar's left edge, so only a quarter of the full-width knob shows.
                    clipBounds.set(getX(), getY(), getWidth() * percentage, getHeight());
                    // The knob is drawn and the clip ended only when beginHudClip returns true.
                    if (GameDescriptionScreen.this.renderManager.beginHudClip(clipBounds)){
                        GameDescriptionScreen.this.renderManager.drawDrawable(progressKnobDrawable, getX(), getY(), getWidth(), getHeight());
                        // This second flush sends the knob out while the clip is still active,
                        // before endHudClip.
                        GameDescriptionScreen.this.renderManager.flushBatcher();
                        GameDescriptionScreen.this.renderManager.endHudClip();
                    }
                }
            }
        };
        contentTable.row();
        contentTable.add(statusBarImage).padTop(20);

        //add game name label
        Label titleLabel = new Label(minigameI18NBundle.get("cat."+category+".minigame."+minigameParams.getId()+".name"), guiSkin.get("font-40-bold", Label.LabelStyle.class));
        contentTable.row();
        contentTable.add(titleLabel).padTop(30);

        //add category name
        Table categoryTable = new Table();
        Drawable lineDrawable = guiSkin.newDrawable(guiSkin.getDrawable("line"), guiSkin.getColor("font"));
        categoryTable.add(new Image(lineDrawable));
        Label categoryLabel = new Label(categoryI18NBundle.get("cat."+category+".name"), guiSkin.get("font-24", Label.LabelStyle.class));
        categoryTable.add(categoryLabel).padRight(20).padLeft(20);
        categoryTable.add(new Image(lineDrawable));
        contentTable.row();
        contentTable.add(categoryTable).padTop(10);

        //add minigame description label
        Label descriptionLabel = new Label(minigameI18NBundle.get("cat."+category+".minigame."+minigameParams.getId()+".description"), guiSkin.get("font-24", Label.LabelStyle.class));
        // A fixed width of 90% of the HUD with wrapping lets long descriptions break over lines;
        // this label goes into rootTable, not contentTable.
        descriptionLabel.setWidth(hudWidth * 0.9f);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);

        // Sized to its preferred size with a centered origin, so any scale acts around its middle;
        // rootTable reads these values later.
        contentTable.setSize(contentTable.getPrefWidth(), contentTable.getPrefHeight());
        contentTable.setOrigin(contentTable.getWidth() * 0.5f, contentTable.getHeight() * 0.5f);

        //add play and back buttons
        Table buttonsTable = new Table();
        ShadowImageButton noAdsButton = new ShadowImageButton(guiSkin.get("cat."+category+".noads_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton playButton = new ShadowImageButton(guiSkin.get("cat."+category+".play_button", ShadowImageButton.ShadowImageButtonStyle.class));
        ShadowImageButton backButton = new ShadowImageButton(guiSkin.get("cat."+category+".exit_button", ShadowImageButton.ShadowImageButtonStyle.class));

        //add stats
        MinigameStatsSaveGO statsSaveGO = game.minigameSaveManager.getMinigameStats(category, minigame);
        // Average is total score over total plays in float, truncated by the int cast; for example
        // 250 over 3 plays gives 83. With no plays, 0f/0f is NaN and the cast gives 0.
        int averageScore = (int)((float)statsSaveGO.getTotalScore() / (float)statsSaveGO.getTotalPlays());
        Table statsTable = new Table();
        Table averageScoreTable = new Table();
        averageScoreTable.add(new Label(averageScore+"", guiSkin.get("font-32-bold", Label.LabelStyle.class)));
        averageScoreTable.row();
        averageScoreTable.add(new Label(gameDescriptionI18NBundle.get("average_score"), guiSkin.get("font-32", Label.LabelStyle.class)));
        Table bestScoreTable = new Table();
        bestScoreTable.add(new Label(statsSaveGO.getHighScore()+"", guiSkin.get("font-32-bold", Label.LabelStyle.class)));
        bestScoreTable.row();
        bestScoreTable.add(new Label(gameDescriptionI18NBundle.get("best_score"), guiSkin.get("font-32", Label.LabelStyle.class)));
        // uniformX gives the average and best columns equal width on each side of the separator
        // image.
        statsTable.add(averageScoreTable).expandX().fillX().uniformX();
        statsTable.add(new Image(guiSkin.getDrawable("game_description_separator")));
        statsTable.add(bestScoreTable).expandX().fillX().uniformX();

        //listeners
        backButton.addListener(game.backButtonListener);
        playButton.addListener(game.buttonListener);
        noAdsButton.addListener(game.buttonListener);
        // Goes back to the menu screen, the same result backButtonPressed reaches when no popup is
        // open.
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MenuScreen(game));
            }
        });
        playButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonPressed();
            }
        });
        noAdsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getParent is null while the popup is off the stage, so repeated taps do not show
                // it twice.
                if (noAdsPopup.getParent() == null) noAdsPopup.show(renderManager);
            }
        });

        // If the no-ads product is already owned, the button is dimmed to half alpha and stops
        // taking touches; purchaseOk does the same after a purchase made on this screen.
        if (game.iapManager.hasPurchased("com.symenia.games.big.brain.training.puzzle.iap.noads")) {
            noAdsButton.getColor().a = 0.5f;
            noAdsButton.setTouchable(Touchable.disabled);
        }

        buttonsTable.add(backButton).expand();
        buttonsTable.add(playButton).expand();
        buttonsTable.add(noAdsButton).expand();
        buttonsTable.setWidth(hudWidth);

        // When content, stats and buttons together want more than 85% of rootTable's height, the
        // description font and the stats and buttons tables get a 0.85 scale. Example: a root
        // height of 1000 with preferred heights summing to 900 exceeds 850, so the scale applies.
        float scale = 0.85f;
        if (contentTable.getPrefHeight() + statsTable.getPrefHeight() + buttonsTable.getPrefHeight() > rootTable.getHeight() * 0.85f){
            descriptionLabel.setFontScale(scale);
            statsTable.setScale(scale);
            buttonsTable.setScale(scale);
        }

        // Layout from top to bottom: a 50-high spacer, content, description, stats and buttons,
        // with three expanding uniform empty cells between them sharing the leftover height
        // equally.
        rootTable.add().height(50);
        rootTable.row();
        // The cell size is the preferred size multiplied by contentTable's current scale.
        rootTable.add(contentTable).size(contentTable.getPrefWidth() * contentTable.getScaleX(), contentTable.getPrefHeight() * contentTable.getScaleY());
        rootTable.row();
        rootTable.add().fill().expand().uniform();
        rootTable.row();
        rootTable.add(descriptionLabel).width(descriptionLabel.getWidth());
        rootTable.row();
        rootTable.add().fill().expand().uniform();
        rootTable.row();
        rootTable.add(statsTable).width(hudWidth);
        rootTable.row();
        rootTable.add().fill().expand().uniform();
        rootTable.row();
        rootTable.add(buttonsTable).width(buttonsTable.getWidth()).padBottom(10);

        // The menu bar and the root table are separate stage actors; the popups are not added
        // here.
        renderManager.addStageActor(menuBarTable);
        renderManager.addStageActor(rootTable);

        // The popup is built here but not shown; the constructor and backButtonPressed decide when
        // it opens and closes.
        rateUsPopup = new RateUsPopup(guiSkin, settingsScreenI18NBundle, false, new RateUsPopup.RateUsPopupListener() {

            @Override
            public void closeButtonPressed() {
                rateUsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                    @Override
                    public void popupHidden() {

                    }
                });
            }

            @Override
            public void okButtonPressed() {
                // The ok and later choices each send a "rate_us" analytics event carrying their
                // own "response" value.
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("response", "ok");
                game.analyticsManager.sendEvent("rate_us", parameters);
                rateUsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                    @Override
                    public void popupHidden() {

                    }
                });
                // After hiding, the store page opens and the app is marked rated, so the
                // constructor's popup check cannot pass again.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle");
                game.saveDataManager.setAppRated(true);
            }

            @Override
            public void laterButtonPressed() {
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("response", "later");
                game.analyticsManager.sendEvent("rate_us", parameters);
                rateUsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                    @Override
                    public void popupHidden() {

                    }
                });
            }

            @Override
            public void quitButtonPressed() {
                rateUsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                    @Override
                    public void popupHidden() {

                    }
                });
            }

            @Override
            public void neverButtonPressed() {

            }
        }, game.buttonListener, game.backButtonListener);

        // Centered on the HUD using the popup's own size.
        rateUsPopup.setPosition(hudWidth * 0.5f - rateUsPopup.getWidth() * 0.5f, hudHeight * 0.5f - rateUsPopup.getHeight() * 0.5f);

        noAdsPopup = new NoAdsPopup(guiSkin, settingsScreenI18NBundle, new NoAdsPopup.NoAdsPopupListener() {

            @Override
            public void closeButtonPressed() {
                noAdsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                    @Override
                    public void popupHidden() {

                    }
                });
            }

            @Override
            public void noAdsButtonPressed() {
                // Only purchaseOk hides the popup and disables the button; purchaseError leaves
                // everything as it is.
                game.iapManager.purchaseNonConsumable("com.symenia.games.big.brain.training.puzzle.iap.noads", new IAPPurchaseListener() {
                    @Override
                    public void purchaseOk(String productId) {
                        noAdsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                            @Override
                            public void popupHidden() {

                            }
                        });
                        // Same dimmed, untouchable state that buildStage sets when the product is
                        // already owned.
                        noAdsButton.getColor().a = 0.5f;
                        noAdsButton.setTouchable(Touchable.disabled);
                        game.iapManager.updatePurchasedItems();
                    }

                    @Override
                    public void purchaseError() {

                    }
                });
            }
        }, game.iapManager.getProduct("com.symenia.games.big.brain.training.puzzle.iap.noads"), game.buttonListener, game.backButtonListener);
        // Centered on the HUD the same way as the rate-us popup.
        noAdsPopup.setPosition(hudWidth * 0.5f - noAdsPopup.getWidth() * 0.5f, hudHeight * 0.5f - noAdsPopup.getHeight() * 0.5f);
    }

    /**
     * Play leads to the get-ready screen for the same category and minigame.
     */
    private void playButtonPressed(){
        game.setScreen(new GetReadyScreen(game, category, minigame, -1));
    }

    @Override
    public void render(float delta) {
        // While the asset manager reports progress below 1, each frame advances its loading before
        // drawing.
        if (game.assetManager.getLoadingProgress() < 1) game.assetManager.updateLoadingAssets();

        // Clears color and depth to the skin background before the stage draws.
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        this.renderManager.drawStage();
    }

    /**
     * Back closes whichever popup is showing, checking rate-us first; only when neither popup has
     * a parent does it return to the menu.
     */
    @Override
    public void backButtonPressed() {
        // The back sound plays in every case, before the branch.
        game.soundManager.playSound(game.backButtonSound);
        if (rateUsPopup != null && rateUsPopup.getParent() != null){
            rateUsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                @Override
                public void popupHidden() {

                }
            });
        } else if (noAdsPopup != null && noAdsPopup.getParent() != null){
            noAdsPopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
                @Override
                public void popupHidden() {

                }
            });
        } else{
            game.setScreen(new MenuScreen(game));
        }
    }
}
