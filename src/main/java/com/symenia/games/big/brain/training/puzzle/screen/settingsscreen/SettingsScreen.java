/*
 * Builds and runs the settings screen: a scrolling column of buttons under a menu bar. The buttons
 * cycle the UI language, toggle music and sound, and open popups for rating, donating and removing
 * ads. The back button opens an exit popup. The constructor lays out every actor once through
 * buildStage. That method loads the language bundle with translateTexts before buildPopups,
 * because each popup is built with that bundle. A language change reloads the bundle and builds
 * all four popups again, so the popup fields are replaced, not updated. The sound and music
 * buttons follow the sound manager's state by swapping between on and off styles.
 */
package com.symenia.games.big.brain.training.puzzle.screen.settingsscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.guiskin.GUISkin;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup.HidePopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.ExitPopup;
import com.symenia.games.big.brain.training.puzzle.popup.ExitPopup.ExitPopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.NoAdsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.NoAdsPopup.NoAdsPopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.RateUsPopup.RateUsPopupListener;
import com.symenia.games.big.brain.training.puzzle.popup.SupportUsPopup;
import com.symenia.games.big.brain.training.puzzle.popup.SupportUsPopup.SupportUsPopupListener;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton.ShadowImageButtonStyle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;
import com.symenia.games.big.brain.training.puzzle.screen.Screen;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuBarTable;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;
import com.symenia.iap.IAPPurchaseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields keep the actors, styles and popups that buildStage creates, so click listeners and
 * backButtonPressed can reach them later.
 */
public class SettingsScreen extends Screen {
    
    private MenuBarTable menuBarTable;
    
    private ShadowButton resetButton;
    private ShadowButton panelButton;
    private ShadowImageButton soundButton;
    private ShadowImageButton musicButton;
    private ShadowImageButton rateUsButton;
    private ShadowImageButton donateButton;
    private ShadowImageButton languageButton;
    private ShadowImageButton noAdsButton;
    private ShadowImageButton moreGamesButton;
    private ShadowImageButton googleButton;
    private ScrollPane scrollPane;
    /**
     * Fetched once from the skin; updateSoundButton and updateMusicButton swap these onto the
     * toggle buttons instead of building new styles.
     */
    private ShadowImageButtonStyle soundOnStyle;
    private ShadowImageButtonStyle soundOffStyle;
    private ShadowImageButtonStyle musicOnStyle;
    private ShadowImageButtonStyle musicOffStyle;
    private Color bgColor;
    /**
     * The languages the language button cycles through; currLanguageIndex is the position of the
     * active one and is moved forward on each click.
     */
    private Array<String> validLanguages;
    private int currLanguageIndex;
    /**
     * Set by translateTexts and handed to every popup built after it, so it has to be loaded
     * before buildPopups runs.
     */
    private I18NBundle settingsBundle;
    private Label titleLabel;
    private Label messageLabel;
    /**
     * Replaced by buildPopups on each language change; backButtonPressed treats a popup that has a
     * parent as the one now on screen.
     */
    private RateUsPopup rateUsPopup;
    private ExitPopup exitPopup;
    private NoAdsPopup noAdsPopup;
    private SupportUsPopup supportUsPopup;

