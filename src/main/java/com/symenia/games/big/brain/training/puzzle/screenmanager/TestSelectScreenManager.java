/*
 * Relays every event from the test select screen to its own observers. The source is replaced with
 * TestSelectScreenManager.class and the event number is passed on unchanged.
 */
package com.symenia.games.big.brain.training.puzzle.screenmanager;

import com.symenia.games.big.brain.training.puzzle.screen.TestSelectScreen;

public class TestSelectScreenManager extends ScreenManager {
	
	/**
	 * There are five groups of five, with memo, calc, agi, vis and an as groups 0 to 4, and each
	 * value is group times five plus level minus one. For example, calc_3 is 1*5+3-1 = 7. Each
	 * value is three less than the matching ScreenNames id.
	 */
	public static final int memo_1_button_click_event = 0;
	public static final int memo_2_button_click_event = 1;
	public static final int memo_3_button_click_event = 2;
	public static final int memo_4_button_click_event = 3;
	public static final int memo_5_button_click_event = 4;
	
	public static final int calc_1_button_click_event = 5;
	public static final int calc_2_button_click_event = 6;
	public static final int calc_3_button_click_event = 7;
	public static final int calc_4_button_click_event = 8;
	public static final int calc_5_button_click_event = 9;

	public static final int agi_1_button_click_event = 10;
	public static final int agi_2_button_click_event = 11;
	public static final int agi_3_button_click_event = 12;
	public static final int agi_4_button_click_event = 13;
	public static final int agi_5_button_click_event = 14;
	
	public static final int vis_1_button_click_event = 15;
	public static final int vis_2_button_click_event = 16;
	public static final int vis_3_button_click_event = 17;
	public static final int vis_4_button_click_event = 18;
	public static final int vis_5_button_click_event = 19;

	public static final int an_1_button_click_event = 20;
	public static final int an_2_button_click_event = 21;
	public static final int an_3_button_click_event = 22;
	public static final int an_4_button_click_event = 23;
	public static final int an_5_button_click_event = 24;
	
	public void onNotify(Object source, int event){
		if(source == TestSelectScreen.class){
			// The event is not checked, so a number outside 0 to 24 sent by the screen is passed
			// on as well.
			notifyObservers(TestSelectScreenManager.class, event);
		}
	}

}
