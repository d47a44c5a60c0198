/*
 * Draws and runs a sock-matching round in which a short top line shows a target sock and the
 * player taps the matching sock among rows hung on long lines below. buildStage lays out the
 * lines, hangers, birds and placeholder socks once, from the level's difficulty. initRound or
 * initTutorial, called by GameScreenManager, then assigns the sprites, and each tap forwards the
 * chosen sprite name back to that manager. Hangers, socks and flippedHangers share indices, and
 * their last two entries always belong to the short top line.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.AnimatedImage;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game3.go.levelfile.SockGO;

public class GameScreen extends MinigameScreen{
	private static final String string_large = "string_large";
	private static final String string_short = "string_short";
	private static final String hanger_left = "hanger_left";
	private static final String hanger_right = "hanger_right";
	
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	
	Rectangle mainRect;
	
	Array<Image> strings;
	Array<Image> hangers;
	Array<Image> socks;
	Array<Image> birds;
	
	/**
	 * Parallel to hangers: true where the left-facing hanger drawable was used, which later
	 * mirrors the sock hung at that index.
	 */
	Array<Boolean> flippedHangers;
	
	Image selectionImage;
	
	Drawable redSockSmallDrawable;
	Drawable redSockLargeDrawable;
	
	//game data
	int selectedSock;
	/**
	 * Index into socks of the sock whose SockGO equals the round's target; selectedSock is the
	 * tapped index, or -1 before any tap.
	 */
	int validSock;
	/**
	 * Sprite data for the current round, in the same order as the playable socks. The tap
	 * listeners read it by index, so initRound has to set it before taps arrive.
	 */
	Array<SockGO> sockStrings;
	
	//tutorial
	Image tutorialSock;
	Label tutorialDescription;
	
	/**
	 * Scratch vector reused for the stage-coordinate conversion in initTutorial, so no new vector
	 * is allocated per call.
	 */
	private Vector2 cacheVec = new Vector2();
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 1, 3, trainingId);
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	protected void buildStage(){
		super.buildStage();
		
		Json json = new Json();
		// The same JSON level parameters are parsed here and in GameScreenManager; level is
		// 1-based, so level 1 selects difficulty index 0.
		levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level-1);
		
		// The play area spans the full HUD width, from y=50 up to 100 units below the bar's
		// bottom.
		mainRect = new Rectangle(0, 50, hudWidth, bar.getY()-100);
		
		strings = new Array<Image>();
		hangers = new Array<Image>();
		socks = new Array<Image>();
		birds = new Array<Image>();
		flippedHangers = new Array<Boolean>();
		
		selectionImage = new Image(gameSkin.getDrawable("selection"));
		selectionImage.setOrigin(selectionImage.getWidth()*0.5f, selectionImage.getHeight());
		roundEffectActors.add(selectionImage);
		
		Drawable stringDrawableShort = gameSkin.getDrawable(string_short);
		Drawable stringDrawable = gameSkin.getDrawable(string_large);
		Drawable hangerDrawableLeft = gameSkin.getDrawable(hanger_left);
		Drawable hangerDrawableRight = gameSkin.getDrawable(hanger_right);
		redSockSmallDrawable = gameSkin.getDrawable("red_sock_short");
		redSockLargeDrawable = gameSkin.getDrawable("red_sock_long");
		Array<Drawable> birdsDrawables1 = new Array<Drawable>(){{
			add(gameSkin.getDrawable("bird1_1"));
			add(gameSkin.getDrawable("bird1_2"));
			add(gameSkin.getDrawable("bird1_3"));
		}};
		Array<Drawable> birdsDrawables2 = new Array<Drawable>(){{
			add(gameSkin.getDrawable("bird2_1"));
			add(gameSkin.getDrawable("bird2_2"));
			add(gameSkin.getDrawable("bird2_3"));
		}};
		// Each bird cycles through three frames at 0.25 s per frame, playing forward and then
		// back.
		Animation birdAnimation1 = new Animation(1f*0.25f, birdsDrawables1, Animation.PlayMode.LOOP_PINGPONG);
		Animation birdAnimation2 = new Animation(1f*0.25f, birdsDrawables2, Animation.PlayMode.LOOP_PINGPONG);
		// The loop runs getStrings()+1 times: lower indices are long lines holding playable socks,
		// and the extra last index is the short top line. Lines sit at equal fractions of
		// mainRect's height. With 3 long lines the offsets are H/4, H/2, 3H/4 and H, so the short
		// line lands on the top edge.
		for(int i = 0;i <= diff.getStrings();i++){
			Image string;
			if(i == diff.getStrings()){
				string = new Image(stringDrawableShort);
			}else{
				string = new Image(stringDrawable);
			}
			string.setPosition(hudWidth*0.5f - string.getWidth()*0.5f, mainRect.y + mainRect.height/(diff.getStrings()+1)*(i+1));
			roundEffectActors.add(string);
			strings.add(string);
			
			// The short line gets exactly two hangers meeting at its centre, one of each facing.
			// They hold the target sock and an extra sock that initRound shrinks to zero size.
			if(i == diff.getStrings()){
				Image hangerRight = new Image(hangerDrawableRight);
				Image hangerLeft = new Image(hangerDrawableLeft);
				hangerRight.setPosition(string.getX() + string.getWidth()*0.5f - hangerRight.getWidth(), string.getY() - 35f);
				hangerLeft.setPosition(string.getX() + string.getWidth()*0.5f, string.getY() - 35f);
				hangerRight.setOrigin(hangerRight.getWidth()*0.5f, hangerRight.getHeight());
				hangerLeft.setOrigin(hangerLeft.getWidth()*0.5f, hangerLeft.getHeight());
				
				hangers.add(hangerRight);
				hangers.add(hangerLeft);
				roundEffectActors.add(hangerRight);
				roundEffectActors.add(hangerLeft);
				
				flippedHangers.add(false);
				flippedHangers.add(true);
			}else{
				// Hangers are centred in equal slots. A 600-wide line with 3 socks gives step 200
				// and centres at 100, 300 and 500 from the line's left end.
				float step = string.getWidth()/diff.getSocksPerString();
				Array<Float> posDataToSpawnBird = new Array<Float>();
				for(int j = 0;j < diff.getSocksPerString();j++){
					// Each hanger faces a random way, and the choice is stored in flippedHangers
					// at the same index the hanger gets in hangers.
					boolean random = MathUtils.randomBoolean();
					Drawable drawable;
					if(random){
						flippedHangers.add(false);
						drawable = hangerDrawableRight;
					}else{
						flippedHangers.add(true);
						drawable = hangerDrawableLeft;
					}
					
					Image hanger = new Image(drawable);
					hanger.setPosition(string.getX() + step*0.5f + step*j - hanger.getWidth()*0.5f, string.getY() - 35f);
					hanger.setOrigin(hanger.getWidth()*0.5f, hanger.getHeight());
					hangers.add(hanger);
					roundEffectActors.add(hanger);
					// Candidate bird perch: the right edge of this hanger.
					posDataToSpawnBird.add(hanger.getX()+hanger.getWidth());
				}
				
				// One bird per long line, centred on the right edge of a random hanger; the two
				// bird kinds use different origins and vertical offsets.
				Float f = posDataToSpawnBird.random();
				if(MathUtils.randomBoolean()){
					AnimatedImage bird = new AnimatedImage(birdAnimation1);
					bird.setLooping(true);
					bird.setActive(true);
					bird.setOrigin(bird.getWidth()*0.5f, 50f);
					bird.setPosition(f - bird.getWidth()*0.5f, string.getY() - 33.3f);
					birds.add(bird);
					roundEffectActors.add(bird);
				}else{
					AnimatedImage bird = new AnimatedImage(birdAnimation2);
					bird.setLooping(true);
					bird.setActive(true);
					bird.setOrigin(bird.getWidth()*0.5f, 100f);
					bird.setPosition(f - bird.getWidth()*0.5f, string.getY() - 49.95f);
					birds.add(bird);
					roundEffectActors.add(bird);
				}
			}
		}
		
		// Spacing is measured between the first two lines, so at least one long line is needed.
		// Hangers and socks shrink only when the gap is under 200; a gap of 168 gives scale 0.8.
		// Birds and the selection marker take the scale in every case, so a 252 gap enlarges them
		// by 1.2.
		float distBetweenStrings = strings.get(1).getY() - strings.get(0).getY();
		float scale = distBetweenStrings/210f;
		if(distBetweenStrings < 200){
			for (Image hanger : hangers) {
				hanger.setScale(scale);
			}
		}
		
		for(int i = 0;i < hangers.size;i++){
			Image hanger = hangers.get(i);
			// Every sock starts with a placeholder sprite; initRound replaces these drawables each
			// round.
			Image sock = new Image(gameSkin.getDrawable("sock_1_2"));
			if(distBetweenStrings < 200){
				sock.setScale(scale);
			}
			// The hanger's origin is its top centre, so scaling lifts its bottom to y + (1 -
			// scaleY) * height. The sock's origin is its bottom centre, so setting its bottom one
			// scaled height lower puts its top against that hanger bottom. scaleX is read before
			// any mirroring, so it is still positive here.
			sock.setPosition(hanger.getX() + hanger.getWidth()*0.5f - sock.getWidth()*0.5f, hanger.getY()+(1-hanger.getScaleY())*hanger.getHeight() - sock.getHeight()*sock.getScaleX());
			sock.setOrigin(sock.getWidth()*0.5f, 0f);
			// A negative scaleX mirrors the sock around its centre origin, so it faces the same
			// way as its hanger.
			if(flippedHangers.get(i)){
				sock.setScale(-sock.getScaleX(), sock.getScaleY());
			}
			socks.add(sock);
			// Only socks on long lines respond to taps; the last two, on the short line, are
			// display only. The listener sends the sock's current sprite name to the manager,
			// which judges the answer.
			if(i < hangers.size - 2){
				sock.setTouchable(Touchable.enabled);
				final int index = i;
				sock.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						selectedSock = index;
						((GameScreenManager) screenManager).selectedSock(sockStrings.get(index).getSprite());
						return super.touchDown(event, x, y, pointer, button);
					}
				});
			}
			roundEffectActors.add(sock);
		}
		for (Image bird : birds) {
			bird.setScale(scale);
		}
		selectionImage.setScale(scale);
		
		for (Image image : strings) {
			renderManager.addStageActor(image);
		}
		for (Image image : hangers) {
			renderManager.addStageActor(image);
		}
		for (Image image : birds) {
			renderManager.addStageActor(image);
		}
		for (Image image : socks) {
			renderManager.addStageActor(image);
		}
		
		renderManager.addStageActor(selectionImage);
		
		// Both tutorial actors start fully transparent and are animated only in initTutorial.
		tutorialSock = new Image();
		tutorialDescription = new Label(minigameBundle.get("tutorial"), guiSkin.get("font-32-bold", Label.LabelStyle.class));
		tutorialSock.getColor().a = 0;
		tutorialDescription.getColor().a = 0;
		tutorialDescription.setWidth(650f);
		tutorialDescription.setWrap(true);
		tutorialDescription.setAlignment(Align.center);
		
		renderManager.addStageActor(tutorialSock);
		renderManager.addStageActor(tutorialDescription);
	}
	
	@Override
	public void render(float delta) {
		clearScreen();
		super.render(delta);
	}
	
	/**
	 * Sets up round one as initRound does, then keeps the board hidden for
	 * GameScreenManager.tutorial_time. Meanwhile a centred copy of the target sock fades in, waits
	 * and slides onto the top line. With tutorial_time 3, the copy's steps take 0.25 + 2.25 + 0.5
	 * = 3 seconds, matching the board's reveal.
	 */
	public void initTutorial(SockGO validSockGO, final Array<SockGO> sockStrings){
		initRound(validSockGO, sockStrings);
		
		int i = 0;
		for (Image sock : socks) {
			sock.clearActions();
			sock.getColor().a = 0;
			// The top target sock appears instantly rather than fading, at the moment the moving
			// copy lands and is hidden.
			sock.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.alpha(1, i == socks.size - 2 ? 0 : 0.25f)));
			i++;
		}
		
		for (Image string : strings) {
			string.clearActions();
			string.getColor().a = 0;
			string.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.alpha(1, 0.25f)));
		}
		for (Image bird : birds) {
			bird.clearActions();
			bird.getColor().a = 0;
			bird.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.alpha(1, 0.25f)));
		}
		for (Image hanger : hangers) {
			hanger.clearActions();
			hanger.getColor().a = 0;
			hanger.addAction(Actions.sequence(Actions.delay(GameScreenManager.tutorial_time), Actions.alpha(1, 0.25f)));
		}
		
		final Image upperSock = socks.get(socks.size - 2);
		// Refreshes the sock after initRound swapped its drawable, before its drawable and scale
		// are copied to the tutorial image.
		upperSock.layout();
		upperSock.invalidateHierarchy();
		
		tutorialSock.setDrawable(upperSock.getDrawable());
		cacheVec.set(0, 0);
		// Converts the sock's local origin, its bottom-left corner, into stage coordinates to use
		// as the copy's destination.
		upperSock.localToStageCoordinates(cacheVec);
		tutorialSock.setSize(tutorialSock.getPrefWidth(), tutorialSock.getPrefHeight());
		tutorialSock.setScale(upperSock.getScaleX(), upperSock.getScaleY());
		tutorialSock.setPosition(hudWidth*0.5f - tutorialSock.getWidth()*0.5f, hudHeight*0.5f - tutorialSock.getHeight()*0.5f);
		tutorialSock.addAction(Actions.sequence(	Actions.alpha(1, 0.25f),
													Actions.delay(GameScreenManager.tutorial_time - 0.75f),
													Actions.moveTo(cacheVec.x,cacheVec.y,0.5f),
													Actions.run(new Runnable() {
														@Override
														public void run() {
															tutorialSock.getColor().a = 0;
															upperSock.getColor().a = 1;
														}
													})));
		
		tutorialDescription.setPosition(hudWidth*0.5f - tutorialDescription.getWidth()*0.5f, tutorialSock.getY() - tutorialDescription.getHeight() - 50);
		// With tutorial_time 3, the caption is fully shown from 1.25 s to 2.75 s, has faded out by
		// 3 s, and is then made invisible.
		tutorialDescription.addAction(Actions.sequence(Actions.delay(1),Actions.alpha(1,0.25f), Actions.delay(GameScreenManager.tutorial_time-1.5f), Actions.alpha(0, 0.25f), Actions.visible(false)));
	}
	
	/**
	 * Applies a round's sprites to the playable socks in order and puts the selection marker under
	 * the sock that equals the target. The marker's scale is first made positive and then mirrored
	 * for a flipped sock, so a flip from an earlier round does not carry over. For non-large socks
	 * the marker is raised by 30 scaled units.
	 */
	public void initRound(SockGO validSockGO, final Array<SockGO> sockStrings){
		// -1 means nothing has been tapped yet this round.
		selectedSock = -1;
		selectionImage.setVisible(false);
		for(int i = 0;i < sockStrings.size;i++){
			socks.get(i).setDrawable(gameSkin.getDrawable(sockStrings.get(i).getSprite()));
			if(sockStrings.get(i).equals(validSockGO)){
				validSock = i;
				Image sock = socks.get(i);
				selectionImage.setPosition(sock.getX() + sock.getWidth()*0.5f - selectionImage.getWidth()*0.5f, sock.getY() - selectionImage.getHeight());
				selectionImage.setScale(Math.abs(selectionImage.getScaleX()), Math.abs(selectionImage.getScaleY()));
				if(sock.getScaleX() < 0){
					selectionImage.setScaleX(-selectionImage.getScaleX());
				}
				if(!validSockGO.isLarge()){
					selectionImage.setY(selectionImage.getY() + 30f*sock.getScaleY());
				}
			}
		}
		// The first sock on the top line shows the target; the second is shrunk to zero size so it
		// draws nothing.
		socks.get(socks.size - 2).setDrawable(gameSkin.getDrawable(validSockGO.getSprite()));
		socks.get(socks.size - 1).setSize(0, 0);
		
		this.sockStrings = sockStrings;
	}
	
	@Override
	public void roundEnded(boolean passed){
		selectionImage.setVisible(true);
		for(int i = 0;i < socks.size-2;i++){
			Image sock = socks.get(i);
			SockGO socksGO = sockStrings.get(i);
			sock.getColor().a = 0.25f;
			if(validSock == i){
				sock.getColor().a = 1f;
			}else{
				if(!passed){
					if(i == selectedSock){
						sock.getColor().a = 1f;
						if(!socksGO.isLarge()){
							sock.setDrawable(redSockSmallDrawable);
						}else{
							sock.setDrawable(redSockLargeDrawable);
						}
					}
				}
			}
		}
		for(int i = 0;i < strings.size-1;i++){
			strings.get(i).getColor().a = 0.25f;
		}
		for(int i = 0;i < hangers.size-2;i++){
			hangers.get(i).getColor().a = 0.25f;
		}
		for (Image bird : birds) {
			bird.getColor().a = 0.25f;
		}
	}
}
