/*
 * Builds the agility screen's fixed layout once in the constructor: a centred table with a trash
 * on its left and a fridge on its right, arrows beside the bottom item slot, and a grid with one
 * check mark per round. The screen manager then drives play. initItems stacks items upward from
 * the bottom slot. moveItem sends the bottom item to the trash or the fridge while the rest slide
 * down one slot, then calls finishMoving on the manager. setCheckState marks one round's result.
 * setScreenManager must have set an Agility1GameScreenManager before a move finishes.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.agility1.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.gamescreen.ItemGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.agility1.screenmanager.Agility1GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Agility1GameScreen extends GameScreen {
    private LevelFileGO levelFileGO;
    private DifficultyGO diff;
    private Agility1GameScreenManager gameScreenManager;

    /**
     * Indexed by item type: index 0 is "item1", so valid types run from 0 to 5.
     */
    private Array<Drawable> itemDrawables = new Array<Drawable>();
    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;

    private Array<ItemGO> items = new Array<ItemGO>();
    private Vector2 itemTrashPos = new Vector2();
    private Vector2 itemFridgePos = new Vector2();
    /**
     * Lower-left corner of the bottom slot; each slot above it is 120 higher.
     */
    private Vector2 item1Pos;
    /**
     * Items with y above this are hidden; slots at offsets 0, 120, 240, 360 and 480 stay visible,
     * so five items show at once.
     */
    private float maxRenderingHeight;

    private Image leftArrow;
    private Image rightArrow;

    private Table checksTable;

    public Agility1GameScreen(BrainTrainingGame game) {
        super(game);
        buildStage();
    }

    private void buildStage() {
        TextureAtlas atlas = assetManager.getAsset("atlas/agility_1.atlas", TextureAtlas.class);
        Skin skin = new Skin(atlas);

        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/agility1GameParams.json"));
        // Only the first difficulty's settings are used.
        diff = levelFileGO.getDifficulties().get(0);

        itemDrawables.add(skin.getDrawable("item1"));
        itemDrawables.add(skin.getDrawable("item2"));
        itemDrawables.add(skin.getDrawable("item3"));
        itemDrawables.add(skin.getDrawable("item4"));
        itemDrawables.add(skin.getDrawable("item5"));
        itemDrawables.add(skin.getDrawable("item6"));

        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");

        Image table = new Image(skin.getDrawable("table"));
        table.setSize(346, 605);
        table.setPosition(hudWidth * 0.5f - table.getWidth() * 0.5f, hudHeight * 0.5f - table.getHeight() * 0.5f);

        Image trash = new Image(skin.getDrawable("trash"));
        trash.setSize(150, 208);
        // Centres the trash on the midpoint of the gap left of the table; with table x at 200 the
        // trash's centre is at 100, so its x is 25.
        trash.setPosition(table.getX() * 0.5f - trash.getWidth() * 0.5f, table.getY());

        Image fridge = new Image(skin.getDrawable("fridge"));
        fridge.setSize(155, 335);
        // Centres the fridge in the gap between the table's right edge and the screen's right
        // edge.
        fridge.setPosition(table.getX() + table.getWidth() + (hudWidth - table.getX() - table.getWidth()) * 0.5f - fridge.getWidth() * 0.5f,
                table.getY());

        // Subtracting 60 centres a 120-wide item on the table's middle line.
        item1Pos = new Vector2(table.getX() + table.getWidth() * 0.5f - 60, table.getY() + 30);
        maxRenderingHeight = item1Pos.y + 480;
        // Both targets share the bottom slot's y and centre a 120-wide item over the trash or the
        // fridge.
        itemTrashPos = new Vector2(trash.getX() + trash.getWidth() * 0.5f - 60, item1Pos.y);
        itemFridgePos = new Vector2(fridge.getX() + fridge.getWidth() * 0.5f - 60, item1Pos.y);

        leftArrow = new Image(skin.getDrawable("arrow_left"));
        rightArrow = new Image(skin.getDrawable("arrow_right"));
        leftArrow.setSize(87, 58);
        rightArrow.setSize(87, 58);
        // Vertically centres each 58-high arrow on the 120-high bottom slot: slot y + 60 - 29.
        leftArrow.setPosition(item1Pos.x - leftArrow.getWidth(), item1Pos.y + 120 * 0.5f - leftArrow.getHeight() * 0.5f);
        rightArrow.setPosition(item1Pos.x + 120, leftArrow.getY());

        checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));

        // i starts at 1 so that i % 7 == 0 breaks after every seventh check; 10 rounds give rows
        // of 7 and 3.
        for(int i = 1; i <= diff.getRounds(); i++) {
            Image check = new Image(checkEmptyDrawable);
            check.setSize(40, 40);

            checksTable.add(check).size(check.getWidth(), check.getHeight());

            if(i % 7 == 0) {
                checksTable.row();
            }
        }

        // Packing before positioning makes the width and height valid, so the grid sits 10 below
        // the time bar.
        checksTable.pack();
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);
        checksTable.pack();

        renderManager.addStageActor(table);
        renderManager.addStageActor(trash);
        renderManager.addStageActor(fridge);
        renderManager.addStageActor(leftArrow);
        renderManager.addStageActor(rightArrow);
        renderManager.addStageActor(checksTable);
    }

    /**
     * items and trashes are parallel lists of equal length, with index 0 as the bottom item; all
     * current items are removed from the stage first.
     */
    public void initItems(Array<Integer> items, Array<Boolean> trashes) {
        for(ItemGO item : this.items) {
            renderManager.removeStageActor(item);
        }
        this.items.clear();

        float currentHeight = item1Pos.y;
        for(int i = 0; i < items.size; i++) {
            ItemGO item = new ItemGO(itemDrawables.get(items.get(i)));
            item.setSize(120, 120);
            item.setPosition(item1Pos.x, currentHeight);
            item.setItemType(items.get(i));
            item.setTrash(trashes.get(i));

            renderManager.addStageActor(item);

            this.items.add(item);

            currentHeight += 120;
        }

        updateVisibleItems();
    }

    private void updateVisibleItems() {
        for(ItemGO item : items) {
            // Strictly greater, so an item at exactly the limit stays visible.
            if(item.getY() > maxRenderingHeight) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        this.gameScreenManager = (Agility1GameScreenManager)screenManager;
    }

    public void moveItem(boolean trash, boolean fridge) {
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);

        final ItemGO moveItem = items.get(0);

        Vector2 to = null;
        // When both flags are true, the trash wins.
        if(trash) {
            to = itemTrashPos;
        } else if(fridge) {
            to = itemFridgePos;
        }

        // Duration is distance over speed; a distance of 300 at speed 600 takes 0.5 seconds.
        float duration = to.dst(moveItem.getX(), moveItem.getY()) / levelFileGO.getMoveSpeed();
        // Clearing drops any slide-down still running from the previous move.
        moveItem.clearActions();
        moveItem.addAction(Actions.sequence(Actions.moveTo(to.x, to.y, duration), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs when the item arrives, and visibility is rechecked only at this point.
                updateVisibleItems();
                leftArrow.setVisible(true);
                rightArrow.setVisible(true);
                renderManager.removeStageActor(moveItem);
                // Removed by identity, so the next item becomes index 0, the new bottom.
                items.removeValue(moveItem, true);
                // Called after the list is updated, so the manager already sees the new bottom
                // item.
                gameScreenManager.finishMoving();
            }
        })));

        // Each remaining item slides exactly one slot, 120, at the same speed.
        float durationup = 120 / levelFileGO.getMoveSpeed();

        // Starts at 1 to skip the item that is leaving.
        for(int i = 1; i < items.size; i++) {
            ItemGO iteraItem = items.get(i);

            iteraItem.clearActions();
            iteraItem.addAction(Actions.moveBy(0, -120, durationup));
        }
    }

    /**
     * pos is the 0-based round index, matching the order in which the checks were added to the
     * table.
     */
    public void setCheckState(int pos, boolean correct) {
        ((Image)checksTable.getCells().get(pos).getActor()).setDrawable(correct ? checkOkDrawable : checkCancelDrawable);
    }

    @Override
    public void render(float delta) {
        // Clears to white every frame before the stage is drawn.
        Gdx.graphics.getGL20().glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }
}
