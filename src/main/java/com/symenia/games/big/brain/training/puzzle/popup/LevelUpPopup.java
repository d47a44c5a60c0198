/*
 * Builds a modal level-up popup that shows the game's icon, name, a progress bar, two overlapping
 * star badges for the old and new level, and the points per round at each level. Every time the
 * popup gains focus, beginPopupAnimation puts all moving parts back to their start state and runs
 * one chain. The previous star drops in, the bar fills, the new star swings in and the old one
 * swings out, then the point labels slide. Cell paddings and the progress bar are animated with
 * tweens on the caller's TweenManager, and the star rotations with scene2d actions.
 */
package com.symenia.games.big.brain.training.puzzle.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.gameparams.GameParamsGO;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.MinigameProgressBar;
import com.symenia.games.big.brain.training.puzzle.tween.CellTweenAccessor;
import com.symenia.games.big.brain.training.puzzle.tween.MinigameProgressBarTweenAccessor;

public class LevelUpPopup extends BrainTrainingPopup{

	public interface LevelUpPopupListener{
		public void closeButtonPressed();
	}
	
	/**
	 * Scratch vector reused for each stage-coordinate measurement, so it is reset to (0,0) before
	 * every conversion to read the label's local origin.
	 */
	private Vector2 cacheVec = new Vector2();
	
	/**
	 * Shared manager supplied by the caller; the tweens started here only advance while that
	 * manager is updated.
	 */
	private TweenManager tweenManager;
	
	private MinigameProgressBar progressBar;
	
	/**
	 * The two star badges sit in the same spot; their cells and the point-label cells are kept so
	 * their padding can be animated.
	 */
	private Table prevLevelBgTable, currLevelBgTable;
	private Cell prevLevelCell, currLevelCell;
	
	private Label prevPointsLabel, currPointsLabel;
	private Cell prevPointsCell, currPointsCell;
	
