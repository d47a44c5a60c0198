/*
 * Gathers the game's libGDX rendering objects: a SpriteBatch, a PolygonSpriteBatch, a
 * ShapeRenderer, a Spine SkeletonRenderer, a game camera and a HUD camera each with a
 * FillViewport, and a scene2d Stage for HUD widgets that shares the SpriteBatch. setScreenSize and
 * setHudSize must run before the coordinate, resize, clip and camera-switch methods, which
 * dereference the cameras and viewports they create. Draw methods forward to one renderer and
 * expect the caller to have opened it with the matching begin method. setGameCamera and
 * setHudCamera choose which projection all three renderers use.
 */
package com.symenia.games.big.brain.training.puzzle.rendermanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class RenderManager {
	
	public static final float default_width = 720;
	/**
	 * Keeps the screen's aspect ratio at a width of 720, e.g. a 1080×1920 screen gives 720 × 1920
	 * / 1080 = 1280; it is computed at class load, so Gdx.graphics must already exist.
	 */
	public static final float default_height = 720 * (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
	
	//Game interface
	private OrthographicCamera camera;
	private OrthographicCamera hudCamera;
	private Viewport hudViewport;
	private Viewport viewport;

	/**
	 * Reused by beginHudClip for each scissor calculation.
	 */
	private Rectangle scissors = new Rectangle();
	
	private SpriteBatch batcher;
	private ShapeRenderer shapeRenderer;
	private SkeletonRenderer skeletonRenderer;
	private PolygonSpriteBatch polyBatch;
	
	//HUD Interface
	private Stage hudStage;
	
	
	//cache
	private Vector2 cacheVec2 = new Vector2();
	/**
	 * Both coordinate methods return the same cacheVec2 instance, overwritten on the next call, so
	 * callers must copy any result they keep.
	 */
	private Vector3 cacheVec3 = new Vector3();
	
	public RenderManager(){
		batcher = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		skeletonRenderer = new SkeletonRenderer();
		polyBatch = new PolygonSpriteBatch();
		
		// The stage shares batcher, and Stage.draw sets the batch's projection to the stage
		// camera, so call setGameCamera after drawStage before more game drawing.
		hudStage = new Stage(new FillViewport(default_width, default_height), batcher);
	}

	public void setScreenSize(float width,float height) {
	    // Centring the camera on half the size puts world (0,0) at the bottom-left of the view.
	    camera = new OrthographicCamera(width, height);
	    camera.position.set(width/2, height/2, 0);
	    camera.update();
	    batcher.setProjectionMatrix(camera.combined);
	    shapeRenderer.setProjectionMatrix(camera.combined);
	    polyBatch.setProjectionMatrix(camera.combined);
	    viewport = new FillViewport(width, height, camera);
	}
	
	/**
	 * Only the camera is updated; call setGameCamera afterwards so the renderers pick up the moved
	 * projection.
	 */
	public void moveCameraBy(float x, float y, float z){
	    camera.position.set(camera.position.x + x, camera.position.y + y, camera.position.z + z);
	    camera.update();
	}

	public void setHudSize(float width,float height) {
		hudCamera = new OrthographicCamera(width, height);
		hudCamera.position.set(width*0.5f, height*0.5f, 0);
		hudCamera.update();
		hudViewport = new FillViewport(width, height, hudCamera);
		hudViewport.setScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		hudStage.setViewport(hudViewport);
	}

	public float getHudWidth() {
		return hudCamera.viewportWidth;
	}

	public float getHudHeight() {
		return hudCamera.viewportHeight;
	}
	
	public void registerStageInputs(InputMultiplexer inputMultiplexer){
		inputMultiplexer.addProcessor(hudStage);
	}
	
	/* ACTIONS */
	public void resizeScreen(int width, int height){
		// Needs both setScreenSize and setHudSize to have run, since each creates one of these
		// viewports.
		viewport.update(width, height);
		hudViewport.update(width, height);
	}
	
	/**
	 * Unprojects a y-down screen point against the full window into game-world units.
	 */
	public Vector2 screenToGameCoords(int x, int y){
		cacheVec3.set(x, y, 0);
		camera.unproject(cacheVec3);
		cacheVec2.set(cacheVec3.x, cacheVec3.y);
		return cacheVec2;
	}
	
	/**
	 * project returns y-up window coordinates, while unproject expects y-down input, hence the
	 * flip: on a 1920-high screen a projected y of 1820 becomes 100 before HUD unprojection.
	 */
	public Vector2 gameToHudCoordinates(float x, float y){
	    cacheVec3.set(x, y, 0);
	    camera.project(cacheVec3);
	    cacheVec3.y = Gdx.graphics.getHeight() - cacheVec3.y;
	    hudCamera.unproject(cacheVec3);
	    cacheVec2.set(cacheVec3.x, cacheVec3.y);
	    return cacheVec2;
	}
	
   public void setGameCamera() {
        batcher.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        polyBatch.setProjectionMatrix(camera.combined);
    }

    public void setHudCamera() {
        batcher.setProjectionMatrix(hudCamera.combined);
        shapeRenderer.setProjectionMatrix(hudCamera.combined);
        polyBatch.setProjectionMatrix(hudCamera.combined);
    }
	
	public void setColor(Color color){
		batcher.setColor(color);
		polyBatch.setColor(color);
		shapeRenderer.setColor(color);
	}
	
	/**
	 * Keeps each renderer's current RGB and replaces only alpha.
	 */
	public void setAlfa(float alfa){
		batcher.setColor(batcher.getColor().r, batcher.getColor().g, batcher.getColor().b, alfa);
		polyBatch.setColor(polyBatch.getColor().r, polyBatch.getColor().g, polyBatch.getColor().b, alfa);
		shapeRenderer.setColor(shapeRenderer.getColor().r, shapeRenderer.getColor().g, shapeRenderer.getColor().b, alfa);
	}
	
	public void clearHUD(){
		hudStage.clear();
	}
	
	public void addStageActor(Actor actor){
		hudStage.addActor(actor);
	}
	
	public void removeStageActor(Actor actor){
		// Removes only actors that sit directly under the stage root; nested or detached actors
		// are left alone.
		if(actor.getParent() != null && actor.getParent() == hudStage.getRoot()){
			actor.getParent().removeActor(actor);
		}
	}
	
	/* UPDATE */
	public void updateActor(float delta){
		hudStage.act(delta);
	}
	
	
	/* DRAW */
	public void drawStage(){
		hudStage.draw();
	}
	
	public void beginBatch(){
		batcher.begin();
	}
	
	public void endBatch(){
		batcher.end();
	}
	
	public void beginPolygonBatch(){
		polyBatch.begin();
	}
	
	public void endPolybatch(){
		polyBatch.end();
	}
	
	public void beginShapeBatch(ShapeRenderer.ShapeType shapeType){
		shapeRenderer.begin(shapeType);
	}
	
	public void endShapeBatch(){
		shapeRenderer.end();
	}
	
	public void drawRegion(TextureRegion textureRegion, float x, float y, float width, float height){
		batcher.draw(textureRegion, x, y, width, height);
	}
	public void drawRegion(TextureRegion textureRegion, float x, float y, float width, float height, float originX, float originY, float angle){
		batcher.draw(textureRegion, x, y, originX, originY, width, height, 1, 1, angle);
	}
	
	public void drawTexture(Texture texture, float x, float y, float width, float height){
		// The source rectangle is the whole window size in texels, drawn flipped vertically into
		// the given area.
		batcher.draw(texture, x, y, width, height, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, true);
	}
	
	public void drawDrawable(Drawable drawable, float x, float y, float width, float height){	
		drawable.draw(batcher, x, y, width, height);
	}
	
	public void drawRectangle(Rectangle rectangle){
		shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}
	
	public void drawRectangle(float x, float y, float width, float height){
		shapeRenderer.rect(x, y, width, height);
	}
	
	public void drawLine(Vector2 from, Vector2 to, float lineWidth){
		// A line width of 0 is drawn as 1.
		shapeRenderer.rectLine(from, to, (lineWidth == 0) ? 1 : lineWidth);
	}
	
	public void drawCircle(Vector2 center, float radius){
		shapeRenderer.circle(center.x, center.y, radius);
	}
	
	public void drawCircle(Circle circle){
		shapeRenderer.circle(circle.x, circle.y, circle.radius);
	}

	public void drawActor(Actor actor){
	    actor.draw(batcher, 1);
	}
	
	public void drawSprite(Sprite sprite){
		sprite.draw(batcher);
	}
	
	/**
	 * Scissors are computed in HUD camera space. pushScissors returns false for an empty area and
	 * pushes nothing, so call endHudClip only after a true result.
	 */
	public boolean beginHudClip(Rectangle rect) {
		ScissorStack.calculateScissors(hudCamera, batcher.getTransformMatrix(), rect, scissors);
		return ScissorStack.pushScissors(scissors);
	}

	public void drawSkeleton(Skeleton skeleton) {
		skeletonRenderer.draw(batcher, skeleton);
	}
	public void drawPolySkeleton(Skeleton skeleton) {
		skeletonRenderer.draw(polyBatch, skeleton);
	}

	public void endHudClip() {
		ScissorStack.popScissors();
	}

	/**
	 * Flushing draws queued sprites now, for example before a scissor change so earlier sprites
	 * are not clipped.
	 */
	public void flushBatcher() {
		batcher.flush();
	}


}
