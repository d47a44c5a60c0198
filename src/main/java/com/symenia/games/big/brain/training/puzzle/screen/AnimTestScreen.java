/*
 * Loads a Spine skeleton and its atlas straight from internal files, centres it on the screen at
 * two-thirds scale and plays its "animation" clip once on track 0. Each frame, render advances the
 * animation by the frame time, poses the skeleton and draws it in one batch. dispose releases the
 * atlas that the constructor created.
 */
package com.symenia.games.big.brain.training.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.symenia.games.big.brain.training.puzzle.screenmanager.ScreenManager;

public class AnimTestScreen extends Screen{
    private Skeleton skeleton;
    private TextureAtlas atlas;
    AnimationState animState;

    public AnimTestScreen(BrainTrainingGame game) {
        super(game);
        setScreenManager(new ScreenManager());
        String filename = "spine/initial animation";

        // The atlas is built here rather than fetched from the asset manager, so this screen owns
        // it and disposes it itself.
        atlas = new TextureAtlas(Gdx.files.internal(filename + ".atlas"));
        SkeletonJson json = new SkeletonJson(atlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal(filename + ".json"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(screenWidth * 0.5f, screenHeight * 0.5f);
        skeleton.getRootBone().setScale(0.67f);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animState = new AnimationState(stateData);

        animState.setAnimation(0, "animation", false);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Order matters here: time advances, the state poses the bones, and then world transforms
        // are computed. Drawing without updateWorldTransform would show stale bone positions.
        animState.update(delta);
        animState.apply(skeleton);
        skeleton.updateWorldTransform();
        renderManager.beginBatch();
        renderManager.drawSkeleton(skeleton);
        renderManager.endBatch();
    }

    @Override
    public void dispose() {
        super.dispose();
        atlas.dispose();
    }
}
