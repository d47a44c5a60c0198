/*
 * Builds a puzzle piece from a row-major string of '1' cells, keeping one unit Rectangle and one
 * cell offset per filled cell in two parallel arrays that share indexes. getBlocks moves each
 * rectangle to the piece position plus its offset and returns those same rectangles, so block
 * bounds are current only right after that call. collides calls it on both pieces before testing
 * overlaps.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game0.go.gamescreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PieceGO {
	private int textureRegion;
	
	private Vector2 position;
	private Vector2 initPosition;
	private Array<Rectangle> blocks;
	private Array<Vector2> blockPositions;
	
	private int width;
	private int height;
	
	private boolean onGrid;

	public PieceGO(String shape, int width, int height, int textureRegion){
		this.textureRegion = textureRegion;
		this.width = width;
		this.height = height;
		
		position = new Vector2();
		initPosition = new Vector2();
		blocks = new Array<Rectangle>();
		blockPositions = new Array<Vector2>();
		for(int i = 0; i<width; i++){
			for(int j = 0; j<height; j++){
				// Cell (i, j) is read at index j*width+i. With width 2, height 2 and shape "1001",
				// blocks go to offsets (0,0) and (1,1). The shape needs at least width*height
				// characters, or charAt throws.
				if(shape.charAt(j*width + i) == '1'){
					Rectangle rect = new Rectangle(0, 0, 1, 1);
					Vector2 position = new Vector2(i,j);
					blocks.add(rect);
					blockPositions.add(position);
				}
			}
		}
	}
	
	public void setPosition(float x, float y){
		position.set(x,y);
	}
	
	public Vector2 getPosition(){
		return position;
	}
	
	public void setInitPosition(float x, float y){
		initPosition.set(x,y);
	}
	
	public Vector2 getInitPosition(){
		return initPosition;
	}
	
	public Array<Rectangle> getBlocks(){
		for(int i =0; i<blocks.size; i++){
			Rectangle block = blocks.get(i);
			Vector2 blockPos = blockPositions.get(i);
			block.setPosition(position.x + blockPos.x, position.y + blockPos.y);
		}
		return blocks;
	}
	
	public Array<Vector2> getBlockPositions(){
		return blockPositions;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public int getTextureRegion() {
		return textureRegion;
	}

	public void setOnGrid(boolean onGrid) {
		this.onGrid = onGrid;
	}
	
	public boolean isOnGrid(){
		return onGrid;
	}
	
	public boolean collides(PieceGO pieceGO){
		
		Array<Rectangle> myBlocks = getBlocks();
		Array<Rectangle> otherBlocks = pieceGO.getBlocks();
		
		for(int i = 0; i<myBlocks.size; i++){
			for(int j = 0; j<otherBlocks.size; j++){
				// Rectangle.overlaps uses strict comparisons, so unit blocks at (0,0) and (1,0)
				// only touch edges and do not count as a collision.
				if(myBlocks.get(i).overlaps(otherBlocks.get(j)))
					return true; 
			}
		}
		
		return false;
	}
	
}
