/*
 * A fixed-size 660x80 pressable button that shows four small black labels in a 2x2 grid. The top
 * row holds a name and an email address, and the bottom row holds a subject and a date.
 * Left-column text is left-aligned and right-column text is right-aligned. The setters only
 * replace label text, so the text set in the constructor shows until they are called.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class EmailButton extends Button {

	private static final String button_bg = "email_button";
	private static final String button_bg_pressed = "email_button_pressed";
	private static final String fontName = "smallFont";
	
	private Label nameLabel, emailLabel, subjectLabel, dateLabel;
	
	public EmailButton(Skin skin) {
		super();
		setSize(660, 80);
		ButtonStyle style = new ButtonStyle();
		style.up = skin.getDrawable(button_bg);
		style.down = skin.getDrawable(button_bg_pressed);
		setStyle(style);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		// The skin must already contain a font registered as "smallFont", otherwise the lookup
		// fails.
		labelStyle.font = skin.getFont(fontName);
		labelStyle.fontColor = Color.BLACK;
		
		nameLabel = new Label("Juan Ficticio", labelStyle);
		emailLabel = new Label("juan.ficticio@mail.example", labelStyle);
		subjectLabel = new Label("Despedida de Soltero", labelStyle);
		dateLabel = new Label("jan 22, 17:55", labelStyle);
		
		nameLabel.setFontScale(0.75f);
		emailLabel.setFontScale(0.75f);
		subjectLabel.setFontScale(0.75f);
		dateLabel.setFontScale(0.75f);
		
		emailLabel.setAlignment(Align.right);
		dateLabel.setAlignment(Align.right);
		
		// uniform() makes both columns share the same width, so the left and right labels split
		// the button evenly.
		add(nameLabel).expand().fill().uniform().left();
		add(emailLabel).expand().fill().uniform().right();
		row();
		add(subjectLabel).expand().fill().uniform().left();
		add(dateLabel).expand().fill().uniform().right();
	}
	
	/**
	 * Overrides Actor.setName, so this call changes the displayed name text and does not set the
	 * actor's own name.
	 */
	@Override
	public void setName(String name) {
		nameLabel.setText(name);
	}
	
	public void setEmail(String email) {
		emailLabel.setText(email);
	}
	
	public void setSubject(String subject) {
		subjectLabel.setText(subject);
	}
	
	public void setDate(String date) {
		dateLabel.setText(date);
	}
	
}
