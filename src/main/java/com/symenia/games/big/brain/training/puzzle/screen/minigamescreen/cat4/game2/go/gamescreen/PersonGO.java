/*
 * Holds one drawn figure's attribute codes (gender, color, type, hat, glasses, eye patch) and the
 * layered scene2d Images that show it, so the layers can be ticked, moved, faded and drawn as one
 * unit. setImages must run before update, setPosition, difuminate or draw, because those use the
 * three base images without null checks. Hat, glasses and patch each come as a foreground and
 * background pair that is left null when the figure lacks it. The rect follows setPosition but
 * keeps its fixed size, and equals compares only gender, type and color.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game2.go.gamescreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;

public class PersonGO {
	/**
	 * Attribute codes are stored exactly as set; nothing in this class links them to the images
	 * below.
	 */
	private int gender;
	private int color;
	private int hat;
	private boolean hasEyePatch;
	private int hatColor;
	
	private int glasses;
	private int glassesColor;
	
	/**
	 * Base layers (person, hair, clothes) are always expected to be present; the accessory pairs
	 * may be null.
	 */
	private Image personImage;
	private Image personHairImage;
	private Image personClothesImage;
	private Image hatImage;
	private Image hatBgImage;
	private Image glassesImage;
	private Image glassesBgImage;
	private Image patchImage;
	private Image patchBgImage;
	
	private int type;
	
	private Rectangle rect;
	
	public PersonGO() {
		// Fixed 154 by 177 box at the origin; setPosition moves it, and nothing here ever resizes
		// it.
		rect = new Rectangle(0,0,154,177);
	}

	/**
	 * Every image starts fully transparent (alpha 0), so a figure stays invisible until something
	 * raises its alpha. For each accessory, a non-null foreground means its background is used too
	 * and must also be non-null.
	 */
	public void setImages(Image personImage, Image personHairImage,
			Image personClothesImage, Image hatImage, Image hatBgImage, 
			Image glassesImage, Image glassesBgImage, Image patchImage, Image patchBgImage) {
		this.personHairImage = personHairImage;
		this.personClothesImage = personClothesImage;
		this.hatImage = hatImage;
		this.personImage = personImage;
		this.hatBgImage = hatBgImage;
		this.glassesImage = glassesImage;
		this.glassesBgImage = glassesBgImage;
		this.patchImage = patchImage;
		this.patchBgImage = patchBgImage;
		
		personHairImage.getColor().a = 0f;
		personClothesImage.getColor().a = 0f;
		personImage.getColor().a = 0f;
		if(hatImage != null){
			hatImage.getColor().a = 0f;
			hatBgImage.getColor().a = 0f;
		}
		if(glassesImage != null){
			glassesImage.getColor().a = 0f;
			glassesBgImage.getColor().a = 0f;
		}
		if(patchImage != null){
			patchImage.getColor().a = 0f;
			patchBgImage.getColor().a = 0f;
		}
	}

	/**
	 * Forwards delta to each layer's act so actions attached to the images advance together; the
	 * glasses pair is gated on its background image.
	 */
	public void update(float delta) {
		personImage.act(delta);
		personHairImage.act(delta);
		personClothesImage.act(delta);
		if (hatImage != null){
			hatImage.act(delta);
			hatBgImage.act(delta);
		}
		if (glassesBgImage != null){
			glassesImage.act(delta);
			glassesBgImage.act(delta);
		}
		if (patchImage != null){
			patchImage.act(delta);
			patchBgImage.act(delta);
		}
	}
	
	/**
	 * Writes alpha 0.25 straight into every present layer's color, replacing whatever alpha each
	 * layer had.
	 */
	public void difuminate(){
		personImage.getColor().a = 0.25f;
		personHairImage.getColor().a = 0.25f;
		personClothesImage.getColor().a = 0.25f;
			
		if(hatImage != null){
			hatImage.getColor().a = 0.25f;
			hatBgImage.getColor().a = 0.25f;
		}
		if(glassesBgImage != null){
			glassesImage.getColor().a = 0.25f;
			glassesBgImage.getColor().a = 0.25f;
		}
		if(patchImage != null){
			patchImage.getColor().a = 0.25f;
			patchBgImage.getColor().a = 0.25f;
		}
	}

	/**
	 * Every layer gets the same x and y, so the layer images line up only if they share one origin
	 * and size.
	 */
	public void setPosition(float x, float y) {
		rect.setPosition(x, y);
		personImage.setPosition(x, y);
		personHairImage.setPosition(x, y);
		personClothesImage.setPosition(x, y);
		if(hatImage != null){
			hatImage.setPosition(x, y);
			hatBgImage.setPosition(x, y);
		}
		if (glassesImage != null){
			glassesImage.setPosition(x, y);
			glassesBgImage.setPosition(x, y);
		}
		if (patchImage != null){
			patchImage.setPosition(x, y);
			patchBgImage.setPosition(x, y);
		}
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getHat() {
		return hat;
	}

	public void setHat(int hat) {
		this.hat = hat;
	}
	
	
	public boolean isHasEyePatch() {
		return hasEyePatch;
	}

	public void setHasEyePatch(boolean hasEyePatch) {
		this.hasEyePatch = hasEyePatch;
	}

	public int getHatColor() {
		return hatColor;
	}

	public void setHatColor(int hatColor) {
		this.hatColor = hatColor;
	}
	
	public int getGlasses() {
		return glasses;
	}

	public void setGlasses(int glasses) {
		this.glasses = glasses;
	}

	public int getGlassesColor() {
		return glassesColor;
	}

	public void setGlassesColor(int glassesColor) {
		this.glassesColor = glassesColor;
	}

	public int getType() {
		return type;
	}
	
	public Rectangle getRect(){
		return rect;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Hat, hat color, glasses, glasses color and eye patch are ignored, so two figures that differ
	 * only by a hat are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof PersonGO){
			PersonGO otherPerson = (PersonGO)obj;
			if(otherPerson.getGender() == gender && otherPerson.getType() == type && otherPerson.getColor() == color){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Later draws go on top: hair, clothes and face first, then each accessory's background
	 * followed by its foreground.
	 */
	public void draw(RenderManager renderManager){
		renderManager.drawActor(personHairImage);
		renderManager.drawActor(personClothesImage);
		renderManager.drawActor(personImage);
		if (hatImage != null){
			renderManager.drawActor(hatBgImage);
			renderManager.drawActor(hatImage);
		}
		if (glassesImage != null){
			renderManager.drawActor(glassesBgImage);
			renderManager.drawActor(glassesImage);
		}
		if (patchImage != null){
			renderManager.drawActor(patchBgImage);
			renderManager.drawActor(patchImage);
		}
	}
}
