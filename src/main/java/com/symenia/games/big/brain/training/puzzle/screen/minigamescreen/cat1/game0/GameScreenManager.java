/*
 * Generates each round of the cable-tracing puzzle and judges the answer for GameScreen. The
 * constructor reads the difficulty entry for the level, spaces the contact slots two columns apart
 * around the centre of an 11-column grid, and starts the first round. Each round shuffles which
 * port each device leads to and drops every string onto one random column per row. It retries
 * until validateStringGrid accepts how often strings overlap. It then splits every row-to-row hop
 * into pooled per-cell pieces with side codes and hands them to the screen, and portSelected
 * compares a tap with the stored answer.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.gamescreen.StringCellGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat1.game0.go.levelfile.LevelFileGO;

import java.util.HashMap;
import java.util.Map;

public class GameScreenManager  extends MinigameScreenManager {

	private final static String 		right			= 			"R";
	private final static String 		left			= 			"L";
	private final static String 		up				= 			"U";
	private final static String 		down			= 			"D";
	private final static String 		dash			= 			"-";
	
	private LevelFileGO 				levelFileGO;
	private DifficultyGO 				diff;
		
	private int 						gridHeight;
	private final int 					gridWidth						=   11;
	/**
	 * Indexed [column][row]: -1 marks an empty cell, otherwise the index of the string in that
	 * row; row gridHeight holds the devices and row 0 holds the ports.
	 */
	private int[][] 					stringGrid;
	private Array<Array<StringCellGO>> 	strings;
	/**
	 * Column of each contact slot, shared by the device row and the port row.
	 */
	private Array<Integer>				rowContacts;
	/**
	 * Permutation of device indexes: ports[p] is the device whose string ends at port slot p.
	 */
	private Array<Integer> 				ports;
	private int 						selectedPort;
	private int 						selectedDevice;
	/**
	 * Scratch map reused in turn by grid generation, validation and piece building, each with its
	 * own key format; each phase clears it first.
	 */
	private Map<String, Integer> usedCellsMap;
	private com.badlogic.gdx.utils.StringBuilder stringBuilder;
	private Pool<StringCellGO> stringsPool;
	private int devices;
	
	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time,
			String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		usedCellsMap = new HashMap<String, Integer>();
		stringBuilder = new com.badlogic.gdx.utils.StringBuilder(10);
		stringsPool = new Pool<StringCellGO>() {
			@Override
			protected StringCellGO newObject() {
				return new StringCellGO();
			}
		};
		strings = new Array<Array<StringCellGO>>();
		rowContacts = new Array<Integer>();
		ports = new Array<Integer>();
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		gridHeight = diff.getGridHeight();
		devices = diff.getDevices();
		
		// For example, 3 devices give ceil((11 - 6) / 2) = 3, so slots sit at columns 3, 5 and 7;
		// 5 devices give ceil(0.5) = 1, so slots sit at 1 to 9.
		int firstContact = MathUtils.ceil((gridWidth - devices * 2f) / 2f);
		rowContacts.add(firstContact);
		ports.add(0);
		for (int i = 1; i < devices; i++) {
			firstContact += 2;
			rowContacts.add(firstContact);
			ports.add(i);
		}
		
		// One more row than gridHeight, so rows 0 and gridHeight can hold the endpoints.
		int[] gridDim = {gridWidth,  gridHeight + 1};
		stringGrid = (int[][]) java.lang.reflect.Array.newInstance(int.class, gridDim);
		initRound(1);
	}
	
	@Override
	protected void initRound(int round) {
		super.initRound(round);
		boolean stringGridValid = false;
		// Repeats whole random layouts until one passes validation, so the level's intersection
		// limits must be reachable by chance for this loop to end.
		while (!stringGridValid) {
			
			ports.shuffle();
			usedCellsMap.clear();
			// Returns the previous pieces to the pool before new ones are built.
			disposePool();
			int rand;
			for (int i = 0; i < stringGrid.length; i++) {
				for (int j = 0; j < stringGrid[i].length; j++) {
					stringGrid[i][j] = -1;
				}
			}
			int bias;
			for (int i = 0; i < devices; i++) {
				bias = rowContacts.get(i);
				stringGrid[bias][gridHeight] = i;
				// The port end goes to the slot whose ports entry is this device.
				bias = rowContacts.get(ports.indexOf(i, false));
				stringGrid[bias][0] = i;
				// Inner rows get one random column per string; column-row keys such as "4-2" keep
				// two strings out of the same cell in a row.
				for (int j = 1; j < gridHeight; j++) {
					rand = MathUtils.random(gridWidth - 1);
					stringBuilder.setLength(0);
					stringBuilder.append(rand).append(dash).append(j);
					while (usedCellsMap.containsKey(stringBuilder.toString())) {
						rand = MathUtils.random(gridWidth - 1);
						stringBuilder.setLength(0);
						stringBuilder.append(rand).append(dash).append(j);
					}
					usedCellsMap.put(stringBuilder.toString(), 0);
					stringGrid[rand][j] = i;
				}
			}
			
			stringGridValid = validateStringGrid();
		}
		
		// From here on, the map records used cell sides as column-row-code keys.
		usedCellsMap.clear();
		Array<StringCellGO> cellArray;
		for (int i = 0; i < devices; i++) {
			
			cellArray = new Array<StringCellGO>();
			Array<Integer> contacts = new Array<Integer>();
			// Scanning rows from 0 upward yields one column per row, so contacts has gridHeight +
			// 1 entries from port to device.
			for (int j = 0; j <= gridHeight; j++) {
				for (int k = 0; k < stringGrid.length; k++) {
					if (stringGrid[k][j] == i) {
						contacts.add(k);
					}
				}
			}
			
			StringCellGO stringCell;
			// Starts at 8 so the first piece enters at code 1; the value carries over between
			// hops, and each hop ends at 8, so later hops also enter at 1.
			int realDirection = 8;
			int initCol;
			int endCol;
			int posX;
			int col = 0;
			int mathDirection;
			for (int k = 0; k < contacts.size - 1; k++) {
				
				initCol = contacts.get(k);
				endCol = contacts.get(k + 1);
				col = 0;
				// Each hop from row k to row k + 1 becomes one piece per column from initCol to
				// endCol inclusive; for example, 3 to 5 gives pieces at columns 3, 4 and 5, all at
				// posY k.
				while (col <= Math.abs(initCol - endCol)) {
					stringCell = stringsPool.obtain();
					mathDirection = endCol > initCol ? 1 : -1;
					posX = initCol + mathDirection * col;
					// a cell starts on the side opposite to where the previous cell ended
					switch (realDirection) {
					case 1: realDirection = 8; break;
					case 2: realDirection = 14; break;
					case 3: realDirection = 13; break;
					case 4: realDirection = 12; break;
					case 5: realDirection = 11; break;
					case 6: realDirection = 10; break;
					case 7: realDirection = 9; break;					
					case 8: realDirection = 1; break;
					case 9: realDirection = 7; break;
					case 10: realDirection = 6; break;
					case 11: realDirection = 5; break;
					case 12: realDirection = 4; break;
					case 13: realDirection = 3; break;
					case 14: realDirection = 2; break;
					default: realDirection = -1; break;
					}
					
					stringCell.setPosX(posX);
					stringCell.setPosY(k);
					stringCell.setInit(realDirection);
					
					mathDirection = -1;
					boolean directionFound = false;
					while (!directionFound) {
						
						// The last piece of a hop, or the only piece of a straight hop, ends at 8.
						// Other pieces take a random code, 2 to 7 moving right or 9 to 14 moving
						// left, re-rolled until that side of the cell is unused.
						if (col == Math.abs(initCol - endCol) || initCol == endCol) {
							mathDirection = 8;
						} else {
							if (endCol > initCol) {
								mathDirection = MathUtils.random(2, 7);
							} else if (endCol < initCol) {
								mathDirection = MathUtils.random(9, 14);								
							}
						}
						
						stringBuilder.setLength(0);
						stringBuilder.append(posX).append(dash).append(k).append(dash).append(mathDirection);
						
						if (!usedCellsMap.containsKey(stringBuilder.toString())) {
							usedCellsMap.put(stringBuilder.toString(), 0);
							directionFound = true;
						}
					}
					
					stringCell.setEnd(mathDirection);
					stringCell.setStringId(i);
					
					cellArray.add(stringCell);
					stringBuilder.setLength(0);
					// The entry side is marked too, so no later string reuses it in this cell.
					stringBuilder.append(posX).append(dash).append(k).append(dash).append(realDirection);
					usedCellsMap.put(stringBuilder.toString(), 0);

					// The exit becomes the next piece's entry after the switch flips it; for
					// example, an exit of 4 gives an entry of 12.
					realDirection = mathDirection;

					col++;
				}
			}					
			strings.add(cellArray);
		}

		// The asked device is random, and the answer is the port slot where its string ends.
		selectedDevice = MathUtils.random(devices - 1);
		selectedPort = ports.indexOf(selectedDevice, false);
		((GameScreen)screen).initRound(strings, selectedDevice);
	}
	
	/**
	 * Counts, for every string and every hop between adjacent rows, each cell the hop spans in the
	 * lower row. Any cell over the maximum rejects the grid at once, and any counted cell under
	 * the minimum rejects it at the end. Untouched cells are never counted, so a minimum of 1 or
	 * less never rejects.
	 */
	private boolean validateStringGrid() {
		usedCellsMap.clear();
		int initCol;
		int endCol;
		for (int i = 0; i < devices; i++) {
			for (int j = 0; j < gridHeight; j++) {
				initCol = -1;
				endCol = -1;
				for (int k = 0; k < gridWidth; k++) {
					if (stringGrid[k][j] == i) {
						initCol = k;
					}
					if (stringGrid[k][j + 1] == i) {
						endCol = k;
					}
				}
				
				// The span works in either direction; for example, columns 7 to 4 count cells 4 to
				// 7 in row j.
				int from = endCol >= initCol ? initCol : endCol;
				int to = endCol >= initCol ? endCol : initCol;
				for (int k = from; k <= to; k++) {
					
					stringBuilder.setLength(0);
					stringBuilder.append(k).append(dash).append(j);
					if (!usedCellsMap.containsKey(stringBuilder.toString())) {
						usedCellsMap.put(stringBuilder.toString(), 1);
					} else {
						usedCellsMap.put(stringBuilder.toString(), usedCellsMap.get(stringBuilder.toString()) + 1);
					}
					if (usedCellsMap.get(stringBuilder.toString()) > diff.getMaxStringIntersection()) {
						return false;
					}
				}
			}
		}
		for (Integer count : usedCellsMap.values()) {
			if (count < diff.getMinStringIntersection()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only handled while playing; the screen shows the result first, then the round is passed or
	 * failed.
	 */
	public void portSelected(int selected) {
		if (state == state_playing) {
			((GameScreen)screen).roundEnded(selectedDevice, selectedPort, ports);
			if (selected == selectedPort) {
				roundPassed();
			} else {
				roundFailed();	
			}
		}
	}
	
	/**
	 * Frees every piece back to the pool and empties the per-string lists; it runs at the start of
	 * each generation attempt and when the screen hides.
	 */
	public void disposePool() {
		for (Array<StringCellGO> array : strings) {
			stringsPool.freeAll(array);
			array.clear();
		}
		strings.clear();
	}
}
