// The player (no stand-in): starts com.calnezo.kgl.game.MainActivity in Robolectric, plays an input
// script and prints what a player would see and hear. Run from /work/main:
//   mvn -q test-compile exec:java -Dscript=FILE      (without -Dscript: the script on standard input)
// Script lines: frames N | key NAME | keydown NAME | keyup NAME (LEFT RIGHT UP DOWN SPACE ESCAPE
// BACK) | tap X Y | down X Y | up | second X Y (X Y: fractions of the view, y down) | tilt X Y Z |
// leave | return | show; "#" starts a comment. The end of the script shows too.
package host;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.hardware.*;
import android.opengl.GLSurfaceView;
import android.os.*;
import android.view.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public final class Player {
    static final String[] SOUNDS = {"sound/music.mp3", "sound/menu.mp3", "sound/crash.mp3"};
    static final String FONT = "fonts/overpass.fnt";
    static final Map<String, Integer> KEYS = Map.of("LEFT", KeyEvent.KEYCODE_DPAD_LEFT, "RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT,
        "UP", KeyEvent.KEYCODE_DPAD_UP, "DOWN", KeyEvent.KEYCODE_DPAD_DOWN, "SPACE", KeyEvent.KEYCODE_SPACE,
        "ESCAPE", KeyEvent.KEYCODE_ESCAPE, "BACK", KeyEvent.KEYCODE_BACK);

    public static void main(String[] args) {
        System.setProperty("player.script", args.length > 0 ? args[0] : System.getProperty("script", "-"));
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.flush();
        System.exit(result.wasSuccessful() && System.getProperty("player.failed") == null ? 0 : 1);
    }

    /** Runs in Robolectric's sandbox; app.assets.Stopwatch is instrumented so that it reads Robolectric's clock. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "app.assets.Stopwatch")
    public static final class Run {
        ActivityController<? extends Activity> controller;
        Activity activity;
        ThreadPoolExecutor executor;
        final CountDownLatch end = new CountDownLatch(1);
        final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        final Map<String, String> glyphs = new HashMap<>(); // "x,y,w,h" in font pixels -> character
        float scaleW = 1, scaleH = 1;
        String fontPage = "";
        Sensor gravity;
        int frame, fingers;
        long start, downTime;
        float[] first = new float[2], second = new float[2];
        final StringBuilder printed = new StringBuilder(); // what the script printed so far

        @Test
        @SuppressWarnings("unchecked")
        public void play() throws Exception {
            String path = System.getProperty("player.script", "-");
            List<String> lines = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(path.equals("-") ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : new FileReader(path, StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) if (!l.replaceAll("#.*", "").isBlank()) lines.add(l.replaceAll("#.*", "").trim().replaceAll("\\s+", " "));
            }
            try {
                play(lines);
            } finally {
                System.out.print(printed);
                System.out.flush();
            }
        }

        /** Plays script lines (comments and blank lines already dropped) and returns what they printed. */
        public String play(List<String> lines) throws Exception {
            for (String l : lines) {
                if (!l.matches("frames \\d+|key(down|up)? (LEFT|RIGHT|UP|DOWN|SPACE|ESCAPE|BACK)|(tap|down|second)( -?[0-9.]+){2}|tilt( -?[0-9.]+){3}|up|leave|return|show")) {
                    printed.append("not a script line: ").append(l).append('\n');
                    System.setProperty("player.failed", "script");
                    return printed.toString();
                }
            }
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
            // As on a device, reports of descriptors collected while open go to the log, not to the
            // output: the sound descriptors, the player's below and the app's (PlayerPreparer), stay open.
            dalvik.system.CloseGuard.setReporter((message, openedAt) -> android.util.Log.w("CloseGuard", message, openedAt));
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName("com.calnezo.kgl.game.MainActivity"));
            activity = controller.get();
            executor = (ThreadPoolExecutor) field(activity, "executor");
            hold(executor.getCorePoolSize() - 1, end);
            if (lines.stream().anyMatch(l -> l.startsWith("tilt"))) {
                // The gravity sensor is added only when the script tilts, so a script without tilt
                // runs as on a device that has no gravity sensor.
                gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
                Shadow.<ShadowSensorManager>extract(activity.getSystemService(SensorManager.class)).addSensor(gravity);
            }
            Map<Long, String> soundAt = new HashMap<>();
            for (String s : SOUNDS) {
                AssetFileDescriptor fd = activity.getAssets().openFd(s); // left open: closing needs java.io opened to Robolectric
                soundAt.put(fd.getStartOffset(), s);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(durationMs(s, fd.getLength()), 0));
            }
            DataSource.setFileDescriptorTransform((fd, offset) -> soundAt.getOrDefault(offset, fd + "@" + offset));
            ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
            readFont();
            controller.setup();
            settle();
            String last = "";
            for (String l : lines) {
                try {
                    step(l.split(" "));
                    last = l;
                } catch (RuntimeException e) {
                    Throwable c = e instanceof AppCrash ? e.getCause() : e;
                    printed.append("app crashed at frame " + frame + " (" + l + "): " + c).append('\n');
                    Arrays.stream(c.getStackTrace()).limit(6).forEach(t -> printed.append("    at " + t).append('\n'));
                    System.setProperty("player.failed", "app");
                    last = "";
                    break;
                }
            }
            if (!last.equals("show")) show();
            end.countDown();
            executor.shutdown();
            return printed.toString();
        }

        static final class AppCrash extends RuntimeException {
            AppCrash(Throwable cause) { super(cause); }
        }

        void step(String[] w) {
            switch (w[0]) {
                case "frames": for (int i = Integer.parseInt(w[1]); i > 0; i--) frame(); break;
                case "key": key(w[1], KeyEvent.ACTION_DOWN); key(w[1], KeyEvent.ACTION_UP); break;
                case "keydown": key(w[1], KeyEvent.ACTION_DOWN); break;
                case "keyup": key(w[1], KeyEvent.ACTION_UP); break;
                case "tap": touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2])); break;
                case "down": touch(fingers == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, f(w[1]), f(w[2])); break;
                case "second": touch(fingers == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), f(w[1]), f(w[2])); break;
                case "up":
                    if (fingers == 2) touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), second[0], second[1]);
                    if (fingers == 1) touch(MotionEvent.ACTION_UP, first[0], first[1]);
                    break;
                case "tilt":
                    if (gravity != null) Shadow.<ShadowSensorManager>extract(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(gravity).setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[]{f(w[1]), f(w[2]), f(w[3])}).build());
                    break;
                // This runs only onPause, whereas leaving an app on a device also stops the
                // activity with onStop.
                case "leave": controller.pause(); break;
                // This runs only onResume, without the onRestart and onStart a device sends after
                // a stop.
                case "return": controller.resume(); break;
                case "show": show(); break;
            }
            settle();
        }

        static float f(String s) { return Float.parseFloat(s); }

        /** One frame: the clock moves on to frame/60 s, the GL thread runs, then the loads it started finish. */
        void frame() {
            if (start == 0) start = SystemClock.uptimeMillis() * 1000000L;
            frame++;
            long target = start + frame * 1000000000L / 60;
            // The clock moves only here, by whole sixtieths of a second, while a device's clock
            // runs on between frames.
            Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(0, target - SystemClock.uptimeMillis() * 1000000L)));
            View view = surface();
            CountDownLatch gl = new CountDownLatch(1);
            hold(1, gl);
            try {
                if (view != null) Shadow.<GlThreadStandIn>extract(view).frame(view.getWidth(), view.getHeight());
            } catch (RuntimeException e) {
                throw new AppCrash(e);
            } finally {
                gl.countDown();
            }
            settle();
        }

        /**
         * The activity's executor keeps its threads, but the player holds all of them but one (and
         * that one too during a GL frame), so loads run one at a time, in order, between frames.
         */
        void hold(int threads, CountDownLatch release) {
            CountDownLatch held = new CountDownLatch(threads);
            for (int i = 0; i < threads; i++) executor.execute(() -> { held.countDown(); await(release); });
            await(held);
        }

        static void await(CountDownLatch latch) {
            try {
                if (!latch.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("the activity's executor is stuck");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Waits until the executor's queue is empty and the main looper is idle. */
        void settle() {
            ShadowLooper main = Shadow.extract(Looper.getMainLooper());
            boolean[] empty = new boolean[1];
            do {
                CountDownLatch ran = new CountDownLatch(1);
                executor.execute(() -> { empty[0] = executor.getQueue().isEmpty(); ran.countDown(); });
                await(ran);
                if (!errors.isEmpty()) throw new AppCrash(errors.remove(0));
                empty[0] &= main.isIdle();
                main.idle();
            } while (!empty[0]);
        }

        View surface() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            return content != null && content.getChildAt(0) instanceof GLSurfaceView ? content.getChildAt(0) : null;
        }

        void key(String name, int action) {
            long t = SystemClock.uptimeMillis();
            // One event is sent per action, with repeat count 0, so a held key never repeats as it
            // does on a device.
            activity.dispatchKeyEvent(new KeyEvent(t, t, action, KEYS.get(name), 0));
        }

        void touch(int action, float x, float y) {
            View view = surface();
            int masked = action & MotionEvent.ACTION_MASK, n = masked == MotionEvent.ACTION_POINTER_DOWN ? 2 : Math.max(fingers, 1);
            long t = SystemClock.uptimeMillis();
            if (masked == MotionEvent.ACTION_DOWN) downTime = t;
            if (masked == MotionEvent.ACTION_POINTER_DOWN) second = new float[]{x, y}; else if (masked != MotionEvent.ACTION_POINTER_UP) first = new float[]{x, y};
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = (i == 0 ? first : second)[0] * view.getWidth();
                coords[i].y = (i == 0 ? first : second)[1] * view.getHeight();
                coords[i].pressure = 1;
            }
            MotionEvent e = MotionEvent.obtain(downTime, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
            // The event goes straight to the surface view rather than through
            // Activity.dispatchTouchEvent as a device's touches do, so activity-level touch
            // handling never sees it.
            view.dispatchTouchEvent(e);
            e.recycle();
            fingers = masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_UP ? 1 : masked == MotionEvent.ACTION_POINTER_DOWN ? 2 : masked == MotionEvent.ACTION_UP ? 0 : fingers;
        }

        /** An MP3's length from its first frame's bitrate (constant bitrate assumed), else 1 s. */
        int durationMs(String asset, long length) {
            try (InputStream in = activity.getAssets().open(asset)) {
                byte[] b = in.readNBytes(1 << 16);
                int i = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3' ? 10 + ((b[6] & 127) << 21 | (b[7] & 127) << 14 | (b[8] & 127) << 7 | b[9] & 127) : 0;
                length -= i;
                while (i + 3 < b.length && !((b[i] & 255) == 255 && (b[i + 1] & 0xE0) == 0xE0)) i++;
                int[] kbps = (b[i + 1] & 0x18) == 0x18 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
                int rate = kbps[(b[i + 2] >> 4) & 15];
                return rate > 0 ? (int) (length * 8 / rate) : 1000;
            } catch (IOException | RuntimeException e) {
                return 1000;
            }
        }

        void readFont() throws IOException {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(activity.getAssets().open(FONT), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Map<String, String> kv = new HashMap<>();
                    for (String p : l.trim().split("\\s+")) if (p.contains("=")) kv.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1).replace("\"", ""));
                    if (l.startsWith("common ")) {
                        scaleW = f(kv.get("scaleW"));
                        scaleH = f(kv.get("scaleH"));
                    } else if (l.startsWith("page ") && fontPage.isEmpty()) {
                        fontPage = FONT.replaceAll("[^/]*$", "") + kv.get("file");
                    } else if (l.startsWith("char ")) {
                        glyphs.putIfAbsent(kv.get("x") + "," + kv.get("y") + "," + kv.get("width") + "," + kv.get("height"), String.valueOf((char) Integer.parseInt(kv.get("id"))));
                    }
                }
            }
        }

        /** The floats of vertex i's attribute named like pattern, or null. */
        static float[] attribute(GlesStandIn.Draw d, String pattern, int i) {
            for (Map.Entry<String, int[]> a : d.attributes.entrySet()) {
                int[] p = a.getValue(); // size, stride, offset
                int from = (i * (p[1] == 0 ? p[0] * 4 : p[1]) + p[2]) / 4;
                if (a.getKey().toLowerCase().matches(pattern) && d.vertices != null && from + p[0] <= d.vertices.length) return Arrays.copyOfRange(d.vertices, from, from + p[0]);
            }
            return null;
        }

        /** Where a vertex position lands on screen, through the draw's 3x3 transform uniform, in view fractions. */
        static float[] screen(GlesStandIn.Draw d, float[] p) {
            float[] m = d.uniforms.values().stream().filter(u -> u.length == 9).findFirst().orElse(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
            return new float[]{(m[0] * p[0] + m[3] * p[1] + m[6] + 1) / 2, (1 - m[1] * p[0] - m[4] * p[1] - m[7]) / 2};
        }

        /** The text of one font draw, read back from its glyph quads (6 vertices each), and where its middle is. */
        String text(GlesStandIn.Draw d) {
            StringBuilder s = new StringBuilder();
            float lastLeft = Float.MAX_VALUE, lastTop = 0, x0 = 9, x1 = -9, y0 = 9, y1 = -9;
            for (int q = d.first; q + 6 <= d.first + d.count && attribute(d, ".*(uv|tex).*", q + 5) != null; q += 6) {
                float u0 = 9, u1 = -9, v0 = 9, v1 = -9, left = Float.MAX_VALUE, top = -Float.MAX_VALUE;
                for (int i = q; i < q + 6; i++) {
                    float[] uv = attribute(d, ".*(uv|tex).*", i), p = attribute(d, ".*pos.*", i);
                    u0 = Math.min(u0, uv[0]); u1 = Math.max(u1, uv[0]); v0 = Math.min(v0, uv[1]); v1 = Math.max(v1, uv[1]);
                    left = Math.min(left, p[0]);
                    top = Math.max(top, p[1]);
                    float[] on = screen(d, p);
                    x0 = Math.min(x0, on[0]); x1 = Math.max(x1, on[0]); y0 = Math.min(y0, on[1]); y1 = Math.max(y1, on[1]);
                }
                if (u1 == 0 && v1 == 0) continue; // room kept for a newline
                if (s.length() > 0 && (left < lastLeft || top < lastTop - 1.05f)) s.append(" / ");
                lastLeft = left;
                lastTop = top;
                s.append(glyphs.getOrDefault(Math.round(u0 * scaleW) + "," + Math.round((1 - v1) * scaleH) + "," + Math.round((u1 - u0) * scaleW) + "," + Math.round((v1 - v0) * scaleH), "?"));
            }
            return String.format("\"%s\" at %.2f %.2f", s, (x0 + x1) / 2, (y0 + y1) / 2);
        }

        void show() {
            StringBuilder out = new StringBuilder(String.format("--- frame %d (%.2f s)%n", frame, frame / 60.0));
            Object game = field(activity, "game"), scene = game == null ? null : field(game, "activeScene");
            out.append("scene: ").append(scene == null ? "-" : scene.getClass().getSimpleName()).append('\n');
            Object logic = scene == null ? null : field(scene, "gameLogic"), state = logic == null ? null : field(logic, "state");
            if (state instanceof float[]) { // the run's state: distance, place across the track (0..1), height
                out.append(String.format("car: %.2f across the track, %.2f high%n", ((float[]) state)[1], ((float[]) state)[2]));
            }
            Set<String> textures = new TreeSet<>();
            for (GlesStandIn.Draw d : GlesStandIn.shownDraws) {
                if (d.textures.containsValue(fontPage)) out.append("text: ").append(text(d)).append('\n');
                for (String t : d.textures.values()) if (!t.startsWith("render target") && !t.startsWith("texture ")) textures.add(t);
            }
            out.append("textures: ").append(String.join(" ", textures)).append('\n');
            out.append("settings: ").append(new TreeMap<>(activity.getSharedPreferences("game", 0).getAll())).append('\n');
            List<String> sounds = new ArrayList<>();
            synchronized (players) {
                for (ShadowMediaPlayer p : players) {
                    String name = Arrays.stream(SOUNDS).filter(s -> DataSource.toDataSource(s).equals(p.getDataSource())).findFirst().orElse("?");
                    sounds.add(name + " " + (p.getState() == ShadowMediaPlayer.State.STARTED ? "playing" + (Boolean.TRUE.equals(field(p, "looping")) ? " (looping)" : "")
                        : p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED ? "finished" : p.getState().name().toLowerCase()));
                }
            }
            Collections.sort(sounds);
            out.append("sound: ").append(String.join(", ", sounds)).append('\n');
            ShadowVibrator v = Shadow.extract(activity.getSystemService(Vibrator.class));
            out.append("vibration: ").append(v.isVibrating() ? "on " + v.getMilliseconds() + " ms" : v.getMilliseconds() > 0 ? "off (last " + v.getMilliseconds() + " ms)" : "off").append('\n');
            if (gravity != null) out.append("gravity sensor: ").append(Shadow.<ShadowSensorManager>extract(activity.getSystemService(SensorManager.class)).getListeners().isEmpty() ? "not listened to" : "listened to").append('\n');
            out.append("finishing: ").append(activity.isFinishing() ? "yes" : "no").append('\n');
            printed.append(out);
        }

        static Object field(Object o, String name) {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    // on to the superclass
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        }
    }
}
