package com.sollalio.shapespin;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.sollalio.shapespin.desktop.DesktopLauncher;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the game as the launcher joins it on libGDX's headless backend, with a mocked GL, a 720x1280
 * screen, and input that the tests drive. Everything that touches the game runs on the render thread.
 */
class GameHarness implements ApplicationListener {
    static final File SETTINGS = new File("settingsAndStatus");

    final FwGame game = DesktopLauncher.createGame();
    final Input input = mock(Input.class);
    final Net net = mock(Net.class);
    private InputProcessor processor;
    volatile boolean touched, halted;
    private volatile int keyJustPressed = -1;
    private volatile Throwable failure;
    private final CountDownLatch disposed = new CountDownLatch(1);
    private HeadlessApplication app;

    /** Starts with the given user settings file (null: none) and waits for the main menu. */
    static GameHarness start(String userSettings) throws Exception {
        deleteSettings();
        if (userSettings != null) {
            SETTINGS.mkdirs();
            Files.writeString(new File(SETTINGS, "settingsUser.db").toPath(), userSettings);
        }
        GameHarness h = new GameHarness();
        h.game.adsController = spy(h.game.adsController);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 0;
        h.app = new HeadlessApplication(h, config);
        h.until(() -> h.game.mainMenuScreen != null && h.game.getScreen() == h.game.mainMenuScreen, 20);
        return h;
    }

    static String settings(String json) {
        return "{\"soundOn\": true, \"musicOn\": true, \"adsStatus\": 2, \"adsShow\": true, " + json + "}";
    }

    static void deleteSettings() {
        new FileHandle(SETTINGS).deleteDirectory();
    }

    @Override
    public void create() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(720);
        when(graphics.getHeight()).thenReturn(1280);
        when(graphics.getBackBufferWidth()).thenReturn(720);
        when(graphics.getBackBufferHeight()).thenReturn(1280);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getRawDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        when(input.isTouched(anyInt())).thenAnswer(i -> touched && (int) i.getArgument(0) == 0);
        when(input.isTouched()).thenAnswer(i -> touched);
        when(input.getX(anyInt())).thenReturn(360);
        when(input.getY(anyInt())).thenReturn(640);
        when(input.getX()).thenReturn(360);
        when(input.getY()).thenReturn(640);
        when(input.isKeyJustPressed(anyInt())).thenAnswer(i -> (int) i.getArgument(0) == keyJustPressed);
        doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
        when(input.getInputProcessor()).thenAnswer(i -> processor);
        Gdx.input = input;
        Gdx.net = net;
        try {
            game.create();
        } catch (Throwable t) {
            failure = t;
        }
    }

    @Override
    public void render() {
        if (halted || failure != null) return;
        try {
            game.render();
        } catch (Throwable t) {
            failure = t;
        }
        keyJustPressed = -1;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        disposed.countDown();
    }

    /** Runs on the render thread between frames and returns the result. */
    <T> T call(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        T value = result.get(20, TimeUnit.SECONDS);
        if (failure != null) throw new AssertionError("the game failed", failure);
        return value;
    }

    void run(Runnable task) throws Exception {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, frame after frame, until the condition holds on the render thread. */
    void until(BooleanSupplier condition, double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(2);
        }
    }

    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) run(() -> {});
    }

    void pressKey(int key) throws Exception {
        run(() -> keyJustPressed = key);
        frames(2);
    }

    /** A finger down in the play area until the game has seen it, then up. */
    void tap(BooleanSupplier seen) throws Exception {
        touched = true;
        try {
            until(seen, 5);
        } finally {
            touched = false;
        }
    }

    /** The stage that takes input now. */
    Stage stage() throws Exception {
        return call(() -> (Stage) processor);
    }

    /** Touch down and up at the centre of the actor, on its stage; then two frames. */
    void press(Actor actor) throws Exception {
        run(() -> touch(actor));
        frames(2);
    }

    static void touch(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        actor.getStage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        actor.getStage().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    Actor actor(int index) throws Exception {
        return stage().getActors().get(index);
    }

    /** A child of the menu table (the last actor of the main menu stage). */
    Actor menuButton(int index) throws Exception {
        Array<Actor> actors = stage().getActors();
        return ((Group) actors.peek()).getChildren().get(index);
    }

    /** Plays the new-game question with Yes and waits for the shapes to grow to full size. */
    void newGame() throws Exception {
        press(menuButton(0));
        press(stage().getActors().get(1));
        awaitPlay();
    }

    void awaitPlay() throws Exception {
        until(() -> game.getScreen() == game.gameScreen && (float) field(game.gameScreen, "shapeWidth") == 60f, 10);
    }

    /** Which ring-0 shape a shot is aimed at, by its id, the waiting shape's id and its star flag. */
    interface Target {
        boolean test(int id, int waiting, boolean star);
    }

    static final Target MATCH = (id, waiting, star) -> id == waiting;
    static final Target MISS = null;

    /**
     * Waits until a shot fired now meets a ring-0 shape at the top of the ring: a target with no
     * other shape near it, or (MISS) no shape at all; then taps and waits for the shot to end.
     */
    void shoot(Target target) throws Exception {
        until(() -> aligned(target), 20);
        tap(() -> (boolean) field(game.gameScreen, "startedToTouch"));
        // a shot ends when its slot is free again, or at game over, which keeps the slots
        until(() -> {
            if ((boolean) field(game.gameScreen, "circleHit")) return true;
            int[] slots = field(game.gameScreen, "flyingObjects");
            for (int k = 1; k < 5; k++) if (slots[k] != 999) return false;
            return true;
        }, 5);
    }

    private boolean aligned(Target target) {
        Object screen = game.gameScreen;
        for (boolean flying : (boolean[]) field(screen, "objectFlying")) if (flying) return false;
        if ((float) field(screen, "shapeWidth") != 60f || (boolean) field(screen, "circleHit")
                || (boolean) field(screen, "startedToTouch")) return false;
        int waiting = field(screen, "newObjectInd");
        int[] shapes = field(screen, "circle0shapes");
        boolean[] stars = field(screen, "circle0shapesStar");
        Array<Float> xs = field(screen, "circle0shapesXnew");
        Array<Float> ys = field(screen, "circle0shapesYnew");
        float speed = ((float[]) field(screen, "circleSpeed"))[0];
        boolean found = false;
        for (int k = 0; k < shapes.length; k++) {
            if (shapes[k] == 999) continue;
            // the shot needs about ten steps to reach the top of ring 0
            double off = Math.abs(Math.IEEEremainder(Math.atan2(ys.get(k) + 30 - 640, xs.get(k) + 30 - 360) + 10 * speed - Math.PI / 2, 2 * Math.PI));
            if (target != null && target.test(shapes[k], waiting, stars[k]) && off < 0.06) found = true;
            else if (off < (target != null ? 0.5 : 1.2)) return false;
        }
        return found || target == null;
    }

    void close() throws Exception {
        halted = true;
        app.exit();
        disposed.await(10, TimeUnit.SECONDS);
        deleteSettings();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
