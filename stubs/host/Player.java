// The player (not a stand-in): starts com.calnezo.kgl.game.MainActivity in Robolectric, plays an
// input script (a file, or standard input with "-") and prints what a player would see and hear.
// Script lines: frames N | key NAME | keydown NAME | keyup NAME (LEFT RIGHT UP DOWN SPACE ESCAPE
// BACK) | tap X Y | down X Y | up | second X Y (X Y as fractions of the view) | tilt X Y Z |
// leave | return | show; "#" starts a comment. Run: mvn -q test-compile exec:java -Dscript=FILE
package host;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public final class Player {
    static final String ACTIVITY = "com.calnezo.kgl.game.MainActivity";
    static final String[] SOUNDS = {"sound/music.mp3", "sound/menu.mp3", "sound/crash.mp3"};
    static final String FONT = "fonts/overpass.fnt";

    public static void main(String[] args) {
        System.setProperty("player.script", args.length > 0 ? args[0] : System.getProperty("script", "-"));
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox; Stopwatch is instrumented so its clock is Robolectric's. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "app.assets.Stopwatch")
    public static final class Run {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Sensor gravity;
        int frame, fingers;
        long downTime;
        float[] first = new float[2];
        final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        final Map<String, String> glyphs = new HashMap<>(); // "x,y,w,h" in font pixels -> character
        float scaleW = 1, scaleH = 1;
        String fontPage = "";
        final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());

        @Test
        @SuppressWarnings("unchecked")
        public void play() throws Exception {
            String path = System.getProperty("player.script", "-");
            Reader in = path.equals("-") ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : new FileReader(path, StandardCharsets.UTF_8);
            List<String> lines = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(in)) {
                for (String l; (l = r.readLine()) != null; ) lines.add(l.replaceAll("#.*", "").trim());
            }
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(ACTIVITY));
            activity = controller.get();
            if (lines.stream().anyMatch(l -> l.startsWith("tilt"))) {
                gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
                Shadow.<ShadowSensorManager>extract(activity.getSystemService(SensorManager.class)).addSensor(gravity);
            }
            Map<Long, String> soundAt = new HashMap<>();
            for (String s : SOUNDS) {
                try { // left open: closing one needs java.io opened to Robolectric
                    AssetFileDescriptor fd = activity.getAssets().openFd(s);
                    soundAt.put(fd.getStartOffset(), s);
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(durationMs(s, fd.getLength()), 0));
                } catch (IOException e) {
                    System.out.println("no sound " + s + ": " + e);
                }
            }
            DataSource.setFileDescriptorTransform((fd, offset) -> soundAt.getOrDefault(offset, fd + "@" + offset));
            ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
            readFont();
            controller.setup();
            settle();
            String last = "";
            for (String l : lines) {
                if (l.isEmpty()) continue;
                last = l;
                String[] w = l.split("\\s+");
                try {
                    step(w);
                } catch (RuntimeException e) {
                    Throwable c = e instanceof AppCrash ? e.getCause() : e;
                    System.out.println("app crashed at frame " + frame + " (" + String.join(" ", w) + "): " + c);
                    Arrays.stream(c.getStackTrace()).limit(6).forEach(t -> System.out.println("    at " + t));
                    show();
                    return;
                }
            }
            if (!last.equals("show")) show();
            ((ThreadPoolExecutor) field(activity, "executor")).shutdown();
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
                case "second": touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), f(w[1]), f(w[2])); break;
                case "up":
                    if (fingers == 2) touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0);
                    if (fingers == 1) touch(MotionEvent.ACTION_UP, first[0], first[1]);
                    break;
                case "tilt": tilt(f(w[1]), f(w[2]), f(w[3])); break;
                case "leave": controller.pause(); break;
                case "return": controller.resume(); break;
                case "show": show(); break;
                default: System.out.println("unknown step: " + String.join(" ", w));
            }
            settle();
        }

        static float f(String s) { return Float.parseFloat(s); }

        /** One frame: the clock moves 1/60 s, the GL thread draws, then the loads it started finish. */
        void frame() {
            frame++;
            long now = SystemClock.uptimeMillis() * 1000000L, target = start() + frame * 1000000000L / 60;
            Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(0, target - now)));
            View view = surface();
            if (view != null) {
                try {
                    Shadow.<GlThreadStandIn>extract(view).frame(view.getWidth(), view.getHeight());
                } catch (RuntimeException e) {
                    throw new AppCrash(e);
                }
            }
            settle();
        }

        long start;

        long start() {
            if (start == 0) start = SystemClock.uptimeMillis() * 1000000L;
            return start;
        }

        /** Waits until the activity's executor has no work and the main looper is idle. */
        void settle() {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field(activity, "executor");
            ShadowLooper main = Shadow.extract(Looper.getMainLooper());
            do {
                while (executor.getTaskCount() != executor.getCompletedTaskCount()) Thread.yield();
                main.idle();
            } while (executor.getTaskCount() != executor.getCompletedTaskCount() || !main.isIdle());
            if (!errors.isEmpty()) throw new AppCrash(errors.remove(0));
        }

        View surface() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            return content != null && content.getChildAt(0) instanceof GLSurfaceView ? content.getChildAt(0) : null;
        }

        void key(String name, int action) {
            int code = Arrays.asList("LEFT", "RIGHT", "UP", "DOWN", "SPACE", "ESCAPE", "BACK").indexOf(name);
            int[] codes = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK};
            if (code < 0) throw new IllegalArgumentException("unknown key " + name);
            long t = SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(t, t, action, codes[code], 0));
        }

        void touch(int action, float x, float y) {
            View view = surface();
            float w = view.getWidth(), h = view.getHeight();
            long t = SystemClock.uptimeMillis();
            int masked = action & MotionEvent.ACTION_MASK;
            if (masked == MotionEvent.ACTION_DOWN) {
                downTime = t;
                fingers = 1;
            }
            if (masked != MotionEvent.ACTION_POINTER_DOWN && masked != MotionEvent.ACTION_POINTER_UP) first = new float[]{x, y};
            int n = masked == MotionEvent.ACTION_POINTER_DOWN ? 2 : fingers;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = (i == 0 ? first[0] : i == 1 && masked == MotionEvent.ACTION_POINTER_DOWN ? x : secondX) * w;
                coords[i].y = (i == 0 ? first[1] : i == 1 && masked == MotionEvent.ACTION_POINTER_DOWN ? y : secondY) * h;
                coords[i].pressure = 1;
            }
            if (masked == MotionEvent.ACTION_POINTER_DOWN) {
                secondX = x;
                secondY = y;
            }
            MotionEvent e = MotionEvent.obtain(downTime, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            fingers = masked == MotionEvent.ACTION_POINTER_DOWN ? 2 : masked == MotionEvent.ACTION_POINTER_UP ? 1 : masked == MotionEvent.ACTION_UP ? 0 : fingers;
        }

        float secondX, secondY;

        void tilt(float x, float y, float z) {
            if (gravity == null) return;
            ShadowSensorManager sm = Shadow.extract(activity.getSystemService(SensorManager.class));
            sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[]{x, y, z}).build());
        }

        /** The length of an MP3 from its first frame's bitrate (constant bitrate assumed), else 1 s. */
        int durationMs(String asset, long length) {
            try (InputStream in = activity.getAssets().open(asset)) {
                byte[] b = new byte[4096];
                int n = in.read(b), i = 0;
                if (n > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
                    int size = ((b[6] & 127) << 21) | ((b[7] & 127) << 14) | ((b[8] & 127) << 7) | (b[9] & 127);
                    in.skip(size + 10 - n);
                    n = in.read(b);
                    length -= size + 10;
                }
                while (i + 3 < n && !((b[i] & 255) == 255 && (b[i + 1] & 0xE0) == 0xE0)) i++;
                boolean mpeg1 = (b[i + 1] & 0x18) == 0x18;
                int[] kbps = mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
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
                    for (String p : l.trim().split("\\s+")) if (p.contains("=")) kv.put(p.split("=")[0], p.substring(p.indexOf('=') + 1).replace("\"", ""));
                    if (l.startsWith("common ")) {
                        scaleW = f(kv.get("scaleW"));
                        scaleH = f(kv.get("scaleH"));
                    } else if (l.startsWith("page ") && fontPage.isEmpty()) {
                        fontPage = FONT.substring(0, FONT.lastIndexOf('/') + 1) + kv.get("file");
                    } else if (l.startsWith("char ")) {
                        glyphs.putIfAbsent(kv.get("x") + "," + kv.get("y") + "," + kv.get("width") + "," + kv.get("height"),
                            String.valueOf((char) Integer.parseInt(kv.get("id"))));
                    }
                }
            } catch (IOException e) {
                System.out.println("no font " + FONT + ": " + e);
            }
        }

        /** The text of one font draw, read back from its glyph quads (6 vertices each). */
        String text(GlesStandIn.Draw d) {
            int[] pos = null, uv = null;
            for (Map.Entry<String, int[]> a : d.attributes.entrySet()) {
                if (a.getKey().toLowerCase().matches(".*(uv|tex).*")) uv = a.getValue(); else if (a.getKey().toLowerCase().contains("pos")) pos = a.getValue();
            }
            if (uv == null || pos == null || d.vertices == null) return "?";
            int stride = uv[1] == 0 ? 4 : uv[1] / 4;
            float[] m = d.uniforms.values().stream().filter(u -> u.length == 9).findFirst().orElse(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
            StringBuilder s = new StringBuilder();
            float lastLeft = Float.MAX_VALUE, lastTop = 0, x0 = 9, x1 = -9, y0 = 9, y1 = -9;
            for (int q = d.first; q + 6 <= d.first + d.count && (q + 6) * stride <= d.vertices.length; q += 6) {
                float u0 = 9, u1 = -9, v0 = 9, v1 = -9, left = Float.MAX_VALUE, top = -Float.MAX_VALUE;
                for (int o = q * stride; o < (q + 6) * stride; o += stride) {
                    float u = d.vertices[o + uv[2] / 4], v = d.vertices[o + uv[2] / 4 + 1];
                    u0 = Math.min(u0, u); u1 = Math.max(u1, u); v0 = Math.min(v0, v); v1 = Math.max(v1, v);
                    left = Math.min(left, d.vertices[o + pos[2] / 4]);
                    top = Math.max(top, d.vertices[o + pos[2] / 4 + 1]);
                }
                if (u1 == 0 && v1 == 0) continue; // room kept for a newline
                for (int o = q * stride; o < (q + 6) * stride; o += stride) { // on screen, through the 3x3 transform
                    float x = d.vertices[o + pos[2] / 4], y = d.vertices[o + pos[2] / 4 + 1];
                    float sx = m[0] * x + m[3] * y + m[6], sy = m[1] * x + m[4] * y + m[7];
                    x0 = Math.min(x0, sx); x1 = Math.max(x1, sx); y0 = Math.min(y0, sy); y1 = Math.max(y1, sy);
                }
                if (s.length() > 0 && (left < lastLeft || top < lastTop - 1.05f)) s.append(" / ");
                lastLeft = left;
                lastTop = top;
                String key = Math.round(u0 * scaleW) + "," + Math.round((1 - v1) * scaleH) + "," + Math.round((u1 - u0) * scaleW) + "," + Math.round((v1 - v0) * scaleH);
                s.append(glyphs.getOrDefault(key, "?"));
            }
            // the middle of the text, as fractions of the view (x right, y down), as tap takes them
            return String.format("\"%s\" at %.2f %.2f", s, (x0 + x1 + 2) / 4, (2 - y0 - y1) / 4);
        }

        void show() {
            StringBuilder out = new StringBuilder();
            out.append(String.format("--- frame %d (%.2f s)%n", frame, frame / 60.0));
            Object game = field(activity, "game"), scene = game == null ? null : field(game, "activeScene");
            out.append("scene: ").append(scene == null ? "-" : scene.getClass().getSimpleName()).append('\n');
            Set<String> textures = new TreeSet<>();
            for (GlesStandIn.Draw d : GlesStandIn.shownDraws) {
                if (System.getenv("PLAYER_DEBUG") != null) out.append("draw p" + d.program + " n" + d.count + " " + d.textures + " " + d.attributes.keySet() + "\n");
                if (d.textures.containsValue(fontPage)) out.append("text: ").append(text(d)).append('\n');
                for (String t : d.textures.values()) if (!t.startsWith("render target") && !t.startsWith("texture ")) textures.add(t);
            }
            out.append("textures: ").append(String.join(" ", textures)).append('\n');
            out.append("settings: ").append(new TreeMap<>(activity.getSharedPreferences("game", 0).getAll())).append('\n');
            List<String> sounds = new ArrayList<>();
            synchronized (players) {
                for (ShadowMediaPlayer p : players) {
                    String name = p.getDataSource() == null ? "?" : Arrays.stream(SOUNDS).filter(s -> DataSource.toDataSource(s).equals(p.getDataSource())).findFirst().orElse("?");
                    String state = p.getState() == ShadowMediaPlayer.State.STARTED ? "playing" + (isLooping(p) ? " (looping)" : "")
                        : p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED ? "finished" : p.getState().name().toLowerCase();
                    sounds.add(name + " " + state);
                }
            }
            Collections.sort(sounds);
            out.append("sound: ").append(String.join(", ", sounds)).append('\n');
            ShadowVibrator v = Shadow.extract(activity.getSystemService(Vibrator.class));
            out.append("vibration: ").append(v.isVibrating() ? "on " + v.getMilliseconds() + " ms" : v.getMilliseconds() > 0 ? "off (last " + v.getMilliseconds() + " ms)" : "off").append('\n');
            out.append("finishing: ").append(activity.isFinishing() ? "yes" : "no").append('\n');
            System.out.print(out);
            System.out.flush();
        }

        static boolean isLooping(ShadowMediaPlayer p) {
            Object looping = field(p, "looping");
            return Boolean.TRUE.equals(looping);
        }

        static Object field(Object o, String name) {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        }
    }
}
