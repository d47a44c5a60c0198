/*
 * Manages daily training sessions in the same preferences store. Each training id and day number
 * maps to a JSON TrainingSaveGO built from randomly drawn minigames, each at its current level
 * from SaveDataManager. saveTraining persists progress. When a session is complete, it appends the
 * session to a capped history, updates stats and the day's list, and replaces the day's session
 * with a fresh one. getSuggestedTraining uses the history sizes to offer the warmup first, then a
 * least-played training that stays fixed per day unless it falls behind.
 */
package com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.LevelParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.TrainingParamsGO;
import com.symenia.games.big.brain.training.puzzle.gameparams.TrainingParamsMinigamesGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.SaveDataManager;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingStatsSaveGO;

import java.util.HashMap;
import java.util.Map;

public class DailyTrainingSaveManager {
	private static final boolean generate_dummy_data = false;
	private static final String dummy_data_generated = "training_dummy_data_generated";
	/**
	 * Maximum completed sessions kept per training; older ones are dropped from the front, which
	 * also caps every count taken from that history.
	 */
	private static final int trainings_pool = 10;
	private Preferences prefs;
	private GameParamsGO gameParams;
	private SaveDataManager saveDataManager;
	private Json json;
	
	public DailyTrainingSaveManager(GameParamsGO gameParams, SaveDataManager saveDataManager){
		prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
		json = new Json();
		this.gameParams = gameParams;
		this.saveDataManager = saveDataManager;
		
		generateDummyData();
	}
	
	public TrainingSaveGO getTodayTraining(int trainingId){
		// Integer division of epoch milliseconds by 86400000 gives a UTC day number, e.g.
		// 172800000 ms is day 2.
		return getTraining(trainingId, System.currentTimeMillis()/86400000);
	}
	
	public TrainingSaveGO getLastCompletedTraining(int trainingId){		
		Array<TrainingSaveGO> lastTrainings = getLastTrainings(trainingId);
		if(lastTrainings == null || lastTrainings.size == 0)
			return null;
		else {
			// Walks from the end because saveTraining appends, so the first complete session found
			// is the newest.
			for(int i = lastTrainings.size - 1; i>= 0; i--){
				TrainingSaveGO savedTraining = lastTrainings.get(i);
				// state 1: completed
				if(savedTraining.getState() == TrainingSaveGO.state_complete)
					return savedTraining;
			}
			return null;
		}
	}
	
	/**
	 * A stored session has each game's score recomputed from its won rounds and the current
	 * params. A missing one is generated and stored under the given date's key, though
	 * generateNewTraining sets its date field to today.
	 */
	public TrainingSaveGO getTraining(int trainingId, long date){		
		if(prefs.contains("training_" + trainingId + "_" + date)){
			TrainingSaveGO trainingSaveGO = json.fromJson(TrainingSaveGO.class, prefs.getString("training_" + trainingId + "_" + date));
			//recalculate minigame scores from the current level params
			for(TrainingGameSaveGO trainingGameSaveGO : trainingSaveGO.getGames()){
				int totalScore = 0;
				for(Boolean b : trainingGameSaveGO.getRounds())
					if(b)
						totalScore += gameParams.getScoreParams().getLevels().get(trainingGameSaveGO.getLevel()-1).getPointsPerRound();
				trainingGameSaveGO.setScore(totalScore);
			}
			
			return trainingSaveGO;
		}
		else {
			TrainingSaveGO trainingSaveGO = generateNewTraining(trainingId);
			prefs.putString("training_" + trainingId + "_" + date, json.toJson(trainingSaveGO));
			prefs.flush();
			return trainingSaveGO;
		}
	}
	
	/**
	 * Only acts when a session for today exists; otherwise nothing is stored and getTraining will
	 * create one on demand.
	 */
	public void resetTodayTraining(int trainingId){
		long today = System.currentTimeMillis()/86400000;
		String code = "training_" + trainingId + "_" + today;
		if(prefs.contains(code)){
			prefs.remove(code);
			TrainingSaveGO trainingSaveGO = generateNewTraining(trainingId);
			prefs.putString(code, json.toJson(trainingSaveGO));
			prefs.flush();
		}
	}
	
