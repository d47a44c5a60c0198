/*
 * Builds a row of ten bar slots showing the scores of up to ten saved trainings, or a single
 * folder icon when the list is null or empty. Each filled bar's ratio is that training's summed
 * scores over the largest summed max score among all trainings, so bars share one scale across the
 * row. Filled bars zoom on press and, when clicked, report their zero-based list position to the
 * caller's listener. Slots past the list's end show an empty bar image. Icon and bar styles are
 * looked up by names built from the training type.
 */
package com.symenia.games.big.brain.training.puzzle.screen.statsscreen.scene2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingGameSaveGO;
import com.symenia.games.big.brain.training.puzzle.savedatamanager.dailytraining.go.TrainingSaveGO;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ProgressBarTable;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.ShadowImage;
import com.symenia.games.big.brain.training.puzzle.scene2d.ui.listener.ZoomButtonListener;

public class TrainingStatsBarTable extends Table {

   public TrainingStatsBarTable(Skin skin, Array<TrainingSaveGO> trainingList, final int trainingType, final TrainingStatsBarTableListener listener) {
      super();
      setSize(650, 300);
      if(trainingList == null || trainingList.size == 0){
         add(new ShadowImage(skin.get("tr." + trainingType + ".folder_icon", ShadowImage.ShadowImageStyle.class)));
      } else {
         // maxPoints is the largest, over all trainings, of the sum of each game's max score; for
         // example, sums of 300 and 450 give 450.
         int maxPoints = 0;
         for(TrainingSaveGO trainingSave : trainingList){
            int points = 0;
            for(TrainingGameSaveGO gameSave : trainingSave.getGames()){
               points += gameSave.getMaxScore();
            }
            if(points > maxPoints){
               maxPoints = points;
            }
         }
         Image bar;
         Label label;
         // There are always ten slots. Slot i (1-based) is filled when the list has at least i
         // entries, so a list of 3 fills slots 1 to 3 and leaves 7 empty. Entries beyond the tenth
         // are not shown.
         for(int i = 1; i <= 10; i++){
            if(trainingList.size >= i){
               // Copied into a final local so that the click listener captures this slot's value.
               final int index = i - 1;
               Table holderTable = new Table();
               holderTable.setWidth(45);
               int points = 0;
               for(TrainingGameSaveGO gameSave : trainingList.get(index).getGames()){
                  points += gameSave.getScore();
               }
               label = new Label(points + "", skin.get("font-24-bold", Label.LabelStyle.class));
               Table labelTable = new Table();
               labelTable.add(label);
               holderTable.add(labelTable).padBottom(10f);
               holderTable.row();
               ProgressBarTable.ProgressBarTableStyle style = skin.get("tr." + trainingType + ".progress_bar", ProgressBarTable.ProgressBarTableStyle.class);
               // Ratio example: 300 scored against a maxPoints of 450 gives about 0.67.
               ProgressBarTable progressBarTable = new ProgressBarTable(style, points / (float)maxPoints);
               progressBarTable.addListener(new ZoomButtonListener());
               progressBarTable.addListener(new ClickListener(){
                  @Override
                  public void clicked(InputEvent event, float x, float y) {
                     listener.statsBarPressed(index);
                  }
               });
               holderTable.add(progressBarTable).size(progressBarTable.getWidth(), progressBarTable.getHeight());
               holderTable.row();
               holderTable.add(new Label(i + "", skin.get("font-16", Label.LabelStyle.class))).padTop(10f);
               // Both branches use width 45, padding 11 and bottom alignment, so filled and empty
               // slots line up along the base.
               add(holderTable).width(holderTable.getWidth()).pad(11f).bottom();
            } else {
               bar = new Image(skin.getDrawable("tr." + trainingType + ".progress_bar_empty"));
               label = new Label(i + "", skin.get("font-16", Label.LabelStyle.class));
               Table holderTable = new Table();
               holderTable.setWidth(45);
               holderTable.add(bar);
               holderTable.row();
               holderTable.add(label).padTop(10f);
               add(holderTable).width(holderTable.getWidth()).pad(11f).bottom();
            }
         }
      }
   }

   /**
    * Callback for bar clicks; index is the zero-based position in the list passed to the
    * constructor.
    */
   public interface TrainingStatsBarTableListener {
      public void statsBarPressed(int index);
   }
}
