// Phone stand-in (test classpath): runs an AndroidApplication under Robolectric as a phone would. It gives the
// libGDX view its 800x480 surface, pumps frames at 60 per second, taps at game coordinates, presses Back, and
// prints each change of screen and of the stage stack, and the game's log. Its clock reads this machine's time, and
// it runs the services the app starts.
package phone;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone<A extends AndroidApplication> {
    public static final int WIDTH = 800, HEIGHT = 480;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    public final ActivityController<A> controller;
    public final A activity;
    private final AndroidGraphics graphics;
    private final View view;
    /**
     * Every GL10 call but glGetString does nothing and answers false, 0 or null, where a real
     * driver draws and reports its actual state.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "phone")
                    : method.getReturnType() == boolean.class ? false
                    : method.getReturnType() == int.class ? 0 : null);
    private String lastScreen = "";
    private String lastStack = "";
    public boolean quiet;
    private double time;
    private long nextFrame = System.nanoTime();

    private Phone(Class<A> launcher) {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // every track plays
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a phone's clock reads today
        controller = Robolectric.buildActivity(launcher).setup();
        activity = controller.get();
        for (Intent service; (service = Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(serviceClass(service), service).create().startCommand(0, 1);
        }
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        graphics.onSurfaceCreated(gl, new EGLConfig() { });
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    private static Class<? extends Service> serviceClass(Intent service) {
        try {
            return Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <A extends AndroidApplication> Phone<A> start(Class<A> launcher) {
        return new Phone<>(launcher);
    }

    /** One frame: the Android main looper runs its due messages, then the game renders. */
    public void frame() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(FRAME_NANOS));
        graphics.onDrawFrame(gl);
        time += graphics.getDeltaTime();
        report();
    }

    /** Runs frames at 60 per second of real time (the game reads the real clock) for the given game seconds. */
    public void run(double seconds) {
        double end = time + seconds - 0.5 / 60;
        while (time < end) {
            long wait = nextFrame - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            nextFrame = Math.max(nextFrame + FRAME_NANOS, System.nanoTime() - 4 * FRAME_NANOS);
            frame();
        }
    }

    /** Runs frames until the condition holds or the seconds are over; tells whether it held. */
    public boolean runUntil(double seconds, java.util.function.BooleanSupplier condition) {
        for (double end = time + seconds; time < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(1 / 60.0);
        }
        return condition.getAsBoolean();
    }

    /** Touches the screen at game coordinates (x right, y up from the bottom-left of the 800x480 view). */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.1);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.1);
    }

    public void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
            run(1 / 60.0);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        run(0.05);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, HEIGHT - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void key(int keyCode, double holdSeconds) {
        keyDown(keyCode);
        run(Math.max(holdSeconds, 1 / 60.0));
        keyUp(keyCode);
        run(1 / 60.0);
    }

    public void keyDown(int keyCode) {
        long t = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
    }

    public void keyUp(int keyCode) {
        long t = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK, 0.05);
    }

    /** Game seconds since the start: the frames' delta times added up. */
    public double time() {
        return time;
    }

    public Game game() {
        return (Game) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** The stages of a screen that keeps a stack of them, bottom first. */
    @SuppressWarnings("unchecked")
    public List<Stage> stages() {
        Screen screen = screen();
        for (Class<?> c = screen == null ? null : screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("stages");
                field.setAccessible(true);
                return new ArrayList<>((List<Stage>) field.get(screen));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return new ArrayList<>();
    }

    public Stage top() {
        List<Stage> stages = stages();
        return stages.isEmpty() ? null : stages.get(stages.size() - 1);
    }

    /** The stage of the given class on the stack, or null. */
    public <S extends Stage> S stage(Class<S> type) {
        for (Stage stage : stages()) {
            if (type.isInstance(stage)) {
                return type.cast(stage);
            }
        }
        return null;
    }

    private void report() {
        Screen screen = screen();
        String name = screen == null ? "none" : screen.getClass().getSimpleName();
        if (!name.equals(lastScreen)) {
            lastScreen = name;
            if (!quiet) System.out.println("PHONE screen " + name);
        }
        StringBuilder stack = new StringBuilder();
        for (Stage stage : stages()) {
            stack.append(stack.length() == 0 ? "" : " > ").append(stage.getClass().getSimpleName());
        }
        if (!stack.toString().equals(lastStack)) {
            lastStack = stack.toString();
            if (!quiet) System.out.println("PHONE stages [" + lastStack + "]");
        }
    }

    /** Prints the visible actors of the top stage with their class, name and bounds in stage coordinates. */
    public void printActors() {
        Stage top = top();
        if (top != null) {
            System.out.println("PHONE actors of " + top.getClass().getSimpleName() + ":");
            printActors(top.getRoot(), "  ");
        }
    }

    private void printActors(Group group, String indent) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) {
                continue;
            }
            com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
            String region = "";
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof AtlasRegion) {
                region = " [" + ((AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name + "]";
            }
            System.out.println(indent + actor.getClass().getSimpleName() + (actor.getName() == null ? "" : " '"
                    + actor.getName() + "'") + region + String.format(" at %.0f,%.0f size %.0fx%.0f", p.x, p.y,
                    actor.getWidth(), actor.getHeight()));
            if (actor instanceof Group) {
                printActors((Group) actor, indent + "  ");
            }
        }
    }

    public void finish() {
        Gdx.app.exit();
        run(0.1);
        // A finishing activity's onPause waits until the GL thread has taken its destroy request: take it as that
        // thread would (the pause request before it goes through the view's own GL thread).
        Thread glThread = new Thread(() -> {
            try {
                Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
                destroy.setAccessible(true);
                for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; Thread.sleep(5)) {
                    if (destroy.getBoolean(graphics)) {
                        graphics.onDrawFrame(gl);
                        return;
                    }
                }
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        glThread.setDaemon(true);
        glThread.start();
        controller.pause().stop().destroy();
    }
}
