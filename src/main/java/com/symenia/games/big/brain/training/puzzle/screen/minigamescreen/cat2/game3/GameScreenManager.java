/*
 * Generates and scores a route-chaining puzzle. Each round picks two distinct end stations and
 * builds a solution chain of mainRoutes routes through distinct intermediate stations. It then
 * adds decoys up to diff.getRoutes(), shuffles the list and hands it to GameScreen. addRoute and
 * removeRoute keep routesOrder, the chain picked so far, and currStation, where that chain ends.
 * validateRound passes the round once the chain runs between the two end stations.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreenManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.gamescreen.RouteGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat2.game3.go.levelfile.LevelFileGO;

public class GameScreenManager extends MinigameScreenManager {
	LevelFileGO levelFileGO;
	DifficultyGO diff;
	private int finalOrigin, finalDestination;
	private int currStation, mainRoutes;
	/**
	 * mainRouteArray lists the solution's stations in travel order; routesOrder holds indexes into
	 * routes in the order the player chained them.
	 */
	private Array<Integer> mainRouteArray, routesOrder;
	private Array<RouteGO> routes;

	public GameScreenManager(MinigameScreen screen, int category, int minigame, boolean hasTimer, int level, int maxRounds, float time, String gameParams) {
		super(screen, category, minigame, hasTimer, level, maxRounds, time, gameParams);
		levelFileGO = new Json().fromJson(LevelFileGO.class, gameParams);
		diff = levelFileGO.getDifficulties().get(level - 1);
		mainRouteArray = new Array<Integer>();
		routes = new Array<RouteGO>();
		routesOrder = new Array<Integer>();
		initRound(1);
	}

	@Override
	protected void initRound(int round) {

		super.initRound(round);

		mainRouteArray.clear();
		routes.clear();
		routesOrder.clear();
		
		finalOrigin = MathUtils.random(levelFileGO.getStations().size - 1);
		finalDestination = MathUtils.random(levelFileGO.getStations().size - 1);
		while (finalOrigin == finalDestination) {
			finalDestination = MathUtils.random(levelFileGO.getStations().size - 1);
		}
		
		clearRoutes();
		
		mainRouteArray.add(finalOrigin);
		mainRouteArray.add(finalDestination);

		// Both bounds are inclusive. With mainRoutes 3 the chain has 4 stations, so the loop below
		// inserts 2 intermediates and needs at least 4 stations in the level.
		mainRoutes = MathUtils.random(diff.getMinSelectionRoutes(), diff.getMaxSelectionRoutes());
		int routesNum = mainRoutes + 1;
		for (int i = 0; i < routesNum - 2; i++) {
			int random = MathUtils.random(levelFileGO.getStations().size - 1);
			while (mainRouteArray.contains(random, false)) {
				random = MathUtils.random(levelFileGO.getStations().size - 1);
			}
			// Inserting at 1 keeps the origin first and the destination last: [5, 8] becomes [5,
			// 3, 8], then [5, 1, 3, 8], whose pairs give routes 5 to 1, 1 to 3 and 3 to 8.
			mainRouteArray.insert(1, random);
		}
		
		for (int i = 0; i < mainRouteArray.size - 1; i++) {
			int origin = mainRouteArray.get(i);
			int destination = mainRouteArray.get(i + 1);
			
			RouteGO route = routesPool.obtain();
			route.setOrigin(origin);
			route.setDestination(destination);
			routes.add(route);
		}
		
		// Each decoy joins two different stations and differs from every route so far as an
		// ordered pair, so the reverse of an existing route can still appear.
		for (int i = 0; i < diff.getRoutes() - mainRoutes; i++) {
			RouteGO route = routesPool.obtain();
			
			boolean nonValid = true;
			int origin = 0;
			int destination = 0;
			
			while (nonValid) {
				
				origin = MathUtils.random(levelFileGO.getStations().size - 1);
				destination = MathUtils.random(levelFileGO.getStations().size - 1);
				
				if (origin == destination) {
					nonValid = true;
					continue;
				}
				
				nonValid = false;
				for  (int j = 0; j < routes.size; j++) {
					RouteGO addedRoute = routes.get(j);
					if (addedRoute.getOrigin() == origin && addedRoute.getDestination() == destination) {
						nonValid = true;
						break;
					}
				}
			}
			
			route.setOrigin(origin);
			route.setDestination(destination);
			routes.add(route);
		}
		
		// After the shuffle, a button index is a position in this array, not a step in the
		// solution.
		routes.shuffle();
		
		currStation = finalOrigin;
		
		((GameScreen) screen).initRound(routes, finalOrigin, finalDestination, mainRoutes);
	}

	public void clearRoutes() {
		mainRouteArray.clear();
		routesPool.freeAll(routes);
	}
	
	/**
	 * A route extends the chain only if it starts where the chain ends; any other route empties
	 * the chain without keeping itself. With start 5 and chain 5 to 1, picking 3 to 8 resets
	 * currStation to 5.
	 */
	public Array<Integer> addRoute(int origin, int destination, int index) {
		if (currStation == origin) {
			routesOrder.add(index);
			currStation = destination;
		} else {
			routesOrder.clear();
			currStation = finalOrigin;
		}
		validateRound();
		return routesOrder;
	}
	
	/**
	 * Cuts the chain at the unchecked route; removeRange includes its end index, so [4, 0, 6]
	 * minus 0 leaves [4] and currStation becomes route 4's destination. An index not in the chain
	 * changes nothing.
	 */
	public Array<Integer> removeRoute(int index) {
		if (routesOrder.contains(index, false)) {
			int indexContains = routesOrder.indexOf(index, false);
			routesOrder.removeRange(indexContains, routesOrder.size - 1);
			if (routesOrder.size == 0) {
				currStation = finalOrigin;
			} else {
				int indexRoute = routesOrder.get(routesOrder.size - 1);
				currStation = routes.get(indexRoute).getDestination();
			}
		}
		return routesOrder;
	}
	
	private void validateRound() {
		// A single route never passes, even one running directly between the endpoints. A chain
		// completed after the round has ended (for example after a timeout) does not pass it.
		if (state == state_playing && routesOrder.size >= 2) {
			// Only the ends need checking, because addRoute already makes each route start where
			// the previous one ended.
			RouteGO first = routes.get(routesOrder.get(0));
			RouteGO last = routes.get(routesOrder.get(routesOrder.size - 1));
			int origin = first.getOrigin();
			int destination = last.getDestination();
			
			// Buttons go off so no further clicks change the chain until the next round turns them
			// back on.
			if (origin == finalOrigin && destination == finalDestination) {
				((GameScreen)screen).setEnabledButtons(false);
				roundPassed();
			}
		}
	}

	private Pool<RouteGO> routesPool = new Pool<RouteGO>() {
        @Override
        protected RouteGO newObject() {
            return new RouteGO();
        }
    };
}
