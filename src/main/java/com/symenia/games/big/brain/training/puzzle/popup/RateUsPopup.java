/*
 * Builds a modal "rate us" popup with a header image and close button, title and message text, a
 * row of five stars, and OK and Later buttons. Each button click is forwarded to a
 * RateUsPopupListener. Each time the popup gains focus, initStarsAnimation restarts the star
 * sequence. The stars fade in one by one, then turn gold one by one, and the fifth star finally
 * fires a burst of three check marks. The star tables, star images, drawables, check images and
 * the cached vector are fields because the constructor creates them and the animation reuses them
 * on every restart.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowButton;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

public class RateUsPopup extends BrainTrainingPopup {

    public interface RateUsPopupListener {
        void okButtonPressed ();
        void laterButtonPressed ();
        void neverButtonPressed ();
        void closeButtonPressed ();
        void quitButtonPressed ();
    }

    Vector2 cacheVector = new Vector2();

    /**
     * The three check images are not part of the popup's layout. They only join the scene during
     * the burst, when they are attached to the topmost group. Their origins sit at bottom centre,
     * and the two outer ones are tilted by plus and minus 40 degrees, so the three fan out.
     */
    Image check1;
    Image check2;
    Image check3;

    /**
     * Both star backgrounds are tinted copies of the same "rate_us_star_bg" drawable. The silver
     * one uses RGB 243/231/224 and the golden one uses 255/234/85.
     */
    Drawable silverStarDrawable;
    Drawable goldenStarDrawable;

    /**
     * Parallel lists with one entry per star, filled in the same loop, so index i refers to the
     * same star in both.
     */
    Array<Table> starBgTables;
    Array<Image> starImages;

    public RateUsPopup (Skin skin,
                        I18NBundle i18n,
                        boolean firstTime,
                        final RateUsPopupListener rateUsPopupListener,
                        ClickListener buttonGroupListener,
                        ClickListener closeButtonListener) {
        super(skin);
        setSize(660, 870);
        setModal(true);

        Table headerTable = new Table();
        Image rateUsImage = new Image(skin.getDrawable("icon_rate_us_2"));
        Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
        closeButton.addListener(closeButtonListener);
        // The empty first cell is as wide as the close button. This balances the close button on
        // the right, so the two uniform expanding cells keep the rate-us image horizontally
        // centred.
        headerTable.add().width(closeButton.getWidth());
        headerTable.add().expand().fill().uniform();
        headerTable.add(rateUsImage).padTop(40f);
        headerTable.add().expand().fill().uniform();
        headerTable.add(closeButton).width(closeButton.getWidth()).top().right();

        check1 = new Image(skin.getDrawable("rate_us_check"));
        check2 = new Image(skin.getDrawable("rate_us_check"));
        check3 = new Image(skin.getDrawable("rate_us_check"));

        check1.setOrigin(check1.getWidth() * .5f, 0);
        check2.setOrigin(check2.getWidth() * .5f, 0);
        check3.setOrigin(check3.getWidth() * .5f, 0);

        check1.setRotation(40);
        check3.setRotation(-40);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rateUsPopupListener.closeButtonPressed();
            }
        });

        add(headerTable).fillX();
        row();
        add(new Label(i18n.get("rate_us_title"), skin.get("font-32-bold", Label.LabelStyle.class)));
        row();
        add(new Label(i18n.get("rate_us_message"), skin.get("font-24", Label.LabelStyle.class)));
        row();
        // This is one of three uniform expanding spacer rows. They split the popup's leftover
        // height equally between the texts, the stars and the buttons.
        add().expand().uniform();
        row();
        Label messageLabel = new Label(i18n.get("rate_us_message_2"), skin.get("font-24-bold", Label.LabelStyle.class));
        Label messageLabel2 = new Label(i18n.get("rate_us_message_3"), skin.get("font-24-bold", Label.LabelStyle.class));
        messageLabel.setWrap(true);
        messageLabel2.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel2.setAlignment(Align.center);
        add(messageLabel).width(600).padBottom(20);
        row();
        add(messageLabel2).width(600);
        row();
        add().expand().uniform();
        row();

        Drawable starDrawable = skin.getDrawable("rate_us_star");
        silverStarDrawable = skin.newDrawable(skin.getDrawable("rate_us_star_bg"), new Color(243f / 255f, 231f / 255f, 224f / 255f, 1f));
        goldenStarDrawable = skin.newDrawable(skin.getDrawable("rate_us_star_bg"), new Color(255f / 255f, 234f / 255f, 85f / 255f, 1f));

        starBgTables = new Array<Table>();
        starImages = new Array<Image>();

        Table starsTable = new Table();
        for (int i = 0; i < 5; i++) {
            Table bgTable = new Table();
            bgTable.setBackground(silverStarDrawable);
            // The table is sized to its preferred size before the origin is set. Without this,
            // width and height would still be zero and the scale animations would pivot on the
            // corner instead of the centre.
            bgTable.setSize(bgTable.getPrefWidth(), bgTable.getPrefHeight());
            Image starImage = new Image(starDrawable);
            bgTable.add(starImage);
            starsTable.add(bgTable).pad(5);
            // Transform is enabled so that setScale on the background table also scales the star
            // image inside it.
            bgTable.setTransform(true);
            bgTable.setOrigin(bgTable.getWidth() * .5f, bgTable.getHeight() * .5f);

            starBgTables.add(bgTable);
            starImages.add(starImage);
        }
        add(starsTable);
        row();
        add().expand().uniform();
        row();

        ShadowButton okButton = new ShadowButton(skin.get("button_popup", ShadowButton.ShadowButtonStyle.class));
        okButton.setTransform(true);
        okButton.addListener(buttonGroupListener);
        okButton.addListener(new ZoomButtonListener());
        okButton.add(new Image(skin.getDrawable("icon_rate_us_ok"))).padRight(30);
        okButton.add(new Label(i18n.get("rate_us_ok"), skin.get("font-24-bold", Label.LabelStyle.class)));

        ShadowButton laterButton = new ShadowButton(skin.get("button_popup", ShadowButton.ShadowButtonStyle.class));
        laterButton.setTransform(true);
        laterButton.addListener(buttonGroupListener);
        laterButton.addListener(new ZoomButtonListener());
        laterButton.add(new Image(skin.getDrawable("icon_rate_us_later"))).padRight(30);
        laterButton.add(new Label(i18n.get("rate_us_later"), skin.get("font-24-bold", Label.LabelStyle.class)));

        Table buttonTable = new Table();
        // Each cell is sized from the button's width and height as they stand at this point, not
        // from the table's layout pass. Ten pixels of padding on each inner side leave a 20-pixel
        // gap between the buttons.
        buttonTable.add(okButton).size(okButton.getWidth(), okButton.getHeight()).padRight(10);
        buttonTable.add(laterButton).size(laterButton.getWidth(), laterButton.getHeight()).padLeft(10);

        add(buttonTable);
        row();

        add().height(15);
        row();

        // These listeners are added after buttonGroupListener and ZoomButtonListener, so those are
        // notified before the popup's own callbacks.
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rateUsPopupListener.okButtonPressed();
            }
        });

        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rateUsPopupListener.laterButtonPressed();
            }
        });

        // Restart the star animation whenever the popup gains focus
        addListener(new FocusListener() {
            @Override
            public boolean handle(Event event) {
                // FocusListener.handle sees every event reaching the popup. Only a focus-gained
                // event restarts the animation, so losing focus leaves it running. super.handle
                // still dispatches the event to the usual focus callbacks.
                if (event instanceof FocusEvent && ((FocusEvent) event).isFocused()) {
                    initStarsAnimation();
                }
                return super.handle(event);
            }
        });
    }

    /**
     * Resets every star and schedules its actions. Separate addAction calls on one table run side
     * by side. For star i, fade-in and shrink from 1.25 to 1 start after i*0.1 seconds and take
     * one second. The gold switch comes at i*0.15+1 seconds. Example: star 0 fades in over 0–1 s
     * and turns gold at 1.0 s. Star 4 fades in over 0.4–1.4 s and turns gold at 1.6 s.
     */
    private void initStarsAnimation() {
        for (int i = 0; i < starBgTables.size; i++) {
            final Table table = starBgTables.get(i);
            // Clearing actions and resetting alpha, scale and background makes a repeated focus
            // start over from silver and invisible. Otherwise it would stack on top of the
            // half-finished actions.
            table.clearActions();
            table.getColor().a = 0f;
            table.setScale(1.25f);
            table.setBackground(silverStarDrawable);
            table.addAction(Actions.sequence(Actions.delay(i * .1f),
                    Actions.parallel(Actions.scaleTo(1f, 1f, 1f),
                    Actions.alpha(1f, 1f))));
            // Only the last star gets the burst. After 4 seconds it squashes to 0.75 in about a
            // sixth of a second and fires the checks. It then scales back to 1 in the same time,
            // so the burst happens at about 4.17 seconds.
            if (i == 4) {
                table.addAction(Actions.sequence(Actions.delay(4f),
                        Actions.scaleTo(.75f, .75f, .16665f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Each check is detached and made transparent, so each burst
                                // starts invisible. This holds even if a previous burst left a
                                // check on screen.
                                if (check1.getParent() != null) check1.getParent().removeActor(check1);
                                if (check2.getParent() != null) check2.getParent().removeActor(check2);
                                if (check3.getParent() != null) check3.getParent().removeActor(check3);
                                check1.getColor().a = 0f;
                                check2.getColor().a = 0f;
                                check3.getColor().a = 0f;
                                // The point is the top centre of the star table, converted to
                                // stage coordinates in the reused cacheVector so each run
                                // allocates nothing. The checks are placed at that point, offset
                                // 10 pixels left, 0 and 10 pixels right of it.
                                cacheVector.set(table.getWidth() * .5f, table.getHeight());
                                table.localToStageCoordinates(cacheVector);
                                check1.setPosition(cacheVector.x - check1.getWidth() * .5f - 10f, cacheVector.y);
                                check2.setPosition(cacheVector.x - check2.getWidth() * .5f, cacheVector.y);
                                check3.setPosition(cacheVector.x - check3.getWidth() * .5f + 10f, cacheVector.y);
                                // The popup's parent chain is walked up to its topmost group, and
                                // the checks are added there. This lets them draw above the popup
                                // using the stage-coordinate positions computed above.
                                Group root = getParent();
                                while (root.getParent() != null) root = root.getParent();
                                root.addActor(check1);
                                root.addActor(check2);
                                root.addActor(check3);
                                check1.clearActions();
                                check2.clearActions();
                                check3.clearActions();
                                // Each check drifts outward for half a second, up-left, straight
                                // up or up-right. Over the same half second it fades in for 0.25 s
                                // and back out for 0.25 s, so it ends invisible.
                                check1.addAction(Actions.parallel(Actions.moveBy(-20f, 20f, .5f),
                                        Actions.sequence(Actions.alpha(1f, .25f),
                                                Actions.alpha(0f, .25f))));
                                check2.addAction(Actions.parallel(Actions.moveBy(0f, 30f, .5f),
                                        Actions.sequence(Actions.alpha(1f, .25f),
                                                Actions.alpha(0f, .25f))));
                                check3.addAction(Actions.parallel(Actions.moveBy(20f, 20f, .5f),
                                        Actions.sequence(Actions.alpha(1f, .25f),
                                                Actions.alpha(0f, .25f))));
                            }
                        }),
                        Actions.scaleTo(1f, 1f, .16665f)));
            }
            table.addAction(Actions.sequence(Actions.delay(i * .15f + 1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            table.setBackground(goldenStarDrawable);
                        }
                    }),
                    Actions.scaleTo(1.25f, 1.25f),
                    Actions.scaleTo(1f, 1f, .2f)));
        }
        // The star glyph images get no actions here. Their pending actions are cleared so that
        // only the background tables animate.
        for (int i = 0; i < starImages.size; i++) {
            final Image image = starImages.get(i);
            image.clearActions();
        }
    }
}
