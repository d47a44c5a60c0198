/*
 * Builds an editor for minigame tuning parameters. The constructor walks every category and
 * minigame listed in params/gameParams.json and loads each minigame's parameter JSON, or the copy
 * saved in preferences, which takes precedence. It turns each document into a Tree of labelled
 * widgets, and the games select box picks which tree the scroll pane shows. Four lists are filled
 * in the same loop order, so one select-box index addresses the game's name, its tree and its two
 * preference keys. Editing a widget writes into the parsed JsonValue and saves the whole document
 * under the selected game's key; the difficulty box stores a level override per game.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.MinigameParamsGO;
import com.symenia.games.big.brain.training.puzzle.screen.menuscreen.MenuScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class DebugPanelScreen extends Screen {

    /**
     * Holds both kinds of keys built in the constructor: saved_params_<category>_<minigame> and
     * override_level_<category>_<minigame>.
     */
    private Preferences prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");

    private Skin skin;
    private Json json;
    private Array<String> savedParamKeys;
    private Array<String> overrideLevelKeys;

    private SelectBox<String> difficulty;
    private SelectBox<String> gamesList;
    private Array<Tree> trees;
    private Table treeTable;

    /**
     * Stays false while the trees are built, so change events fired while widgets are initialised
     * (such as setSelectedIndex in processBoolean) do not rewrite preferences. The field listeners
     * check it before saving.
     */
    private boolean finishedSetup;

    public DebugPanelScreen(BrainTrainingGame game) {
        super(game);
        setScreenManager(new ScreenManager());
        skin = new Skin(Gdx.files.internal("debug/uiskin.json"));
        I18NBundle gameDataBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/minigames"));
        json = new Json();
        JsonReader jsonReader = new JsonReader();
        savedParamKeys = new Array<String>();
        overrideLevelKeys = new Array<String>();
        GameParamsGO gameParams = json.fromJson(GameParamsGO.class, Gdx.files.internal("params/gameParams.json"));

        //setting the hud
        setHudWidth(320);


        //create the difficulty label and selector
        difficulty = new SelectBox<String>(skin);
        // Index i (for i >= 1) shows level i, and index 0 means no override. The listener stores
        // the index minus one, so "do not override" is saved as -1 and "3" as 2, and setActiveTree
        // adds the one back.
        difficulty.setItems("do not override", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        difficulty.setWidth(150);
        difficulty.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The key is taken from the games box, so the override is stored for whichever
                // game is currently selected.
                prefs.putInteger(overrideLevelKeys.get(gamesList.getSelectedIndex()), difficulty.getSelectedIndex() - 1);
                prefs.flush();
            }
        });
        Table difficultyTable = new Table();
        Label difficultyLabel = new Label("Difficulty:", skin);
        difficultyTable.add(difficultyLabel).padRight(20);
        difficultyTable.add(difficulty).width(difficulty.getWidth());

        //Games select box
        gamesList = new SelectBox<String>(skin);
        gamesList.setWidth(200);
        // Centred horizontally, 10 units below the top of the HUD. The difficulty row and the tree
        // pane are stacked beneath it, each a further 10 units lower, and the pane takes all the
        // height left down to y = 0.
        gamesList.setPosition(hudWidth * 0.5f - gamesList.getWidth() * 0.5f, hudHeight - gamesList.getHeight() - 10);
        gamesList.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setActiveTree();
            }
        });

        //categories tree
        String minigameName;
        String savedParamKey;
        String overrideLevelKey;
        Tree tree;
        JsonValue jsonValue;
        Tree.Node rootNode;
        trees = new Array<Tree>();
        Array<String> gamesListItems = new Array<String>();
        // Example: category 2, minigame 3 gives the keys saved_params_2_3 and override_level_2_3,
        // the bundle key cat.2.minigame.3.name and the file params/cat_2_game_3_params.json.
        for (CategoryParamsGO category : gameParams.getCategories()) {
            for (MinigameParamsGO minigame : category.getMinigames()) {
                minigameName = "cat." + category.getId() + ".minigame." + minigame.getId() + ".name";
                savedParamKey = "saved_params_" + category.getId() + "_" + minigame.getId();
                overrideLevelKey = "override_level_" + category.getId() + "_" + minigame.getId();
                gamesListItems.add(gameDataBundle.get(minigameName));
                savedParamKeys.add(savedParamKey);
                overrideLevelKeys.add(overrideLevelKey);
                jsonValue = jsonReader.parse(Gdx.files.internal("params/cat_" + category.getId() + "_game_" + minigame.getId() + "_params.json"));
                // A saved copy replaces the bundled document entirely, so earlier edits survive
                // restarts. The bundled file is still parsed first in every case.
                if (prefs.contains(savedParamKey)) {
                   jsonValue = jsonReader.parse(prefs.getString(savedParamKey));
                }
                // The root node is labelled with the localized game name instead of the JSON
                // root's own name.
                rootNode = processObject(jsonValue, gameDataBundle.get(minigameName));
                tree = new Tree(skin);
                tree.add(rootNode);
                trees.add(tree);

            }
        }

        difficultyTable.setSize(difficultyTable.getPrefWidth(), difficultyTable.getPrefHeight());
        difficultyTable.setPosition(hudWidth * 0.5f - difficultyTable.getWidth() * 0.5f, gamesList.getY() - difficultyTable.getHeight() - 10);
        // treeTable must exist before setActiveTree runs, because that method clears and refills
        // it.
        treeTable = new Table();
        treeTable.setBounds(0, 0, hudWidth, difficultyTable.getY() - 10);

        gamesList.setItems(gamesListItems);
        ScrollPane scrollPane = new ScrollPane(treeTable);
        scrollPane.setBounds(treeTable.getX(), treeTable.getY(), treeTable.getWidth(), treeTable.getHeight());
        // Horizontal scrolling is disabled, so a long tree scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);

        renderManager.addStageActor(gamesList);
        renderManager.addStageActor(difficultyTable);
        renderManager.addStageActor(scrollPane);
        setActiveTree();
        finishedSetup = true;
    }

    /**
     * Builds a node labelled with the array's name and adds one child per element, labelling each
     * scalar by its zero-based position ("0", "1", ...). Passing that position as the name also
     * makes the scalar builders read the value from the element itself, since array entries cannot
     * be looked up in their parent by key. Elements of any other type get no node but still
     * advance the counter.
     */
    private Tree.Node processArray(JsonValue jsonValue) {
        Tree.Node node = new Tree.Node(new Label(jsonValue.name, skin)) {};
        JsonValue element;
        JsonValue.JsonIterator iterator = jsonValue.iterator();
        int iterationNumber = 0;
        while (iterator.hasNext()) {
            element = iterator.next();
            if (element.isString())
                node.add(processString(element, String.valueOf(iterationNumber)));
            else if (element.isBoolean())
                node.add(processBoolean(element, String.valueOf(iterationNumber)));
            else if (element.isLong())
                node.add(processLong(element, String.valueOf(iterationNumber)));
            else if (element.isDouble())
                node.add(processDouble(element, String.valueOf(iterationNumber)));
            else if (element.isArray())
                node.add(processArray(element));
            else if (element.isObject())
                node.add(processObject(element, String.valueOf(iterationNumber)));
            iterationNumber = iterationNumber + 1;
        }
        return node;
    }

    /**
     * Builds a node labelled with the given name or, when that is null, with the object's own key.
     * Children are passed a null name, so each scalar builder uses the element's key both as its
     * label and to read its value from this object. JSON nulls and other unmatched types get no
     * node.
     */
    private Tree.Node processObject(JsonValue jsonValue, String name) {
        if(name == null) {
            name = jsonValue.name;
        }
        Tree.Node node = new Tree.Node(new Label(name, skin)) {};
        JsonValue element;
        JsonValue.JsonIterator iterator = jsonValue.iterator();
        while (iterator.hasNext()) {
            element = iterator.next();
            if (element.isString())
                node.add(processString(element, null));
            else if (element.isBoolean())
                node.add(processBoolean(element, null));
            else if (element.isLong())
                node.add(processLong(element, null));
            else if (element.isDouble())
                node.add(processDouble(element, null));
            else if (element.isArray())
                node.add(processArray(element));
            else if (element.isObject())
                node.add(processObject(element, element.name));
        }
        return node;
    }

    private Tree.Node processString(final JsonValue jsonValue, String name) {
        Label elementLabel;
        Table elementTable = new Table();
        final TextField field;
        String value;
        // Keyed entries are read through the parent by name; array entries arrive with a position
        // label and are converted from the element directly.
        if(name == null) {
            name = jsonValue.name;
            value = jsonValue.parent.getString(name);
        } else {
            value = String.valueOf(jsonValue);
        }
        elementLabel = new Label(name, skin);
        elementTable.add(elementLabel).padRight(20);
        field = new TextField(value, skin);
        field.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Every edit saves the full document, not just this entry, so the listener first
                // climbs parent links to reach the top-level value.
                if (finishedSetup) {
                    JsonValue root = jsonValue;
                    while (root.parent != null) {
                        root = root.parent;
                    }
                    // The node is changed in place, so the document that saveParams serialises
                    // from the root already contains the edit.
                    jsonValue.set(field.getText());
                    saveParams(root);
                }
            }
        });
        field.setWidth(75);
        elementTable.add(field).width(field.getWidth());
        return new Tree.Node(elementTable) {};
    }

    /**
     * Index 0 of the select box means true and index 1 means false, both when the value is shown
     * and when an edit is written back. The listener is attached before setSelectedIndex, so that
     * call's change event can reach it; it is skipped only because finishedSetup is still false.
     */
    private Tree.Node processBoolean(final JsonValue jsonValue, String name) {
        Label elementLabel;
        final Table elementTable = new Table();
        final SelectBox<String> field = new SelectBox<String>(skin);
        field.setItems("true", "false");
        field.setWidth(75);
        field.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (finishedSetup) {
                    JsonValue root = jsonValue;
                    while (root.parent != null) {
                        root = root.parent;
                    }
                    if (field.getSelectedIndex() == 0) {
                        jsonValue.set(true);
                    } else {
                        jsonValue.set(false);
                    }
                    saveParams(root);
                }
            }
        });
        boolean value;
        if(name == null) {
            name = jsonValue.name;
            value = jsonValue.parent.getBoolean(name);
        } else {
            value = Boolean.valueOf(jsonValue.toString());
        }
        if (value) {
            field.setSelectedIndex(0);
        } else {
            field.setSelectedIndex(1);
        }
        elementLabel = new Label(name, skin);
        elementTable.add(elementLabel).padRight(20);
        elementTable.add(field);
        return new Tree.Node(elementTable) {};
    }

    private Tree.Node processLong(final JsonValue jsonValue, String name) {
        Label elementLabel;
        Table elementTable = new Table();
        final TextField field;
        int value;
        if(name == null) {
            name = jsonValue.name;
            value = jsonValue.parent.getInt(name);
        } else {
            value = Integer.valueOf(jsonValue.toString());
        }
        elementLabel = new Label(name, skin);
        elementTable.add(elementLabel).padRight(20);
        field = new TextField(String.valueOf(value), skin);
        // The filter accepts digits only, so a minus sign cannot be typed and negative values
        // cannot be entered.
        field.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
                    return true;
                } else {
                    return false;
                }
            }
        });
        field.setWidth(75);
        field.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (finishedSetup) {
                    JsonValue root = jsonValue;
                    while (root.parent != null) {
                        root = root.parent;
                    }
                    // Text that does not parse, such as an emptied field, throws
                    // NumberFormatException. The edit is then dropped without saving, so the
                    // stored document keeps its last valid value.
                    try {
                        // The typed text is kept as the value's string form alongside the parsed
                        // long.
                        jsonValue.set(Long.valueOf(field.getText()), field.getText());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    saveParams(root);
                }
            }
        });
        elementTable.add(field).width(field.getWidth());
        return new Tree.Node(elementTable) {};
    }

    private Tree.Node processDouble(final JsonValue jsonValue, String name) {
        Label elementLabel;
        Table elementTable = new Table();
        final TextField field;
        float value;
        if(name == null) {
            name = jsonValue.name;
            value = jsonValue.parent.getFloat(name);
        } else {
            value = Float.valueOf(jsonValue.toString());
        }
        elementLabel = new Label(name, skin);
        elementTable.add(elementLabel).padRight(20);
        field = new TextField(String.valueOf(value), skin);
        field.setWidth(75);
        field.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // Only one '.' is allowed: with "1.5" in the field, another '.' is rejected. Text
                // such as "5." still gets through and parses as 5.0, while "." alone fails to
                // parse and is ignored by the listener.
                if (textField.getText().contains(".") && c == '.') {
                    return false;
                }
                if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9' || c == '.') {
                    return true;
                } else {
                    return false;
                }
            }
        });
        field.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (finishedSetup) {
                    JsonValue root = jsonValue;
                    while (root.parent != null) {
                        root = root.parent;
                    }
                    try {
                        jsonValue.set(Double.valueOf(field.getText()), field.getText());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    saveParams(root);
                }
            }
        });
        elementTable.add(field).width(field.getWidth());
        return new Tree.Node(elementTable) {};
    }

    /**
     * Shows the selected game's tree by emptying the table and adding that tree expanded so that
     * it fills the table. It then syncs the difficulty box: a stored level L selects index L + 1,
     * and a missing key selects "do not override".
     */
    private void setActiveTree() {
        treeTable.clear();
        trees.get(gamesList.getSelectedIndex()).expandAll();
        treeTable.add(trees.get(gamesList.getSelectedIndex())).fill().expand();
        String key = overrideLevelKeys.get(gamesList.getSelectedIndex());

        if (prefs.contains(key)) {
            difficulty.setSelectedIndex(prefs.getInteger(key) + 1);
        } else {
            difficulty.setSelectedIndex(0);
        }

    }

    /**
     * Writes the document under the selected game's saved-params key and flushes at once, so each
     * edit is persisted immediately. The constructor reads this string back in place of the
     * bundled file.
     */
    private void saveParams(JsonValue root) {
        prefs.putString(savedParamKeys.get(gamesList.getSelectedIndex()), root.toString());
        prefs.flush();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        renderManager.drawStage();
    }

    @Override
    public void backButtonPressed() {
        game.setScreen(new MenuScreen(game));
    }
}
