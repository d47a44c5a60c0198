/*
 * Integer ids for the screens: test and loading first, then the test select screen, then the
 * twenty-five test screens.
 */
package com.symenia.games.big.brain.training.puzzle.screennames;

public class ScreenNames {
	public static final int test = 0;
	public static final int loading_screen = 1;
	public static final int test_select_screen = 2;
	/**
	 * The test screens follow the same group order as the click events, so the id is 3 + group*5 +
	 * level - 1. For example, vis_2 is 3+15+1 = 19, and calc_3's click event 7 maps to
	 * calc_3_screen 10.
	 */
	public static final int memorize_1_screen = 3;
	public static final int memorize_2_screen = 4;
	public static final int memorize_3_screen = 5;
	public static final int memorize_4_screen = 6;
	public static final int memorize_5_screen = 7;
	public static final int calc_1_screen = 8;
	public static final int calc_2_screen = 9;
	public static final int calc_3_screen = 10;
	public static final int calc_4_screen = 11;
	public static final int calc_5_screen = 12;
	public static final int agi_1_screen = 13;
	public static final int agi_2_screen = 14;
	public static final int agi_3_screen = 15;
	public static final int agi_4_screen = 16;
	public static final int agi_5_screen = 17;
	public static final int vis_1_screen = 18;
	public static final int vis_2_screen = 19;
	public static final int vis_3_screen = 20;
	public static final int vis_4_screen = 21;
	public static final int vis_5_screen = 22;
	public static final int an_1_screen = 23;
	public static final int an_2_screen = 24;
	public static final int an_3_screen = 25;
	public static final int an_4_screen = 26;
	public static final int an_5_screen = 27;
}
