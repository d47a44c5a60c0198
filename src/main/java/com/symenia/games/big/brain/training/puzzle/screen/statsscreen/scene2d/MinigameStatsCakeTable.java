/*
 * Draws a pie-style summary of per-category scores: a background disc, a rotated wedge for each
 * category that has a score, and a radiating line and label table for every category. The wedges,
 * lines and label tables are built in the constructor but are never added as children. So act
 * advances the wedges by hand, and draw positions everything around the background's center in
 * stage coordinates each frame. A listener on the background maps a touch's angle to a wedge,
 * zooms the wedge while it is pressed, and on click opens the stats screen for that category. The
 * per-category lists share one index per category.
 */
package com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.gameparams.CategoryParamsGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.minigame.go.MinigameSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressCakeTable;
import com.symenia.games.big.brain.training.puzzle.screen.statsscreen.MinigameStatsScreen;

public class MinigameStatsCakeTable extends Table {

   /**
    * Wedges are placed at the center plus this offset, and their origin is set to its negation so
    * that rotation pivots on the center itself.
    */
   private static final Vector2 cake_offset = new Vector2(-2,-2);

   /**
    * One entry per category in category order, null where the category has no score, which keeps
    * indices aligned with cakeLines, lineEnds and cakeTables.
    */
   private Array<ProgressCakeTable> progressCakeTables;
   private Array<Image> cakeLines;
   /**
    * Position of each label table relative to the background center, computed once in the
    * constructor and clamped horizontally at draw time.
    */
   private Array<Vector2> lineEnds;
   private Array<Table> cakeTables;
   private Image bgImage;
   private Vector2 cacheVec;
   /**
    * Index of the wedge under the current press, or -1 when there is none.
    */
   private int selectedCakeIndex;

   public MinigameStatsCakeTable(final Skin skin, final BrainTrainingGame game) {
      super();
      progressCakeTables = new Array<ProgressCakeTable>();
      cakeLines = new Array<Image>();
      lineEnds = new Array<Vector2>();
      cakeTables = new Array<Table>();
      cacheVec = new Vector2();
      selectedCakeIndex = -1;
      // The 720 width is also the bound used to clamp label tables in draw.
      setSize(720, 780);
      I18NBundle i18NBundle = game.assetManager.getAsset("i18n/categories", I18NBundle.class);
      bgImage = new Image(skin.getDrawable("cake_bg"));
      bgImage.setSize(bgImage.getPrefWidth(), bgImage.getPrefHeight());
      bgImage.setOrigin(bgImage.getWidth() * 0.5f, bgImage.getHeight() * 0.5f);
      add(bgImage).size(bgImage.getWidth(), bgImage.getHeight());
      bgImage.setTouchable(Touchable.enabled);
      bgImage.addListener(new ClickListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (!super.touchDown(event, x, y, pointer, button)) {
               return false;
            }
            // Touch coordinates are local to the background, so its center is at half its size.
            float px = bgImage.getWidth() * 0.5f;
            float py = bgImage.getHeight() * 0.5f;
            selectedCakeIndex = -1;
            // Polar angle of the touch around the center, normalized to 0..360 below so it can be
            // compared with the wedge bounds.
            float angle = MathUtils.atan2(y - py, x - px) * MathUtils.radiansToDegrees;
            if (angle < 0) {
               angle += 360;
            }
            for (int i = 0; i < progressCakeTables.size; i++) {
               ProgressCakeTable progressCakeTable = progressCakeTables.get(i);
               if (progressCakeTable != null) {
                  // Each wedge covers the 72 degrees from rotation+18 to rotation+90. Example: a
                  // wedge rotated -72 spans -54..18, which normalizes to 306..18, so endAngle <
                  // startAngle and the else branch accepts angles at or above 306 or at or below
                  // 18.
                  float startAngle = progressCakeTable.getRotation() + 18;
                  float endAngle = progressCakeTable.getRotation() + 90;
                  if (startAngle < 0) {
                     startAngle += 360;
                  }
                  if (endAngle < 0) {
                     endAngle += 360;
                  }
                  if (endAngle > startAngle) {
                     if (angle >= startAngle && angle <= endAngle) {
                        // The stored category id is then used as the list index in the zoom calls
                        // that follow.
                        selectedCakeIndex = (Integer) progressCakeTable.getUserObject();
                     }
                  } else {
                     if (angle >= startAngle || angle <= endAngle) {
                        selectedCakeIndex = (Integer) progressCakeTable.getUserObject();
                     }
                  }
               }
            }
            if (selectedCakeIndex != -1) {
               progressCakeTables.get(selectedCakeIndex).zoomOut();
            }
            return true;
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // ClickListener fires clicked from inside super.touchUp while selectedCakeIndex still
            // holds the wedge, so the reset must come after this call.
            super.touchUp(event, x, y, pointer, button);
            if (selectedCakeIndex != -1) {
               progressCakeTables.get(selectedCakeIndex).zoomIn();
               selectedCakeIndex = -1;
            }
         }

         @Override
         public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            // Dragging off the background shrinks the wedge but keeps the selection, so enter can
            // enlarge it again if the pointer returns.
            if (selectedCakeIndex != -1) {
               progressCakeTables.get(selectedCakeIndex).zoomIn();
            }
         }