    public SettingsScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage() {
        setScreenManager(new ScreenManager());
        GUISkin guiSkin = assetManager.getAsset("atlas/gui.json", GUISkin.class);
        
        validLanguages = game.gameParams.getLanguages();
        // indexOf with false compares by equals rather than identity, so the language string from
        // the asset manager matches an equal entry in the list; this index picks the flag style
        // below and is where the cycle starts.
        currLanguageIndex = validLanguages.indexOf(assetManager.getLanguage(), false);

        bgColor = guiSkin.getColor("background");

        soundOnStyle = guiSkin.get("sound_on", ShadowImageButtonStyle.class);
        soundOffStyle = guiSkin.get("sound_off", ShadowImageButtonStyle.class);
        musicOnStyle = guiSkin.get("music_on", ShadowImageButtonStyle.class);
        musicOffStyle = guiSkin.get("music_off", ShadowImageButtonStyle.class);

        menuBarTable = new MenuBarTable(guiSkin, game, this);
        // Pins the menu bar to the top edge: with hudHeight 800 and a bar 100 high, the bar's y is
        // 700.
        menuBarTable.setPosition(0, hudHeight - menuBarTable.getHeight());

        Table scrollTable = new Table();
        // The scroll area fills everything below the bar: width hudWidth and height equal to the
        // bar's y, which is 700 in the example above.
        scrollTable.setBounds(0, 0, hudWidth, menuBarTable.getY());

        scrollPane = new ScrollPane(scrollTable);
        scrollPane.setBounds(scrollTable.getX(), scrollTable.getY(), scrollTable.getWidth(), scrollTable.getHeight());

        Image titleImage = new Image(guiSkin.getDrawable("icon_preferences"));
        scrollTable.add(titleImage).padBottom(5).padTop(30);
        scrollTable.row();

        // Both labels start empty; translateTexts fills them here and again after each language
        // change.
        titleLabel = new Label("", guiSkin.get("font-32-bold", LabelStyle.class));
        scrollTable.add(titleLabel).padBottom(5);
        scrollTable.row();

        messageLabel = new Label("", guiSkin.get("font-24", LabelStyle.class));
        scrollTable.add(messageLabel).padBottom(20);
        scrollTable.row();

        // The style name is built from the language code, so the skin needs a language_ entry for
        // every code in validLanguages.
        languageButton = new ShadowImageButton(guiSkin.get("language_" + validLanguages.get(currLanguageIndex), ShadowImageButtonStyle.class));
        languageButton.addListener(game.buttonListener);
        languageButton.addListener(new ZoomButtonListener());
        // Transform is enabled so that scale changes on the button are drawn; scene2d ignores
        // scale on groups without it.
        languageButton.setTransform(true);
        scrollTable.add(languageButton).pad(10);
        scrollTable.row();

        musicButton = new ShadowImageButton(musicOnStyle);
        musicButton.addListener(game.buttonListener);
        musicButton.addListener(new ZoomButtonListener());
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the stored flag first and then restyles; the order matters because
                // updateMusicButton reads the flag back from the sound manager.
                game.soundManager.setMusicEnabled(!game.soundManager.getMusicEnabled());
                updateMusicButton();
            }
        });
        musicButton.setTransform(true);
        scrollTable.add(musicButton).pad(10);
        scrollTable.row();

        soundButton = new ShadowImageButton(soundOnStyle);
        soundButton.addListener(game.buttonListener);
        soundButton.addListener(new ZoomButtonListener());
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same flip-then-restyle order as the music button, using the sound flag.
                game.soundManager.setSoundEnabled(!game.soundManager.getSoundEnabled());
                updateSoundButton();
            }
        });
        soundButton.setTransform(true);
        scrollTable.add(soundButton).pad(10);
        scrollTable.row();

        rateUsButton = new ShadowImageButton(guiSkin.get("rate_us", ShadowImageButtonStyle.class));
        rateUsButton.addListener(game.buttonListener);
        rateUsButton.addListener(new ZoomButtonListener());
        rateUsButton.setTransform(true);
        scrollTable.add(rateUsButton).pad(10);
        scrollTable.row();

        donateButton = new ShadowImageButton(guiSkin.get("donate", ShadowImageButtonStyle.class));
        donateButton.addListener(game.buttonListener);
        donateButton.addListener(new ZoomButtonListener());
        donateButton.setTransform(true);
        scrollTable.add(donateButton).pad(10);
        scrollTable.row();

        noAdsButton = new ShadowImageButton(guiSkin.get("no_ads", ShadowImageButtonStyle.class));
        noAdsButton.addListener(game.buttonListener);
        noAdsButton.addListener(new ZoomButtonListener());
        noAdsButton.setTransform(true);
        // The no-ads button is only shown while the item hasn't been bought
        if(!game.iapManager.hasPurchased("com.symenia.games.big.brain.training.puzzle.iap.noads")) {
            scrollTable.add(noAdsButton).pad(10);
            scrollTable.row();
        }
        
        // Added after the buttons are built because it captures guiSkin and scrollTable to rebuild
        // styles and popups.
        languageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Moves to the next language and wraps around: with three languages, index 2
                // becomes 3, which is more than size - 1 = 2, so it resets to 0.
                currLanguageIndex++;
                if(currLanguageIndex > validLanguages.size - 1) {
                    currLanguageIndex = 0;
                }
                // The language is set and loaded before translateTexts, so the bundle that method
                // fetches is the new one.
                assetManager.setLanguage(validLanguages.get(currLanguageIndex));
                assetManager.loadLanguage(true);
                languageButton.setStyle(guiSkin.get("language_" + validLanguages.get(currLanguageIndex), ShadowImageButtonStyle.class));

                translateTexts();
                // The popups are built again because each one was made with the old bundle.
                buildPopups(guiSkin, scrollTable);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("language", validLanguages.get(currLanguageIndex));
                game.analyticsManager.sendEvent("change_language", params);
            }
        });
        
        donateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Shows the popup instance that buildPopups assigned last, which is built in the
                // current language.
                supportUsPopup.show(renderManager);
            }
        });
        
        noAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                noAdsPopup.show(renderManager);
            }
        });

        rateUsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rateUsPopup.show(renderManager);
            }
        });

        renderManager.addStageActor(scrollPane);
        renderManager.addStageActor(menuBarTable);

        // Loads the bundle first, because buildPopups just below passes settingsBundle to every
        // popup.
        translateTexts();

        buildPopups(guiSkin, scrollTable);

        // Both toggles were created with the on style, so they are synced with the sound manager's
        // state here.
        updateSoundButton();
        updateMusicButton();
    }

    /**
     * Builds the rate, donate, no-ads and exit popups with the current settingsBundle; called
     * again after a language change, so the popups show the new language too.
     */
    private void buildPopups(GUISkin guiSkin, final Table scrollTable) {
        // Each listener callback refers to the popup field, which holds the popup being built by
        // the time a button can be pressed.
        rateUsPopup = new RateUsPopup(guiSkin, settingsBundle, false, new RateUsPopupListener() {
            
            @Override
            public void closeButtonPressed() {
                rateUsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
            }

            @Override
            public void okButtonPressed() {
                // Each response of the rating popup is reported as a rate_us event whose response
                // parameter names the button.
                Map<String, Object> analyticsParams = new HashMap<String, Object>();
                analyticsParams.put("response", "ok");
                game.analyticsManager.sendEvent("rate_us", analyticsParams);

                rateUsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
                // Opens the app's store page and records in save data that the app was rated. Both
                // steps run right after hide is requested, without waiting for popupHidden.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.symenia.games.big.brain.training.puzzle");
                game.saveDataManager.setAppRated(true);
            }

            @Override
            public void laterButtonPressed() {
                Map<String, Object> analyticsParams = new HashMap<String, Object>();
                analyticsParams.put("response", "later");
                game.analyticsManager.sendEvent("rate_us", analyticsParams);

                rateUsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
            }

            @Override
            public void neverButtonPressed() {
                // Reports the never response to analytics.
                Map<String, Object> analyticsParams = new HashMap<String, Object>();
                analyticsParams.put("response", "never");
                game.analyticsManager.sendEvent("rate_us", analyticsParams);
            }

            @Override
            public void quitButtonPressed() {
                rateUsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
            }
        }, game.buttonListener, game.backButtonListener);
        // Centers the popup on the HUD: with hudWidth 480 and a popup 400 wide, x is 240 - 200 =
        // 40; y is worked out the same way from the heights.
        rateUsPopup.setPosition(hudWidth * 0.5f - rateUsPopup.getWidth() * 0.5f, hudHeight * 0.5f - rateUsPopup.getHeight() * 0.5f);

        supportUsPopup = new SupportUsPopup(guiSkin, settingsBundle, new SupportUsPopupListener() {
            @Override
            public void closeButtonPressed() {
                supportUsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
            }
            
            @Override
            public void supportButtonPressed(String productId) {
                // Buys the product id that the popup passes back, as a consumable, so the same
                // donation can be bought again.
                game.iapManager.purchaseConsumable(productId, new IAPPurchaseListener() {
                    
                    @Override
                    public void purchaseError() {
                    }
                    
                    @Override
                    public void purchaseOk(String productId) {
                    }
                });
            }
        }, game.iapManager.getProduct("com.symenia.games.big.brain.training.puzzle.iap.donate1"), game.iapManager.getProduct("com.symenia.games.big.brain.training.puzzle.iap.donate2"),
                game.iapManager.getProduct("com.symenia.games.big.brain.training.puzzle.iap.donate3"), game.buttonListener, game.backButtonListener);
        supportUsPopup.setPosition(hudWidth * 0.5f - supportUsPopup.getWidth() * 0.5f, hudHeight * 0.5f - supportUsPopup.getHeight() * 0.5f);

        noAdsPopup = new NoAdsPopup(guiSkin, settingsBundle, new NoAdsPopupListener() {
            @Override
            public void closeButtonPressed() {
                noAdsPopup.hide(renderManager, new HidePopupListener() {
                    @Override
                    public void popupHidden() {
                    }
                });
            }
            
            @Override
            public void noAdsButtonPressed() {
                // Removing ads is bought as a non-consumable, which is why buildStage can check
                // hasPurchased for it.
                game.iapManager.purchaseNonConsumable("com.symenia.games.big.brain.training.puzzle.iap.noads", new IAPPurchaseListener() {
                    
                    @Override
                    public void purchaseOk(String productId) {
                        // On success the button leaves the scrollTable captured from buildStage,
                        // the purchased items are refreshed, and the popup closes; this works the
                        // same for popups rebuilt after a language change.
                        scrollTable.removeActor(noAdsButton);
                        game.iapManager.updatePurchasedItems();
                        noAdsPopup.hide(renderManager, new HidePopupListener() {
                            @Override
                            public void popupHidden() {
                            }
                        });
                    }
                    
                    @Override
                    public void purchaseError() {
                    }
                });
            }
        }, game.iapManager.getProduct("com.symenia.games.big.brain.training.puzzle.iap.noads"), game.buttonListener, game.backButtonListener);
        noAdsPopup.setPosition(hudWidth * 0.5f - noAdsPopup.getWidth() * 0.5f, hudHeight * 0.5f - noAdsPopup.getHeight() * 0.5f);

        // Unlike the other popups, this one is opened only by backButtonPressed.
        exitPopup = new ExitPopup(guiSkin, settingsBundle, game.buttonListener, game.backButtonListener, new ExitPopupListener() {
            
            @Override
            public void closeButtonPressed() {
                exitPopup.hide(renderManager, new HidePopupListener() {
                    
                    @Override
                    public void popupHidden() {
                    }
                });
            }
            
            @Override
            public void okButtonPressed() {
                exitPopup.hide(renderManager, new HidePopupListener() {
                    
                    @Override
                    public void popupHidden() {
                        // The app exits inside popupHidden, so it quits only once the popup
                        // reports that hiding has finished.
                        Gdx.app.exit();
                    }
                });
            }
        });
        exitPopup.setPosition(hudWidth * 0.5f - exitPopup.getWidth() * 0.5f, hudHeight * 0.5f - exitPopup.getHeight() * 0.5f);
    }
    
    private void translateTexts() {
        // Fetches the bundle again on every call, picking up whichever language assetManager
        // loaded last.
        settingsBundle = assetManager.getAsset("i18n/settingsscreen", I18NBundle.class);
        titleLabel.setText(settingsBundle.get("title"));
        messageLabel.setText(settingsBundle.get("preferences"));
    }

    @Override
    public void render(float delta) {
        // Each frame clears to the skin's background color, then draws the stage over it.
        Gdx.graphics.getGL20().glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }

    private void updateSoundButton() {
        // Chooses the style that matches the flag the sound manager holds now, so it is correct
        // both at build time and after a toggle.
        if (game.soundManager.getSoundEnabled()) {
            soundButton.setStyle(soundOnStyle);
        } else {
            soundButton.setStyle(soundOffStyle);
        }
    }

    private void updateMusicButton() {
        if (game.soundManager.getMusicEnabled()) {
            musicButton.setStyle(musicOnStyle);
        } else {
            musicButton.setStyle(musicOffStyle);
        }
    }
    
    @Override
    public void backButtonPressed() {
        // The back sound plays on every press, whichever branch follows.
        game.soundManager.playSound(game.backButtonSound);

        // The popups are checked in a fixed order: rate, support, no-ads, then exit. The first one
        // that has a parent is taken to be on screen and is hidden, so one press closes one popup.
        if(rateUsPopup != null && rateUsPopup.getParent() != null) {
            rateUsPopup.hide(renderManager, new HidePopupListener() {
                @Override
                public void popupHidden() {
                }
            });
        }else if(supportUsPopup != null && supportUsPopup.getParent() != null) {
            supportUsPopup.hide(renderManager, new HidePopupListener() {
                @Override
                public void popupHidden() {
                }
            });
        }else if(noAdsPopup != null && noAdsPopup.getParent() != null) {
            noAdsPopup.hide(renderManager, new HidePopupListener() {
                @Override
                public void popupHidden() {
                }
            });
        }else if(exitPopup != null && exitPopup.getParent() != null) {
            exitPopup.hide(renderManager, new HidePopupListener() {
                @Override
                public void popupHidden() {
                }
            });
        }else {
            // With no popup open, back opens the exit popup; the next back press takes the exit
            // branch above and hides it again.
            exitPopup.show(renderManager);
        }
    }

}
