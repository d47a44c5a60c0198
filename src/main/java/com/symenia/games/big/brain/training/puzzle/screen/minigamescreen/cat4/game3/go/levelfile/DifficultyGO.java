/*
 * Plain settings holder for one difficulty step, with a time, a product count, a selected-product
 * count and a paper display time, each read and written through bean-style accessors.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat4.game3.go.levelfile;

public class DifficultyGO {
	private float time;
    private int products;
    private int selectedProducts;
    private float showPaperTime;
    
    /**
     * The empty constructor lets reflection-based readers, such as libGDX Json, create the object
     * before filling its fields.
     */
    public DifficultyGO() {
        
    }
    
    public float getTime() {
      return time;
    }

    public void setTime(float time) {
      this.time = time;
    }

    public int getProducts() {
      return products;
    }

    public void setProducts(int products) {
      this.products = products;
    }

    public int getSelectedProducts() {
      return selectedProducts;
    }

    public void setSelectedProducts(int selectedProducts) {
      this.selectedProducts = selectedProducts;
    }

    public float getShowPaperTime() {
      return showPaperTime;
    }

    public void setShowPaperTime(float showPaperTime) {
      this.showPaperTime = showPaperTime;
    }
}
