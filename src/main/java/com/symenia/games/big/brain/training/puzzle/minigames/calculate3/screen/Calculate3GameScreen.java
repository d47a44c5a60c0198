/*
 * Draws the bill-splitting minigame. A bill card in the centre splits a total over five lines,
 * with up to six player figures around it, one check mark per round under the time bar, and ok and
 * cancel buttons. The constructor builds the layout once from the first difficulty of a JSON file.
 * Afterwards the screen manager drives it through initRound, setCurrPlayer and setCheckStatus.
 * Button clicks go back as observer events that use this class as sender.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.calculate3.screenmanager.Calculate3GameScreenManager;
import com.symenia.games.big.brain.training.puzzle.minigames.memorize1.go.gamescreen.PlayerGO;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class Calculate3GameScreen extends GameScreen {

    private LevelFileGO levelFile;
    /**
     * Only the first difficulty of the file is used. It fixes how many figures are visible, the
     * quantities printed on the bill and the number of check marks.
     */
    private DifficultyGO diff;

    private Calculate3GameScreenManager gameScreenManager;

    /**
     * Always six figures, in the order 0 to 5. The index in this list is the player number used by
     * initRound and setCurrPlayer.
     */
    private Array<PlayerGO> players;

    private Label steaksAmountLabel;
    private Label beersAmountLabel;
    private Label iceCreamsAmountLabel;
    private Label coffeeAmountLabel;
    private Label taxAmountLabel;
    private Label totalAmountLabel;

    private Drawable checkEmptyDrawable;
    private Drawable checkOkDrawable;
    private Drawable checkCancelDrawable;

    /**
     * Holds one image cell per round in round order, so a cell's index in getCells is the round
     * number counted from 0.
     */
    private Table checksTable;

    /**
     * Sent as the event code together with Calculate3GameScreen.class as sender. The manager must
     * switch on these values.
     */
    public static final int event_ok_button_pressed = 0;
    public static final int event_cancel_button_pressed = 1;

    public Calculate3GameScreen(BrainTrainingGame game) {
        super(game);
        levelFile = new Json().fromJson(LevelFileGO.class, Gdx.files.internal("params/calculate3GameParams.json"));
        diff = levelFile.getDifficulties().get(0);
        buildStage();
    }

    private void buildStage() {
        TextureAtlas atlas = assetManager.getAsset("atlas/calculate_3.atlas", TextureAtlas.class);
        Skin skin = new Skin(atlas);

        this.checkEmptyDrawable = skin.getDrawable("check_empty");
        this.checkOkDrawable = skin.getDrawable("check_ok");
        this.checkCancelDrawable = skin.getDrawable("check_cancel");

        BitmapFont largeFont = assetManager.getAsset("roboto64.ttf", BitmapFont.class);
        BitmapFont smallFont = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
        skin.add("largeFont", largeFont, BitmapFont.class);
        skin.add("smallFont", smallFont, BitmapFont.class);
        // Linear filtering smooths the glyphs, because every label below is drawn scaled to 0.75.
        largeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Label.LabelStyle largeLabelStyle = new Label.LabelStyle();
        largeLabelStyle.font = largeFont;
        largeLabelStyle.fontColor = Color.BLACK;

        Label.LabelStyle smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = smallFont;
        smallLabelStyle.fontColor = Color.BLACK;

        ImageButton.ImageButtonStyle okButtonStyle = new ImageButton.ImageButtonStyle();
        okButtonStyle.up = skin.getDrawable("button");
        okButtonStyle.down = skin.getDrawable("button_pressed");
        okButtonStyle.imageUp = skin.getDrawable("icon_ok");

        ImageButton.ImageButtonStyle cancelButtonStyle = new ImageButton.ImageButtonStyle();
        cancelButtonStyle.up = skin.getDrawable("button");
        cancelButtonStyle.down = skin.getDrawable("button_pressed");
        cancelButtonStyle.imageUp = skin.getDrawable("icon_cancel");

        Table billTable = new Table();
        billTable.setBackground(skin.getDrawable("bill"));
        billTable.setSize(255, 405);
        // Centres the 255 by 405 card on the HUD. The figure positions below are all measured from
        // this card.
        billTable.setPosition(hudWidth * 0.5f - billTable.getWidth() * 0.5f, hudHeight * 0.5f - billTable.getHeight() * 0.5f);
        Label billTitleLabel = new Label("BILL", largeLabelStyle);
        // Each line shows the number of players from the difficulty as its quantity, such as "4x
        // Steaks".
        Label steaksLabel = new Label(diff.getPlayers() + "x Steaks", smallLabelStyle);
        Label beersLabel = new Label(diff.getPlayers() + "x Beers", smallLabelStyle);
        Label iceCreamsLabel = new Label(diff.getPlayers() + "x Ice Creams", smallLabelStyle);
        Label coffeeLabel = new Label(diff.getPlayers() + "x Coffee", smallLabelStyle);
        Label taxLabel = new Label("Tax", smallLabelStyle);
        Label totalLabel = new Label("Total", smallLabelStyle);
        // initRound overwrites these amount texts with the split of the real total.
        steaksAmountLabel = new Label("$200", smallLabelStyle);
        beersAmountLabel = new Label("$80", smallLabelStyle);
        iceCreamsAmountLabel = new Label("$75", smallLabelStyle);
        coffeeAmountLabel = new Label("$45", smallLabelStyle);
        taxAmountLabel = new Label("$40", smallLabelStyle);
        totalAmountLabel = new Label("$440", smallLabelStyle);

        steaksAmountLabel.setFontScale(0.75f);
        beersAmountLabel.setFontScale(0.75f);
        iceCreamsAmountLabel.setFontScale(0.75f);
        coffeeAmountLabel.setFontScale(0.75f);
        taxAmountLabel.setFontScale(0.75f);
        totalAmountLabel.setFontScale(0.75f);
        billTitleLabel.setFontScale(0.75f);
        steaksLabel.setFontScale(0.75f);
        beersLabel.setFontScale(0.75f);
        iceCreamsLabel.setFontScale(0.75f);
        coffeeLabel.setFontScale(0.75f);
        taxLabel.setFontScale(0.75f);
        totalLabel.setFontScale(0.75f);

        // The title spans both columns so it stays centred above the item and amount pairs.
        billTable.add(billTitleLabel).colspan(2).padBottom(50).padTop(10);
        billTable.row();
        billTable.add(steaksLabel).left();
        billTable.add(steaksAmountLabel).right();
        billTable.row();
        billTable.add(beersLabel).left();
        billTable.add(beersAmountLabel).right();
        billTable.row();
        billTable.add(iceCreamsLabel).left();
        billTable.add(iceCreamsAmountLabel).right();
        billTable.row();
        billTable.add(coffeeLabel).left();
        billTable.add(coffeeAmountLabel).right();
        billTable.row();
        billTable.add(taxLabel).left();
        billTable.add(taxAmountLabel).right();
        billTable.row();
        // An empty 20-pixel row separates the tax line from the total.
        billTable.add().height(20);
        billTable.row();
        billTable.add(totalLabel).left();
        billTable.add(totalAmountLabel).right();
        billTable.row();
        // This trailing empty cell takes all spare height, which pins the bill rows to the top of
        // the card instead of centring them.
        billTable.add().expandY();

        // Makes scale or rotation set on the table apply to its children as well.
        billTable.setTransform(true);
        renderManager.addStageActor(billTable);

        players = new Array<PlayerGO>();
        PlayerGO player0 = new PlayerGO(skin);
        PlayerGO player1 = new PlayerGO(skin);
        PlayerGO player2 = new PlayerGO(skin);
        PlayerGO player3 = new PlayerGO(skin);
        PlayerGO player4 = new PlayerGO(skin);
        PlayerGO player5 = new PlayerGO(skin);

        players.add(player0);
        players.add(player1);
        players.add(player2);
        players.add(player3);
        players.add(player4);
        players.add(player5);

        // Figure 2 sits left of the card, vertically centred, and figure 3 mirrors it on the
        // right. Figures 0 and 1 stack above those two and figures 4 and 5 below, each with a
        // 15-pixel gap.
        player2.setPosition(billTable.getX() - player2.getWidth() - 15,
                billTable.getY() + billTable.getHeight() * 0.5f - player2.getHeight() * 0.5f);
        player3.setPosition(billTable.getX() + billTable.getWidth() + 15,
                player2.getY());
        player0.setPosition(player2.getX(),
                player2.getY() + player2.getHeight() + 15);
        player1.setPosition(player3.getX(),
                player3.getY() + player3.getHeight() + 15);
        player4.setPosition(player2.getX(),
                player2.getY() - player4.getHeight() - 15);
        player5.setPosition(player3.getX(),
                player3.getY() - player5.getHeight() - 15);

        renderManager.addStageActor(player0);
        renderManager.addStageActor(player1);
        renderManager.addStageActor(player2);
        renderManager.addStageActor(player3);
        renderManager.addStageActor(player4);
        renderManager.addStageActor(player5);

        // Only figures 2 to 5 can be hidden, so figures 0 and 1 always show. With 4 players,
        // figures 4 and 5 are hidden.
        if (diff.getPlayers() < 6)
            player5.setVisible(false);
        if (diff.getPlayers() < 5)
            player4.setVisible(false);
        if (diff.getPlayers() < 4)
            player3.setVisible(false);
        if (diff.getPlayers() < 3)
            player2.setVisible(false);

        this.checksTable = new Table();
        checksTable.setBackground(skin.getDrawable("checks_bg"));
        // One empty 40 by 40 check is added per round, and the row wraps after every seventh. For
        // example, 10 rounds give a row of 7 and a row of 3.
        for (int checkNumber = 1; checkNumber <= diff.getRounds(); checkNumber++) {
            Image checkImage = new Image(checkEmptyDrawable);
            checkImage.setSize(40, 40);
            checksTable.add(checkImage).size(checkImage.getWidth(), checkImage.getHeight());
            if (checkNumber % 7 == 0)
                checksTable.row();
        }
        checksTable.pack();
        // pack must run first so the table's size is known before it is centred and placed 10
        // pixels below the time bar.
        checksTable.setPosition(hudWidth * 0.5f - checksTable.getWidth() * 0.5f, timeBar.getY() - checksTable.getHeight() - 10);
        renderManager.addStageActor(checksTable);

        ImageButton okButton = new ImageButton(okButtonStyle);
        ImageButton cancelButton = new ImageButton(cancelButtonStyle);

        // Both 150-pixel buttons sit 50 pixels up, with a 20-pixel gap centred on the HUD's
        // middle.
        okButton.setBounds(hudWidth * 0.5f - 160, 50, 150, 150);
        cancelButton.setBounds(hudWidth * 0.5f + 10, 50, 150, 150);
        okButton.getImageCell().size(104, 125);
        cancelButton.getImageCell().size(117, 111);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                notifyObservers(Calculate3GameScreen.class, event_ok_button_pressed);
            }
        });

        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                notifyObservers(Calculate3GameScreen.class, event_cancel_button_pressed);
            }
        });

        renderManager.addStageActor(okButton);
        renderManager.addStageActor(cancelButton);
    }

    @Override
    public void setScreenManager(ScreenManager screenManager) {
        // The manager must be a Calculate3GameScreenManager, or this cast throws.
        super.setScreenManager(screenManager);
        gameScreenManager = (Calculate3GameScreenManager)screenManager;
    }

    public void initRound(int total, Array<Integer> playerAmounts) {
        // Sets money on the first playerAmounts.size figures, so the list may hold at most six
        // entries.
        for (int i = 0; i < playerAmounts.size; i++) {
            players.get(i).setMoney(playerAmounts.get(i));
        }

        // Splits the total 40/30/10/5/15 percent, and each cast truncates. For example, 437 gives
        // 174, 131, 43, 21 and 65, which sum to 434.
        int steaksAmount = (int)(0.4f * (float)total);
        int beersAmount = (int)(0.3f * (float)total);
        int iceCreamsAmount = (int)(0.1f * (float)total);
        int coffeeAmount = (int)(0.05f * (float)total);
        int taxAmount = (int)(0.15f * (float)total);

        int sum = steaksAmount + beersAmount + iceCreamsAmount + coffeeAmount + taxAmount;
        // Truncation can only lose value, so the shortfall goes to steaks and the printed lines
        // add up to the total. In the example above, steaks become 177.
        if (sum < total)
            steaksAmount = steaksAmount + (total - sum);

        steaksAmountLabel.setText("$" + steaksAmount);
        beersAmountLabel.setText("$" + beersAmount);
        iceCreamsAmountLabel.setText("$" + iceCreamsAmount);
        coffeeAmountLabel.setText("$" + coffeeAmount);
        taxAmountLabel.setText("$" + taxAmount);
        totalAmountLabel.setText("$" + total);
    }

    public void setCurrPlayer(int currPlayer) {
        for (int i = 0; i < players.size; i++) {
            // Exactly one figure is selected when currPlayer is between 0 and 5. Any other value
            // deselects all of them.
            players.get(i).setSelected(currPlayer == i);
        }
    }

    public void setCheckStatus(int round, boolean correct) {
        // round is a cell index from 0 to rounds-1, in the same order the checks were added across
        // wrapped rows.
        Image checkImage = (Image)checksTable.getCells().get(round).getActor();
        if (correct) {
            checkImage.setDrawable(checkOkDrawable);
        } else {
            checkImage.setDrawable(checkCancelDrawable);
        }
    }

    @Override
    public void render(float delta) {
        // Clears to white each frame before the stage draws the bill, the figures, the checks and
        // the buttons.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderManager.drawStage();
    }
}
