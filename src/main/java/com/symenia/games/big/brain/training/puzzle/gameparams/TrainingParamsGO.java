/*
 * Describes one training: an id, a colour, a completion time, a bonus, and a pool of category and
 * minigame pairs from which gamesAmount games are drawn. Each field has a plain getter and setter.
 * games and gamesAmount are meant to be read together.
 */
package com.symenia.games.big.brain.training.puzzle.gameparams;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * One daily training (or the warm-up) in gameParams.json. completionTime is the time shown for it,
 * and gamesAmount games are drawn from games without repeating a pair.
 */
public class TrainingParamsGO {
    private int id;
    private Color color;
    /**
     * The value is kept as a whole number; nothing here fixes its unit.
     */
    private int completionTime;
    private int completionBonus;
    /**
     * Drawing without repeating a pair needs gamesAmount to be at most games.size. With 5 pairs in
     * games, up to 5 games can be drawn; asking for 6 leaves no unused pair.
     */
    private int gamesAmount;
    /**
     * Holds the candidate pairs, not the drawn ones. The setter stores the given array itself.
     */
    private Array<TrainingParamsMinigamesGO> games;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(int completionTime) {
        this.completionTime = completionTime;
    }

    public int getCompletionBonus() {
        return completionBonus;
    }

    public void setCompletionBonus(int completionBonus) {
        this.completionBonus = completionBonus;
    }

    public int getGamesAmount() {
        return gamesAmount;
    }

    public void setGamesAmount(int gamesAmount) {
        this.gamesAmount = gamesAmount;
    }

    public Array<TrainingParamsMinigamesGO> getGames() {
        return games;
    }

    public void setGames(Array<TrainingParamsMinigamesGO> games) {
        this.games = games;
    }
}
