/*
 * A toggleable scene2d button that shows a route's name above its endpoint text. Its up, pressed
 * and checked drawables come from the skin, and it uses the skin's "smallFont". It also carries
 * the origin and destination station indices, which the game screen reads when the button is
 * clicked or when it draws the chosen path.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class RouteButton extends Button {

	/**
	 * Station indices set by the screen from the round's routes and looked up in the level file's
	 * station list.
	 */
	private int originStation, destinationStation;
	
	private Label nameLabel;
	private Label routeLabel;
	
	public RouteButton(Skin skin) {
		super();
		ButtonStyle style = new ButtonStyle();
		style.up = skin.getDrawable("route_bg");
		style.down = skin.getDrawable("route_bg_pressed");
		style.checked = skin.getDrawable("route_bg_checked");
		setStyle(style);
		// The size is set before the labels are added, so getWidth() below already returns 350 and
		// the labels use that width.
		setSize(350, 75);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = skin.getFont("smallFont");
		labelStyle.fontColor = Color.BLACK;
		
		// The placeholder texts are replaced through setRouteName and setRoute when a round
		// starts.
		nameLabel = new Label("C14", labelStyle);
		routeLabel = new Label("San Alberto Hurtado - H. de Magallanes", labelStyle);
		
		nameLabel.setFontScale(.6f);
		routeLabel.setFontScale(.6f);
		
		add(nameLabel).width(getWidth()).left().padLeft(20f);
		row();
		add(routeLabel).width(getWidth()).left().padLeft(20f);
	}
	
	public void setRouteName(String str) {
		nameLabel.setText(str);
	}
	
	public void setRoute(String str) {
		routeLabel.setText(str);
	}

	public Label getNameLabel() {
		return nameLabel;
	}

	/**
	 * Only the field changes; the label already added to the button's table stays the one that is
	 * displayed.
	 */
	public void setNameLabel(Label nameLabel) {
		this.nameLabel = nameLabel;
	}

	public Label getRouteLabel() {
		return routeLabel;
	}

	public void setRouteLabel(Label routeLabel) {
		this.routeLabel = routeLabel;
	}

	public int getOriginStation() {
		return originStation;
	}

	public void setOriginStation(int originStation) {
		this.originStation = originStation;
	}

	public int getDestinationStation() {
		return destinationStation;
	}

	public void setDestinationStation(int destinationStation) {
		this.destinationStation = destinationStation;
	}
	
	
}
