/*
 * Draws one round of a cable-tracing puzzle and turns port taps into answers for its
 * GameScreenManager. buildStage parses the level parameters and picks the difficulty entry for the
 * current level. It lays out a row of devices, an empty 11-column grid of 55-pixel cells and a row
 * of tappable ports, then caches the string piece drawables. The manager calls initRound with the
 * generated string cells and the device to ask about. A port tap records the tapped index and
 * forwards it to the manager, which answers with roundEnded to reveal the result; piece images
 * come from a pool and are recycled each round.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.gamescreen.StringCellGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile.LevelFileGO;

public class GameScreen  extends MinigameScreen {
	
	private Image 						redLabelImage;
	private Image 						selectionImage;
	private Table 						stringsTable;
	private LevelFileGO 				levelFileGO;
	private DifficultyGO 				diff;
	private Array<Image> 				devicesArray;
	private Array<Image> 				portsArray;
	/**
	 * Index of the port tapped last; the click listeners set it, and roundEnded compares it with
	 * the correct port the manager passes in.
	 */
	private int 						selectedPort;
	private Vector2 					cacheVec;
	/**
	 * Piece drawables indexed [init][end] by the two side codes of a cell, filled for codes 1 to
	 * 14 in both orders; index 0 and equal pairs stay null.
	 */
	private Drawable[][] 				stringDrawables;
	/**
	 * String piece images currently on the stage; each carries its string index as its user
	 * object.
	 */
	private Array<Image> 				stringImages;
	private Pool<Image> 				stringImagesPool;
	
	/**
	 * initRound also uses this size to turn a cell's grid position into pixels; for example,
	 * column 4 lies 220 px right of the grid's left edge.
	 */
	private final static int            cell_size         		= 			55;
	
	public GameScreen(BrainTrainingGame game, int trainingId) {
		super(game, 1, 0, trainingId);
		// Pooled so piece images are reused from round to round; initRound frees them all before
		// obtaining new ones.
		stringImagesPool = new Pool<Image>() {
			@Override
			protected Image newObject() {
				return new Image();
			}
		};
		stringImages = new Array<Image>();
		cacheVec = new Vector2();
		setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, this.level, maxRounds, time, gameParams));
	}
	
	@Override
	public void buildStage() {		
		super.buildStage();
		Json json = new Json();
		// Same parse and level - 1 lookup as the manager does, so both read the same difficulty
		// entry; level 1 maps to the first entry.
		levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		Table gameTable = new Table();
		gameTable.setSize(hudWidth, bar.getY());
		gameTable.setPosition(0, 0);
		
		Table deviceTable = new Table();
		devicesArray = new Array<Image>();
		portsArray = new Array<Image>();
		Image deviceImage;
		// Device drawables are numbered from 1 while devicesArray is 0-based, so device i is
		// stored at index i - 1.
		for (int i = 1; i <= diff.getDevices(); i++) {
			deviceImage = new Image(gameSkin.getDrawable("device_" + i));
			deviceTable.add(deviceImage).padLeft(5f).padRight(5f);
			devicesArray.add(deviceImage);
			roundEffectActors.add(deviceImage);
		}
		gameTable.add(deviceTable);
		gameTable.row();
		
		stringsTable = new Table();
		for (int i = 0; i < diff.getGridHeight(); i++) {
			// The 11 columns match the manager's fixed grid width; the cells stay empty and only
			// give the table the size and position used to place piece images.
			for (int j = 0; j < 11; j++) {
				stringsTable.add().size(cell_size, cell_size);
			}
			stringsTable.row();
		}		
		
		// Sizing the table to its preferred size gives 605 px by gridHeight × 55 px, which the
		// gameTable cell then reserves.
		stringsTable.setSize(stringsTable.getPrefWidth(), stringsTable.getPrefHeight());
		gameTable.add(stringsTable).size(stringsTable.getWidth(), stringsTable.getHeight());
		gameTable.row();
		
		Table ledTable = new Table();
		
		Image ledImage;
		for (int i = 1; i <= diff.getDevices(); i++) {
			// Copied into a final local so each listener keeps its own 0-based port index.
			final int index = i - 1;
			ledImage = new Image(gameSkin.getDrawable("port_" + i));
			ledTable.add(ledImage).padLeft(15).padRight(18).size(73.926f, 136.53f).expand();
			portsArray.add(ledImage);
			ledImage.setTouchable(Touchable.enabled);
			ledImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Stored before calling the manager, because portSelected can call back into
					// roundEnded, which reads this field.
					selectedPort = index;
					((GameScreenManager)screenManager).portSelected(index);
				}
			});
			roundEffectActors.add(ledImage);
		}
		gameTable.add(ledTable);
		gameTable.row();
		
		Label infoLabel = new Label(minigameBundle.get("tutorial"), gameSkin.get("normal", Label.LabelStyle.class));
		gameTable.add(infoLabel).padTop(50);
		gameTable.row();
		roundEffectActors.add(infoLabel);
		
		// Laying out now fixes stringsTable's position, which initRound reads; since gameTable
		// sits at the stage origin, that position is also in stage coordinates.
		gameTable.validate();
		
		renderManager.addStageActor(gameTable);	
		
		int[] drawableDim = {15,15};
		// Sized 15 by 15 so side codes 1 to 14 can index the array directly.
		stringDrawables = (Drawable[][])java.lang.reflect.Array.newInstance(Drawable.class, drawableDim);
		for (int _init = 1; _init < 15; _init++) {
			for (int _end = 1; _end < 15; _end++) {				
				Drawable drawable = null;
				try {
					// Only string_a_b with a < b is looked up, so [a][b] and [b][a] get the same
					// drawable.
					if (_end > _init) {
						drawable = gameSkin.getDrawable("string_" + _init + "_" + _end);
					} else if (_end < _init) {
						drawable = gameSkin.getDrawable("string_" + _end + "_" + _init);
					}
				} catch (GdxRuntimeException ex) {}			
				if (drawable != null) {
					stringDrawables[_init][_end] = drawable;
				}
			}
		}
		
		selectionImage = new Image(gameSkin.getDrawable("selection"));
		selectionImage.setVisible(false);		
		
		// Marker shown over the tapped port when that port is wrong.
		redLabelImage = new Image(gameSkin.getDrawable("port_red"));
		redLabelImage.setVisible(false);

		roundEffectActors.add(selectionImage);
		roundEffectActors.add(redLabelImage);

		renderManager.addStageActor(selectionImage);
		renderManager.addStageActor(redLabelImage);
	}
	
	/**
	 * Rebuilds the piece images from the manager's cells, one list per string in string index
	 * order, and highlights selectedDevice; it relies on tables and arrays that only buildStage
	 * assigns.
	 */
	public void initRound(Array<Array<StringCellGO>> strings, int selectedDevice) {
		Array<StringCellGO> cellArray;
		
		for (Image stringImage : stringImages) {
			renderManager.removeStageActor(stringImage);
		}
		
		for (int i = 0; i < portsArray.size; i++) {
			Image ledImage = portsArray.get(i);
			ledImage.setDrawable(gameSkin.getDrawable("port_" + (i + 1) + "_gray"));
		}
		// Images go back to the pool only after being taken off the stage.
		stringImagesPool.freeAll(stringImages);
		stringImages.clear();
		
		Image stringRenderImage;
		for (int i = 0; i < strings.size; i++) {
			cellArray = strings.get(i);
			for (StringCellGO stringCell : cellArray) {
				stringRenderImage = stringImagesPool.obtain();
				// Pooled images may still carry actions and the 0.25 alpha from a previous round,
				// so both are reset before reuse.
				stringRenderImage.clearActions();
				stringRenderImage.setDrawable(stringDrawables[stringCell.getInit()][stringCell.getEnd()]);
				// Grid position becomes pixels from the grid's bottom-left; for example, a cell at
				// (3, 2) lands 165 px right and 110 px up.
				stringRenderImage.setPosition(stringsTable.getX() + stringCell.getPosX() * cell_size, stringsTable.getY() + stringCell.getPosY() * cell_size);
				// For example, a 55 × 55 piece is drawn at 58.85 × 58.85.
				stringRenderImage.setSize(stringRenderImage.getPrefWidth() * 1.07f, stringRenderImage.getPrefHeight() * 1.07f);
				stringImages.add(stringRenderImage);
				// The string index is kept so roundEnded can fade every string except the asked
				// one.
				stringRenderImage.setUserObject(i);
				stringRenderImage.getColor().a = 1f;
				roundEffectActors.add(stringRenderImage);
				renderManager.addStageActor(stringRenderImage);
				
			}
		}
		
		Image deviceImage;
		for (int i = 0; i < devicesArray.size; i++) {
			deviceImage = devicesArray.get(i);
			// Only the asked device keeps its colored drawable; the others switch to gray
			// versions.
			if (i == selectedDevice) {
				deviceImage.setDrawable(gameSkin.getDrawable("device_" + (i + 1)));
			} else {
				deviceImage.setDrawable(gameSkin.getDrawable("device_" + (i + 1) + "_gray"));
			}
		}
			
		selectionImage.setVisible(true);
		redLabelImage.setVisible(false);
		cacheVec.set(0, 0);
		deviceImage = devicesArray.get(selectedDevice);
		// The device sits inside nested tables, so its origin is converted to stage coordinates
		// first; the marker is then centred horizontally on top of the device.
		cacheVec = deviceImage.localToStageCoordinates(cacheVec);
		selectionImage.setPosition(cacheVec.x + deviceImage.getWidth() * 0.5f - selectionImage.getWidth() * 0.5f, cacheVec.y + deviceImage.getHeight());
	}

	/**
	 * selectedDevice is the asked device, selectedPort is the correct port, and this.selectedPort
	 * is the port last tapped.
	 */
	public void roundEnded(int selectedDevice, int selectedPort, Array<Integer> ports) {
		Image portImage = portsArray.get(selectedPort);
		// ports.get(selectedPort) is the asked device, so the correct port takes that device's
		// color; for example, ports [1, 2, 0] with device 2 give port index 1 the drawable port_3.
		portImage.setDrawable(gameSkin.getDrawable("port_" + (ports.get(selectedPort) + 1)));

		for (Image stringImage : stringImages) {
			// Every string other than the asked one drops to quarter opacity.
			if (((Integer)stringImage.getUserObject()) != selectedDevice) {
				stringImage.getColor().a = 0.25f;
			}
		}
		
		// On a wrong tap, the red marker is placed at the tapped port's bottom-left corner in
		// stage coordinates.
		if (selectedPort != this.selectedPort) {
			portImage = portsArray.get(this.selectedPort);
			redLabelImage.setVisible(true);
			cacheVec.set(0,0);
			portImage.localToStageCoordinates(cacheVec);
			redLabelImage.setPosition(cacheVec.x, cacheVec.y);
		}
	}

	@Override
	public void render(float delta) {
		clearScreen();
		super.render(delta);
	}
	
	@Override
	public void hide() {
		// Returns the manager's pooled string cells when the screen is hidden; the piece images
		// stay in this screen's own pool.
		super.hide();
		((GameScreenManager)screenManager).disposePool();
	}

}
