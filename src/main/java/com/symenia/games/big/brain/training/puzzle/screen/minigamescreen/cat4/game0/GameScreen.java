/*
 * Draws and animates a pose-memory minigame: a large figure demonstrates a sequence of poses, and
 * four small figures along the bottom act as buttons for repeating it. buildStage parses the level
 * parameters, loads the skin colors and ten sets of pose drawables, and lays out the screen
 * rectangles. GameScreenManager then drives the screen through initTutorial or initRound,
 * showPose, updateCounterLabel and beginUserSelection, and sets mainPosePublic and
 * selectPosesPublic to choose what render draws. Taps on the four bottom rectangles go back to the
 * manager's selectedPose as slot indices 0 to 3. All five figures share the hair and clothes
 * colors picked for the round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.gamescreen.InstructorGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game0.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen{
    /**
     * Parsed from gameParams in buildStage; it supplies the per-pose vertical offsets used when
     * placing the main figure.
     */
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    private Image counterImage, matImage;
    private Label counterLabel;
    private Table counterTable;
    /**
     * Four equal quarter-width zones along the bottom, used both to place the small figures and as
     * tap areas in touchDown.
     */
    private Rectangle poseSelect1Rectangle, poseSelect2Rectangle, poseSelect3Rectangle, poseSelect4Rectangle;
    private Rectangle mainPoseRectangle;
    private Label tutorialLabel;
    /**
     * mainPerson shows the pose being demonstrated or the one the player tapped; selectPerson1 to
     * 4 show the four available poses in slot order.
     */
    private InstructorGO mainPerson, selectPerson1, selectPerson2, selectPerson3, selectPerson4;
    /**
     * Parallel lists indexed by pose id 0 to 9, where id i holds the skin entries named with i+1;
     * a figure is built from the base, hair and two clothes layers of the same id.
     */
    private Array<Drawable> poseHairDrawables, poseClothes1Drawables, poseClothes2Drawables,
            poseDrawables, poseMatDrawables;
    private Array<Color> clothesColors, hairColors;
    private Color hairColor, clothesColor1, clothesColor2;
    private Sound yogaPoseSound;
    /**
     * Read by render to decide whether the main figure and the four small figures are drawn;
     * GameScreenManager sets them.
     */
    public boolean selectPosesPublic, mainPosePublic;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 4, 0, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
    }

    @Override
    protected void buildStage() {
        super.buildStage();
        // Level parameters arrive as a JSON string, and level is 1-based, so level 1 reads
        // difficulty entry 0.
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        diff = levelFileGO.getDifficulties().get(level-1);
        clothesColors = new Array<Color>();
        hairColors = new Array<Color>();
        poseDrawables = new Array<Drawable>();
        poseHairDrawables = new Array<Drawable>();
        poseClothes1Drawables = new Array<Drawable>();
        poseClothes2Drawables = new Array<Drawable>();
        poseMatDrawables = new Array<Drawable>();
        yogaPoseSound = assetManager.getAsset("sfx/yoga_pose"+ AssetManager.getMusicExtension(), Sound.class);
        for(int i=1; i<=5; i++)
            hairColors.add(gameSkin.getColor("hair-"+i));
        for(int i=1; i<=6; i++)
            clothesColors.add(gameSkin.getColor("clothes-"+i));
        for(int i=1; i<=10; i++){
            poseDrawables.add(gameSkin.getDrawable("pose_"+i));
            poseHairDrawables.add(gameSkin.getDrawable("pose_"+i+"_hair"));
            poseClothes1Drawables.add(gameSkin.getDrawable("pose_"+i+"_clothes_1"));
            poseClothes2Drawables.add(gameSkin.getDrawable("pose_"+i+"_clothes_2"));
            poseMatDrawables.add(gameSkin.getDrawable("pose_"+i+"_ground"));
        }
        // The space below the top bar, minus 200 units, is split into quarters: one quarter for
        // the selection row and three for the main figure. With the bar at y 1000, the quarter is
        // (1000-200)*0.25 = 200, so the row spans y 50 to 250 and the main rectangle starts at
        // 250+100 = 350 and is 600 high.
        Rectangle area = new Rectangle(0, 0, hudWidth, bar.getY());
        area.height-=200;
        area.height*=0.25f;
        poseSelect1Rectangle = new Rectangle(0, 50, hudWidth * 0.25f, area.height);
        poseSelect2Rectangle = new Rectangle(hudWidth * 0.25f, 50,
                hudWidth * 0.25f, area.height);
        poseSelect3Rectangle = new Rectangle(hudWidth * 0.5f, 50,
                hudWidth * 0.25f, area.height);
        poseSelect4Rectangle = new Rectangle(hudWidth * 0.75f, 50,
                hudWidth * 0.25f, area.height);
        mainPoseRectangle = new Rectangle(0, poseSelect1Rectangle.y+poseSelect1Rectangle.height+100, hudWidth, area.height*3.0f);

        mainPerson = new InstructorGO();
        selectPerson1 = new InstructorGO();
        selectPerson2 = new InstructorGO();
        selectPerson3 = new InstructorGO();
        selectPerson4 = new InstructorGO();
        matImage = new Image();

        counterImage = new Image(gameSkin.getDrawable("counter"));
        counterImage.setPosition(20, bar.getY()-counterImage.getHeight()-20);

        // The placeholder text gives the label a preferred size before the table is first packed.
        counterLabel = new Label("100/100", gameSkin.get("counter", Label.LabelStyle.class));
        counterLabel.setSize(counterLabel.getPrefWidth(), counterLabel.getPrefHeight());
        counterLabel.setAlignment(Align.left);
        counterLabel.setPosition(
                counterImage.getX()+counterImage.getWidth()+20,
                counterImage.getY()+counterImage.getHeight()*0.5f-counterLabel.getHeight()*0.5f
        );

        // The table, not the image and label on their own, is what gets drawn and moved; packing
        // lays the two out side by side with 20 units between them.
        counterTable = new Table();
        counterTable.add(counterImage);
        counterTable.add(counterLabel).padLeft(20);
        counterTable.pack();
        counterTable.setPosition(0, bar.getY()-counterTable.getHeight()-20);

        // Full screen width, wrapped and centered, so long instruction text breaks into lines
        // instead of running off the screen.
        tutorialLabel = new Label("", guiSkin.get("font-32-bold", Label.LabelStyle.class));
        tutorialLabel.setWidth(hudWidth);
        tutorialLabel.setWrap(true);
        tutorialLabel.setAlignment(Align.center);
    }

    /**
     * Sets up round one with an intro. The counter appears centered with the first instruction
     * below it, then slides back to the top, and then the mat fades in and all five figures are
     * revealed. The label fades in from 0.5 s to 1.0 s, holds until 2.5 s and fades out by 3.0 s.
     * The counter waits 2.25 s and moves for 0.25 s, so the reveal happens at 2.5 s, inside the
     * manager's 3 s tutorial_time.
     */
    public void initTutorial(final Array<Integer> availablePoses, final Array<Integer> roundPoses){
        initRound(availablePoses, roundPoses);

        // The mat starts invisible; the counter's final action fades it in.
        matImage.getColor().a = 0;

        tutorialLabel.getColor().a = 0;
        counterTable.setPosition(hudWidth*0.5f-counterTable.getWidth()*0.5f,
                hudHeight*0.5f-counterTable.getHeight()*0.5f);
        tutorialLabel.setText(minigameBundle.get("tutorial1"));
        tutorialLabel.setWrap(true);
        tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
        tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f,
                counterTable.getY() - tutorialLabel.getHeight() - 20);
        // Dropping unfinished actions first means a repeated call restarts the timeline instead of
        // stacking a second one on top.
        tutorialLabel.clearActions();
        tutorialLabel.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.alpha(1, 0.5f),
                Actions.delay(1.5f),
                Actions.alpha(0, 0.5f)
        ));
        counterTable.clearActions();
        counterTable.addAction(Actions.sequence(
                Actions.delay(2.25f),
                Actions.moveTo(0, bar.getY()-counterTable.getHeight()-20, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        matImage.addAction(Actions.alpha(1, 0.5f));
                        mainPerson.showInstructor();
                        selectPerson1.showInstructor();
                        selectPerson2.showInstructor();
                        selectPerson3.showInstructor();
                        selectPerson4.showInstructor();
                    }
                })
        ));
    }

    /**
     * Prepares the five figures from the manager's four available pose ids; roundPoses is not read
     * here. The main figure and slot 1 both start on the first available pose.
     */
    public void initRound(Array<Integer> availablePoses, Array<Integer> roundPoses){
        hairColor = hairColors.random();
        clothesColor1 = clothesColors.random();
        clothesColor2 = clothesColors.random();
        // Compares Color references taken from the same clothesColors list, so drawing the same
        // entry twice gives the same object, and the loop redraws until a different entry comes
        // up.
        while(clothesColor1 == clothesColor2){
            clothesColor2 = clothesColors.random();
        }

        int pose1 = availablePoses.get(0);
        int pose2 = availablePoses.get(1);
        int pose3 = availablePoses.get(2);
        int pose4 = availablePoses.get(3);

        mainPerson.init(poseDrawables.get(pose1), poseHairDrawables.get(pose1), poseClothes1Drawables.get(pose1), poseClothes2Drawables.get(pose1),
                hairColor, clothesColor1, clothesColor2);
        selectPerson1.init(poseDrawables.get(pose1), poseHairDrawables.get(pose1), poseClothes1Drawables.get(pose1), poseClothes2Drawables.get(pose1),
                hairColor, clothesColor1, clothesColor2);
        selectPerson2.init(poseDrawables.get(pose2), poseHairDrawables.get(pose2), poseClothes1Drawables.get(pose2), poseClothes2Drawables.get(pose2),
                hairColor, clothesColor1, clothesColor2);
        selectPerson3.init(poseDrawables.get(pose3), poseHairDrawables.get(pose3), poseClothes1Drawables.get(pose3), poseClothes2Drawables.get(pose3),
                hairColor, clothesColor1, clothesColor2);
        selectPerson4.init(poseDrawables.get(pose4), poseHairDrawables.get(pose4), poseClothes1Drawables.get(pose4), poseClothes2Drawables.get(pose4),
                hairColor, clothesColor1, clothesColor2);

        // Scale is set before locatePerson because the centering uses the scaled size.
        selectPerson1.setScale(0.33f);
        selectPerson2.setScale(0.33f);
        selectPerson3.setScale(0.33f);
        selectPerson4.setScale(0.33f);
        mainPerson.setScale(1f);

        locatePerson(mainPerson, mainPoseRectangle);
        locatePerson(selectPerson1, poseSelect1Rectangle);
        locatePerson(selectPerson2, poseSelect2Rectangle);
        locatePerson(selectPerson3, poseSelect3Rectangle);
        locatePerson(selectPerson4, poseSelect4Rectangle);

        // locatePerson centered the figure vertically, but here it is pinned to the bottom edge of
        // its rectangle, where the mat's top edge is placed just below.
        mainPerson.setY(mainPoseRectangle.y);

        matImage.setDrawable(poseMatDrawables.get(pose1));
        matImage.setSize(matImage.getPrefWidth(), matImage.getPrefHeight());
        matImage.setPosition(hudWidth*0.5f-matImage.getWidth()*0.5f, mainPoseRectangle.getY()-matImage.getHeight());

        // On screens whose height is at most 1.5 times their width, the main figure and mat shrink
        // to 0.8 and move down 20 units. For example, 1536 wide by 2048 high gives 1.333. The
        // mat's origin is its top-center, so it shrinks toward the edge it shares with the figure.
        float ratio = (float) Gdx.graphics.getHeight()/ (float)Gdx.graphics.getWidth();
        if(ratio <=1.334f){
            matImage.setOrigin(matImage.getWidth() * 0.5f, matImage.getHeight());
            mainPerson.setScale(0.8f);
            matImage.setScale(0.8f);
            matImage.setY(matImage.getY()-20);
            mainPerson.setY(mainPerson.getY()-20);
        }else if(ratio <= 1.5f){
            matImage.setOrigin(matImage.getWidth()*0.5f, matImage.getHeight());
            mainPerson.setScale(0.8f);
            matImage.setScale(0.8f);
            matImage.setY(matImage.getY()-20);
            mainPerson.setY(mainPerson.getY()-20);
        }

        // Each pose id has its own vertical offset from the level file, applied at half strength
        // and scaled with the figure; an offset of 40 at scale 0.8 lowers the figure by 16.
        float offsetY = levelFileGO.getPosesOffsetY().get(pose1);
        mainPerson.setY(mainPerson.getY()-(offsetY*mainPerson.getScale()*0.5f));
    }

    /**
     * Switches the main figure to the given pose id with the round's colors and places it and its
     * mat the same way initRound does, keeping whatever scale the figure already has.
     */
    public void showPose(int pose){
        mainPerson.init(poseDrawables.get(pose), poseHairDrawables.get(pose), poseClothes1Drawables.get(pose), poseClothes2Drawables.get(pose),
                hairColor, clothesColor1, clothesColor2);
        locatePerson(mainPerson, mainPoseRectangle);
        mainPerson.setY(mainPoseRectangle.y);
        matImage.setDrawable(poseMatDrawables.get(pose));
        matImage.setSize(matImage.getPrefWidth(), matImage.getPrefHeight());
        matImage.setPosition(hudWidth*0.5f-matImage.getWidth()*0.5f, mainPoseRectangle.getY()-matImage.getHeight());

        float offsetY = levelFileGO.getPosesOffsetY().get(pose);
        mainPerson.setY(mainPerson.getY()-(offsetY*mainPerson.getScale()*0.5f));
    }

    /**
     * show is zero-based and displayed plus one, so show -1 gives "0/total" and show 0 gives
     * "1/total".
     */
    public void updateCounterLabel(int show, int total){
        counterLabel.setText((show+1)+"/"+total);
    }

    /**
     * Centers the figure in the rectangle using its scaled size; the temporary Rectangle only
     * holds the center point. Example: slot (0, 50, 270, 200) with a 300-wide figure at scale 0.33
     * gives x = 135 - 49.5 = 85.5.
     */
    private void locatePerson(InstructorGO person, Rectangle rectangle){
        Rectangle result = new Rectangle();
        result.x = rectangle.x + rectangle.width * 0.5f;
        result.y = rectangle.y + rectangle.height * 0.5f;
        person.setPosition(result.x-person.getWidth()*0.5f*person.getScale(), result.y-person.getHeight()*0.5f*person.getScale());
    }

    public void setVisibleTutorialLabel(boolean visible){
        // Sets alpha directly; an alpha action still queued on the label can later overwrite this
        // value.
        tutorialLabel.getColor().a = visible ? 1 : 0;
    }

    /**
     * Switches the label to the second instruction, kept centered just below the counter; whether
     * it shows is controlled separately through setVisibleTutorialLabel.
     */
    public void beginUserSelection(){
        tutorialLabel.setText(minigameBundle.get("tutorial2"));
        tutorialLabel.setHeight(tutorialLabel.getPrefHeight());
        tutorialLabel.setPosition(hudWidth * 0.5f - tutorialLabel.getWidth() * 0.5f,
                counterTable.getY() - tutorialLabel.getHeight() - 20);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The fade and move actions added in initTutorial only progress through these act calls;
        // the figures advance through their own update.
        counterTable.act(delta);
        tutorialLabel.act(delta);

        mainPerson.update(delta);
        matImage.act(delta);
        selectPerson1.update(delta);
        selectPerson2.update(delta);
        selectPerson3.update(delta);
        selectPerson4.update(delta);
    }

    @Override
    public void render(float delta) {
        clearScreen();

        renderManager.beginBatch();
        // The mat is drawn first so the figures appear on top of it; super.render runs after this
        // batch has ended.
        renderManager.drawActor(matImage);
        renderManager.drawActor(counterTable);
        renderManager.drawActor(tutorialLabel);
        if(mainPosePublic)
            mainPerson.draw(renderManager);
        if(selectPosesPublic){
            selectPerson1.draw(renderManager);
            selectPerson2.draw(renderManager);
            selectPerson3.draw(renderManager);
            selectPerson4.draw(renderManager);
        }
        renderManager.endBatch();

        super.render(delta);
    }

    /**
     * A zero delay plays the sound at once; otherwise it is queued as an action on genericActor
     * and plays only as that actor's actions are advanced. The manager passes tutorial_time in
     * round one, so the first sound comes when the first pose appears.
     */
    public void playPoseSound(float delay){
        if(delay==0)
            game.soundManager.playSound(yogaPoseSound);
        else
            genericActor.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            game.soundManager.playSound(yogaPoseSound);
                        }
                    })
            ));
    }

    @Override
    public void show() {
        super.show();

        multiplexer.addProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Screen pixels are first converted to game units, the space the slot rectangles
                // were built in. Taps outside the four slots do nothing, and taps are forwarded in
                // every state; the manager acts on them only during player selection. Returning
                // false leaves the event to later processors in the multiplexer.
                Vector2 coords = renderManager.screenToGameCoords(screenX, screenY);
                if(poseSelect1Rectangle.contains(coords))
                    ((GameScreenManager)screenManager).selectedPose(0);
                else if(poseSelect2Rectangle.contains(coords))
                    ((GameScreenManager)screenManager).selectedPose(1);
                else if(poseSelect3Rectangle.contains(coords))
                    ((GameScreenManager)screenManager).selectedPose(2);
                else if(poseSelect4Rectangle.contains(coords))
                    ((GameScreenManager)screenManager).selectedPose(3);
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
    }
}
