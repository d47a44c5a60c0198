package com.symenia.games.big.brain.training.puzzle.host;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symenia.games.big.brain.training.puzzle.AndroidLauncher;
import com.symenia.games.big.brain.training.puzzle.BrainTrainingGame;
import com.android.vending.billing.LocalBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test host (no part of the app): starts AndroidLauncher under Robolectric and plays the GL thread's part,
 * creating the surface and drawing frames on the calling thread, with touches and keys sent through the view.
 */
public class GameHost {
    public static final int WIDTH = 720, HEIGHT = 1280;
    /** Seconds of game time per frame. */
    public static final float FRAME = 1 / 30f;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final LocalBillingService billing;
    public final AndroidGraphics graphics;
    private final GL10 gl10;
    private final Field lastFrameTime;
    private Screen lastScreen;
    private long downTime;

    public GameHost() {
        this(new LocalBillingService(RuntimeEnvironment.getApplication()));
    }

    /** Starts the app with the given store behind the billing service's bind intent. */
    public GameHost(LocalBillingService billing) {
        this.billing = billing;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        ShadowLog.stream = System.getProperty("host.log") != null ? System.out : null;
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
        try {
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frame();
    }

    public BrainTrainingGame game() {
        return (BrainTrainingGame) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** Draws one frame that FRAME seconds of game time have passed in. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            lastFrameTime.setLong(graphics, System.nanoTime() - (long) (FRAME * 1e9));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        // Game time runs far faster than wall time here, so while assets load on libGDX's loader thread the frames
        // give it the wall time a device's frames would.
        if (game().assetManager != null && game().assetManager.getLoadingProgress() < 1) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Screen now = screen();
        if (now != lastScreen) {
            lastScreen = now;
            System.out.println("screen: " + (now == null ? "none" : now.getClass().getName()));
        }
    }

    /** Draws frames for the given seconds of game time. */
    public void run(float seconds) {
        for (int i = 0; i < Math.ceil(seconds / FRAME); i++) frame();
    }

    /** Draws frames until the condition holds; fails after maxSeconds of game time. */
    public void runUntil(BooleanSupplier done, float maxSeconds, String what) {
        for (float t = 0; !done.getAsBoolean(); t += FRAME) {
            if (t > maxSeconds) throw new AssertionError("not reached in " + maxSeconds + " s: " + what
                    + " (screen " + (screen() == null ? "none" : screen().getClass().getSimpleName()) + ")");
            frame();
        }
    }

    public <T extends Screen> T runUntilScreen(Class<T> type, float maxSeconds) {
        runUntil(() -> type.isInstance(screen()), maxSeconds, type.getSimpleName());
        return type.cast(screen());
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        ((AndroidInput) activity.getInput()).onTouch(graphics.getView(), event);
        event.recycle();
        frame();
    }

    public void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void drag(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the screen at x, y in screen pixels (y down). */
    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
    }

    /** Screen pixels of an actor's centre. */
    public static Vector2 centre(Actor actor) {
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(v);
    }

    public void tap(Actor actor) {
        Vector2 v = centre(actor);
        tap(v.x, v.y);
    }

    /** Drags an actor's centre to x, y in screen pixels. */
    public void drag(Actor actor, float x, float y) {
        Vector2 v = centre(actor);
        down(v.x, v.y);
        for (int i = 1; i <= 5; i++) drag(v.x + (x - v.x) * i / 5, v.y + (y - v.y) * i / 5);
        up(x, y);
    }

    /** Presses and releases the Android back key. */
    public void back() {
        View view = graphics.getView();
        AndroidInput input = (AndroidInput) activity.getInput();
        input.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        input.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** Stops the app as Android would (pause, stop, destroy); an app that exited itself is left as it is. */
    public void close() {
        if (!activity.isFinishing()) controller.pause().stop().destroy();
    }
}
