/*
 * A libGDX scene2d window that walks the player through a four-page tutorial for one minigame,
 * then lets them play or close it. The constructor looks up styles and strings by game type and
 * minigame number, and builds every page table up front. It then calls setCurrPage(0). After that,
 * back and forward clicks only swap which prebuilt table sits in the content area, and setCurrPage
 * also updates the header indicator and the state of the end buttons. Play and close presses are
 * not handled here; they are passed to the TutorialPopupListener given at construction.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImageButton;

/**
 * The Class TutorialPopup.
 */
public class TutorialPopup extends Window {

    /** The curr page. */
    private int currPage;

    /** The button back style. */
    private ShadowImageButton.ShadowImageButtonStyle buttonBackStyle;

    /** The button back inactive style. */
    private ShadowImageButton.ShadowImageButtonStyle buttonBackInactiveStyle;

    /** The button forward style. */
    private ShadowImageButton.ShadowImageButtonStyle buttonForwardStyle;

    /** The button forward inactive style. */
    private ShadowImageButton.ShadowImageButtonStyle buttonForwardInactiveStyle;

    /** The page1 drawable. */
    private Drawable page1Drawable;

    /** The page2 drawable. */
    private Drawable page2Drawable;

    /** The page3 drawable. */
    private Drawable page3Drawable;

    /** The curr page image. */
    private Image currPageImage;

    /** The main table. */
    private Table mainTable;

    /** The back button. */
    private ShadowImageButton backButton;

    /** The play button. */
    private ShadowImageButton playButton;

    /** The forward button. */
    private ShadowImageButton forwardButton;

    /** The page1 table. */
    private Table page1Table;

    /** The page2 table. */
    private Table page2Table;

    /** The page3 table. */
    private Table page3Table;

    /** The page4 table. */
    private Table page4Table;

