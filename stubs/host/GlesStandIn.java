// Stands in for the device's OpenGL ES driver behind android.opengl.GLES20 (Robolectric has no
// GPU): a Robolectric shadow of exactly the GLES20 calls that app.gl.GlApiImpl makes and that must
// answer or be remembered. It hands out names, reports every shader as compiled and every program
// as linked, keeps buffer contents and texture sources (until a texture is deleted), assigns attribute and uniform locations
// from the shader sources, and records what each glDrawArrays uses. Calls it does not implement
// (clear, enable, blend, viewport, ...) stay Robolectric's no-op natives.
package host;

import android.opengl.GLES20;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class GlesStandIn {
    /** What one draw used: program, sampled textures by sampler name, vertices, attributes, uniforms. */
    public static final class Draw {
        public int program, first, count;
        public final Map<String, String> textures = new TreeMap<>();
        public float[] vertices;
        public final Map<String, int[]> attributes = new HashMap<>(); // name -> {size, stride, offset}
        public final Map<String, float[]> uniforms = new HashMap<>();
    }

    static final class Program {
        final List<String> sources = new ArrayList<>();
        final Map<String, Integer> bindings = new HashMap<>(), attributes = new HashMap<>();
        final List<String> uniforms = new ArrayList<>();
        final Map<String, Boolean> samplers = new HashMap<>(); // name -> is a cube sampler
        final Map<Integer, float[]> values = new HashMap<>();
    }

    private static final Pattern ATTRIBUTE = Pattern.compile("(?m)^\\s*(?:layout\\s*\\([^)]*\\)\\s*)?(?:attribute|in)\\s+(?:\\w+\\s+)?\\w+\\s+(\\w+)\\s*;");
    private static final Pattern UNIFORM = Pattern.compile("uniform\\s+(?:\\w+\\s+)?(\\w+)\\s+(\\w+)\\s*[;\\[]");
    private static int nextName = 1, unit, arrayBuffer, elementBuffer, program;
    private static final Map<Integer, String> shaderSources = new HashMap<>();
    private static final Map<Integer, Program> programs = new HashMap<>();
    private static final Map<Integer, float[]> buffers = new HashMap<>();
    private static final Map<Integer, int[]> pointers = new HashMap<>();
    private static final int[][] bound = new int[32][2]; // texture unit -> {2D, cube map}
    /** Texture name -> the assets (or "render target WxH") uploaded into it. */
    public static final Map<Integer, Set<String>> textureSources = new HashMap<>();
    /** Draws of the frame in progress, and of the last frame that drew anything. */
    public static List<Draw> frameDraws = new ArrayList<>(), shownDraws = new ArrayList<>();

    /** A new GL context: nothing made in an earlier one (an earlier test's) is left. */
    public static void reset() {
        nextName = 1;
        unit = arrayBuffer = elementBuffer = program = 0;
        for (Map<?, ?> m : List.of(shaderSources, programs, buffers, pointers, textureSources)) m.clear();
        for (int[] b : bound) Arrays.fill(b, 0);
        frameDraws = new ArrayList<>();
        shownDraws = new ArrayList<>();
    }

    public static void endFrame() {
        if (!frameDraws.isEmpty()) shownDraws = frameDraws;
        frameDraws = new ArrayList<>();
    }

    /**
     * All object kinds share this one counter, so no texture, buffer, framebuffer, shader or
     * program names coincide; GL numbers textures, buffers and framebuffers separately.
     */
    private static void names(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) out[offset + i] = nextName++;
    }

    @Implementation protected static void glGenTextures(int n, int[] out, int offset) { names(n, out, offset); }
    @Implementation protected static void glGenBuffers(int n, int[] out, int offset) { names(n, out, offset); }
    @Implementation protected static void glGenFramebuffers(int n, int[] out, int offset) { names(n, out, offset); }
    @Implementation protected static void glDeleteTextures(int n, int[] names, int offset) {
        // The bound table keeps the deleted name, whereas GL resets a deleted texture's bindings
        // to 0.
        for (int i = 0; i < n; i++) textureSources.remove(names[offset + i]);
    }
    @Implementation protected static int glCreateShader(int type) { return nextName++; }
    @Implementation protected static void glShaderSource(int shader, String source) { shaderSources.put(shader, source); }

    @Implementation protected static int glCreateProgram() {
        programs.put(nextName, new Program());
        return nextName++;
    }

    @Implementation protected static void glAttachShader(int p, int shader) { programs.get(p).sources.add(shaderSources.get(shader)); }
    @Implementation protected static void glBindAttribLocation(int p, int index, String name) { programs.get(p).bindings.put(name, index); }

    @Implementation protected static void glLinkProgram(int p) {
        Program pr = programs.get(p);
        pr.attributes.clear();
        pr.attributes.putAll(pr.bindings);
        for (String source : pr.sources) {
            for (Matcher m = ATTRIBUTE.matcher(source); source.contains("gl_Position") && m.find(); ) { // vertex shader inputs
                int free = 0;
                while (pr.attributes.containsValue(free)) free++;
                // Unbound attributes take the lowest free index in source order; a driver may pick
                // other locations.
                pr.attributes.putIfAbsent(m.group(1), free);
            }
            for (Matcher m = UNIFORM.matcher(source); m.find(); ) {
                if (!pr.uniforms.contains(m.group(2))) pr.uniforms.add(m.group(2));
                if (m.group(1).startsWith("sampler")) pr.samplers.put(m.group(2), m.group(1).equals("samplerCube"));
            }
        }
    }

    @Implementation protected static void glGetShaderiv(int shader, int pname, int[] out, int offset) {
        // Other parameters read 0, where GL reports real values such as GL_SHADER_TYPE.
        out[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation protected static void glGetProgramiv(int p, int pname, int[] out, int offset) {
        // Other parameters read 0, so GL_ACTIVE_UNIFORMS gives 0 here, unlike GL.
        out[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }

    @Implementation protected static int glGetAttribLocation(int p, String name) {
        return programs.get(p).attributes.getOrDefault(name, -1);
    }

    @Implementation protected static int glGetUniformLocation(int p, String name) {
        // "u[2]" gets the whole array's location, whereas GL gives each element its own location.
        return programs.get(p).uniforms.indexOf(name.replaceAll("\\[.*", ""));
    }

    @Implementation protected static void glUseProgram(int p) { program = p; }

    private static void set(int location, float... v) {
        if (programs.containsKey(program) && location >= 0) programs.get(program).values.put(location, v);
    }

    @Implementation protected static void glUniform1f(int l, float x) { set(l, x); }
    @Implementation protected static void glUniform2f(int l, float x, float y) { set(l, x, y); }
    @Implementation protected static void glUniform1i(int l, int x) { set(l, x); }
    @Implementation protected static void glUniform3fv(int l, int n, float[] v, int o) { set(l, Arrays.copyOfRange(v, o, o + 3 * n)); }
    @Implementation protected static void glUniformMatrix3fv(int l, int n, boolean t, float[] v, int o) { set(l, Arrays.copyOfRange(v, o, o + 9 * n)); }
    @Implementation protected static void glUniformMatrix4fv(int l, int n, boolean t, float[] v, int o) { set(l, Arrays.copyOfRange(v, o, o + 16 * n)); }

    @Implementation protected static void glActiveTexture(int texture) { unit = texture - GLES20.GL_TEXTURE0; }

    @Implementation protected static void glBindTexture(int target, int texture) {
        bound[unit][target == GLES20.GL_TEXTURE_CUBE_MAP ? 1 : 0] = texture;
    }

    /** Remembers what went into the texture bound for target (a cube face counts as the cube map). */
    static void source(int target, String name) {
        int texture = bound[unit][target == GLES20.GL_TEXTURE_2D ? 0 : 1];
        textureSources.computeIfAbsent(texture, k -> new TreeSet<>()).add(name);
    }

    @Implementation protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, java.nio.Buffer pixels) {
        // This stores no pixels and labels even a call that is given pixels a render target,
        // whereas GL uploads them.
        if (level == 0) source(target, "render target " + width + "x" + height);
    }

    @Implementation protected static void glBindBuffer(int target, int buffer) {
        if (target == GLES20.GL_ARRAY_BUFFER) arrayBuffer = buffer; else elementBuffer = buffer;
    }

    @Implementation protected static void glBufferData(int target, int size, java.nio.Buffer data, int usage) {
        // Only the float content of a FloatBuffer or ByteBuffer is kept; other buffers and null
        // are stored empty, where GL stores size bytes.
        float[] floats = new float[0];
        if (data instanceof FloatBuffer || data instanceof ByteBuffer) {
            FloatBuffer f = data instanceof FloatBuffer ? ((FloatBuffer) data).duplicate()
                : ((ByteBuffer) data).duplicate().order(ByteOrder.nativeOrder()).asFloatBuffer();
            floats = new float[Math.min(size / 4, f.remaining())];
            f.get(floats);
        }
        buffers.put(target == GLES20.GL_ARRAY_BUFFER ? arrayBuffer : elementBuffer, floats);
    }

    @Implementation protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        // This is recorded even when the array is disabled, where GL reads only enabled arrays.
        pointers.put(index, new int[]{size, stride, offset});
    }

    @Implementation protected static void glDrawArrays(int mode, int first, int count) {
        Program pr = programs.get(program);
        if (pr == null) return;
        Draw d = new Draw();
        d.program = program;
        d.first = first;
        d.count = count;
        // This uses the buffer bound now, whereas GL reads each attribute from the buffer that was
        // bound at its glVertexAttribPointer call.
        d.vertices = buffers.get(arrayBuffer);
        for (Map.Entry<String, Integer> a : pr.attributes.entrySet()) {
            if (pointers.containsKey(a.getValue())) d.attributes.put(a.getKey(), pointers.get(a.getValue()));
        }
        for (int l = 0; l < pr.uniforms.size(); l++) {
            if (pr.values.containsKey(l)) d.uniforms.put(pr.uniforms.get(l), pr.values.get(l));
        }
        for (Map.Entry<String, Boolean> s : pr.samplers.entrySet()) {
            float[] u = d.uniforms.get(s.getKey());
            int texture = bound[u == null ? 0 : (int) u[0]][s.getValue() ? 1 : 0];
            Set<String> names = textureSources.get(texture);
            d.textures.put(s.getKey(), names == null ? "texture " + texture : names.size() == 1 ? names.iterator().next()
                : names.iterator().next().replaceAll("[^/]*$", "") + "*" + " (" + names.size() + " faces)");
        }
        frameDraws.add(d);
    }
}