         @Override
         public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
            if (selectedCakeIndex != -1) {
               progressCakeTables.get(selectedCakeIndex).zoomOut();
            }
         }

         @Override
         public void clicked(InputEvent event, float x, float y) {
            if (selectedCakeIndex != -1) {
               game.soundManager.playSound(game.buttonSound);
               game.setScreen(new MinigameStatsScreen(game, selectedCakeIndex, 0));
            }
         }
      });
      Drawable lineDrawable = skin.getDrawable("cake_graph_line");
      Drawable line2Drawable = skin.getDrawable("cake_table_line");
      // The division is done on integers before conversion to float. With 5 categories each step
      // is 72 degrees, and rotation runs 0, -72, -144 and so on.
      float rotationOffset = 360 / game.gameParams.getCategories().size;
      float rotation = 0;
      for (CategoryParamsGO categoryParams : game.gameParams.getCategories()) {
         Array<MinigameSaveGO> lastPlays = game.minigameSaveManager.getLastPlays(categoryParams.getId());
         // Highest possible total over ten plays: rounds times the last level's points per round,
         // times 10.
         int maxScore = game.gameParams.getScoreParams().getRounds() * game.gameParams.getScoreParams().getLevels().get(game.gameParams.getScoreParams().getLevels().size - 1).getPointsPerRound() * 10;
         int totalScore = 0;
         for (MinigameSaveGO minigameSave : lastPlays) {
            totalScore += minigameSave.getScore();
         }
         int averageScore = 0;
         if (lastPlays.size > 0) {
            averageScore = totalScore / lastPlays.size;
         }
         // With fewer than ten plays, the missing plays are filled with the average. Example: 4
         // plays totaling 400 give an average of 100, and 6 more add 600 for a total of 1000. With
         // no plays the total stays 0.
         if (lastPlays.size < 10 && lastPlays.size > 0) {
            for (int i = 0; i < 10 - lastPlays.size; i++) {
               totalScore += averageScore;
            }
         }
         Table cakeTable = new Table();
         Label.LabelStyle labelStyle = new Label.LabelStyle();
         labelStyle.font = skin.getFont("orator-32");
         labelStyle.fontColor = categoryParams.getFontColor();
         cakeTable.add(new Label(totalScore + "", labelStyle));
         cakeTable.row();
         cakeTable.add(new Image(line2Drawable)).expandX().fillX();
         cakeTable.row();
         cakeTable.add(new Label(i18NBundle.get("cat." + categoryParams.getId() + ".name"), skin.get("font-24-bold", Label.LabelStyle.class)));
         cakeTable.pack();
         cakeTables.add(cakeTable);
         Image cakeLine = new Image(lineDrawable);
         cakeLine.setSize(cakeLine.getPrefWidth(), cakeLine.getPrefHeight());
         cakeLine.setOrigin(0, cakeLine.getHeight() * 0.5f);
         // 54 is the middle of a wedge's 18..90 span, so the line points through the wedge's
         // center. For example, rotations 0 and -72 give 54 and 342 after normalizing.
         final float ROTATION_CORRECTION = 54;
         float angle = ROTATION_CORRECTION + rotation;
         if (angle < 0) {
            angle += 360;
         }
         // Line end relative to the center, since the line is rotated about its left-middle
         // origin.
         float x = MathUtils.cosDeg(angle) * cakeLine.getWidth();
         float y = MathUtils.sinDeg(angle) * cakeLine.getWidth();
         float tableX;
         float tableY;
         // Labels for lines in the upper half sit 30 above the line end; the rest sit with their
         // top 30 below it.
         if (angle < 180) {
            tableX = x - cakeTable.getWidth() * 0.5f;
            tableY = y + 30;
         } else {
            tableX = x - cakeTable.getWidth() * 0.5f;
            tableY = y - (cakeTable.getHeight() + 30);
         }
         lineEnds.add(new Vector2(tableX, tableY));
         cakeLine.setRotation(angle);
         cakeLines.add(cakeLine);
         // Categories with no score get no wedge but still get a line and a label.
         if (totalScore > 0) {
            ProgressCakeTable.ProgressCakeTableStyle style = skin.get("cat." + categoryParams.getId() + ".progress_cake", ProgressCakeTable.ProgressCakeTableStyle.class);
            // The fill ratio is the padded total over maxScore.
            ProgressCakeTable progressCakeTable = new ProgressCakeTable(style, totalScore / (float) maxScore);
            progressCakeTable.setTransform(true);
            progressCakeTable.setRotation(rotation);
            progressCakeTable.setOrigin(-cake_offset.x, -cake_offset.y);
            // The click listener reads this id back as the selected index.
            progressCakeTable.setUserObject(categoryParams.getId());
            progressCakeTables.add(progressCakeTable);
         } else {
            progressCakeTables.add(null);
         }
         rotation -= rotationOffset;
      }
   }

   @Override
   public void act(float delta) {
      // Wedges are not children of this table, so super.act does not reach them.
      super.act(delta);
      for (ProgressCakeTable progressCakeTable : progressCakeTables) {
         if (progressCakeTable != null) {
            progressCakeTable.act(delta);
         }
      }
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // After the table draws its children (the background), lines, wedges and labels are drawn
      // over it in that order.
      super.draw(batch, parentAlpha);
      cacheVec.set(0, 0);
      // Converts the background's origin to stage coordinates; the overlay actors are positioned
      // with these absolute values every frame.
      bgImage.localToStageCoordinates(cacheVec);
      float posX = cacheVec.x + bgImage.getWidth() * 0.5f;
      float posY = cacheVec.y + bgImage.getHeight() * 0.5f;
      for (Image cakeLine : cakeLines) {
         cakeLine.setPosition(posX, posY - cakeLine.getHeight() * 0.5f);
         cakeLine.draw(batch, parentAlpha);
      }
      for (ProgressCakeTable progressCakeTable : progressCakeTables) {
         if (progressCakeTable != null) {
            progressCakeTable.setPosition(cake_offset.x + posX, cake_offset.y + posY);
            progressCakeTable.draw(batch, parentAlpha);
         }
      }
      final float MARGIN = 30;
      for (int i = 0; i < cakeTables.size; i++) {
         Table table = cakeTables.get(i);
         Vector2 lineEnd = lineEnds.get(i);
         float tx = lineEnd.x + posX;
         float ty = lineEnd.y + posY;
         // Keeps each label at least 30 from the 0 and 720 edges horizontally; only x is clamped.
         if (tx < MARGIN) {
            tx = MARGIN;
         } else if (tx > 720 - table.getWidth() - MARGIN) {
            tx = 720 - table.getWidth() - MARGIN;
         }
         table.setPosition(tx, ty);
         table.draw(batch, parentAlpha);
      }
   }

}
