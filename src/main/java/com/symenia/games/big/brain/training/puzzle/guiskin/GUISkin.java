/*
 * Builds the game's named UI styles. The constructor parses params/gameParams.json into a
 * GameParamsGO, and loadSkin then walks its categories, each category's minigames, its trainings
 * and the warmup. For each entry it registers a set of styles under keys built from the entry's
 * position, such as "cat.0.play_button" or "tr.3.icon". Most styles pair shared atlas drawables
 * with copies tinted by the color registered as "cat.i" or "tr.i". loadSkin looks up colors, fonts
 * and label styles by name, so those must already be in the skin when it runs; the constructor
 * alone registers none of these styles.
 */
package com.symenia.games.big.brain.training.puzzle.guiskin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ImageLabel;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressCakeTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingButton;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingscreen.scene2d.TrainingDescriptionTable;
import com.symenia.games.big.brain.training.puzzle.screen.dailytrainingstatescreen.scene2d.TrainingIcon;
import com.symenia.games.big.brain.training.puzzle.screen.gamedescriptionscreen.scene2d.MinigameIcon;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.scene2d.MenuCategoryIcon;

/**
 * Skin subclass whose drawables come from the atlas passed in. The styles it adds can be fetched
 * by name and type through the usual Skin getters.
 */
public class GUISkin extends Skin {
    /**
     * Parsed once in the constructor and only read afterwards. loadSkin uses its collection sizes
     * and the warmup id to decide which keys to register.
     */
    private GameParamsGO gameParams;

    /**
     * Passing the atlas to Skin lets getDrawable resolve names such as "button_large" or
     * "icons/cat_0_icon" to its regions. A name found in neither the skin nor the atlas makes the
     * lookup throw.
     */
    public GUISkin(TextureAtlas atlas) {
        super(atlas);

        // Reads the file from internal assets, so a missing file or malformed JSON throws here and
        // no skin is created. libGDX Json fills the GameParamsGO fields by matching JSON keys to
        // field names, and fields with no matching key stay null.
        gameParams = new Json().fromJson(GameParamsGO.class, Gdx.files.internal("params/gameParams.json"));
    }

