/*
 * Runs a reaction round: the player holds the gas, waits for the light to turn red, lets go of the
 * gas and presses the brake. buildStage loads the level data, sounds, drawables and strings, then
 * builds the lights, a prompt label and the two buttons and lays them out. The button listeners
 * read the state kept in GameScreenManager and call pressGas, passRound or failRound on it. The
 * manager in turn calls setIdleState at each round start and hitTheBrakes when its random wait
 * runs out. Button touchability is the other shared state: when idle only gas is touchable, the
 * brake is enabled on gas press, and both are disabled once a round is decided.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.popup.BrainTrainingPopup;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class GameScreen extends MinigameScreen {
	
	/**
	 * The same object as screenManager, kept with its concrete type so the listeners can call
	 * pressGas, passRound and failRound without a cast.
	 */
	private GameScreenManager gameScreenManager;
	
	private Sound brakePressSound;
	private Sound gasPressSound;
	private Sound lightChangeSound;
	
	private Drawable lightsIdleDrawable;
	private Drawable lightsGreenDrawable;
	private Drawable lightsRedDrawable;
	
	private Button brakeButton;
	private Button gasButton;
	private Image lightsImage;
	private Label textLabel;
	
	private String pressGasString;
	private String pressBrakeString;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 3, 1, trainingId);
		// Builds the manager from fields held by the base screen and installs it through the
		// override below, so gameScreenManager is set together with screenManager.
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}

	@Override
	public void setScreenManager(ScreenManager manager) {
		super.setScreenManager(manager);
		gameScreenManager = (GameScreenManager) manager;
	}

	@Override
	public void buildStage() {
		super.buildStage();
		
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		// level is 1-based, so level 1 picks index 0; a level outside the difficulties array makes
		// get throw.
		diff = levelFileGO.getDifficulties().get(level-1);
		
		brakePressSound = assetManager.getAsset("sfx/brake_press" + AssetManager.getMusicExtension(), Sound.class);
		gasPressSound = assetManager.getAsset("sfx/gas_press" + AssetManager.getMusicExtension(), Sound.class);
		lightChangeSound = assetManager.getAsset("sfx/light_change" + AssetManager.getMusicExtension(), Sound.class);
		
		lightsIdleDrawable = gameSkin.getDrawable("lights_idle");
		lightsGreenDrawable = gameSkin.getDrawable("lights_green");
		lightsRedDrawable = gameSkin.getDrawable("lights_red");
		
		pressGasString = minigameBundle.get("press_gas");
		pressBrakeString = minigameBundle.get("press_brake");
		
		Button.ButtonStyle gasButtonStyle = new Button.ButtonStyle();
		gasButtonStyle.up = gameSkin.getDrawable("gas_button");
		gasButtonStyle.down = gameSkin.getDrawable("gas_button_pressed");
		
		Button.ButtonStyle brakeButtonStyle = new Button.ButtonStyle();
		brakeButtonStyle.up = gameSkin.getDrawable("brake_button");
		brakeButtonStyle.down = gameSkin.getDrawable("brake_button_pressed");
		
		// The lights start idle and the label starts on the brake prompt, and setIdleState
		// switches it to the gas prompt.
		lightsImage = new Image(lightsIdleDrawable);
		// Wrapping at hudWidth with centred alignment lets a long translation break over several
		// lines.
		textLabel = new Label(pressBrakeString, guiSkin.get("font-32-bold", Label.LabelStyle.class));
		textLabel.setWidth(hudWidth);
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center);
		brakeButton = new Button(brakeButtonStyle);
		gasButton = new Button(gasButtonStyle);
		
		brakeButton.addListener(new ClickListener () {
			@Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// The brake sound plays on every touch that reaches this listener, before the
				// state is checked.
				game.soundManager.playSound(brakePressSound);
				// state 0: the red light is on and braking is expected
				if (gameScreenManager.getState() == 0){
					// Braking while the gas is still held fails even after the light is red, so
					// the player must let go of the gas first.
					if (gasButton.isPressed()){
						gameScreenManager.failRound();
						// Disabling both buttons once the round is decided stops later touches
						// from deciding it a second time.
						gasButton.setTouchable(Touchable.disabled);
						brakeButton.setTouchable(Touchable.disabled);
					} else {
						gameScreenManager.passRound();
						gasButton.setTouchable(Touchable.disabled);
						brakeButton.setTouchable(Touchable.disabled);
					}
				} else if (gameScreenManager.getState() == GameScreenManager.state_gas_pressed){
					// Braking before the light has turned red fails the round.
					gameScreenManager.failRound();
					gasButton.setTouchable(Touchable.disabled);
					brakeButton.setTouchable(Touchable.disabled);
				}
	            // In any other state the touch only plays the sound.
	            return super.touchDown(event, x, y, pointer, button);
            }
			
			// Left empty, so letting go of the brake never affects the round.
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			}
		});
		
		gasButton.addListener(new ClickListener () {
			@Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Gas is acted on only when idle, so a second press during the wait or after the
				// red light is ignored.
				if (gameScreenManager.getState() == GameScreenManager.state_idle){
					game.soundManager.playSound(gasPressSound);
					gameScreenManager.pressGas();
					textLabel.setText(pressBrakeString);
					lightsImage.setDrawable(lightsGreenDrawable);
					// The brake is enabled from this moment so that braking too early can be
					// caught and failed.
					brakeButton.setTouchable(Touchable.enabled);
				}
	            // Returning true claims the touch, so this listener also receives the matching
	            // touchUp and exit.
	            return true;
            }
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Letting go of the gas during the wait fails the round; once the light is red
				// (state 0) letting go is allowed.
				if (gameScreenManager.getState() == GameScreenManager.state_gas_pressed){
					gameScreenManager.failRound();
					gasButton.setTouchable(Touchable.disabled);
					brakeButton.setTouchable(Touchable.disabled);
				}
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				// Sliding the pointer off the gas button during the wait counts the same as
				// letting go.
				if (gameScreenManager.getState() == GameScreenManager.state_gas_pressed){
					gameScreenManager.failRound();
					gasButton.setTouchable(Touchable.disabled);
					brakeButton.setTouchable(Touchable.disabled);
				}
			}
		});
		
		Table table = new Table();
		// The table spans the HUD width, from the bottom up to the bar's Y.
		table.setBounds(0, 0, hudWidth, bar.getY());
		
		// Empty cells with expand and uniform share the spare height equally, so the lights, label
		// and buttons sit with equal gaps.
		table.add().fill().expand().uniform();
		table.row();
		// The cell uses the Image's size taken from the idle drawable, and the green and red
		// drawables are shown at that same size.
		table.add(lightsImage).size(lightsImage.getWidth(), lightsImage.getHeight());
		table.row();
		table.add().fill().expand().uniform();
		table.row();
		table.add(textLabel).width(hudWidth).height(textLabel.getHeight());
		table.row();
		table.add().fill().expand().uniform();
		table.row();
		
		Label gasLabel = new Label(minigameBundle.get("gas"), guiSkin.get("font-32", Label.LabelStyle.class));
		Label brakeLabel = new Label(minigameBundle.get("brake"), guiSkin.get("font-32", Label.LabelStyle.class));
		Table gasTable = new Table();
		Table brakeTable = new Table();
		gasTable.add(gasButton);
		gasTable.row();
		gasTable.add(gasLabel).padTop(20);
		brakeTable.add(brakeButton);
		brakeTable.row();
		brakeTable.add(brakeLabel).padTop(20);
		
		Table buttonsTable = new Table();
		// Brake sits on the left and gas on the right, with 100 units between the columns from the
		// two 50 paddings.
		buttonsTable.add(brakeTable).padRight(50);
		buttonsTable.add(gasTable).padLeft(50);
		table.add(buttonsTable);
		
		table.row();
		table.add().fill().expand().uniform();
		// The table starts fully transparent, so nothing shows until its alpha is raised
		// elsewhere; it is also added to roundEffectActors from the base screen.
		table.getColor().a = 0f;
		renderManager.addStageActor(table);
		roundEffectActors.add(table);
	}
	
	/**
	 * Gives a round its starting look: idle lights, only the gas touchable and the gas prompt. The
	 * manager calls it at each round start, and resumeButtonPressed calls it after a pause.
	 */
	public void setIdleState (){
		lightsImage.setDrawable(lightsIdleDrawable);
		brakeButton.setTouchable(Touchable.disabled);
		gasButton.setTouchable(Touchable.enabled);
		textLabel.setText(pressGasString);
	}

	/**
	 * Called by the manager when the wait runs out; only the light and the sound change, because
	 * the brake was already enabled on gas press.
	 */
	public void hitTheBrakes() {
		game.soundManager.playSound(lightChangeSound);
		lightsImage.setDrawable(lightsRedDrawable);
	}
	
	@Override
	public void render(float delta) {
		// The screen is cleared before the base class draws.
		clearScreen();
		super.render(delta);
	}
	
	@Override
	protected void pauseButtonPressed() {
		// Pausing is allowed only while idle. state_pause matches no game state, so the
		// countdown stops and both button listeners ignore touches.
		if (gameScreenManager.getState() == GameScreenManager.state_idle){
			pausePopup.show(renderManager);
			screenManager.setState(MinigameScreenManager.state_pause);
		}
	}
	
	@Override
	protected void resumeButtonPressed() {
		// Resuming always returns to idle, also after a pause taken from the red light, so the
		// lights and the label are reset with it.
		screenManager.setState(GameScreenManager.state_idle);
		setIdleState();
	}
	
	@Override
	public void backButtonPressed() {
		// While idle, back acts like the pause button; while paused it hides the popup and sets
		// the state back to idle; in other states it does nothing.
		if (gameScreenManager.getState() == GameScreenManager.state_idle){
			pausePopup.show(renderManager);
			screenManager.setState(MinigameScreenManager.state_pause);
		} else if (screenManager.getState() == MinigameScreenManager.state_pause){
			pausePopup.hide(renderManager, new BrainTrainingPopup.HidePopupListener() {
				@Override
				public void popupHidden() {
				}
			});
			screenManager.setState(GameScreenManager.state_idle);
		}
	}
}
