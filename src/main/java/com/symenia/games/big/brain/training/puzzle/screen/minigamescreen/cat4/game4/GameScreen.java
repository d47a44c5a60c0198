/*
 * Screen for a memory minigame in which people show items in speech bubbles and the player must
 * later pick the item a given person showed. buildStage parses the level JSON, picks the
 * difficulty for the current level and creates the root table, which startTalking needs.
 * startTalking lays out every person with a bubble in which items fade in and out. After the last
 * item, it fades everything, rebuilds the table into a two-choice layout and calls the manager's
 * finishedTalking. Each round the manager calls initRound to fill in the person and the two
 * candidates, and touches go through selectedItem back to the manager.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game4.go.levelfile.LevelFileGO;

public class GameScreen extends MinigameScreen {
	Table mainTable;
	Label tutorial2Label;
	
	Sound blahblahSound;
	int item1Index;
	int item2Index;
	Array<Integer> people;
	Array<Integer> items;
	
	Image selectedPersonImage;
	Image selectedPersonDialogImage;
	Image item1Image;
	Image item2Image;
    Image highlightImage;
	
    LevelFileGO levelFileGO;
    DifficultyGO diff;

    public GameScreen(BrainTrainingGame game, int trainingId) {
        super(game, 4, 4, trainingId);
        setScreenManager(new GameScreenManager(this, category, minigame, hasTimer, level, maxRounds, time, gameParams));
    }
    
    @Override
    protected void buildStage() {
        super.buildStage();
        
        levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
        
        // The level is 1-based, so level 1 reads difficulty entry 0.
        diff = levelFileGO.getDifficulties().get(level - 1);
        
        mainTable = new Table();
        // The table fills the full HUD width and reaches from the bottom up to the top bar's y.
        mainTable.setBounds(0, 0, hudWidth, bar.getY());
        renderManager.addStageActor(mainTable);
        
        tutorial2Label = new Label("", guiSkin, "font-32-bold");
        
        // Loaded here so startTalking can play it and initRound can stop it.
        blahblahSound = assetManager.getAsset("sfx/blahblah" + AssetManager.getMusicExtension(), Sound.class);
    }
    
    public void startTalking(final Array<Integer> people, final Array<Integer> items) {
    	this.people = people;
    	this.items = items;
    	
    	// An empty 50 px spacer row at the top.
    	mainTable.add().height(50);
    	mainTable.row();
    	
        game.soundManager.playSound(blahblahSound);
        
        for (int i = 0; i < people.size; i++) {
        	Table table1 = new Table();
        	// Person drawables are 1-based: person id 0 uses "person_1".
        	Image personImage = new Image(gameSkin.getDrawable("person_" + (people.get(i) + 1)));
        	
        	final Table itemsTable = new Table();
            // The bubble art is chosen by the row position i, not by the person id, so the skin
            // needs one "dialog_N" drawable for each person shown.
            itemsTable.setBackground(gameSkin.getDrawable("dialog_" + (i + 1)));
            // The table is sized to its preferred size so the cell at 336 or 339 can use fixed
            // width and height.
            itemsTable.setSize(itemsTable.getPrefWidth(), itemsTable.getPrefHeight());
            
            Image itemImage1 = new Image();
            final Image itemImage2 = new Image();
            
            // Both slots start invisible so nothing shows before each sequence's first fade-in.
            itemImage1.getColor().a = 0;
            itemImage2.getColor().a = 0;
            
            itemImage1.setSize(164.502f, 131.868f);
            itemImage2.setSize(164.502f, 131.868f);
            
            itemsTable.add(itemImage1).size(itemImage1.getWidth(), itemImage1.getHeight());
            itemsTable.add(itemImage2).size(itemImage2.getWidth(), itemImage2.getHeight());
            
            // Even items are shown in the first slot, odd items in the second
            SequenceAction action1 = Actions.sequence();
            SequenceAction action2 = Actions.sequence();
            // Items are stored flat, and person i owns the slice i*n to i*n+n-1, where n is items
            // per person. With 3 per person, person 1 uses entries 3, 4 and 5. The two slots run
            // their own sequences at once, so items 0 and 1 show together, then 2 and 3. Every
            // person's bubble also runs at the same time. Each step lasts 0.25 + itemTime + 0.25
            // seconds.
            for (int j = 0; j < diff.getItems(); j++) {
            	final int index = j;
                // Object drawables are 1-based, like the person drawables.
                final int itemIndex = 1 + items.get(j + i * diff.getItems());
                final Drawable itemDrawable = gameSkin.getDrawable("object_" + itemIndex);
                final Image targetImage;
                SequenceAction action;
                
                if (j % 2 == 0) {
                    action = action1;
                    targetImage = itemImage1;
                }
                else {
                    action = action2;
                    targetImage = itemImage2;
                }
                
                action.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        targetImage.setDrawable(itemDrawable);
                        
                        // When the item count is odd, the last item lands in slot 1 with nothing
                        // beside it. With 3 items, index 2 is even and last, so slot 2's cell
                        // width is set to 0 and the bubble is laid out again around the single
                        // item.
                        if (index == diff.getItems() - 1 && index % 2 == 0) {
                            itemsTable.getCell(itemImage2).width(0);
                            itemsTable.invalidate();
                        }
                    }
                }));
                // Alpha is reset to 0 at once before the fade-in, so every step starts from
                // invisible.
                action.addAction(Actions.alpha(0));
                action.addAction(Actions.alpha(1, 0.25f));
                action.addAction(Actions.delay(diff.getItemTime()));
                action.addAction(Actions.alpha(0, 0.25f));
                // Only the last person's last item gets the ending. All people have the same
                // number of items, and the last item sits in the longest or equal-longest
                // sequence. So this step ends when all of the talking animation does.
                if (i == people.size - 1 && index == diff.getItems() - 1) {
                    action.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Every actor in the table fades over 0.75 s. The sequence below waits
                            // the same 0.75 s before clearing, so the switch happens once the
                            // actors are invisible.
                            for (Cell cell : mainTable.getCells()) {
                                if (cell.getActor() != null)
                                        cell.getActor().addAction(Actions.alpha(0, 0.75f));
                            }
                            mainTable.addAction(Actions.sequence(Actions.delay(0.75f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes all talking rows, including the first tutorial
                                    // label.
                                    mainTable.clear();
                                    
                                    selectedPersonImage = new Image();
                                    
                                    selectedPersonDialogImage = new Image(gameSkin.getDrawable("dialog4"));
                                    selectedPersonDialogImage.setSize(selectedPersonDialogImage.getPrefWidth(), selectedPersonDialogImage.getPrefHeight());
                                    
                                    item1Image = new Image();
                                    item2Image = new Image();
		                    		
		                    		// The highlight is added to the stage, not the table, so
		                    		// selectedItem can place it freely; it stays hidden until a
		                    		// pick.
		                    		highlightImage = new Image(gameSkin.getDrawable("highlight"));
		                    		highlightImage.setVisible(false);
		                    		
		                    		roundEffectActors.add(highlightImage);
		                    		renderManager.addStageActor(highlightImage);
                                    
		                    		// The pick fires on press. It reads the item1Index field at
		                    		// touch time, so it follows the value set by the latest
		                    		// initRound.
		                    		item1Image.addListener(new ClickListener() {
		                    			@Override
		                    			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		                    				selectedItem(item1Image, item1Index);
		                    				return super.touchDown(event, x, y, pointer, button);
		                    			}
		                    		});
		                    		
		                    		item2Image.addListener(new ClickListener() {
		                    			@Override
		                    			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		                    				selectedItem(item2Image, item2Index);
		                    				return super.touchDown(event, x, y, pointer, button);
		                    			}
		                    		});

                                    roundEffectActors.add(selectedPersonImage);
                                    roundEffectActors.add(selectedPersonDialogImage);
                                    roundEffectActors.add(item1Image);
                                    roundEffectActors.add(item2Image);
                                    roundEffectActors.add(tutorial2Label);
                                    
                                    // Choice layout: row 1 holds the person and dialog, row 2 the
                                    // two item choices, and row 3 the second tutorial label
                                    // spanning both columns.
                                    mainTable.add(selectedPersonImage).padBottom(250f).right();
                                    mainTable.add(selectedPersonDialogImage).size(selectedPersonDialogImage.getWidth(), selectedPersonDialogImage.getHeight()).padBottom(400f);
                                    mainTable.row();
                                    
                                    mainTable.add(item1Image).padRight(50);
                                    mainTable.add(item2Image).padLeft(50);
                                    
                                    mainTable.row();
                                    mainTable.add(tutorial2Label).padTop(20).colspan(2);

                                    // Undoes any shrink applied at 356 to the talking layout, so
                                    // the choice layout draws at full size.
                                    mainTable.setScale(1f);
                                    
                                    ((GameScreenManager)screenManager).finishedTalking();
                                }
                            })));
                        }
                    }));
                }
            }
            
            itemImage1.addAction(action1);
            itemImage2.addAction(action2);
            
            if (i % 2 == 0) {
                table1.add(personImage);
                table1.add(itemsTable).padBottom(200f).size(itemsTable.getWidth(), itemsTable.getHeight());
            }
            else {
                table1.add(itemsTable).padBottom(200f).size(itemsTable.getWidth(), itemsTable.getHeight());
                table1.add(personImage);
            }
            
            mainTable.add(table1).padTop(i == 0 ? 0 : -120);
            mainTable.row();
        }

        // The label wraps within the HUD width and is centred.
        Label tutorialLabel = new Label(minigameBundle.get("tutorial1"), guiSkin, "font-32-bold");
        tutorialLabel.setWrap(true);
        tutorialLabel.setAlignment(Align.center);
        mainTable.add(tutorialLabel).padTop(-100).width(hudWidth);
        mainTable.row();
        mainTable.add().height(50);
        // If the rows are taller than the table, the table is scaled down about its centre. For
        // example, a preferred height of 1200 in a table 960 high gives a scale of 0.8.
        // setTransform is needed because a Table only draws with its scale when transform is on.
        if (mainTable.getPrefHeight() > mainTable.getHeight()) {
            mainTable.setTransform(true);
            mainTable.setOrigin(mainTable.getWidth() * 0.5f, mainTable.getHeight() * 0.5f);
            mainTable.setScale(mainTable.getHeight() / mainTable.getPrefHeight());
        }
    }
    
    /**
     * Called by the manager for each round with a person id and two item ids. It stops the talking
     * sound, hides the last pick's highlight, and stores the ids the click handlers report. The
     * choice images were created empty, so each cell is sized to its new drawable's preferred size
     * before the table is laid out again. It needs the images built by startTalking's final step.
     */
    public void initRound(int person, int item1Index, int item2Index) {
    	game.soundManager.stopSound(blahblahSound);
    	
    	highlightImage.setVisible(false);
    	
        this.item1Index = item1Index;
        this.item2Index = item2Index;
        // The second tutorial text is formatted with the level file's gender entry for this
        // person.
        tutorial2Label.setText(minigameBundle.format("tutorial2", levelFileGO.getPersonGenders().get(person)));
        
        selectedPersonImage.setDrawable(gameSkin.getDrawable("person_" + (person + 1)));
        
        item1Image.setDrawable(gameSkin.getDrawable("object_" + (item1Index + 1)));
        item2Image.setDrawable(gameSkin.getDrawable("object_" + (item2Index + 1)));
        
        selectedPersonImage.setSize(selectedPersonImage.getPrefWidth(), selectedPersonImage.getPrefHeight());
        
        item1Image.setSize(item1Image.getPrefWidth(), item1Image.getPrefHeight());
        item2Image.setSize(item2Image.getPrefWidth(), item2Image.getPrefHeight());
        
        mainTable.getCell(selectedPersonImage).size(selectedPersonImage.getWidth(), selectedPersonImage.getHeight());
        
        mainTable.getCell(item1Image).size(item1Image.getWidth(), item1Image.getHeight());
        mainTable.getCell(item2Image).size(item2Image.getWidth(), item2Image.getHeight());
        
        mainTable.invalidate();

    }

    @Override
    public void render(float delta) {
        // Clears first so each frame starts blank before the stage draws.
        clearScreen();
        super.render(delta);
    }
    
    private void selectedItem (Image item, int index) {
    	// Touches are ignored unless the manager is in state_playing, for example while talking.
    	if (screenManager.getState() == MinigameScreenManager.state_playing) {
    		highlightImage.setVisible(true);
    		// The highlight is centred on the item and placed at its top edge. The item's
    		// coordinates are in the table's space, and they match the highlight's stage
    		// coordinates because the table sits at 0,0 and its scale was reset to 1.
    		highlightImage.setPosition(item.getX() + item.getWidth() * 0.5f - highlightImage.getWidth() * 0.5f, item.getY() + item.getHeight());
    		
    		((GameScreenManager)screenManager).selectedItem(index);
    	}
    }
}