	public LevelUpPopup(Skin skin, I18NBundle bundle, I18NBundle gameBundle, final int category, final int game, int level, ClickListener closeButtonListener, RenderManager renderManager, GameParamsGO params, final LevelUpPopupListener listener, TweenManager tweenManager) {
		super(skin);
		setSize(660, 870);
		setModal(true);
		
		this.tweenManager = tweenManager;
		
		// Clamps the level so the badges show at most 9 and 10, and the score list lookups below
		// use indices up to 8 and 9.
		if(level >= 10){
			level = 9;
		}

		Table topTable = new Table();
		Image catImg = new Image(skin.getDrawable("icons/cat_"+category+"_game_"+game+"_icon"));
		catImg.setSize(493/2f, 445/2f);
		Button closeButton = new Button(skin.get("tutorial_close", Button.ButtonStyle.class));
		// An empty cell as wide as the close button balances it, so the two uniform expanding
		// cells keep the icon centred.
		topTable.add().width(closeButton.getWidth());
		topTable.add().expand().fill().uniform();
		topTable.add(catImg).padTop(40).width(catImg.getWidth()).height(catImg.getHeight());
		topTable.add().expand().fill().uniform();
		topTable.add(closeButton).width(closeButton.getWidth()).top().right();
		// The caller's click listener is attached before the popup's own callback, so it runs
		// first on a click.
		closeButton.addListener(closeButtonListener);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.closeButtonPressed();
			}
		});
		add(topTable).fillX();
		
		row();
		add(new Label(gameBundle.get("cat."+category+".minigame."+game+".name"), skin.get("font-40-bold", Label.LabelStyle.class))).padTop(20);
		row();
		add(new Label(bundle.get("level_up_message"), skin.get("font-32", Label.LabelStyle.class))).padTop(10);
		row();
		add().expand().fill();
		row();

		Drawable progressDrawable = skin.getDrawable("training_progress_bar_bg");
		Drawable barDrawable = skin.newDrawable("training_progress_bar", skin.getColor("cat."+category));
		progressBar = new MinigameProgressBar(progressDrawable, barDrawable, 0.25f, renderManager);
		add(progressBar);
		row();
		add().expand().fill();
		row();
		
		
		prevLevelBgTable = new Table();
		prevLevelBgTable.setBackground(skin.newDrawable("star2_bg", skin.getColor("cat."+category)));
		// Transform is enabled so rotation is drawn; the pivot is 500 units right of the badge's
		// right edge, so rotating swings the badge around a far point.
		prevLevelBgTable.setTransform(true);
		prevLevelBgTable.setOrigin(500+prevLevelBgTable.getPrefWidth(), 0);
		Table auxTable = new Table();
		auxTable.setBackground(skin.getDrawable("star2"));
		auxTable.add(new Label(""+level, skin.get("font-56-bold", Label.LabelStyle.class)));
		auxTable.setSize(auxTable.getPrefWidth(), auxTable.getPrefHeight());
		prevLevelBgTable.add(auxTable).size(auxTable.getWidth(), auxTable.getHeight());
		prevLevelBgTable.setSize(prevLevelBgTable.getPrefWidth(), prevLevelBgTable.getPrefHeight());
		
		currLevelBgTable = new Table();
		currLevelBgTable.setBackground(skin.newDrawable("star2_bg", skin.getColor("cat."+category)));
		currLevelBgTable.setTransform(true);
		// The pivot is 500 units left of the new badge's left edge, mirroring the previous badge's
		// pivot.
		currLevelBgTable.setOrigin(-500, 0);
		auxTable = new Table();
		auxTable.setBackground(skin.getDrawable("star2"));
		auxTable.add(new Label(""+(level+1), skin.get("font-56-bold", Label.LabelStyle.class)));
		auxTable.setSize(auxTable.getPrefWidth(), auxTable.getPrefHeight());
		currLevelBgTable.add(auxTable).size(auxTable.getPrefWidth(), auxTable.getPrefHeight());
		currLevelBgTable.setSize(currLevelBgTable.getPrefWidth(), currLevelBgTable.getPrefHeight());

		auxTable = new Table();
		auxTable.add(prevLevelBgTable);
		// A negative left pad equal to the new badge's width draws it on top of the previous
		// badge.
		auxTable.add(currLevelBgTable).padLeft(-currLevelBgTable.getWidth());
		prevLevelCell = auxTable.getCell(prevLevelBgTable);
		currLevelCell = auxTable.getCell(currLevelBgTable);
		add(auxTable);

		row();
		add().expand().fill();
		row();

		// Points per round come from the score levels list at index level-1 for the old level and
		// index level for the new one.
		prevPointsLabel = new Label(bundle.format("level_up_round_points", params.getScoreParams().getLevels().get(level-1).getPointsPerRound()), skin.get("font-40-bold", Label.LabelStyle.class));
		currPointsLabel = new Label(bundle.format("level_up_round_points", params.getScoreParams().getLevels().get(level).getPointsPerRound()), skin.get("font-40-bold", Label.LabelStyle.class));
		auxTable = new Table();
		auxTable.add(prevPointsLabel);
		auxTable.add(currPointsLabel);
		prevPointsCell = auxTable.getCell(prevPointsLabel);
		currPointsCell = auxTable.getCell(currPointsLabel);
		add(auxTable);
		row();
		add(new Label(bundle.get("level_up_round_points_desc"), skin.get("font-32", Label.LabelStyle.class))).padTop(20);
		row();
		add().fill().expand();
		row();
		
		// The animation restarts each time a focus-gained event reaches the popup; the event is
		// still passed on to the base handler.
		addListener(new FocusListener(){
			@Override
			public boolean handle(Event event) {
				if(event instanceof FocusEvent && ((FocusEvent)event).isFocused()){
					beginPopupAnimation();
				}
				return super.handle(event);
			}
		});
	}
	
	private void beginPopupAnimation() {
		// Layout runs first so the label positions measured below are current.
		layout();
		// Stops any tweens still running from an earlier showing so they do not fight the restart.
		tweenManager.killTarget(prevLevelCell);
		tweenManager.killTarget(progressBar);
		tweenManager.killTarget(prevPointsCell);
		tweenManager.killTarget(currPointsCell);
		prevLevelBgTable.setRotation(0);
		currLevelBgTable.setRotation(90);
		currLevelBgTable.clearActions();
		prevLevelBgTable.clearActions();
		prevPointsLabel.clearActions();
		currPointsLabel.clearActions();
		// The previous star starts displaced by 700 units of padding; the first tween eases its
		// bottom padding back to 0.
		prevLevelCell.padTop(-700);
		prevLevelCell.padBottom(700);
		progressBar.setPercent(0);
		// Point paddings are cleared and the inner table laid out so the stage x positions are
		// measured from the unshifted layout.
		prevPointsCell.padLeft(0).padRight(0);
		currPointsCell.padLeft(0).padRight(0);
		prevPointsCell.getTable().layout();
		
		cacheVec.set(0, 0);
		prevPointsLabel.localToStageCoordinates(cacheVec);
		final float prevLabelStageX = cacheVec.x;
		cacheVec.set(0, 0);
		currPointsLabel.localToStageCoordinates(cacheVec);
		final float currLabelStageX = cacheVec.x;

		// Target x centres each label in the popup, for example a popup at x 0 and width 660 with
		// a 200-wide label gives 230. If that label sits at stage x 130, the padding is 100.
		final float prevTargetX = getX() + getWidth()*0.5f - prevPointsLabel.getWidth()*0.5f;
		final float currTargetX = getX() + getWidth()*0.5f - currPointsLabel.getWidth()*0.5f;
		
		final float prevCenterPadding = (prevTargetX-prevLabelStageX);
		final float currCenterPadding = (currTargetX-currLabelStageX);
		
		// Equal and opposite left and right pads move the label without changing its cell's width;
		// the new label starts 500 units to the left.
		prevPointsCell.padLeft(prevCenterPadding);
		prevPointsCell.padRight(-prevCenterPadding);
		currPointsCell.padLeft(-500);
		currPointsCell.padRight(500);
		// Invalidating makes the next layout apply the new paddings.
		prevPointsCell.getTable().invalidate();
		currPointsCell.getTable().invalidate();
		
		prevLevelCell.getTable().invalidate();
		// After 0.5 s, bottom padding tweens to 0 over 1 s with elastic easing. On completion the
		// bar fills from 0 to 1 over 1.25 s. Then the new star rotates to 0 over 1.25 s, and only
		// after that the old star rotates to -90 over 1.25 s.
		Timeline.createSequence()
		.beginSequence()
			.delay(0.5f)
			.push(Tween.to(prevLevelCell, CellTweenAccessor.TYPE_PADDING_BOTTOM, 1f).target(0).ease(TweenEquations.easeOutElastic.p(1f))
					.setCallback(new TweenCallback(){
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							Tween.to(progressBar, MinigameProgressBarTweenAccessor.TYPE_PERCENT, 1.25f).target(1).setCallback(new TweenCallback(){
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									currLevelBgTable.addAction(Actions.sequence(
											Actions.rotateTo(0, 1.25f, Interpolation.exp5In)
											, Actions.run(new Runnable() {
												@Override
												public void run() {
													prevLevelBgTable.addAction(Actions.sequence(
															Actions.rotateTo(-90, 1.25f, Interpolation.exp5Out)
															, Actions.run(new Runnable() {
																@Override
																public void run() {
																	// Both timelines start together; the new label
																	// slides to centre after 0.5 s while the old label
																	// moves 500 units right after 1 s.
																	Timeline.createSequence()
																	.beginSequence()
																		.delay(0.5f)
																		.push(Tween.to(currPointsCell, CellTweenAccessor.TYPE_PADDING_LEFT, 0.75f).target(currCenterPadding))
																	.end().start(tweenManager);
																	Timeline.createSequence()
																	.beginSequence()
																		.delay(1f)
																		.push(Tween.to(prevPointsCell, CellTweenAccessor.TYPE_PADDING_LEFT, 0.75f).target(prevCenterPadding+500))
																	.end().start(tweenManager);
																}
															})));
												}
											})));
								}
							}).start(tweenManager);
						}
					}))
		.end()
		.start(tweenManager);
	}
}