	/**
	 * The session id is the creation time in milliseconds, and the date is today's UTC day number.
	 */
	private TrainingSaveGO generateNewTraining(int trainingId){
		long today = System.currentTimeMillis()/86400000;
		TrainingSaveGO trainingSaveGO = new TrainingSaveGO();
		trainingSaveGO.setTrainingId(trainingId);
		trainingSaveGO.setSessionId(System.currentTimeMillis());
		trainingSaveGO.setDate(today);
		
		// The warmup id is matched first; any other trainingId is used as an index into
		// getTrainings, not compared with their ids.
		TrainingParamsGO trainingParams = trainingId == gameParams.getWarmup().getId() ? gameParams.getWarmup() : gameParams.getTrainings().get(trainingId);
		
		Map<String, String> generatedMinigames = new HashMap<String, String>();
		TrainingParamsMinigamesGO minigame;
		// Redraws until it finds an unused category-minigame pair. The pool must hold at least
		// gamesAmount distinct pairs, or the redraw loop never ends.
		for(int i = 0; i< trainingParams.getGamesAmount(); i++){
			minigame = trainingParams.getGames().random();
			while(generatedMinigames.containsKey(minigame.getCategory() + "-" + minigame.getGame()))
				minigame = trainingParams.getGames().random();
			
			TrainingGameSaveGO gameSaveGO = new TrainingGameSaveGO();
			gameSaveGO.setCategoryId(minigame.getCategory());
			gameSaveGO.setMinigameId(minigame.getGame());
			gameSaveGO.setLevel(saveDataManager.getMinigameSaveData(gameSaveGO.getCategoryId(), gameSaveGO.getMinigameId()).getLevel());
			gameSaveGO.setRounds(new Array<Boolean>());
			// Max score is rounds times the level's points per round, e.g. 5 rounds at 50 points
			// give 250.
			gameSaveGO.setMaxScore(gameParams.getScoreParams().getRounds() * gameParams.getScoreParams().getLevels().get(gameSaveGO.getLevel()-1).getPointsPerRound());
			
			trainingSaveGO.getGames().add(gameSaveGO);
			generatedMinigames.put(minigame.getCategory() + "-" + minigame.getGame(), "");
		}
		
		
		return trainingSaveGO;
	}
	
	public boolean isDailyTrainingCompleted(long date){
		// False when the key is absent; this class never writes it.
		return prefs.getBoolean("daily_training_completed_" + date);
	}
	
	/**
	 * Always stores the current state first. On completion, the same key is overwritten with a
	 * fresh session, so the next getTraining for that date returns the new one.
	 */
	public void saveTraining(TrainingSaveGO trainingSaveGO){
		int trainingId = trainingSaveGO.getTrainingId();
		long date = trainingSaveGO.getDate();
		String todayTrainingCode = "training_" + trainingId + "_" + date;
		String stats_code = "training_stats_" + trainingId;
		String today_trainings_code = "completed_trainings_today_" + date;
		
		//save current game status
		prefs.putString(todayTrainingCode, json.toJson(trainingSaveGO));
		
		// state 1: completed
		if(trainingSaveGO.getState() == TrainingSaveGO.state_complete){
			String code = "completed_trainings_" + trainingId;
			Array<TrainingSaveGO> completedTrainings;
			if(prefs.contains(code))
				completedTrainings = json.fromJson(Array.class, prefs.getString(code));
			else
				completedTrainings = new Array<TrainingSaveGO>();
			
			Array<Integer> todayTrainings;
			if(prefs.contains(today_trainings_code))
				todayTrainings = json.fromJson(Array.class, prefs.getString(today_trainings_code));
			else
				todayTrainings = new Array<Integer>();
			
			TrainingStatsSaveGO statsSaveGO;
			if(prefs.contains(stats_code))
				statsSaveGO = json.fromJson(TrainingStatsSaveGO.class, prefs.getString(stats_code));
			else
				statsSaveGO = new TrainingStatsSaveGO();
			
			// Appended before capping, so with 10 stored the 11th completion pushes the oldest
			// out.
			completedTrainings.add(trainingSaveGO);
			//update stats
			statsSaveGO.setTotalPlays(statsSaveGO.getTotalPlays() + 1);
			int totalScore = 0;
			for(TrainingGameSaveGO game : trainingSaveGO.getGames())
				totalScore += game.getScore();
			statsSaveGO.setTotalScore(statsSaveGO.getTotalScore() + totalScore);
			if(totalScore > statsSaveGO.getHighScore())
				statsSaveGO.setHighScore(totalScore);
			//cap number of completed trainings
			while(completedTrainings.size > trainings_pool)
				completedTrainings.removeIndex(0);
			// One entry per completion, so a training played twice in a day appears twice.
			todayTrainings.add(trainingSaveGO.getTrainingId());
			
			
			prefs.putString(code, json.toJson(completedTrainings));
			prefs.putString(stats_code, json.toJson(statsSaveGO));
			prefs.putString(today_trainings_code, json.toJson(todayTrainings));
				
			// The fresh session takes current minigame levels, so progress made during the
			// finished session applies to the next one.
			TrainingSaveGO newTraining = generateNewTraining(trainingSaveGO.getTrainingId());
			prefs.putString(todayTrainingCode, json.toJson(newTraining));
		}
		
		prefs.flush();
	}
	
	/**
	 * Returns an empty array when nothing was completed that day.
	 */
	public Array<Integer> getDayTrainings(long date){
		String code = "completed_trainings_today_" + date;
		if(!prefs.contains(code))
			return new Array<Integer>();
		else
			return json.fromJson(Array.class, prefs.getString(code));
	}
	
