/*
 * Holds the game's parameter set as read from JSON: the category, training and language lists,
 * three colors, a warmup training and score settings, each with a plain getter and setter.
 */
package com.symenia.games.big.brain.training.puzzle.gameparams;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class GameParamsGO {
    /**
     * GUISkin uses each category's position as its key suffix ("cat.0", "cat.1", ...). Reordering
     * entries therefore changes which color and icons each category gets.
     */
    private Array<CategoryParamsGO> categories;
    private Array<TrainingParamsGO> trainings;
    private Array<String> languages;
    private Color backgroundColor;
    private Color fontColor;
    private Color fontBoldColor;
    /**
     * Kept apart from trainings. GUISkin builds its styles from getId() rather than from a list
     * position.
     */
    private TrainingParamsGO warmup;
    private ScoreParamsGO scoreParams;

    /**
     * Getters return the stored arrays themselves, so changes made through them change this
     * object.
     */
    public Array<CategoryParamsGO> getCategories() {
        return categories;
    }

    public void setCategories(Array<CategoryParamsGO> categories) {
        this.categories = categories;
    }

    public Array<TrainingParamsGO> getTrainings() {
        return trainings;
    }

    public void setTrainings(Array<TrainingParamsGO> trainings) {
        this.trainings = trainings;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public Color getFontBoldColor() {
        return fontBoldColor;
    }

    public void setFontBoldColor(Color fontBoldColor) {
        this.fontBoldColor = fontBoldColor;
    }

    public Array<String> getLanguages() {
        return languages;
    }

    public void setLanguages(Array<String> languages) {
        this.languages = languages;
    }

    public ScoreParamsGO getScoreParams() {
        return scoreParams;
    }

    public void setScoreParams(ScoreParamsGO scoreParams) {
        this.scoreParams = scoreParams;
    }

    public TrainingParamsGO getWarmup() {
        return warmup;
    }

    public void setWarmup(TrainingParamsGO warmup) {
        this.warmup = warmup;
    }
}
