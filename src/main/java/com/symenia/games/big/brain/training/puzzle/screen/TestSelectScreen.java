/*
 * Builds a scrolling menu of 25 text buttons, each of which, when clicked, notifies observers with
 * TestSelectScreen.class as source and its own event constant from TestSelectScreenManager. The
 * constructor builds the whole stage once through buildStage, which uses fields inherited from
 * Screen: assetManager for the font and atlases, hudWidth and hudHeight for sizes, and
 * renderManager to receive the finished ScrollPane. All buttons share one style and one size and
 * sit one per row in a single-column Table wrapped in the ScrollPane. render then draws that stage
 * every frame after the superclass's render.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screenmanager.TestSelectScreenManager;

public class TestSelectScreen extends Screen {
	/**
	 * buildStage runs inside the constructor, after super(game) returns, because it reads the
	 * inherited fields; the stage is built once per screen instance and is not rebuilt later.
	 */
	public TestSelectScreen (BrainTrainingGame game) {
		super(game);
		buildStage();
	}
	
	private void buildStage() {
		// The font and both atlases are looked up by path key through the inherited assetManager,
		// so each key must match the key the asset was loaded under.
		BitmapFont font = assetManager.getAsset("roboto32.ttf", BitmapFont.class);
		
		TextureAtlas testSelectAtlas = assetManager.getAsset("atlas/test_select.atlas", TextureAtlas.class);
		TextureAtlas guiAtlas = assetManager.getAsset("atlas/gui.atlas", TextureAtlas.class);
		// Each Skin wraps an atlas so that its regions can be fetched as drawables by region name,
		// such as "button" and "button_pressed" below.
		Skin testSelectSkin = new Skin(testSelectAtlas);
		Skin guiSkin = new Skin(guiAtlas);
		
		// One style object is shared by all 25 buttons, so a change to its font, colour or
		// drawables here alters every button at once.
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
	    buttonStyle.font = font;
	    buttonStyle.fontColor = Color.BLACK;
	    
	    // up is drawn while the button is at rest and down while it is pressed; both come from the
	    // test_select atlas.
	    buttonStyle.up = testSelectSkin.getDrawable("button");
	    buttonStyle.down = testSelectSkin.getDrawable("button_pressed");
	    
	    ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
	    progressBarStyle.background = guiSkin.getDrawable("time_bar_bg");
	    progressBarStyle.knobBefore = guiSkin.getDrawable("time_bar");
	    
	    // The 25 buttons fall into five groups of five, and each group's listeners below send one
	    // event family from TestSelectScreenManager: button1 to button5 send memo, 6 to 10 calc,
	    // 11 to 15 agi, 16 to 20 vis, and 21 to 25 an.
	    TextButton button1 = new TextButton("Yoga Class", buttonStyle);
	    TextButton button2 = new TextButton("Memorize Phone Number", buttonStyle);
	    TextButton button3 = new TextButton("Remember Faces", buttonStyle);
	    TextButton button4 = new TextButton("Shopping List", buttonStyle);
	    TextButton button5 = new TextButton("Who said that?", buttonStyle);
	    
	    TextButton button6 = new TextButton("House Expenses", buttonStyle);
	    TextButton button7 = new TextButton("Calories Count", buttonStyle);
	    TextButton button8 = new TextButton("Restaurant Check", buttonStyle);
	    TextButton button9 = new TextButton("Vending Machine", buttonStyle);
	    TextButton button10 = new TextButton("Store Sale", buttonStyle);
	    
	    TextButton button11 = new TextButton("Kitchen", buttonStyle);
	    TextButton button12 = new TextButton("Test Drive", buttonStyle);
	    TextButton button13 = new TextButton("Agility 3", buttonStyle);
	    TextButton button14 = new TextButton("Agility 4", buttonStyle);
	    TextButton button15 = new TextButton("Agility 5", buttonStyle);
	    
	    TextButton button16 = new TextButton("HDMI Ports", buttonStyle);
	    TextButton button17 = new TextButton("Search Mail", buttonStyle);
	    TextButton button18 = new TextButton("Pantry", buttonStyle);
	    TextButton button19 = new TextButton("Find Socks", buttonStyle);
	    TextButton button20 = new TextButton("Horse Racing", buttonStyle);
	    
	    TextButton button21 = new TextButton("Briefcase", buttonStyle);
	    TextButton button22 = new TextButton("Calendar", buttonStyle);
	    TextButton button23 = new TextButton("Stock Market", buttonStyle);
	    TextButton button24 = new TextButton("Take the Bus", buttonStyle);
	    TextButton button25 = new TextButton("Analize 5", buttonStyle);
	    
	    // Each listener fires on a completed click and passes this class as the source plus a
	    // constant that no other button sends, so an observer can tell the 25 buttons apart by
	    // that constant alone. For example, button1 sends memo_1_button_click_event.
	    button1.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.memo_1_button_click_event);
	    	}
	    });
	    button2.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.memo_2_button_click_event);
	    	}
	    });
	    button3.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.memo_3_button_click_event);
	    	}
	    });
	    button4.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.memo_4_button_click_event);
	    	}
	    });
	    button5.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.memo_5_button_click_event);
	    	}
	    });
	    // The calc family starts at button6 and is numbered 1 to 5 again within its group, so
	    // calc_1 pairs with button6 and calc_5 with button10.
	    button6.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.calc_1_button_click_event);
	    	}
	    });
	    button7.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.calc_2_button_click_event);
	    	}
	    });
	    button8.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.calc_3_button_click_event);
	    	}
	    });
	    button9.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.calc_4_button_click_event);
	    	}
	    });
	    button10.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.calc_5_button_click_event);
	    	}
	    });
	    // The agi events go to button11 through button15, in order from agi_1 to agi_5.
	    button11.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.agi_1_button_click_event);
	    	}
	    });
	    button12.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.agi_2_button_click_event);
	    	}
	    });
	    button13.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.agi_3_button_click_event);
	    	}
	    });
	    button14.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.agi_4_button_click_event);
	    	}
	    });
	    button15.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.agi_5_button_click_event);
	    	}
	    });
	    // vis_1 to vis_5 pair with button16 through button20.
	    button16.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.vis_1_button_click_event);
	    	}
	    });
	    button17.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.vis_2_button_click_event);
	    	}
	    });
	    button18.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.vis_3_button_click_event);
	    	}
	    });
	    button19.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.vis_4_button_click_event);
	    	}
	    });
	    button20.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.vis_5_button_click_event);
	    	}
	    });
	    // an_1 to an_5 pair with button21 through button25, which are the buttons placed first in
	    // the table.
	    button21.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.an_1_button_click_event);
	    	}
	    });
	    button22.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.an_2_button_click_event);
	    	}
	    });
	    button23.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.an_3_button_click_event);
	    	}
	    });
	    button24.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.an_4_button_click_event);
	    	}
	    });
	    button25.addListener(new ClickListener() {
	    	@Override
	    	public void clicked(InputEvent event, float x, float y) {
	    		notifyObservers(TestSelectScreen.class, TestSelectScreenManager.an_5_button_click_event);
	    	}
	    });
	    
	    // Every button gets the same size: 83% of hudWidth wide and 21% of hudWidth high. Both
	    // sides scale with width only, so with hudWidth 480 each button is 398.4 by 100.8 whatever
	    // hudHeight is.
	    button6.setSize(hudWidth * .83f, hudWidth * .21f);
	    button7.setSize(hudWidth * .83f, hudWidth * .21f);
	    button8.setSize(hudWidth * .83f, hudWidth * .21f);
	    button9.setSize(hudWidth * .83f, hudWidth * .21f);
	    button10.setSize(hudWidth * .83f, hudWidth * .21f);
	    
	    button1.setSize(hudWidth * .83f, hudWidth * .21f);
	    button2.setSize(hudWidth * .83f, hudWidth * .21f);
	    button3.setSize(hudWidth * .83f, hudWidth * .21f);
	    button4.setSize(hudWidth * .83f, hudWidth * .21f);
	    button5.setSize(hudWidth * .83f, hudWidth * .21f);
	    
	    button11.setSize(hudWidth * .83f, hudWidth * .21f);
	    button12.setSize(hudWidth * .83f, hudWidth * .21f);
	    button13.setSize(hudWidth * .83f, hudWidth * .21f);
	    button14.setSize(hudWidth * .83f, hudWidth * .21f);
	    button15.setSize(hudWidth * .83f, hudWidth * .21f);
	    
	    button16.setSize(hudWidth * .83f, hudWidth * .21f);
	    button17.setSize(hudWidth * .83f, hudWidth * .21f);
	    button18.setSize(hudWidth * .83f, hudWidth * .21f);
	    button19.setSize(hudWidth * .83f, hudWidth * .21f);
	    button20.setSize(hudWidth * .83f, hudWidth * .21f);
	    
	    button21.setSize(hudWidth * .83f, hudWidth * .21f);
	    button22.setSize(hudWidth * .83f, hudWidth * .21f);
	    button23.setSize(hudWidth * .83f, hudWidth * .21f);
	    button24.setSize(hudWidth * .83f, hudWidth * .21f);
	    button25.setSize(hudWidth * .83f, hudWidth * .21f);
	    
	    // The table is given the full HUD size at the origin, and its bounds are copied to the
	    // ScrollPane below, so the visible scroll area covers the whole HUD.
	    Table table = new Table();
	    table.setSize(hudWidth, hudHeight);
	    table.setPosition(0, 0);
	    
	    // Rows are added in the order 21–25, 6–10, 11–15, 1–5, 16–20, so the an group appears on
	    // top and the vis group last; button numbers do not match row positions. size() copies
	    // each button's set size into its cell, because a Table lays out actors by their cell size
	    // and would otherwise ignore setSize. pad(10) adds 10 on every side, so each row takes the
	    // button height plus 20.
	    table.add(button21).size(button21.getWidth(), button21.getHeight()).pad(10);
	    // row() closes the current row so the next button starts a new one, which keeps the table
	    // to a single column.
	    table.row();
	    table.add(button22).size(button22.getWidth(), button22.getHeight()).pad(10);
	    table.row();
	    table.add(button23).size(button23.getWidth(), button23.getHeight()).pad(10);
	    table.row();
	    table.add(button24).size(button24.getWidth(), button24.getHeight()).pad(10);
	    table.row();
	    table.add(button25).size(button25.getWidth(), button25.getHeight()).pad(10);
	    table.row();
	    table.add(button6).size(button6.getWidth(), button6.getHeight()).pad(10);
	    table.row();
	    table.add(button7).size(button7.getWidth(), button7.getHeight()).pad(10);
	    table.row();
	    table.add(button8).size(button8.getWidth(), button8.getHeight()).pad(10);
	    table.row();
	    table.add(button9).size(button9.getWidth(), button9.getHeight()).pad(10);
	    table.row();
	    table.add(button10).size(button10.getWidth(), button10.getHeight()).pad(10);
	    table.row();
	    table.add(button11).size(button11.getWidth(), button11.getHeight()).pad(10);
	    table.row();
	    table.add(button12).size(button12.getWidth(), button12.getHeight()).pad(10);
	    table.row();
	    table.add(button13).size(button13.getWidth(), button13.getHeight()).pad(10);
	    table.row();
	    table.add(button14).size(button14.getWidth(), button14.getHeight()).pad(10);
	    table.row();
	    table.add(button15).size(button15.getWidth(), button15.getHeight()).pad(10);
	    table.row();
	    table.add(button1).size(button1.getWidth(), button1.getHeight()).pad(10);
	    table.row();
	    table.add(button2).size(button2.getWidth(), button2.getHeight()).pad(10);
	    table.row();
	    table.add(button3).size(button3.getWidth(), button3.getHeight()).pad(10);
	    table.row();
	    table.add(button4).size(button4.getWidth(), button4.getHeight()).pad(10);
	    table.row();
	    table.add(button5).size(button5.getWidth(), button5.getHeight()).pad(10);
	    table.row();
	    table.add(button16).size(button16.getWidth(), button16.getHeight()).pad(10);
	    table.row();
	    table.add(button17).size(button17.getWidth(), button17.getHeight()).pad(10);
	    table.row();
	    table.add(button18).size(button18.getWidth(), button18.getHeight()).pad(10);
	    table.row();
	    table.add(button19).size(button19.getWidth(), button19.getHeight()).pad(10);
	    table.row();
	    // No row() follows the last add, because no cell comes after it.
	    table.add(button20).size(button20.getWidth(), button20.getHeight()).pad(10);
	    
	    // Wrapping the table lets the rows scroll once their total height exceeds the pane. At
	    // hudWidth 480 the content is 25 × (100.8 + 20) = 3020 units tall.
	    ScrollPane pane = new ScrollPane(table);
	    pane.setBounds(table.getX(), table.getY(), table.getWidth(), table.getHeight());
		// Only the pane is added to the stage; the table and the buttons reach the stage as its
		// descendants.
		renderManager.addStageActor(pane);
	}
	
	@Override
	public void render (float delta) {
		super.render(delta);
		renderManager.drawStage();
	}
}