	public int getSuggestedTraining(){
		// Only regular trainings are checked here; the warmup's own history is tested separately
		// below.
		boolean noTrainingPlayed = true;
		for(TrainingParamsGO currentTraining : gameParams.getTrainings()){
			String code = "completed_trainings_" + currentTraining.getId();
			if(prefs.contains(code))
				noTrainingPlayed = false;
		}
		
		// Suggests the warmup until either a regular training or the warmup itself has a completed
		// history.
		if(noTrainingPlayed && !prefs.contains("completed_trainings_" + gameParams.getWarmup().getId()))
			return gameParams.getWarmup().getId();
		else {
			// The suggestion is cached under the current UTC day, so it stays stable through the
			// day.
			String daily_training_key = "suggested_training_" + System.currentTimeMillis()/86400000;
			int suggestedTraining;
			if(!prefs.contains(daily_training_key)){
				suggestedTraining = getRandomSuggestedTraining();
				prefs.putInteger(daily_training_key, suggestedTraining);
				prefs.flush();
			}
			else{
				suggestedTraining = prefs.getInteger(daily_training_key);
				int completedTrainings = getCompletedTrainingsCount(suggestedTraining);
				
				int lessPlayedCount = getLessPlayedCount();
				
				// Re-picks when the cached training has more completions than the least-played
				// one. E.g. with counts A:3 and B:2 and A cached, 2 < 3 gives a new pick from the
				// least played. Counts stop at the history cap, so trainings with 10 or more
				// completions all look equal.
				if(lessPlayedCount < completedTrainings){
					suggestedTraining = getRandomSuggestedTraining();
					prefs.putInteger(daily_training_key, suggestedTraining);
					prefs.flush();
				}
			}
			
			return suggestedTraining;
		}
	}
	
	/**
	 * Minimum completion count over regular trainings; Integer.MAX_VALUE when there are none.
	 */
	private int getLessPlayedCount(){
		int suggestedTrainingTimesPlayed = Integer.MAX_VALUE;
		
		for(int i = 0; i<gameParams.getTrainings().size; i++){
			int hisCompletedTrainingsCount = getCompletedTrainingsCount(gameParams.getTrainings().get(i).getId());
			if(hisCompletedTrainingsCount < suggestedTrainingTimesPlayed){
				suggestedTrainingTimesPlayed = hisCompletedTrainingsCount;
			}
		}
		
		return suggestedTrainingTimesPlayed;
	}

	/**
	 * Finds the minimum count, then picks uniformly among all trainings that share it, e.g. counts
	 * 0, 2, 0 give the first or third id.
	 */
	private int getRandomSuggestedTraining(){
		int suggestedTrainingTimesPlayed = Integer.MAX_VALUE;
		Array<Integer> equalTrainings = new Array<Integer>();
		
		for(int i = 0; i<gameParams.getTrainings().size; i++){
			int hisCompletedTrainingsCount = getCompletedTrainingsCount(gameParams.getTrainings().get(i).getId());
			if(hisCompletedTrainingsCount < suggestedTrainingTimesPlayed){
				suggestedTrainingTimesPlayed = hisCompletedTrainingsCount;
			}
		}
		
		for(int i = 0; i<gameParams.getTrainings().size; i++){
			int hisId = gameParams.getTrainings().get(i).getId();
			if(getCompletedTrainingsCount(hisId) == suggestedTrainingTimesPlayed)
				equalTrainings.add(hisId);
		}
		
		return equalTrainings.random();
	}

	/**
	 * Counts entries in the capped history, so the result never exceeds trainings_pool.
	 */
	public int getCompletedTrainingsCount(int trainingId){
		String code = "completed_trainings_" + trainingId;
		
		Array<? extends Object> completedTrainings;
		if(prefs.contains(code))
			completedTrainings = json.fromJson(Array.class, prefs.getString(code));
		else
			completedTrainings = new Array();
		
		return completedTrainings.size;
	}
	
	/**
	 * The JSON array is read without element type information, so the unchecked cast to
	 * TrainingSaveGO elements is only as good as what saveTraining stored.
	 */
	@SuppressWarnings("unchecked")
	public Array<TrainingSaveGO> getLastTrainings(int trainingId){
		String code = "completed_trainings_" + trainingId;
		
		Array<TrainingSaveGO> completedTrainings;
		if(prefs.contains(code))
			completedTrainings = json.fromJson(Array.class, prefs.getString(code));
		else
			completedTrainings = new Array<TrainingSaveGO>();
		
		return completedTrainings;
	}
	
	/**
	 * Gives fresh default stats when none are stored, without writing them.
	 */
	public TrainingStatsSaveGO getTrainingStats(int trainingId){
		String stats_code = "training_stats_" + trainingId;
		TrainingStatsSaveGO statsSaveGO;
		if(prefs.contains(stats_code))
			statsSaveGO = json.fromJson(TrainingStatsSaveGO.class, prefs.getString(stats_code));
		else
			statsSaveGO = new TrainingStatsSaveGO();
		
		return statsSaveGO;
	}
	
	/**
	 * Called from the constructor; with an empty body, construction leaves storage unchanged.
	 */
	private void generateDummyData(){
	}
}
