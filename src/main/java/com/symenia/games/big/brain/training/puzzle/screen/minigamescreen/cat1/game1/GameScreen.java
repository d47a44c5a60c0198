/*
 * Builds and drives the screen for a mail-matching minigame. A header shows one target sender and
 * subject, and a scrollable list below it shows diff.getMails() rows, each with a sender, a
 * subject and separators. GameScreenManager generates each round's data and calls initTutorial on
 * round 1 or initRound on later rounds. initRound writes the row labels and stores ids in parallel
 * arrays, and a row click sends that row's ids back to the manager to be judged. During the
 * tutorial, a centered copy of the header flies into the header's place, and then the list rows
 * slide in from the left through tween timelines.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;

public class GameScreen extends MinigameScreen {
    private Label fromLabel, toLabel;
    private Label tutorialFromLabel, tutorialToLabel;
    private Label tutorialLabel;
    private Table tutorialMailTable;
    private Table mailTable;
    private Image mailImage;
    private Table mainTable;
    private Table mailScrollTable;
    /**
     * These hold the person and subject ids of each list row, in the same order as fromLabels and
     * subjectLabels. initRound refills them and the row click listeners read them.
     */
    private Array<Integer> fromIds;
    private Array<Integer> subjectIds;
    private Array<Label> fromLabels;
    private Array<Label> subjectLabels;
    /**
     * Holds one more entry than there are rows: separator k sits above row k and the last one sits
     * below the final row, so row k lies between entries k and k+1.
     */
    private Array<Image> separators;
    private Drawable separator1Drawable, separator2Drawable;

    private ScrollPane scrollPane;

    private Vector2 cacheVec;
    /**
     * Stays false only until the first update call.
     */
    private boolean isNotFirstRender;
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 1, 1, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    public void buildStage() {
        super.buildStage();
        // Level is 1-based, so level 1 reads difficulty index 0.
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level - 1);

        separator1Drawable = gameSkin.getDrawable("separator1");
        separator2Drawable = gameSkin.getDrawable("separator2");
        mainTable = new Table();
        mainTable.setBounds(0, 0, hudWidth, bar.getY());

        //MAIL
        mailTable = new Table();
        mailTable.setSize(132.0066f, 97.3382f);
        fromLabel = new Label("", guiSkin.get("font-32-bold", Label.LabelStyle.class));
        toLabel = new Label("", guiSkin.get("font-32", Label.LabelStyle.class));
        mailTable.add(fromLabel).left().padBottom(-10);
        mailTable.row();
        mailTable.add(toLabel).left();
        // Once both labels are added, the table is resized to its preferred size, which replaces
        // the fixed size set above.
        mailTable.setSize(mailTable.getPrefWidth(), mailTable.getPrefHeight());

        // A second copy of the header, hidden until initTutorial shows it centered on screen.
        tutorialMailTable = new Table();
        tutorialMailTable.setSize(132.0066f, 97.3382f);
        tutorialFromLabel = new Label("", guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialToLabel = new Label("", guiSkin.get("font-32", Label.LabelStyle.class));
        tutorialMailTable.add(tutorialFromLabel).left().padBottom(-10);
        tutorialMailTable.row();
        tutorialMailTable.add(tutorialToLabel).left();
        tutorialMailTable.setSize(tutorialMailTable.getPrefWidth(), tutorialMailTable.getPrefHeight());
        tutorialMailTable.setVisible(false);

        tutorialLabel = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialLabel.setVisible(false);

        mailScrollTable = new Table();
        scrollPane = new ScrollPane(mailScrollTable);
        scrollPane.setWidth(hudWidth);

        fromLabels = new Array<Label>();
        subjectLabels = new Array<Label>();
        separators = new Array<Image>();
        fromIds = new Array<Integer>();
        subjectIds = new Array<Integer>();
        for (int i = 0; i < diff.getMails(); i++) {
            // This local mailTable shadows the header field, so inside the loop the name refers to
            // the row being built.
            Table mailTable = new Table();

            // The colour swatch cycles through eight drawables; for example, i = 9 gives (9 % 8) +
            // 1 = 2, which is "color2".
            Image color = new Image(gameSkin.getDrawable("color" + ((i % 8) + 1)));
            Label from = new Label("FROM:" + "JANE SAMPLE", guiSkin.get("font-32-bold", Label.LabelStyle.class));
            Label subject = new Label("SUBJ:" + "NOTA DE SUICIDIO", guiSkin.get("font-32", Label.LabelStyle.class));

            mailTable.add(color).padLeft(66.67f).padRight(33.3335f);
            Table labels = new Table();
            labels.add(from).left().padBottom(-10);
            labels.row();
            labels.add(subject).left();
            mailTable.add(labels);
            mailTable.add().expand().fill();

            // Each pass adds a separator and then its row, each on its own table row, so the
            // children alternate separator, mail. beginScrollMails depends on that order.
            Image separator = new Image(separator1Drawable);
            mailScrollTable.add(separator).pad(10);
            mailScrollTable.row();
            mailScrollTable.add(mailTable).width(hudWidth);
            mailScrollTable.row();
            fromLabels.add(from);
            subjectLabels.add(subject);
            separators.add(separator);

            mailTable.setTouchable(Touchable.enabled);
            final int index = i;
            mailTable.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    separators.get(index).setDrawable(separator2Drawable);
                    // index + 1 always exists because a closing separator is added after the loop.
                    // The manager decides whether the clicked ids pass the round.
                    separators.get(index + 1).setDrawable(separator2Drawable);
                    ((GameScreenManager)screenManager).selectedMail(fromIds.get(index), subjectIds.get(index));
                }
            });
        }
        // The closing separator gives mails + 1 separators and 2 × mails + 1 children in
        // mailScrollTable.
        Image separator = new Image(separator1Drawable);
        mailScrollTable.add(separator).pad(10);
        separators.add(separator);
        // The header sits above the scroll pane, which expands to fill the rest of mainTable.
        mainTable.add(mailTable).left().padLeft(159.9984f).padTop(50).padBottom(50);
        mainTable.row();
        mainTable.add(scrollPane).expand().fill();

        renderManager.addStageActor(mainTable);
        renderManager.addStageActor(tutorialMailTable);
        renderManager.addStageActor(tutorialLabel);
        // The table is laid out now so that fromLabel has a real position before it is converted
        // to stage coordinates below.
        mainTable.validate();

        cacheVec = new Vector2();
        // cacheVec starts at (0,0), so this gives the stage position of the label's local origin.
        fromLabel.localToStageCoordinates(cacheVec);
        mailImage = new Image(gameSkin.getDrawable("mail_icon"));
        // The icon sits 106.56 units left of and 46.62 units below the label's origin; update uses
        // the same offsets.
        mailImage.setPosition(cacheVec.x - 106.56f, cacheVec.y - 46.62f);
        // The icon starts fully transparent.
        mailImage.getColor().set(1f, 1f, 1f, 0f);
        mailImage.layout();
        renderManager.addStageActor(mailImage);

        roundEffectActors.add(mainTable);
        roundEffectActors.add(mailImage);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // The first call only sets the flag; every later call moves the icon back into place.
        if(!isNotFirstRender){
            isNotFirstRender = true;
        }else{
            // localToStageCoordinates changes the vector in place, so it must be reset to the
            // origin before each conversion.
            cacheVec.set(0,0);
            // During the tutorial the icon follows the moving tutorial header; otherwise it
            // follows the list header.
            if (screenManager.getState() == GameScreenManager.state_tutorial) {
                tutorialFromLabel.localToStageCoordinates(cacheVec);
            }
            else fromLabel.localToStageCoordinates(cacheVec);
            mailImage.setPosition(cacheVec.x - 106.56f, cacheVec.y - 46.62f);
        }
    }

    /**
     * Hides the list and shows the centered header copy. The hint appears at 1.2 s; at 2.4 s it
     * hides and the copy moves over 0.6 s to the header's spot. At that point the real header and
     * list are shown and the rows slide in. The row text is filled by the initRound call at the
     * end.
     */
    public void initTutorial(Array<Integer> fromList, Array<Integer> toList, int selectedFrom, int selectedTo, int round){
        mainTable.setVisible(false);
        mainTable.setTouchable(Touchable.disabled);
        tutorialMailTable.setVisible(true);
        tutorialLabel.clearActions();
        tutorialLabel.addAction(Actions.sequence(Actions.delay(1.2f), Actions.visible(true)));

        tutorialFromLabel.setText(minigameBundle.format("from",minigameBundle.get("person."+selectedFrom+".name")));
        tutorialToLabel.setText(minigameBundle.format("subject",minigameBundle.get("subject."+selectedTo)));
        tutorialMailTable.setSize(tutorialMailTable.getPrefWidth(), tutorialMailTable.getPrefHeight());

        // The copy is centered and then shifted 50 units right; the hint below is centered with a
        // 50-unit gap under it.
        tutorialMailTable.setPosition(hudWidth * 0.5f - tutorialMailTable.getWidth() * 0.5f + 50, hudHeight * 0.5f - tutorialMailTable.getHeight() * 0.5f);
        tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f, tutorialMailTable.getY() - tutorialLabel.getHeight() - 50);
        tutorialMailTable.invalidateHierarchy();

        //GET MAIL TABLE POSITION
        cacheVec.set(0, 0);
        // moveTo reads cacheVec.x and cacheVec.y when the action is built, so later reuse of
        // cacheVec by update does not change the target.
        mailTable.localToStageCoordinates(cacheVec);

        tutorialMailTable.clearActions();
        // The sequence lasts 2.4 + 0.6 = 3.0 s, which is within the manager's 6 s tutorial
        // countdown.
        tutorialMailTable.addAction(Actions.sequence(Actions.delay(2.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                tutorialLabel.setVisible(false);
            }
        }), Actions.moveTo(cacheVec.x, cacheVec.y, 0.6f, Interpolation.exp5In), Actions.run(new Runnable() {
            @Override
            public void run() {
                tutorialMailTable.setVisible(false);
                mailTable.setVisible(true);
                mainTable.setVisible(true);
                beginScrollMails();
            }
        })));
        initRound(fromList, toList, selectedFrom, selectedTo, round);
    }

    private void beginScrollMails() {
        // With m mails there are 2m + 1 children, so this is 2.1 / (2m) / 2; for example, m = 5
        // gives 0.105 s per slide.
        float duration = 2.1f / (mailScrollTable.getChildren().size - 1) / 2;
        // children alternate: separator at even index, mail row right after it
        for (int i = 0; i < mailScrollTable.getChildren().size - 1; i += 2) {
            Actor separator = mailScrollTable.getChildren().get(i);
            Actor mail = mailScrollTable.getChildren().get(i + 1);
            Cell separatorCell = mailScrollTable.getCell(separator);
            Cell mailCell = mailScrollTable.getCell(mail);
            // Both cells are pushed two screen widths to the left so they start off-screen. The
            // tweens then bring the padding back to the values set in buildStage: 10 for
            // separators and 0 for rows.
            separatorCell.padLeft(-hudWidth * 2);
            mailCell.padLeft(-hudWidth * 2);

            // Each cell gets its own timeline on game.tweenManager with the same delay, so a
            // separator and its row move together.
            Timeline separatorTimeline = Timeline.createSequence().beginSequence();
            separatorTimeline.delay(duration * i).push(Tween.to(separatorCell, CellTweenAccessor.TYPE_PADDING, duration)
                    .target(10,10,10,10))
                    .end().start(game.tweenManager);

            Timeline mailTimeline = Timeline.createSequence().beginSequence();
            mailTimeline.delay(duration * i).push(Tween.to(mailCell, CellTweenAccessor.TYPE_PADDING, duration)
                    .target(0,0,0,0))
                    .end().start(game.tweenManager);
        }

        mailScrollTable.layout();
        mailScrollTable.invalidateHierarchy();
        // This turns touches back on after initTutorial disabled them. Scroll Y of 0 is the top of
        // the list, and updateVisualScroll jumps there without animating.
        mainTable.setTouchable(Touchable.enabled);
        scrollPane.layout();
        scrollPane.setScrollY(0);
        scrollPane.updateVisualScroll();
    }

    /**
     * fromList must not hold more entries than there are rows, since fromLabels has exactly
     * diff.getMails() labels.
     */
    public void initRound(Array<Integer> fromList, Array<Integer> toList, int selectedFrom, int selectedTo, int round){
        fromIds.clear();
        subjectIds.clear();
        for(int i = 0; i < fromList.size; i++){
            fromLabels.get(i).setText(minigameBundle.format("from",minigameBundle.get("person."+String.valueOf(fromList.get(i))+".name")));
            subjectLabels.get(i).setText(minigameBundle.format("subject",minigameBundle.get("subject."+String.valueOf(toList.get(i)))));
            fromLabel.setText(minigameBundle.format("from",minigameBundle.get("person."+selectedFrom+".name")));
            toLabel.setText(minigameBundle.format("subject",minigameBundle.get("subject."+selectedTo)));

            fromIds.add(fromList.get(i));
            subjectIds.add(toList.get(i));
        }

        // Resetting every separator clears the marks left by clicks in the previous round.
        for(Image s : separators){
            s.setDrawable(separator1Drawable);
        }

        scrollPane.layout();
        scrollPane.setScrollY(0);
        scrollPane.updateVisualScroll();

        // On round 1 the slide-in is started by the tutorial's final action instead, once the
        // header copy has landed.
        if(round != 1) beginScrollMails();

    }

    @Override
    public void render(float delta) {
        // The screen is cleared before the base class draws the stage.
        clearScreen();

        super.render(delta);
    }
}
