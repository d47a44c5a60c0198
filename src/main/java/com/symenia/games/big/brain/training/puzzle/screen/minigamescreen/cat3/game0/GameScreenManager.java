/*
 * Runs a drag-and-drop minigame: the constructor parses the level JSON, lays out a grid with up to
 * five socket rectangles and four spawn zones around it, and fills each socket with a random
 * utensil allowed there. Each round, initRound picks fresh utensils, shuffles the first three
 * sockets sideways and spawns the first utensil, and the player then drags it onto the grid.
 * touchDown, touchDragged and touchUp share the dragging flag, activeUtensil and activeGridSocket;
 * validateOnGrid keeps activeGridSocket pointing at the socket under the utensil. Dropping onto a
 * socket whose allowed list holds the utensil's id advances currUtensil toward a passed round; any
 * other socket fails it.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.gamescreen.UtensilGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.GridGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.GridSocketGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.SocketGO;

public class GameScreenManager extends MinigameScreenManager {

    /**
     * Parsed level file; its grids, gridSockets and utensils lists are indexed by the ids used
     * throughout.
     */
    private LevelFileGO levelFileGO;
    /**
     * Settings for the chosen difficulty, which pick the grid, how many utensils to place and how
     * many spawn zones to use.
     */
    private DifficultyGO diff;

    /**
     * Index into selectedUtensils of the utensil currently being placed; reaching
     * selectedUtensils.size ends the round as passed.
     */
    private int currUtensil;

    public Rectangle gridRect;
    public UtensilGO activeUtensil;
    /**
     * Socket id (0 to 4) that the dragged utensil would snap into, or -1 when it is not far enough
     * onto the grid.
     */
    public int activeGridSocket;
    private boolean dragging;
    /**
     * Scratch rectangle reused by validateOnGrid so dragging allocates nothing per move.
     */
    private Rectangle intersectionRect;

    private Vector2 cacheVec1;
    private Vector2 cacheVec2;

    public Rectangle leftRect;
    public Rectangle rightRect;
    public Rectangle bottomRect;
    public Rectangle topRect;

    /**
     * Utensils pre-filled into the sockets at construction, one per grid socket, in socket order.
     */
    public Array<UtensilGO> gridUtensils;
    /**
     * Utensils the player has dropped into a socket during the current round; cleared by
     * initRound.
     */
    public Array<UtensilGO> variableGridUtensils;
    /**
     * Pool of ids drawn from for each round, built by concatenating every socket's allowed list,
     * so an id allowed in several sockets appears several times.
     */
    private Array<Integer> availableUtensils;
    private Array<Integer> selectedUtensils;
    /**
     * Ids of gridUtensils, kept so the round draw can exclude utensils already on the grid.
     */
    private Array<Integer> intGridUtensils;

    /**
     * Socket rectangles indexed by socket id; a socket the chosen grid does not list stays null.
     */
    private Rectangle gridSocket1Rect;
    private Rectangle gridSocket2Rect;
    private Rectangle gridSocket3Rect;
    private Rectangle gridSocket4Rect;
    private Rectangle gridSocket5Rect;

    public GameScreenManager(MinigameScreen screen, int category, int game, boolean withTimer, int difficulty, int rounds, float time,
                             String levelFile) {
        super(screen, category, game, withTimer, difficulty, rounds, time, levelFile);
        levelFileGO = new Json().fromJson(LevelFileGO.class, levelFile);
        // Difficulty is 1-based, so difficulty 1 reads element 0.
        diff = levelFileGO.getDifficulties().get(difficulty - 1);

        intersectionRect = new Rectangle();
        cacheVec1 = new Vector2();
        cacheVec2 = new Vector2();

        GridGO currGrid = levelFileGO.getGrids().get(diff.getGrid());
        gridRect = new Rectangle(0f, 0f, currGrid.getSize().x, currGrid.getSize().y);
        // Centres the grid horizontally on the HUD and vertically halfway between 0 and the bar's
        // Y.
        gridRect.setPosition(screen.hudWidth * 0.5f - gridRect.getWidth() * 0.5f,
                screen.bar.getY() * 0.5f - gridRect.getHeight() * 0.5f);

        // Spawn zones: the side zones are tall strips, top and bottom are wide strips.
        leftRect = new Rectangle(0f, 0f, 128f, 524f);
        rightRect = new Rectangle(0f, 0f, 128f, 524f);
        bottomRect = new Rectangle(0f, 0f, 403f, 118f);
        topRect = new Rectangle(0f, 0f, 403f, 118f);

        // Top and bottom sit flush above and below the grid; left and right flank it, vertically
        // centred on it.
        topRect.setPosition(screen.hudWidth * 0.5f - topRect.getWidth() * 0.5f, gridRect.getY() + gridRect.getHeight());
        bottomRect.setPosition(screen.hudWidth * 0.5f - bottomRect.getWidth() * 0.5f, gridRect.getY() - bottomRect.getHeight());
        leftRect.setPosition(gridRect.getX() - leftRect.getWidth(), gridRect.getY() + gridRect.getHeight() * 0.5f - leftRect.getHeight
                () * 0.5f);
        rightRect.setPosition(gridRect.getX() + gridRect.getWidth(), gridRect.getY() + gridRect.getHeight() * 0.5f - leftRect.getHeight
                () * 0.5f);

        gridUtensils = new Array<UtensilGO>();
        variableGridUtensils = new Array<UtensilGO>();
        availableUtensils = new Array<Integer>();
        selectedUtensils = new Array<Integer>();
        intGridUtensils = new Array<Integer>();
        for (SocketGO socket : currGrid.getSockets()) {
            int index = socket.getId();
            // Several sockets may share an id, so their allowed lists are all added to the pool.
            availableUtensils.addAll(levelFileGO.getGridSockets().get(index).getUtensils());
            Vector2 pos = socket.getPosition();
            Vector2 size = levelFileGO.getGridSockets().get(socket.getId()).getSize();

            GridSocketGO socketInfo = levelFileGO.getGridSockets().get(index);
            Rectangle socketRect;
            float angle = 0f;
            switch (index) {
                // Default falls through to case 0, so an id outside 0 to 4 reuses the first socket
                // field.
                default:
                case 0:
                    gridSocket1Rect = new Rectangle();
                    socketRect = gridSocket1Rect;
                    break;
                case 1:
                    gridSocket2Rect = new Rectangle();
                    socketRect = gridSocket2Rect;
                    break;
                case 2:
                    gridSocket3Rect = new Rectangle();
                    socketRect = gridSocket3Rect;
                    break;
                case 3:
                    // Socket 3 is the only one whose utensil is drawn rotated 90 degrees.
                    angle = 90f;
                    gridSocket4Rect = new Rectangle();
                    socketRect = gridSocket4Rect;
                    break;
                case 4:
                    gridSocket5Rect = new Rectangle();
                    socketRect = gridSocket5Rect;
                    break;
            }

            socketRect.setSize(size.x, size.y);
            // Socket positions in the level file are relative to the grid's bottom-left corner.
            socketRect.setPosition(pos.x + gridRect.x, pos.y + gridRect.y);

            UtensilGO utensil = new UtensilGO();

            // The pre-filled utensil is chosen from the ids this socket accepts.
            int randomUtensil = socketInfo.getUtensils().random();
            com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.UtensilGO utensilInfo = levelFileGO
                    .getUtensils().get(randomUtensil);

            utensil.setId(randomUtensil);
            ((GameScreen) screen).setUtensilSprites(utensil);
            utensil.setAngle(angle);
            // Centres the utensil inside its socket using the size from the level file.
            utensil.setPosition(socketRect.x + socketRect.width * 0.5f - utensilInfo.getSize().x * 0.5f, socketRect.y + socketRect.height *
                    0.5f - utensilInfo.getSize().y * 0.5f);
            utensil.setSize(utensilInfo.getSize().x, utensilInfo.getSize().y);
            gridUtensils.add(utensil);
            intGridUtensils.add(utensil.getId());
        }

        ((GameScreen) screen).initGrid(gridRect,
                gridSocket1Rect, gridSocket2Rect, gridSocket3Rect, gridSocket4Rect, gridSocket5Rect, topRect, gridUtensils);

        initRound(1);
    }

    @Override
    protected void initRound(int round) {
        // Resets drag state; activeGridSocket is set to -1 here, before setActiveUtensilOnSocket
        // runs further down.
        dragging = false;
        activeGridSocket = -1;
        selectedUtensils.clear();
        variableGridUtensils.clear();

        ((GameScreen) screen).initRound();

        // Pre-filled utensils are drawn at half colour value, while the player's utensil is set to
        // 1 in createUtensil.
        for (UtensilGO utensil : gridUtensils) {
            ((GameScreen) screen).setUtensilColor(utensil, 0.5f);
        }

        // pick distinct utensils that are not already placed on the grid
        for (int i = 0; i < diff.getUtensils(); i++) {
            // Draws by rejection: an id already chosen this round or already on the grid is
            // redrawn, so the pool must hold at least diff.getUtensils() distinct ids outside the
            // grid for the loop to finish.
            int rUtensil = availableUtensils.random();
            while (selectedUtensils.contains(rUtensil, false) || intGridUtensils.contains(rUtensil, false)) {
                rUtensil = availableUtensils.random();
            }
            selectedUtensils.add(rUtensil);
        }
        currUtensil = 0;

        // Only the x coordinates of sockets 0 to 2 are shuffled, so these three sockets must
        // exist; sockets 3 and 4 keep their places. For example, x values 100, 250, 400 may become
        // 400, 100, 250, moving socket 0 to x 400. Each round shuffles the positions left by the
        // previous one.
        float x1 = gridSocket1Rect.x;
        float x2 = gridSocket2Rect.x;
        float x3 = gridSocket3Rect.x;

        // shuffle the horizontal positions of the first three sockets
        Array<Float> randomX = new Array<Float>();
        randomX.add(x1);
        randomX.add(x2);
        randomX.add(x3);
        randomX.shuffle();

        gridSocket1Rect.setX(randomX.get(0));
        gridSocket2Rect.setX(randomX.get(1));
        gridSocket3Rect.setX(randomX.get(2));

        // Re-centres each pre-filled utensil on its moved socket, here using the sprite's bounding
        // size.
        gridUtensils.get(0).setPosition(gridSocket1Rect.x + gridSocket1Rect.width * 0.5f - gridUtensils.get(0).getSprite().getBoundingRectangle
                ().width * 0.5f, gridSocket1Rect.y + gridSocket1Rect.height * 0.5f - gridUtensils.get(0).getSprite().getBoundingRectangle()
                .height * 0.5f);
        gridUtensils.get(1).setPosition(gridSocket2Rect.x + gridSocket2Rect.width * 0.5f - gridUtensils.get(1).getSprite().getBoundingRectangle
                ().width * 0.5f, gridSocket2Rect.y + gridSocket2Rect.height * 0.5f - gridUtensils.get(1).getSprite().getBoundingRectangle()
                .height * 0.5f);
        gridUtensils.get(2).setPosition(gridSocket3Rect.x + gridSocket3Rect.width * 0.5f - gridUtensils.get(2).getSprite().getBoundingRectangle
                ().width * 0.5f, gridSocket3Rect.y + gridSocket3Rect.height * 0.5f - gridUtensils.get(2).getSprite().getBoundingRectangle()
                .height * 0.5f);

        ((GameScreen) screen).updateGrid(gridSocket1Rect, gridSocket2Rect, gridSocket3Rect);

        // The superclass's round set-up runs after the grid is rearranged and before the first
        // utensil is spawned.
        super.initRound(round);

        setActiveUtensilOnSocket();
        createUtensil();
    }

    /**
     * Snaps activeUtensil to the centre of socket activeGridSocket and records it as placed; does
     * nothing with no utensil or no socket.
     */
    private void setActiveUtensilOnSocket() {
        if (activeUtensil != null && activeGridSocket >= 0) {
            Rectangle socketRect;
            switch (activeGridSocket) {
                default:
                case 0:
                    socketRect = gridSocket1Rect;
                    break;
                case 1:
                    socketRect = gridSocket2Rect;
                    break;
                case 2:
                    socketRect = gridSocket3Rect;
                    break;
                case 3:
                    socketRect = gridSocket4Rect;
                    break;
                case 4:
                    socketRect = gridSocket5Rect;
                    break;
            }

            activeUtensil.setPosition(socketRect.x + socketRect.width * 0.5f - activeUtensil.getSprite().getWidth() * 0.5f, socketRect.y +
                    socketRect.height * 0.5f - activeUtensil.getSprite().getHeight() * 0.5f);
            variableGridUtensils.add(activeUtensil);
        }
    }

    private void createUtensil() {
        activeUtensil = new UtensilGO();
        // Takes the next id of the round's draw in order; currUtensil must be below
        // selectedUtensils.size.
        int randomUtensil = selectedUtensils.get(currUtensil);
        com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game0.go.levelfile.UtensilGO utensilInfo = levelFileGO
                .getUtensils().get(randomUtensil);

        activeUtensil.setId(randomUtensil);
        ((GameScreen) screen).setUtensilSprites(activeUtensil);
        ((GameScreen) screen).setUtensilColor(activeUtensil, 1f);
        ((GameScreen) screen).newUtensil(activeUtensil);
        activeUtensil.setSize(utensilInfo.getSize().x, utensilInfo.getSize().y);
        // MathUtils.random(int) is inclusive, so with 2 locations the zone index is 0 or 1, giving
        // bottom or right.
        int location = MathUtils.random(diff.getLocations() - 1);
        float angle = 0f;
        Rectangle locationRect;
        switch (location) {
            case 0:
                locationRect = bottomRect;
                // Horizontal zones (bottom and top) show the utensil rotated 90 degrees to fit the
                // wide strip.
                angle = 90f;
                break;
            case 1:
                locationRect = rightRect;
                break;
            case 2:
                locationRect = leftRect;
                break;
            case 3:
                locationRect = topRect;
                angle = 90f;
                break;
            default:
                locationRect = bottomRect;
                break;
        }
        activeUtensil.setAngle(angle);
        activeUtensil.setPosition(locationRect.x + locationRect.width * 0.5f - activeUtensil.getSprite().getWidth() * 0.5f,
                locationRect.y + locationRect.height * 0.5f - activeUtensil.getSprite().getHeight() * 0.5f);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Only the first pointer can drag, and only while playing; the superclass still receives
        // every event.
        if (pointer == 0 && state == state_playing) {
            // Pick-up requires the touch to hit the sprite's current bounds, which also lets a
            // utensil dropped off the grid be picked up again.
            if (activeUtensil != null && activeUtensil.getSprite().getBoundingRectangle().contains(x, y)) {
                dragging = true;
                // The utensil is shown unrotated while held, whatever angle its spawn zone gave
                // it.
                activeUtensil.setAngle(0f);
                // keep the utensil slightly above the finger while dragging
                activeUtensil.setPosition(x - activeUtensil.getSprite().getWidth() * 0.5f, y - activeUtensil.getSprite().getHeight() * 0.5f +
                        50f);
                // Checking at once makes activeGridSocket valid even if the finger lifts without
                // moving.
                validateOnGrid();
            }
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(float x, float y, int pointer, int button) {
        if (pointer == 0 && dragging && state == state_playing) {
            state = state_playing;
            dragging = false;
            // Dropping off the grid (activeGridSocket -1) changes nothing; the utensil stays where
            // it was released.
            if (activeGridSocket > -1) {
                // Socket 3 displays its utensils rotated, matching the pre-filled one.
                if (activeGridSocket == 3) {
                    activeUtensil.setAngle(90f);
                }
                GridSocketGO socket = levelFileGO.getGridSockets().get(activeGridSocket);
                // The drop is judged only by whether the socket's allowed list contains the id.
                // For example, if socket 1 allows ids 2 and 5, dropping id 5 there succeeds and
                // dropping id 3 fails the round.
                if (socket.getUtensils().contains(activeUtensil.getId(), false)) {
                    currUtensil++;
                    if (currUtensil >= selectedUtensils.size) {
                        // The utensil is snapped and recorded before the round ends or the next
                        // utensil replaces activeUtensil.
                        setActiveUtensilOnSocket();
                        roundPassed();
                    } else {
                        setActiveUtensilOnSocket();
                        createUtensil();
                    }
                } else {
                    setActiveUtensilOnSocket();
                    roundFailed();
                }
                // Cleared so that a later touchUp without a new validateOnGrid cannot reuse this
                // socket.
                activeGridSocket = -1;
            }
        }
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(float x, float y, int pointer) {
        if (pointer == 0 && dragging && state == state_playing) {
            activeUtensil.setPosition(x - activeUtensil.getSprite().getWidth() * 0.5f, y - activeUtensil.getSprite().getHeight() *
                    0.5f + 50f);
            validateOnGrid();
        }
        return super.touchDragged(x, y, pointer);
    }

    /**
     * Recomputes the target socket on every call, starting from none.
     */
    private void validateOnGrid() {
        activeGridSocket = -1;
        Rectangle utensilRect = activeUtensil.getSprite().getBoundingRectangle();
        if (utensilRect.overlaps(gridRect)) {
            Intersector.intersectRectangles(utensilRect, gridRect, intersectionRect);

            // only snap when more than half of the utensil lies on the grid; pick the nearest socket
            if (intersectionRect.area() > utensilRect.area() * 0.5f) {
                // Picks the socket whose centre is nearest the utensil's centre; null sockets are
                // skipped, and on a tie the lower id wins because the comparison is strict.
                float shortestDistance = Float.MAX_VALUE;
                if (gridSocket1Rect != null && utensilRect.getCenter(cacheVec1).dst(gridSocket1Rect.getCenter(cacheVec2)) < shortestDistance) {
                    shortestDistance = utensilRect.getCenter(cacheVec1).dst(gridSocket1Rect.getCenter(cacheVec2));
                    activeGridSocket = 0;
                }
                if (gridSocket2Rect != null && utensilRect.getCenter(cacheVec1).dst(gridSocket2Rect.getCenter(cacheVec2)) < shortestDistance) {
                    shortestDistance = utensilRect.getCenter(cacheVec1).dst(gridSocket2Rect.getCenter(cacheVec2));
                    activeGridSocket = 1;
                }
                if (gridSocket3Rect != null && utensilRect.getCenter(cacheVec1).dst(gridSocket3Rect.getCenter(cacheVec2)) < shortestDistance) {
                    shortestDistance = utensilRect.getCenter(cacheVec1).dst(gridSocket3Rect.getCenter(cacheVec2));
                    activeGridSocket = 2;
                }
                if (gridSocket4Rect != null && utensilRect.getCenter(cacheVec1).dst(gridSocket4Rect.getCenter(cacheVec2)) < shortestDistance) {
                    shortestDistance = utensilRect.getCenter(cacheVec1).dst(gridSocket4Rect.getCenter(cacheVec2));
                    activeGridSocket = 3;
                }
                if (gridSocket5Rect != null && utensilRect.getCenter(cacheVec1).dst(gridSocket5Rect.getCenter(cacheVec2)) < shortestDistance) {
                    // As the last candidate, its distance is not stored.
                    activeGridSocket = 4;
                }
            }
        }
    }
}
