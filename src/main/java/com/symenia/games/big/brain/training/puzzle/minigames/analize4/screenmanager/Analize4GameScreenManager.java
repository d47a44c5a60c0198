/*
 * Runs rounds of a route puzzle: each round picks two distinct random stations and builds a chain
 * of pooled routes joining them through distinct stations in between. It then adds decoy routes
 * and shuffles all of them before handing them to the screen. The player builds a path with
 * addRoute, which accepts only a route that starts where the current path ends, and cuts it back
 * with removeRoute. Once the path runs from the chosen origin to the chosen destination, the round
 * is marked solved. update waits resultTime, then starts the next round or notifies observers
 * after the last one.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.analize4.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.gamescreen.RouteGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.analize4.screen.Analize4GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

public class Analize4GameScreenManager extends GameScreenManager {
    /**
     * Values of state: the player is choosing routes, or the round is solved and the result pause
     * is running.
     */
    public static final int state_player_input = 0;
    public static final int state_result = 1;

    public int state;
    /**
     * Seconds spent in the result pause; reset to 0 when a round is solved.
     */
    private float time;

    private Pool<RouteGO> routesPool = new Pool<RouteGO>() {
        @Override
        protected RouteGO newObject() {
            return new RouteGO();
        }
    };

    /**
     * Stations of the correct path in order, origin first and destination last.
     */
    private Array<Integer> mainRouteArray;
    private Array<RouteGO> routes;
    private Array<Integer> usedRouteNames;
    /**
     * Positions in the shuffled routes array of the routes the player has chosen, in the order
     * chosen.
     */
    private Array<Integer> routesOrder;

    private int finalOrigin;
    private int finalDestination;
    /**
     * Station where the player's current path ends; a route is accepted only if it starts here.
     */
    private int currStation;

    private LevelFileGO levelFileGO;
    private DifficultyGO diff;

    public Analize4GameScreenManager(GameScreen gameScreen) {
        super(gameScreen);
        mainRouteArray = new Array<Integer>();
        routes = new Array<RouteGO>();
        usedRouteNames = new Array<Integer>();
        routesOrder = new Array<Integer>();
        levelFileGO = new Json().fromJson(LevelFileGO.class, Gdx.files
                .internal("params/analize4GameParams.json"));
        // Every round uses the difficulty at index 4 of the level file.
        diff = levelFileGO.getDifficulties().get(4);
    }

    @Override
    public void init() {
        initRound(diff.getTime(), 1);
    }

    @Override
    public void initRound(float time, int round) {
        super.initRound(time, round);
        state = state_player_input;

        // Both ends are redrawn until they differ, so the level file needs at least two stations.
        finalOrigin = MathUtils.random(levelFileGO.getStations().size - 1);
        finalDestination = MathUtils.random(levelFileGO.getStations().size - 1);
        while (finalOrigin == finalDestination) {
            finalDestination = MathUtils.random(levelFileGO.getStations().size - 1);
        }

        clearRoutes();
        routes.clear();
        usedRouteNames.clear();
        routesOrder.clear();

        mainRouteArray.add(finalOrigin);
        mainRouteArray.add(finalDestination);
        // Example: totalStations 3 gives totalRoutes 4, so two stations are inserted and the path
        // [O, b, a, D] gives three routes. The chain therefore always has totalStations routes.
        int totalStations = MathUtils.random(diff.getMinSelectionRoutes(), diff.getMaxSelectionRoutes());
        int totalRoutes = totalStations + 1;
        for (int i = 0; i < totalRoutes - 2; i++) {
            int station = MathUtils.random(levelFileGO.getStations().size - 1);
            // The loop ends only when it draws a station not yet on the path, so there must be
            // more stations than path entries.
            while (mainRouteArray.contains(station, false)) {
                station = MathUtils.random(levelFileGO.getStations().size - 1);
            }
            // Inserting at index 1 keeps the origin first and the destination last.
            mainRouteArray.insert(1, station);
        }
        for (int i = 0; i < mainRouteArray.size - 1; i++) {
            int origin = mainRouteArray.get(i);
            int destination = mainRouteArray.get(i + 1);
            // Each chain route gets a name that no earlier chain route has used.
            int routeName = MathUtils.random(levelFileGO.getRouteNames().size - 1);
            while (usedRouteNames.contains(routeName, false)) {
                routeName = MathUtils.random(levelFileGO.getRouteNames().size - 1);
            }
            usedRouteNames.add(routeName);

            RouteGO route = routesPool.obtain();
            route.setOrigin(origin);
            route.setDestination(destination);
            route.setName(routeName);
            routes.add(route);
        }

        // Decoys bring the total to diff.getRoutes(). Example: 8 routes with totalStations 3 adds
        // 5 decoys.
        for (int i = 0; i < diff.getRoutes() - totalStations; i++) {
            RouteGO route = routesPool.obtain();
            boolean validating = true;
            int origin = 0;
            int destination = 0;
            while (validating) {
                origin = MathUtils.random(levelFileGO.getStations().size - 1);
                destination = MathUtils.random(levelFileGO.getStations().size - 1);

                validating = false;
                if (origin == destination) {
                    validating = true;
                    continue;
                }

                // A pair is redrawn if any existing route has the same origin and destination in
                // the same direction.
                for (int j = 0; j < routes.size; j++) {
                    RouteGO r = routes.get(j);
                    if (r.getOrigin() == origin && r.getDestination() == destination) {
                        validating = true;
                        break;
                    }
                }
            }
            int routeName = MathUtils.random(levelFileGO.getRouteNames().size - 1);
            while (usedRouteNames.contains(routeName, false)) {
                routeName = MathUtils.random(levelFileGO.getRouteNames().size - 1);
            }
            route.setOrigin(origin);
            route.setDestination(destination);
            route.setName(routeName);
            routes.add(route);
        }

        // The shuffle comes before the screen gets the list, so the indices in routesOrder refer
        // to shuffled positions.
        routes.shuffle();

        currStation = finalOrigin;

        ((Analize4GameScreen) screen).initRound(routes, finalOrigin, finalDestination);
        ((Analize4GameScreen) screen).updateRoutes(routesOrder);
    }

    /**
     * index is the route's position in routes. A route that does not start at currStation is not
     * added, but the screen is still refreshed and the round still checked.
     */
    public void addRoute(int origin, int destination, int index) {
        if (currStation == origin) {
            routesOrder.add(index);
            currStation = destination;
        }

        ((Analize4GameScreen) screen).updateRoutes(routesOrder);
        validateRound();
    }

    public void removeRoute(int index) {
        if (routesOrder.contains(index, false)) {
            // libGDX removeRange includes both ends, so the route and every route chosen after it
            // are dropped. Example: [5, 2, 7] with index 2 becomes [5].
            routesOrder.removeRange(routesOrder.indexOf(index, false), routesOrder.size - 1);
            if (routesOrder.size == 0) {
                currStation = finalOrigin;
            } else {
                // The end of the path moves back to the destination of the last route still
                // chosen.
                int lastIndex = routesOrder.get(routesOrder.size - 1);
                RouteGO routeGO = routes.get(lastIndex);
                currStation = routeGO.getDestination();
            }

            ((Analize4GameScreen) screen).updateRoutes(routesOrder);
        }
    }

    private void validateRound() {
        // A solved round needs at least two chosen routes.
        if (routesOrder.size < 2) return;

        RouteGO route1 = routes.get(routesOrder.get(0));
        RouteGO route2 = routes.get(routesOrder.get(routesOrder.size - 1));

        // Routes join end to end because of the rule in addRoute, so checking the first origin and
        // the last destination covers the whole path.
        int origin = route1.getOrigin();
        int destination = route2.getDestination();

        if (origin == finalOrigin && destination == finalDestination) {
            state = state_result;
            stopTime();

            time = 0;
            ((Analize4GameScreen) screen).setCheckState(round - 1, true);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // During the result pause, delta accumulates until it reaches the level file's resultTime.
        if (state == state_result) {
            time += delta;
            if (time >= levelFileGO.getResultTime()) {
                // After the last round, observers are notified with GameScreen.class and 0;
                // otherwise the round number goes up by one.
                if (round >= diff.getRounds()) {
                    notifyObservers(GameScreen.class, 0);
                } else {
                    initRound(diff.getTime(), round + 1);
                }
            }
        }
    }

    /**
     * The freed routes also leave the routes array, so a later call, as initRound makes after hide
     * has called this, frees none of them twice.
     */
    public void clearRoutes() {
        // initRound adds to mainRouteArray without clearing it itself, so the old path is cleared
        // here.
        mainRouteArray.clear();
        // Freed routes go back to the pool for reuse by obtain; initRound sets origin, destination
        // and name on each route it obtains.
        routesPool.freeAll(routes);
        routes.clear();
    }
}
