/*
 * Runs the display side of a memory game. A set of products is shown on a shopping list, then the
 * products are shown on a rack, and a grid of check marks records whether each pick was on the
 * list. The constructor loads every image from the atlas and puts the checks table on the stage.
 * setScreenManager builds the list title from the manager's listRect. The manager drives the
 * screen: it calls initRound at the start of each round and pickedProduct after each tap. render
 * only reads the manager's state, rectangles and product arrays, so it draws whichever phase the
 * manager is in.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.go.ProductGO;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize4.screenmanager.Memorize4GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Memorize4GameScreen extends GameScreen {

    private Label shoppingListTitleLabel;
    private Table titleLabelTable;
    /**
     * Indexed by product id: index n holds the region named "product(n+1)". A product's getId
     * value picks its image directly, so valid ids run from 0 to 19.
     */
    private Array<TextureRegion> productRegions;
    private Drawable listDrawable;
    private TextureRegion rackRegion;

    private Drawable checkBackgroundDrawable;
    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;
    private Table checksTable;

    private Memorize4GameScreenManager gameScreenManager;

    public Memorize4GameScreen(BrainTrainingGame game) {
        super(game);

        // The same atlas feeds the Skin drawables and the plain regions. The rack and the products
        // are drawn as regions with explicit sizes, while the list background and the checks are
        // drawables.
        TextureAtlas textureAtlas = assetManager.getAsset("atlas/memorize_4.atlas", TextureAtlas.class);
        productRegions = new Array<TextureRegion>();
        Skin skin = new Skin(textureAtlas);
        listDrawable = skin.getDrawable("shopping_list");
        rackRegion = textureAtlas.findRegion("rack");

        checkBackgroundDrawable = skin.getDrawable("checks_bg");
        checkEmptyDrawable = skin.getDrawable("check_empty");
        checkOkDrawable = skin.getDrawable("check_ok");
        checkCancelDrawable = skin.getDrawable("check_cancel");
        checksTable = new Table();
        checksTable.setBackground(checkBackgroundDrawable);

        // The order of these adds is the id mapping that render relies on, so reordering them
        // would swap product images.
        productRegions.add(textureAtlas.findRegion("product1"));
        productRegions.add(textureAtlas.findRegion("product2"));
        productRegions.add(textureAtlas.findRegion("product3"));
        productRegions.add(textureAtlas.findRegion("product4"));
        productRegions.add(textureAtlas.findRegion("product5"));
        productRegions.add(textureAtlas.findRegion("product6"));
        productRegions.add(textureAtlas.findRegion("product7"));
        productRegions.add(textureAtlas.findRegion("product8"));
        productRegions.add(textureAtlas.findRegion("product9"));
        productRegions.add(textureAtlas.findRegion("product10"));
        productRegions.add(textureAtlas.findRegion("product11"));
        productRegions.add(textureAtlas.findRegion("product12"));
        productRegions.add(textureAtlas.findRegion("product13"));
        productRegions.add(textureAtlas.findRegion("product14"));
        productRegions.add(textureAtlas.findRegion("product15"));
        productRegions.add(textureAtlas.findRegion("product16"));
        productRegions.add(textureAtlas.findRegion("product17"));
        productRegions.add(textureAtlas.findRegion("product18"));
        productRegions.add(textureAtlas.findRegion("product19"));
        productRegions.add(textureAtlas.findRegion("product20"));

        // The checks table goes on the stage once and is only refilled later. drawStage at the end
        // of render draws it above the batch content in every phase.
        renderManager.addStageActor(checksTable);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        super.setScreenManager(screenManager);
        // The cast requires a Memorize4GameScreenManager. The lines below read listRect, so the
        // manager must already have created it, which its init does.
        gameScreenManager = (Memorize4GameScreenManager)screenManager;

        BitmapFont font32 = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font32;
        style.fontColor = Color.BLACK;
        shoppingListTitleLabel = new Label("SHOPPING LIST", style);
        // The title fills the top tenth of the list. With the manager's 310x570 list it is 310
        // wide and 57 tall.
        shoppingListTitleLabel.setSize(gameScreenManager.listRect.width, gameScreenManager.listRect.height * 0.1f);
        shoppingListTitleLabel.setAlignment(Align.center);

        titleLabelTable = new Table();
        titleLabelTable.add(shoppingListTitleLabel).size(shoppingListTitleLabel.getWidth(), shoppingListTitleLabel.getHeight());
        titleLabelTable.pack();
        // The title sits at 90% of the list height, which is 513 above the list's bottom for a
        // height of 570. The manager lays the products out only in the lower 90%, so they do not
        // overlap the title.
        titleLabelTable.setPosition(gameScreenManager.listRect.x, gameScreenManager.listRect.y + gameScreenManager.listRect.height * 0.9f);
    }

    /**
     * Rebuilds the checks as one empty mark per listed product, with ten marks to a row. For
     * example, 23 checks give rows of 10, 10 and 3. Cells keep the order they were added in, which
     * is the order pickedProduct indexes them by.
     */
    public void initRound(int numChecks) {
        checksTable.clearChildren();

        for (int i = 1; i <= numChecks; i++) {
            Image Image = new Image(checkEmptyDrawable);
            checksTable.add(Image).size(Image.getWidth(), Image.getHeight());

            // A row break follows every tenth mark, and none comes after the last one unless the
            // count is a multiple of ten.
            if ( i % 10 == 0) {
                checksTable.row();
            }
        }
        checksTable.pack();
        // pack gives the table its final size, so the table can be centred horizontally on the
        // HUD. The vertical offset is 15% of hudWidth.
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, hudWidth * 0.15f);
    }

    /**
     * index is the number of picks made so far in the round, not a product id. Pick k marks the
     * (k+1)th check. It must be below the count passed to initRound, or getCells().get throws.
     */
    public void pickedProduct(int index, boolean isOk) {
        Cell cell = checksTable.getCells().get(index);
        Image image = (Image)cell.getActor();
        if (isOk) {
            image.setDrawable(checkOkDrawable);
        } else {
            image.setDrawable(checkCancelDrawable);
        }
    }

    @Override
    public void render(float delta) {
        // The screen is cleared to white every frame before anything is drawn.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.setGameCamera();
        renderManager.beginBatch();

        // During the list phase only the list background, the title and the chosen products at
        // their list positions are drawn. The rack is not shown.
        if (gameScreenManager.state == Memorize4GameScreenManager.state_show_list) {
            renderManager.drawDrawable(listDrawable, gameScreenManager.listRect.x, gameScreenManager.listRect.y, gameScreenManager.listRect.width, gameScreenManager.listRect.height);
            renderManager.drawActor(titleLabelTable);

            for (ProductGO product : gameScreenManager.selectedProducts) {
                Rectangle rect = product.getListRect();
                renderManager.drawRegion(productRegions.get(product.getId()), rect.x, rect.y, rect.width, rect.height);
            }
        } else if (gameScreenManager.state == Memorize4GameScreenManager.state_select_groceries ||
                gameScreenManager.state == Memorize4GameScreenManager.state_wait_time) {
            // The select and wait phases share one view: the rack, plus every product that has not
            // been picked. A tapped product therefore disappears from the rack at once.
            Rectangle rectangle = gameScreenManager.rackRect;
            renderManager.drawRegion(rackRegion, rectangle.x, rectangle.y, rectangle.width, rectangle.height);

            for (ProductGO product : gameScreenManager.products) {
                if (!product.isPicked()) {
                    rectangle = product.getRackRect();
                    renderManager.drawRegion(productRegions.get(product.getId()), rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                }
            }
        }

        // The batch must end before drawStage, so that the stage's check marks are drawn after and
        // on top of the batch content.
        renderManager.endBatch();

        renderManager.drawStage();
    }
}