    /**
     * Instantiates a new tutorial popup.
     *
     * @param skin
     *            the skin
     * @param atlas
     *            the atlas
     * @param bundle
     *            the bundle
     * @param minigameBundle
     *            the minigame bundle
     * @param gameType
     *            the game type
     * @param minigameNumber
     *            the minigame number
     * @param listener
     *            the listener
     */
    public TutorialPopup(Skin skin, TextureAtlas atlas, I18NBundle bundle, I18NBundle minigameBundle, int gameType,
            int minigameNumber, final TutorialPopupListener listener) {
        // Empty title with the skin's "popup" window style; the fixed 750 by 930 size is the frame
        // that the rows below are laid out in.
        super("", skin, "popup");
        setSize(750.0f, 930.0f);
        setBackground(skin.getDrawable("tutorial_popup_bg"));

        // Style names are built from gameType, e.g. gameType 2 gives "cat.2.tutorial_button_back",
        // so each category needs all four entries in the skin. Skin.get fails when a name is
        // missing.
        buttonBackStyle = skin.get("cat." + gameType + ".tutorial_button_back",
                ShadowImageButton.ShadowImageButtonStyle.class);
        buttonBackInactiveStyle = skin.get("cat." + gameType + ".tutorial_button_back_inactive",
                ShadowImageButton.ShadowImageButtonStyle.class);
        buttonForwardStyle = skin.get("cat." + gameType + ".tutorial_button_forward",
                ShadowImageButton.ShadowImageButtonStyle.class);
        buttonForwardInactiveStyle = skin.get("cat." + gameType + ".tutorial_button_forward_inactive",
                ShadowImageButton.ShadowImageButtonStyle.class);
        // These drawables serve only as the header page indicator: page 0 shows none, so three
        // drawables cover pages 1 to 3.
        page1Drawable = skin.getDrawable("tutorial_page_1");
        page2Drawable = skin.getDrawable("tutorial_page_2");
        page3Drawable = skin.getDrawable("tutorial_page_3");

        // head table
        Table headTable = new Table();
        ShadowImage iconShadowImage = new ShadowImage(skin.get("cat." + gameType + ".tutorial_popup_icon",
                ShadowImage.ShadowImageStyle.class));
        Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The popup does not remove itself; the listener decides what closing means.
                listener.closeButtonPressed();
            }
        });
        Table auxCloseTable = new Table();
        // Same size as currPageImage so the two outer header cells match, which keeps the icon
        // centred between them.
        auxCloseTable.setSize(49.95f, 39.96f);
        auxCloseTable.add(closeButton).top().right().expand();

        // Starts with no drawable; setCurrPage fills it in for each page.
        currPageImage = new Image();
        currPageImage.setSize(49.95f, 39.96f);

        // Header row of five cells: indicator, spacer, icon, spacer, close. The two spacers use
        // uniformX, so they split the spare width equally.
        headTable.add(currPageImage).size(currPageImage.getWidth(), currPageImage.getHeight()).top().expandY();
        headTable.add().expandX().fillX().uniformX();
        headTable.add(iconShadowImage);
        headTable.add().expandX().fillX().uniformX();
        headTable.add(auxCloseTable).size(auxCloseTable.getWidth(), auxCloseTable.getHeight()).top().expandY();
        add(headTable).expandX().fillX();
        row();

        // how to play
        Label howToPlayLabel = new Label(bundle.get("how_to_play"), skin.get("font-40-bold", Label.LabelStyle.class));
        add(howToPlayLabel);
        row();

        // title
        Label minigameNameLabel = new Label(minigameBundle.get("cat." + gameType + ".minigame." + minigameNumber
                + ".name"), skin.get("font-32", Label.LabelStyle.class));
        add(minigameNameLabel);
        row();

        // content
        mainTable = new Table();
        // Expands to take the remaining height. setCurrPage clears it and puts the current page
        // table in as its only child.
        add(mainTable).expand().fill();
        row();

        // buttons
        backButton = new ShadowImageButton(buttonBackStyle);
        playButton = new ShadowImageButton(skin.get("cat." + gameType + ".tutorial_button_play",
                ShadowImageButton.ShadowImageButtonStyle.class));
        forwardButton = new ShadowImageButton(buttonForwardStyle);
        Table auxButtonsTable = new Table();
        auxButtonsTable.add(backButton);
        auxButtonsTable.add(playButton).padLeft(10).padRight(10);
        auxButtonsTable.add(forwardButton);
        add(auxButtonsTable);

        // listeners
        backButton.addListener(new ClickListener() {
            // No range check here: back stays in range only because setCurrPage disables it on
            // page 0.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setCurrPage(currPage - 1);
            }
        });
        forwardButton.addListener(new ClickListener() {
            // Likewise, forward stays in range only because setCurrPage disables it on page 3, so
            // paging stays within 0 to 3.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setCurrPage(currPage + 1);
            }
        });
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starting the minigame is left to the listener; the current page makes no
                // difference.
                listener.minigameButtonPressed();
            }
        });

        // contents table
        page1Table = new Table();
        page1Table.setBackground(skin.getDrawable("tutorial_popup_screenshot_bg"));
        page1Table.setSize(327.006f, 457.542f);
        // Each page image comes from atlas regions "page0" to "page3". Its cell is sized to the
        // image's own size, which the Image takes from the region.
        Image auxImage = new Image(atlas.findRegion("page0"));
        page1Table.add(auxImage).size(auxImage.getWidth(), auxImage.getHeight());

        page2Table = new Table();
        Table page2TitleTable = new Table();
        page2TitleTable.setBackground(skin.getDrawable("tutorial_popup_text_bg"));
        page2TitleTable.setSize(612.054f, 101.232f);
        Label page2TitleLabel = new Label(minigameBundle.get("cat." + gameType + ".minigame." + minigameNumber
                + ".tuto.1.text"), skin.get("font-24-bold", Label.LabelStyle.class));
        // Wrapping needs a set width. At 566.1 the text sits inside the 612.054-wide text
        // background with about 46 units to spare.
        page2TitleLabel.setWrap(true);
        page2TitleLabel.setWidth(566.10004f);
        page2TitleTable.add(page2TitleLabel).width(page2TitleLabel.getWidth());
        auxImage = new Image(atlas.findRegion("page1"));
        // The title box is fixed at 612.054 by 101.232 whatever the text length, so longer text
        // must still fit in that height.
        page2Table.add(page2TitleTable).size(page2TitleTable.getWidth(), page2TitleTable.getHeight());
        page2Table.row();
        page2Table.add(auxImage).size(auxImage.getWidth(), auxImage.getHeight());

        page3Table = new Table();
        Table page3TitleTable = new Table();
        page3TitleTable.setBackground(skin.getDrawable("tutorial_popup_text_bg"));
        page3TitleTable.setSize(612.054f, 101.232f);
        Label page3TitleLabel = new Label(minigameBundle.get("cat." + gameType + ".minigame." + minigameNumber
                + ".tuto.2.text"), skin.get("font-24-bold", Label.LabelStyle.class));
        page3TitleLabel.setWrap(true);
        page3TitleLabel.setWidth(566.10004f);
        page3TitleTable.add(page3TitleLabel).width(page3TitleLabel.getWidth());
        auxImage = new Image(atlas.findRegion("page2"));
        // Same layout as page 2: the fixed-size text box, then the screenshot below it.
        page3Table.add(page3TitleTable).size(page3TitleTable.getWidth(), page3TitleTable.getHeight());
        page3Table.row();
        page3Table.add(auxImage).size(auxImage.getWidth(), auxImage.getHeight());

        page4Table = new Table();
        Table page4TitleTable = new Table();
        page4TitleTable.setBackground(skin.getDrawable("tutorial_popup_text_bg"));
        page4TitleTable.setSize(612.054f, 101.232f);
        Label page4TitleLabel = new Label(minigameBundle.get("cat." + gameType + ".minigame." + minigameNumber
                + ".tuto.3.text"), skin.get("font-24-bold", Label.LabelStyle.class));
        page4TitleLabel.setWrap(true);
        page4TitleLabel.setWidth(566.10004f);
        page4TitleTable.add(page4TitleLabel).width(page4TitleLabel.getWidth());
        auxImage = new Image(atlas.findRegion("page3"));
        // Same layout again, with the third tutorial text and the "page3" region.
        page4Table.add(page4TitleTable).size(page4TitleTable.getWidth(), page4TitleTable.getHeight());
        page4Table.row();
        page4Table.add(auxImage).size(auxImage.getWidth(), auxImage.getHeight());

        // Runs last because setCurrPage uses mainTable, both arrow buttons, their styles and every
        // page table, which must all be assigned by now.
        setCurrPage(0);
    }

    /**
     * Sets the curr page.
     *
     * @param currPage
     *            the new curr page
     */
    private void setCurrPage(int currPage) {
        // Removes the previous page first; otherwise the new page table would be added beside it.
        mainTable.clear();
        this.currPage = currPage;

        // Both arrows are reset to active before the end checks. Going from page 3 to 2, for
        // example, brings forward back to its active style and makes it touchable again.
        backButton.setStyle(buttonBackStyle);
        forwardButton.setStyle(buttonForwardStyle);
        backButton.setTouchable(Touchable.enabled);
        forwardButton.setTouchable(Touchable.enabled);

        // Page 0 and page 3 are the only end pages, and they never coincide, so at most one arrow
        // is disabled at a time. Disabling touch stops clicks as well as greying out the style.
        if (this.currPage == 0) {
            backButton.setStyle(buttonBackInactiveStyle);
            backButton.setTouchable(Touchable.disabled);
        } else if (this.currPage == 3) {
            forwardButton.setStyle(buttonForwardInactiveStyle);
            forwardButton.setTouchable(Touchable.disabled);
        }

        // Only 0 to 3 match a case. Any other value would leave the content area empty and the
        // indicator unchanged, which the button guards above prevent.
        switch (this.currPage) {
            case 0:
                mainTable.add(page1Table);
                // The first page shows no header indicator. Page n from 1 to 3 shows the
                // "tutorial_page_n" drawable.
                currPageImage.setDrawable(null);
                break;
            case 1:
                mainTable.add(page2Table);
                currPageImage.setDrawable(page1Drawable);
                break;
            case 2:
                mainTable.add(page3Table);
                currPageImage.setDrawable(page2Drawable);
                break;
            case 3:
                mainTable.add(page4Table);
                currPageImage.setDrawable(page3Drawable);
                break;
        }
    }

    /**
     * The listener interface for receiving tutorial popup button events.
     */
    public interface TutorialPopupListener {

        /**
         * Minigame button pressed.
         */
        public void minigameButtonPressed();

        /**
         * Close button pressed.
         */
        public void closeButtonPressed();
    }
}
