/*
 * Runs the rounds of an email game. The constructor loads JSON parameters and creates one reusable
 * email per mail of the first difficulty. initRound gives each email a random person, subject and
 * recent time, sorts them newest first, picks a target index and hands both to the screen.
 * emailSelected scores a pick against the target and enters the result state. update then waits
 * out the result time before it starts the next round or, after the last round, notifies
 * observers.
 */
package com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screenmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.gamescreen.EmailGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile.DifficultyGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.go.levelfile.LevelFileGO;
import com.symenia.games.big.brain.training.puzzle.minigames.visualize2.screen.Visualize2GameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.GameScreen;
import com.symenia.games.big.brain.training.puzzle.screenmanager.GameScreenManager;

import java.util.Comparator;

public class Visualize2GameScreenManager extends GameScreenManager {

	private Array<EmailGO> emails = new Array<EmailGO>();
	private Array<EmailGO> usedEmails = new Array<EmailGO>();
	/**
	 * Orders emails by descending timestamp so the newest comes first; equal times compare as 0.
	 */
	private Comparator<EmailGO> emailsComparator = new Comparator<EmailGO>() {	
		@Override
		public int compare (EmailGO o1, EmailGO o2) {
			if(o1.getTime().getTime()>o2.getTime().getTime())
				return -1;
			else if(o1.getTime().getTime()<o2.getTime().getTime())
				return 1;
			else
				return 0;
		}
	};
	/**
	 * Index of the email the player must pick, counted in the sorted emails list and drawn again
	 * each round.
	 */
	private int selectedEmailIndex;
	public static final int state_player_action = 0;
	public static final int state_result = 1;
	public int state;
	
	private float time;
	
	private LevelFileGO levelFileGO;
	private DifficultyGO diff;
	
	public Visualize2GameScreenManager(GameScreen screen) {
		super(screen);
		Json json = new Json();
		levelFileGO = json.fromJson(LevelFileGO.class, Gdx.files.internal("params/visualize2GameParams.json"));
		
		diff = levelFileGO.getDifficulties().get(0);
		for(int j = 0 ; j< diff.getMails(); j++){
			emails.add(new EmailGO());
		}
		
	}
	

	@Override
	public void init() {
		super.init();
		initRound(diff.getTime(), 1);
	}

	@Override
	public void initRound(float roundTime, int roundIndex) {
		
		state = state_player_action;
		super.initRound(roundTime, roundIndex);
		
		usedEmails.clear();
		for (EmailGO email : emails) {
			email.setSubjectId(-1);
			email.setPersonId(-1);
		}
		
		// Rerolls person and subject until usedEmails.contains, which compares with equals, finds
		// no match among the emails already placed this round.
		for (EmailGO email : emails) {
			email.setPersonId(MathUtils.random(diff.getPeople()-1));
			email.setSubjectId(MathUtils.random(diff.getSubjects()-1));
			while(usedEmails.contains(email, false)){
				email.setPersonId(MathUtils.random(diff.getPeople()-1));
				email.setSubjectId(MathUtils.random(diff.getSubjects()-1));
			}
			// Picks a timestamp between now and 15 days earlier in milliseconds (15 x 24 x 3600 x
			// 1000 = 1,296,000,000).
			long random = MathUtils.random(System.currentTimeMillis() - 15L*24*3600*1000 , System.currentTimeMillis());
			email.getTime().setTime(random);
			usedEmails.add(email);
		}
		
		// Sorting must come before the target index is drawn, because the index refers to
		// positions in the sorted list.
		emails.sort(emailsComparator);
		selectedEmailIndex = MathUtils.random(emails.size-1);
		
		((Visualize2GameScreen)screen).initRound(emails, selectedEmailIndex);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		if(state == state_result){
			time += delta;
			if(time >= levelFileGO.getResultTime()){
				if(round >= diff.getRounds()){
					notifyObservers(GameScreen.class, 0);
				}
				else{
					initRound(diff.getTime(), round+1);
				}
			}
		}
	}

	public void emailSelected(int emailIndex) {
		state = state_result;
		time = 0;
		stopTime();
		
		// round starts at 1, so round 1 marks check slot 0.
		if(emailIndex == selectedEmailIndex){
			((Visualize2GameScreen)screen).setCheckStatus(round-1, true);
		}
		else{
			((Visualize2GameScreen)screen).setCheckStatus(round-1, false);
		}
		
	}
	
	
	
}