    /**
     * Needs the following already in the skin, because each lookup throws when a name is missing:
     * the colors "cat.i" and "tr.i", "font-bold", the fonts "orator-32" and "orator-56", and the
     * label styles "font-24", "font-24-bold", "font-32-bold" and "font-40-bold". Calling it twice
     * re-adds every key, replacing earlier entries of the same name and type.
     */
    public void loadSkin() {
        // Category index i is both the key suffix and the name of the tint color. With three
        // categories it registers keys under "cat.0", "cat.1" and "cat.2", and each needs a color
        // of that name plus an "icons/cat_i_icon" region.
        for (int i = 0; i < gameParams.getCategories().size; i++) {
            // The circle, bar and dot are tinted copies, each a new drawable from newDrawable,
            // while the shadow and icon are the shared atlas drawables. The result is stored as a
            // MenuCategoryIconStyle under the bare key "cat.i".
            add("cat." + i, new MenuCategoryIcon.MenuCategoryIconStyle(
                    getDrawable("progress_icon_shadow"),
                    newDrawable("progress_icon_circle", getColor("cat." + i)),
                    getDrawable("icons/cat_" + i + "_icon"),
                    newDrawable("progress_icon_bar", getColor("cat." + i)),
                    newDrawable("progress_icon_dot", getColor("cat." + i)),
                    getFont("orator-32"),
                    getColor("font-bold")
            ), MenuCategoryIcon.MenuCategoryIconStyle.class);
            // The label dot is tinted with the category color. The position constant and the two
            // numbers are passed unchanged to ImageLabelStyle.
            add("cat." + i + ".completed_rounds", new ImageLabel.ImageLabelStyle(
                    getFont("orator-56"),
                    getColor("font-bold"),
                    newDrawable("label_dot", getColor("cat." + i)),
                    ImageLabel.position_top_right, -20, -50
            ), ImageLabel.ImageLabelStyle.class);
            // Each ShadowImageStyle here pairs a fixed foreground icon with a tinted copy of its
            // background. The two trailing numbers differ per icon and are passed through as
            // given.
            add("cat." + i + ".lost_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("lost_icon"),
                    newDrawable("lost_icon_bg", getColor("cat." + i)),
                    0, 0), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".pause_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("pause_icon"),
                    newDrawable("pause_icon_bg", getColor("cat." + i)),
                    -7, -14), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".restart_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("restart_icon"),
                    newDrawable("restart_icon_bg", getColor("cat." + i)),
                    30, 0), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + "tutorial_icon2", new ShadowImage.ShadowImageStyle(
                    getDrawable("tutorial_icon2"),
                    newDrawable("tutorial_icon2_bg", getColor("cat." + i)),
                    10, 11), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".tuto1_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("tuto1_icon"),
                    newDrawable("tuto1_icon_bg", getColor("cat." + i)),
                    18, -6), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".tuto2_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("tuto2_icon"),
                    newDrawable("tuto2_icon_bg", getColor("cat." + i)),
                    11, 23), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".tuto3_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("tuto3_icon"),
                    newDrawable("tuto3_icon_bg", getColor("cat." + i)),
                    -6, -13), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".progress_bar_selected", new ShadowImage.ShadowImageStyle(
                    getDrawable("progress_bar_selected"),
                    newDrawable("progress_bar_selected_bg", getColor("cat." + i)),
                    3, 4), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".tutorial_popup_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("tutorial_popup_icon"),
                    newDrawable("tutorial_popup_icon_bg", getColor("cat." + i)),
                    0, 0), ShadowImage.ShadowImageStyle.class);
            // Same drawables as ".pause_icon" but with 0, 0 in place of -7, -14, so the two keys
            // differ only in those numbers.
            add("cat." + i + ".pause_popup_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("pause_icon"),
                    newDrawable("pause_icon_bg", getColor("cat." + i)),
                    0, 0), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".level_up", new ShadowImage.ShadowImageStyle(
                    getDrawable("star2"),
                    newDrawable("star2_bg", getColor("cat." + i)),
                    0, 0), ShadowImage.ShadowImageStyle.class);
            add("cat." + i + ".level_up_icon", new ShadowImage.ShadowImageStyle(
                    getDrawable("level_up_icon"),
                    newDrawable("level_up_icon_bg", getColor("cat." + i)),
                    0, 0), ShadowImage.ShadowImageStyle.class);
            // Only the first cake drawable is tinted; both backgrounds are shared, untinted
            // regions.
            add("cat." + i + ".progress_cake", new ProgressCakeTable.ProgressCakeTableStyle(
                    newDrawable("progress_cake", getColor("cat." + i)),
                    getDrawable("progress_cake_bg1"),
                    getDrawable("progress_cake_bg2")
            ), ProgressCakeTable.ProgressCakeTableStyle.class);
            add("cat." + i + ".progress_bar", new ProgressBarTable.ProgressBarTableStyle(
                    getDrawable("progress_bar"),
                    newDrawable("progress_bar_bg", getColor("cat." + i))
            ), ProgressBarTable.ProgressBarTableStyle.class);
            // The button styles that follow share one pattern: base background, pressed background
            // tinted with the category color, icon, shadow and foreground, then null. Between
            // keys, only the region family (button_large, button_small, tutorial_button_large,
            // tutorial_button_small) and the icon change.
            add("cat." + i + ".play_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("button_large"),
                    newDrawable("button_large_pressed", getColor("cat." + i)),
                    getDrawable("play_icon"),
                    getDrawable("button_large_shadow"),
                    getDrawable("button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            // Arguments identical to ".tutorial_button_play" further down. The two names resolve
            // to separate style objects built from the same regions and color.
            add("cat." + i + ".popup_play_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("play_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".replay_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("replay_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("button_small"),
                    newDrawable("button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_icon"),
                    getDrawable("button_small_shadow"),
                    getDrawable("button_small_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".noads_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("button_small"),
                    newDrawable("button_small_pressed", getColor("cat." + i)),
                    getDrawable("icon_no_ads"),
                    getDrawable("button_small_shadow"),
                    getDrawable("button_small_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_big", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_back", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_small"),
                    newDrawable("tutorial_button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_back_arrow"),
                    getDrawable("tutorial_button_small_shadow"),
                    getDrawable("tutorial_button_small_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            // The inactive variant swaps in the inactive arrow and the inactive foreground region
            // but keeps the tinted pressed background.
            add("cat." + i + ".tutorial_button_back_inactive", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_small"),
                    newDrawable("tutorial_button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_back_arrow_inactive"),
                    getDrawable("tutorial_button_small_shadow"),
                    getDrawable("tutorial_button_small_inactive_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_forward", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_small"),
                    newDrawable("tutorial_button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_forward_arrow"),
                    getDrawable("tutorial_button_small_shadow"),
                    getDrawable("tutorial_button_small_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_forward_inactive", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_small"),
                    newDrawable("tutorial_button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_forward_arrow_inactive"),
                    getDrawable("tutorial_button_small_shadow"),
                    getDrawable("tutorial_button_small_inactive_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_play", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("play_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".tutorial_button_tutorial", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".exit_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("button_small"),
                    newDrawable("button_small_pressed", getColor("cat." + i)),
                    getDrawable("tutorial_back_arrow"),
                    getDrawable("button_small_shadow"),
                    getDrawable("button_small_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".home_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("tutorial_button_large"),
                    newDrawable("tutorial_button_large_pressed", getColor("cat." + i)),
                    getDrawable("exit_icon"),
                    getDrawable("tutorial_button_large_shadow"),
                    getDrawable("tutorial_button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            add("cat." + i + ".progress_button", new ShadowImageButton.ShadowImageButtonStyle(
                    getDrawable("button_large"),
                    newDrawable("button_large_pressed", getColor("cat." + i)),
                    getDrawable("tab_progress"),
                    getDrawable("button_large_shadow"),
                    getDrawable("button_large_foreground"), null
            ), ShadowImageButton.ShadowImageButtonStyle.class);
            // Minigame count is read per category, so categories may hold different numbers of
            // games. For example, category 1 with 4 minigames yields "cat.1.game.0" through
            // "cat.1.game.3", each needing the region "icons/cat_1_game_j_icon".
            for (int j = 0; j < gameParams.getCategories().get(i).getMinigames().size; j++) {
                // Unlike the category icon, this style takes a whole LabelStyle named
                // "font-40-bold" rather than a separate font and color.
                add("cat." + i + ".game." + j, new MinigameIcon.MinigameIconStyle(
                        newDrawable("circle", getColor("cat." + i)),
                        getDrawable("icons/cat_" + i + "_game_" + j + "_icon"),
                        getDrawable("star"),
                        newDrawable("star_bg", getColor("cat." + i)),
                        get("font-40-bold", Label.LabelStyle.class)
                ), MinigameIcon.MinigameIconStyle.class);
            }
        }
        // Trainings are keyed by their position in the list, not by an id, and each needs a color
        // named "tr.i".
        for (int i = 0; i < gameParams.getTrainings().size; i++) {
            addTrainingAssets(i);
        }
        // The warmup is keyed by its id instead of a position. If that id equals a training index
        // below trainings.size, add replaces that training's entries with equal ones built from
        // the same color. If the JSON has no warmup, getWarmup() returns null and this line
        // throws.
        addTrainingAssets(gameParams.getWarmup().getId());

        // This style is shared, not built per category or training. Up and down use the same
        // region, so pressing shows no change from this style.
        Button.ButtonStyle trainingButtonStyle = new Button.ButtonStyle();
        trainingButtonStyle.up = getDrawable("training_button_suggestion");
        trainingButtonStyle.down = getDrawable("training_button_suggestion");
        add("training_button_suggestion", trainingButtonStyle, Button.ButtonStyle.class);
    }

    /**
     * Registers every "tr.i..." entry for one index. i selects the tint color "tr.i" and the
     * regions "icons/tr_i_icon" and "icons/tr_i_description_icon", which must all exist. Called
     * once per training index and once more for the warmup id.
     */
    private void addTrainingAssets(int i) {
        // Stored directly as a Drawable rather than inside a style, so getDrawable with this name
        // returns it.
        add("tr." + i + ".progress_bar_empty", newDrawable("progress_bar_empty", getColor("tr." + i)), Drawable.class);
        add("tr." + i + ".arrival_flag_blocked", new ShadowImage.ShadowImageStyle(
                getDrawable("arrival_blocked_icon"),
                newDrawable("arrival_blocked_icon_bg", getColor("tr." + i)),
                0, 0
        ), ShadowImage.ShadowImageStyle.class);
        add("tr." + i + ".arrival_flag", new ShadowImage.ShadowImageStyle(
                getDrawable("arrival_icon"),
                newDrawable("arrival_icon_bg", getColor("tr." + i)),
                0, 0
        ), ShadowImage.ShadowImageStyle.class);
        add("tr." + i + ".start_flag", new ShadowImage.ShadowImageStyle(
                getDrawable("start_icon"),
                newDrawable("start_icon_bg", getColor("tr." + i)),
                0, 51f
        ), ShadowImage.ShadowImageStyle.class);
        add("tr." + i + ".folder_icon", new ShadowImage.ShadowImageStyle(
                getDrawable("folder_icon"),
                newDrawable("folder_icon_bg", getColor("tr." + i)),
                32, 6
        ), ShadowImage.ShadowImageStyle.class);
        add("tr." + i + ".progress_bar_selected", new ShadowImage.ShadowImageStyle(
                getDrawable("progress_bar_selected"),
                newDrawable("progress_bar_selected_bg", getColor("tr." + i)),
                3, 4
        ), ShadowImage.ShadowImageStyle.class);
        add("tr." + i + ".replay_icon_big", new ShadowImage.ShadowImageStyle(
                getDrawable("replay_icon_big"),
                newDrawable("replay_icon_big_bg", getColor("tr." + i)),
                30, 0
        ), ShadowImage.ShadowImageStyle.class);
        // Same structure as the category progress bar, tinted with the training color instead.
        add("tr." + i + ".progress_bar", new ProgressBarTable.ProgressBarTableStyle(
                getDrawable("progress_bar"),
                newDrawable("progress_bar_bg", getColor("tr." + i))
        ), ProgressBarTable.ProgressBarTableStyle.class);
        add("tr." + i + ".stats_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_small"),
                newDrawable("button_small_pressed", getColor("tr." + i)),
                getDrawable("stats_icon"),
                getDrawable("button_small_shadow"),
                getDrawable("button_small_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".training_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_small"),
                newDrawable("button_small_pressed", getColor("tr." + i)),
                getDrawable("tutorial_back_arrow"),
                getDrawable("button_small_shadow"),
                getDrawable("button_small_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".play_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_large"),
                newDrawable("button_large_pressed", getColor("tr." + i)),
                getDrawable("play_icon"),
                getDrawable("button_large_shadow"),
                getDrawable("button_large_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".progress_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_large"),
                newDrawable("button_large_pressed", getColor("tr." + i)),
                getDrawable("tab_progress"),
                getDrawable("button_large_shadow"),
                getDrawable("button_large_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".replay_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_small"),
                newDrawable("button_small_pressed", getColor("tr." + i)),
                getDrawable("replay_icon"),
                getDrawable("button_small_shadow"),
                getDrawable("button_small_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        // The bare key "tr.i" is also used by the TrainingDescriptionTableStyle below. Skin stores
        // resources per type, so the two entries under that name do not overwrite each other.
        add("tr." + i, new TrainingButton.TrainingButtonStyle(
                getDrawable("training_button_shadow"),
                getDrawable("training_button"),
                newDrawable("progress_icon_circle", getColor("tr." + i)),
                getDrawable("icons/tr_" + i + "_icon"),
                newDrawable("progress_icon_bar", getColor("tr." + i)),
                newDrawable("progress_icon_dot", getColor("tr." + i)),
                getDrawable("clock"),
                getDrawable("jigsaw"),
                get("font-32-bold", Label.LabelStyle.class),
                get("font-24", Label.LabelStyle.class),
                get("font-24", Label.LabelStyle.class)
        ), TrainingButton.TrainingButtonStyle.class);
        // Same parts as the category MenuCategoryIconStyle without the font and color, tinted with
        // the training color.
        add("tr." + i + ".icon", new TrainingIcon.TrainingIconStyle(
                getDrawable("progress_icon_shadow"),
                newDrawable("progress_icon_circle", getColor("tr." + i)),
                getDrawable("icons/tr_" + i + "_icon"),
                newDrawable("progress_icon_bar", getColor("tr." + i)),
                newDrawable("progress_icon_dot", getColor("tr." + i))
        ), TrainingIcon.TrainingIconStyle.class);
        // Both text slots receive the same "font-24-bold" label style.
        add("tr." + i, new TrainingDescriptionTable.TrainingDescriptionTableStyle(
                getDrawable("icons/tr_" + i + "_description_icon"),
                get("font-24-bold", Label.LabelStyle.class),
                get("font-24-bold", Label.LabelStyle.class)
        ), TrainingDescriptionTable.TrainingDescriptionTableStyle.class);
        add("tr." + i + ".tutorial_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_small"),
                newDrawable("button_small_pressed", getColor("tr." + i)),
                getDrawable("tutorial_icon"),
                getDrawable("button_small_shadow"),
                getDrawable("button_small_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".exit_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_small"),
                newDrawable("button_small_pressed", getColor("tr." + i)),
                getDrawable("tutorial_back_arrow"),
                getDrawable("button_small_shadow"),
                getDrawable("button_small_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        // The popup buttons here and below use the button_popup region family rather than
        // button_small or button_large.
        add("tr." + i + ".replay_button2", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_popup"),
                newDrawable("button_popup_pressed", getColor("tr." + i)),
                getDrawable("replay_icon"),
                getDrawable("button_popup_shadow"),
                getDrawable("button_popup_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
        add("tr." + i + ".home_button", new ShadowImageButton.ShadowImageButtonStyle(
                getDrawable("button_popup"),
                newDrawable("button_popup_pressed", getColor("tr." + i)),
                getDrawable("exit_icon"),
                getDrawable("button_popup_shadow"),
                getDrawable("button_popup_foreground"), null
        ), ShadowImageButton.ShadowImageButtonStyle.class);
    }
}
