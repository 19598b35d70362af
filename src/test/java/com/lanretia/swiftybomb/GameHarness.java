/*
 * Runs one headless libGDX application per JVM. Its graphics are a fixed 720x1280 screen at 60
 * frames a second, its GL is a proxy that draws nothing, and its sounds log their file names into
 * sounds. Before each test the saved preferences and sounds are cleared. Progress for a test is
 * written with saved() before start(), which builds a new dodgemain over a recording Platform and
 * renders once. The helpers turn design-unit taps and swipes into touch events and render frames.
 * They also read, write or invoke dodgemain's declared members by name through reflection.
 */
package com.lanretia.swiftybomb;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.lanretia.swiftybomb.model.Item;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs dodgemain with DesktopInterface on libGDX's headless backend, on a 720x1280 screen (design
 * units are pixels), with a GL that draws nothing and sounds that record their plays.
 */
public abstract class GameHarness {
    /**
     * Design units equal pixels here, and H is also used to flip y for touch events.
     */
    static final int W = 720, H = 1280;
    /**
     * Static and shared by all tests, so clearProgress empties it. It holds file names in the
     * order they were played.
     */
    static final List<String> sounds = new ArrayList<String>();

    /** DesktopInterface, recording the calls the game makes. */
    static class Platform extends DesktopInterface {
        /**
         * Each override appends a line and then calls DesktopInterface, so tests compare this list
         * without changing what the calls do.
         */
        final List<String> calls = new ArrayList<String>();

        public void Login() { calls.add("Login"); super.Login(); }
        public void submitScore(int score, String id) { calls.add("submitScore " + score); super.submitScore(score, id); }
        public void getScores(String id) { calls.add("getScores"); super.getScores(id); }
        public void shareApp() { calls.add("shareApp"); super.shareApp(); }
        public void refreshAd() { calls.add("refreshAd"); super.refreshAd(); }
        public void showAd(boolean visible) { calls.add("showAd " + visible); super.showAd(visible); }
        public void showFullAd(boolean visible) { calls.add("showFullAd " + visible); super.showFullAd(visible); }
    }

    /**
     * Both are replaced on every start(), so each test sees only the calls of its latest game.
     */
    Platform platform;
    dodgemain game;

    @BeforeClass
    public static void startBackend() {
        // Later test classes reuse the existing Gdx.app, and the graphics, GL and audio set below
        // are kept from the first setup.
        if (Gdx.app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs-test/"; // not the player's ~/.prefs
        // The empty adapter exists only to set up Gdx.app, files and preferences; tests drive the
        // game's render by hand.
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        // A fixed delta of 1/60 s makes each render advance the game by exactly one frame,
        // whatever the real time.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return W; }
            public int getHeight() { return H; }
            public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
            // glGetShaderiv and glGetProgramiv put 1 into the buffer passed third, so shaders read
            // as compiled and programs as linked.
            if (m.getName().matches("glGet(Shader|Program)iv")) ((IntBuffer) a[2]).put(0, 1); // compiled, linked
            // Int calls return 1 for glCreate* so handles are non-zero, and 0 for the rest.
            // Boolean calls return false, String calls return "", and all others return null.
            return m.getReturnType() == int.class ? (m.getName().startsWith("glCreate") ? 1 : 0) : m.getReturnType() == boolean.class ? false : m.getReturnType() == String.class ? "" : null;
        });
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class}, (p, m, a) -> {
            // Every Audio call takes its first argument as a file and returns a sound that
            // remembers that file's name.
            String file = ((FileHandle) a[0]).name();
            return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (s, sm, sa) -> {
                if (sm.getName().equals("play")) sounds.add(file);
                // play returns a long id, and 0L keeps it from unboxing a null.
                return sm.getReturnType() == long.class ? 0L : null;
            });
        });
    }

    @Before
    public void clearProgress() {
        // Clearing and then flushing empties the stored file too, so no progress carries over
        // between tests.
        Gdx.app.getPreferences("savedatadodge").clear();
        Gdx.app.getPreferences("savedatadodge").flush();
        sounds.clear();
    }

    /** Saves progress as the game would have, before the next start. */
    void saved(String key, int value) {
        // Flushed at once, so the next dodgemain reads the value when it is created.
        Gdx.app.getPreferences("savedatadodge").putInteger(key, value).flush();
    }

    void start() {
        platform = new Platform();
        game = new dodgemain(platform);
        // Renders one frame before any input.
        game.create();
        game.render();
    }

    void frames(float seconds) {
        // Renders round(seconds * 60) frames; for example, 1.5 s gives 90.
        for (int i = 0; i < Math.round(seconds * 60); i++) game.render();
    }

    /** Renders until the game is in the given state; fails after ten seconds. */
    void until(String state) {
        // At most 600 frames, which is ten seconds of game time.
        for (int i = 0; i < 600 && !state(state); i++) game.render();
        if (!state(state)) throw new AssertionError("never reached " + state + ", still " + get("gamestate"));
    }

    boolean state(String state) {
        // Compares the state's toString with the name, so "Lose" matches a state printed as Lose.
        return get("gamestate").toString().equals(state);
    }

    /** A tap at x, y in design units from the bottom left. */
    void tap(float x, float y) {
        swipe(x, y, x, y);
    }

    void swipe(float x1, float y1, float x2, float y2) {
        // Touch y counts from the top, so a design y of 300 arrives as 1280 - 300 = 980. The int
        // casts drop any fractions.
        game.touchDown((int) x1, (int) (H - y1), 0, 0);
        game.touchUp((int) x2, (int) (H - y2), 0, 0);
    }

    /** Swipes from the middle of the grid and renders until the ball stands again. */
    void move(float dx, float dy) {
        swipe(360, 700, 360 + dx, 700 + dy);
        // Stops after 120 frames, or 2 s, without failing if the ball never stands again.
        for (int i = 0; i < 120 && game.ball.state != com.lanretia.swiftybomb.model.Ball.State.STANDING; i++) game.render();
    }

    /** Renders until a canon fires, which counts a point; gives up after five seconds. */
    void untilAShotIsFired() {
        int before = points();
        // Stops after 300 frames without failing; the caller's asserts catch a shot that never
        // came.
        for (int i = 0; i < 300 && points() == before; i++) game.render();
    }

    int points() {
        return (Integer) get("points");
    }

    Item item() {
        return (Item) get("ingameitem");
    }

    /** Spawns the power-up of the given kind (0 time stop, 1 faster ball, 2 slower shots, 3 transparent) and picks it up. */
    void pickUp(int kind) {
        // Spawns the item at (95 + 52.5 - 25, 458 + 52.5 - 25) = (122.5, 485.5). The ball's corner
        // is then put on the item's corner, so the next render counts a touch.
        call("assignEffect", kind, 95f + 52.5f - 25f, 458f + 52.5f - 25f);
        game.ball.posbounds.setPosition(item().posrect.x, item().posrect.y);
        game.render();
    }

    Object get(String name) {
        try {
            return field(name).get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, Object value) {
        try {
            field(name).set(game, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    Object call(String name, Object... args) {
        try {
            for (Method m : dodgemain.class.getDeclaredMethods()) {
                // Takes the first declared method with this name and argument count, without
                // checking argument types. Primitive arguments arrive boxed.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(game, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }

    private Field field(String name) throws NoSuchFieldException {
        // Only fields declared on dodgemain itself are found; setAccessible lets private ones be
        // read and written.
        Field f = dodgemain.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
