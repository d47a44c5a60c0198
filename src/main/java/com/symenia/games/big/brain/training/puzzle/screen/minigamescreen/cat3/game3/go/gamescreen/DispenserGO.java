/*
 * Animates a faucet filling a glass and decides whether the player closed it between two marked
 * fill levels. The constructor loads skin regions, builds the sprites and adds them to the
 * screen's roundEffectSprites list. init then loads one item's art and fill limits, and
 * setPosition lays the sprites out around the glass; setPosition reads the height and limits that
 * init stores, so init must come first. Each frame update raises the water while the state is
 * filling, and touchDispenser ends the filling. draw paints everything in a fixed back-to-front
 * order.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.gamescreen;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.big.brain.training.puzzle.rendermanager.RenderManager;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.MinigameScreen;
import com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game3.go.levelfile.ItemGO;

public class DispenserGO {
    /**
     * Values returned by getState: filling while water rises, overflowed when the red water shows
     * a failed round, stopped when the faucet was closed between the two lines.
     */
    public static final int state_filling = 0;
    public static final int state_overflowed = 1;
    public static final int state_stopped = 2;
    /**
     * The limit lines blink for 3 seconds, toggling every 0.1 seconds; 0.1 is also the frame time
     * of the ripple animation.
     */
    private static final float blink_time = 3f;
    private static final float blink_interval = 0.1f;
    /**
     * Drop angles lie between 225 and 315 degrees, a cone pointing straight down at 270, so each
     * drop falls while drifting up to 45 degrees to either side.
     */
    private static final float water_drop_max_angle = 315;
    private static final float water_drop_min_angle = 225;
    /**
     * A drop is respawned once it falls 50 px below the faucet's bottom edge; at 200 px/s straight
     * down that takes 0.25 s.
     */
    private static final float water_drop_max_dst = 50;
    private static final float water_drop_speed = 200;
    /**
     * Stream streak sprites fall at this many pixels per second.
     */
    private static final float stream_anim_speed = 1000;

    private Skin skin;
    private float height;
    private float width;
    private int state;

    private ItemGO item;
    private boolean hasAnimation;
    private Animation<TextureRegion> itemAnimRegion;
    private Animation<TextureRegion> rippleAnimation;

    private boolean showLines;
    private float blinkTime;
    private float blinkInterval;

    private float minFill;
    private float maxFill;
    /**
     * Fill is kept as seconds of pouring, not as a fraction; the fill fraction is currFill /
     * fillTime.
     */
    private float currFill;
    private float fillTime;

    private TextureRegion faucetOpenRegion;
    private TextureRegion faucetClosedRegion;
    private TextureRegion waterRegion;
    private TextureRegion redWaterRegion;
    private TextureRegion waterDropRegion;
    private TextureRegion redWaterDropRegion;

    private Sprite faucetSprite;
    private Sprite streamSprite;
    private Sprite streamShadowSprite;
    private Sprite glassOutlineSprite;
    private Sprite glassBgSprite;
    private Sprite waterSprite;
    private Sprite minLineSprite;
    private Sprite maxLineSprite;
    private Sprite waterRipplesSprite;
    private Sprite itemAnimationSprite;
    private Array<Sprite> streamAnimationSprites;
    private Array<Sprite> waterDropSprites;
    private Array<Float> waterDropAngles;

    private float animTime;

    /**
     * Sets a default height of 720, used until init replaces it with the container height.
     */
    public DispenserGO(Skin skin, MinigameScreen minigameScreen) {
        height = 720;
        this.skin = skin;
        faucetOpenRegion = skin.getRegion("faucet_open");
        faucetClosedRegion = skin.getRegion("faucet_closed");
        waterRegion = skin.getRegion("water");
        redWaterRegion = skin.getRegion("water_red");
        waterDropRegion = skin.getRegion("water_drop");
        redWaterDropRegion = skin.getRegion("red_water_drop");

        faucetSprite = new Sprite(faucetOpenRegion);
        streamSprite = new Sprite(waterRegion);
        streamShadowSprite = new Sprite(skin.getRegion("water_drop_shadow"));
        glassOutlineSprite = new Sprite();
        glassBgSprite = new Sprite();
        waterSprite = new Sprite(waterRegion);
        minLineSprite = new Sprite();
        maxLineSprite = new Sprite();
        waterRipplesSprite = new Sprite();
        itemAnimationSprite = new Sprite();

        streamAnimationSprites = new Array<Sprite>();
        // Six streak sprites, three of each frame, scroll down the stream to make it look like it
        // is flowing.
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_1")));
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_1")));
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_1")));
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_2")));
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_2")));
        streamAnimationSprites.add(new Sprite(skin.getRegion("stream_anim_2")));
        waterDropSprites = new Array<Sprite>();
        waterDropAngles = new Array<Float>();
        // Five drops, each with its own travel angle stored at the same index in waterDropAngles.
        for (int i = 0; i < 5; i++){
            waterDropSprites.add(new Sprite(waterDropRegion));
            waterDropAngles.add(0f);
        }

        minigameScreen.roundEffectSprites.add(faucetSprite);
        minigameScreen.roundEffectSprites.add(streamSprite);
        minigameScreen.roundEffectSprites.add(streamShadowSprite);
        minigameScreen.roundEffectSprites.add(glassOutlineSprite);
        minigameScreen.roundEffectSprites.add(waterSprite);
        minigameScreen.roundEffectSprites.add(minLineSprite);
        minigameScreen.roundEffectSprites.add(maxLineSprite);
        minigameScreen.roundEffectSprites.add(waterRipplesSprite);
        minigameScreen.roundEffectSprites.addAll(streamAnimationSprites);
        minigameScreen.roundEffectSprites.addAll(waterDropSprites);
        minigameScreen.roundEffectSprites.add(itemAnimationSprite);
    }

    /* INTERFACE */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getState() {
        return state;
    }
    /* INTERFACE */

    public void init(ItemGO item, float minFill, float maxFill, float fillTime, float startFill, float containerHeight) {
        this.minFill = minFill;
        this.maxFill = maxFill;
        this.fillTime = fillTime;
        this.height = containerHeight;

        showLines = true;
        blinkTime = 0;
        blinkInterval = 0;

        this.item = item;
        hasAnimation = item.getAnimation() != null;

        faucetSprite.setRegion(faucetOpenRegion);
        glassOutlineSprite.setRegion(skin.getRegion(item.getOutline()));
        glassBgSprite.setRegion(skin.getRegion(item.getOverlay()));
        minLineSprite.setRegion(skin.getRegion(item.getLimitLine()));
        // Both limit lines share one region, so they have the same size.
        maxLineSprite.setRegion(skin.getRegion(item.getLimitLine()));

        glassOutlineSprite.setSize(glassOutlineSprite.getRegionWidth(), glassOutlineSprite.getRegionHeight());
        glassBgSprite.setSize(glassBgSprite.getRegionWidth(), glassBgSprite.getRegionHeight());
        minLineSprite.setSize(minLineSprite.getRegionWidth(), minLineSprite.getRegionHeight());
        maxLineSprite.setSize(maxLineSprite.getRegionWidth(), maxLineSprite.getRegionHeight());
        // Water is 6 px narrower than the glass; setPosition shifts it right by 3 so it sits
        // inside the walls. Its height starts at 0 and update sets it.
        waterSprite.setSize(glassBgSprite.getWidth() - 6, 0);

        Array<TextureRegion> rippleFrames = new Array<TextureRegion>();
        for (String region : item.getRipples()){
            rippleFrames.add(skin.getRegion(region));
        }
        rippleAnimation = new Animation<TextureRegion>(blink_interval, rippleFrames, Animation.PlayMode.LOOP);
        // animTime is not reset here, so the ripple and item animations carry on from the time
        // they reached in the last round.
        waterRipplesSprite.setRegion(rippleAnimation.getKeyFrame(animTime));
        waterRipplesSprite.setSize(waterRipplesSprite.getRegionWidth(), waterRipplesSprite.getRegionHeight());

        width = glassBgSprite.getWidth();
        state = state_filling;
        currFill = fillTime * startFill;

        // Drops start at random points in the band 50 px below the faucet, using the stream and
        // faucet positions left by the last setPosition call.
        for (int i = 0; i < waterDropSprites.size; i++){
            waterDropSprites.get(i).setPosition(
                    MathUtils.random(streamSprite.getX(), streamSprite.getX() + streamSprite.getWidth()),
                    MathUtils.random(faucetSprite.getY() - water_drop_max_dst, faucetSprite.getY())
            );
            waterDropAngles.set(i, MathUtils.random(water_drop_min_angle, water_drop_max_angle));
        }

        // Puts back the normal blue regions, since a previous round may have left them red.
        waterSprite.setRegion(waterRegion);
        streamSprite.setRegion(waterRegion);
        for (Sprite sprite : waterDropSprites){
            sprite.setRegion(waterDropRegion);
        }

        if (hasAnimation){
            Array<TextureRegion> textureFrames = new Array<TextureRegion>();
            for (String region : item.getAnimation().getSprites()){
                textureFrames.add(new TextureRegion(skin.getRegion(region)));
            }
            // The item animation plays forward and then backward in a loop.
            itemAnimRegion = new Animation<TextureRegion>(item.getAnimation().getFrameTime(), textureFrames, Animation.PlayMode.LOOP_PINGPONG);
        }
    }

    public void setPosition(float x, float y){
        glassOutlineSprite.setPosition(x, y);
        glassBgSprite.setPosition(x, y);
        // The 3 px offset matches the 6 px narrower water width set in init.
        waterSprite.setPosition(x + 3, y);
        // Each line is centred across the glass, with its middle at the glass height times its
        // fill fraction. Example: glass height 200 and minFill 0.4 put the line's centre 80 px
        // above the glass bottom.
        minLineSprite.setPosition(
                glassBgSprite.getX() + glassBgSprite.getWidth() * 0.5f - minLineSprite.getWidth() * 0.5f,
                glassBgSprite.getY() + glassBgSprite.getHeight() * minFill - minLineSprite.getHeight() * 0.5f
        );
        maxLineSprite.setPosition(
                glassBgSprite.getX() + glassBgSprite.getWidth() * 0.5f - maxLineSprite.getWidth() * 0.5f,
                glassBgSprite.getY() + glassBgSprite.getHeight() * maxFill - minLineSprite.getHeight() * 0.5f
        );
        // The faucet's top edge sits at y + height, so the container height set in init decides
        // how far above the glass it hangs.
        faucetSprite.setPosition(
                glassBgSprite.getX() + glassBgSprite.getWidth() * 0.5f - faucetSprite.getWidth() * 0.5f,
                y + height - faucetSprite.getHeight()
        );
        // The 30 px wide stream spans from the glass bottom up to the faucet's lower edge; the
        // water and glass drawn over it hide its lower part.
        streamSprite.setSize(30, faucetSprite.getY() - glassBgSprite.getY());
        streamSprite.setPosition(
                glassBgSprite.getX() + glassBgSprite.getWidth() * 0.5f - streamSprite.getWidth() * 0.5f,
                glassBgSprite.getY()
        );
        waterRipplesSprite.setPosition(
                glassBgSprite.getX() + glassBgSprite.getWidth() * 0.5f - waterRipplesSprite.getWidth() * 0.5f,
                waterSprite.getY() + waterSprite.getHeight()
        );
        streamShadowSprite.setPosition(
                streamSprite.getX(),
                streamSprite.getY() + streamSprite.getHeight() - streamShadowSprite.getHeight()
        );
        // Streaks start at random heights along the stream, so they do not all fall in step.
        for (Sprite sprite : streamAnimationSprites){
            sprite.setPosition(
                    MathUtils.random(streamSprite.getX(), streamSprite.getX() + streamSprite.getWidth() - sprite.getWidth()),
                    MathUtils.random(streamSprite.getY(), streamSprite.getY() + streamSprite.getHeight() + sprite.getHeight())
            );
        }

        if (hasAnimation){
            itemAnimationSprite.setPosition(
                    glassBgSprite.getX() + item.getAnimation().getPosition().x,
                    glassBgSprite.getY() + item.getAnimation().getPosition().y
            );
        }
    }

    /**
     * Toggles showLines every 0.1 s until 3 s have passed since init, then leaves the lines shown.
     * update forces showLines back to true on each frame while filling, so while filling the
     * blinking has no lasting effect.
     */
    public void updateBlink(float delta) {
        blinkTime += delta;
        blinkInterval += delta;
        if (blinkTime >= blink_time) {
            showLines = true;
        } else {
            if (blinkInterval >= blink_interval) {
                blinkInterval = 0;
                showLines = !showLines;
            }
        }
    }

    /**
     * Does nothing unless filling, so after an overflow or a stop the water and drops freeze where
     * they are.
     */
    public void update(float delta) {
        if (state == state_filling) {
            showLines = true;
            animTime += delta;

            currFill += delta;
            waterRipplesSprite.setRegion(rippleAnimation.getKeyFrame(animTime));
            // Water height is the glass height times the fill fraction. Example: a glass 200 px
            // tall with currFill 2 and fillTime 4 gives 100 px.
            waterSprite.setSize(glassBgSprite.getWidth() - 6, glassBgSprite.getHeight() * currFill / fillTime);
            waterRipplesSprite.setPosition(waterSprite.getX(), waterSprite.getY() + waterSprite.getHeight());
            for (Sprite sprite : streamAnimationSprites){
                sprite.setY(sprite.getY() - stream_anim_speed * delta);
                // A streak that drops below the water surface is moved back to the top of the
                // stream, at an x chosen so that it stays inside the stream's width.
                if (sprite.getY() < waterSprite.getY() + waterSprite.getHeight()){
                    sprite.setY(streamSprite.getY() + streamSprite.getHeight());
                    sprite.setX(MathUtils.random(streamSprite.getX() + sprite.getWidth() * 0.5f, streamSprite.getX() + streamSprite.getWidth() - sprite.getWidth() * 0.5f));
                }
            }
            for (int i = 0; i < waterDropSprites.size; i++){
                Sprite sprite = waterDropSprites.get(i);
                float angle = waterDropAngles.get(i);
                // Each drop moves 200 px/s along its angle; cos and sin take degrees, so at 270
                // the drop moves straight down.
                sprite.setPosition(
                        sprite.getX() + water_drop_speed * delta * MathUtils.cosDeg(angle),
                        sprite.getY() + water_drop_speed * delta * MathUtils.sinDeg(angle)
                );
                if (sprite.getY() <= faucetSprite.getY() - water_drop_max_dst){
                    sprite.setPosition(
                            MathUtils.random(streamSprite.getX(), streamSprite.getX() + streamSprite.getWidth()),
                            faucetSprite.getY()
                    );
                    waterDropAngles.set(i, MathUtils.random(water_drop_min_angle, water_drop_max_angle));
                }
            }
            // Reaching the upper line ends the round as overflowed and turns the water, stream and
            // drops red. This check runs after the fill is raised, so it uses this frame's level.
            if (currFill / fillTime >= maxFill) {
                state = state_overflowed;
                waterSprite.setRegion(redWaterRegion);
                streamSprite.setRegion(redWaterRegion);
                for (Sprite sprite : waterDropSprites){
                    sprite.setRegion(redWaterDropRegion);
                }
            }
            // Frames are sized to each key frame's region, since frames may differ in size.
            if (itemAnimRegion != null) {
                itemAnimationSprite.setRegion(itemAnimRegion.getKeyFrame(animTime));
                itemAnimationSprite.setSize(itemAnimationSprite.getRegionWidth(), itemAnimationSprite.getRegionHeight());
            }
        }
    }

    /**
     * Only a touch on the faucet or the glass counts, and only while filling. The faucet is drawn
     * as closed either way. A fill fraction between the two lines, with both ends included, stops
     * the round. A fraction below the lower line counts as a failure and uses the same red
     * overflowed look.
     */
    public void touchDispenser(float x, float y) {
        if (state == state_filling && (faucetSprite.getBoundingRectangle().contains(x, y) || glassBgSprite.getBoundingRectangle().contains(x, y))) {
            faucetSprite.setRegion(faucetClosedRegion);
            if (currFill / fillTime >= minFill && currFill / fillTime <= maxFill) {
                state = state_stopped;
            } else if (currFill / fillTime < minFill) {
                state = state_overflowed;
                waterSprite.setRegion(redWaterRegion);
                streamSprite.setRegion(redWaterRegion);
                for (Sprite sprite : waterDropSprites){
                    sprite.setRegion(redWaterDropRegion);
                }
            }
        }
    }

    /**
     * Back to front: water, ripples (only while filling) and the glass overlay, then the stream
     * and its effects, the faucet, the item animation, the outline, and last the limit lines when
     * showLines is true.
     */
    public void draw(RenderManager renderManager) {
        renderManager.drawSprite(waterSprite);
        if (state == state_filling) {
            renderManager.drawSprite(waterRipplesSprite);
        }
        renderManager.drawSprite(glassBgSprite);
        renderManager.drawSprite(streamSprite);
        renderManager.drawSprite(streamShadowSprite);
        for (Sprite sprite : streamAnimationSprites){
            renderManager.drawSprite(sprite);
        }
        for (Sprite sprite : waterDropSprites){
            renderManager.drawSprite(sprite);
        }
        renderManager.drawSprite(faucetSprite);
        if (hasAnimation) {
            renderManager.drawSprite(itemAnimationSprite);
        }
        renderManager.drawSprite(glassOutlineSprite);
        if (showLines) {
            renderManager.drawSprite(minLineSprite);
            renderManager.drawSprite(maxLineSprite);
        }
    }
}
