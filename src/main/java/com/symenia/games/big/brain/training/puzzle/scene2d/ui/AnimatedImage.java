/*
 * Image actor that swaps its drawable on each act to the animation frame for the elapsed time.
 * Time only advances while the image is active, so an inactive image keeps showing its current
 * frame, and resetAnim rewinds it to the first frame.
 */
package com.symenia.games.big.brain.training.puzzle.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimatedImage extends Image
{
    private Animation<Drawable> animation;
    private float stateTime = 0;
    private boolean active;
    private boolean looping;

    public AnimatedImage(Animation<Drawable> animation) {
        this.animation = animation;
        setDrawable(animation.getKeyFrame(0));
        setSize(getDrawable().getMinWidth(), getDrawable().getMinHeight());
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void resetAnim()
    {
        stateTime = 0;
    }

    public void setLooping (boolean looping)
    {
        this.looping = looping;
    }

    @Override
    public void act (float delta)
    {
        if(active) stateTime += delta;

        // The frame is set even while inactive, so a reset shows frame 0 on the very next act.
        setDrawable(animation.getKeyFrame(stateTime, looping));

        super.act(delta);
    }
}
