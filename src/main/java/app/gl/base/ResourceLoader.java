/*
 * Turns asset paths into scene resources through deferred tasks. Each load method wraps its work
 * in a task and passes it through register, so it lands in loadTasks, then returns it; a caller
 * can start every load and wait on the whole list. The mapping steps turn raw streams into GL
 * textures, vertex buffers, fonts or sound players. Every GL object they create is paired with a
 * DeletableHandle in disposables, which getDisposables hands to the code that frees the scene.
 */
package app.gl.base;

import app.assets.AssetSource;
import app.assets.Player;
import app.assets.PlayerSource;
import app.assets.collections.FloatList;
import app.assets.task.Futures;
import app.assets.task.Task;
import app.assets.task.Tasks;
import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.gl.ProgramHandle;
import app.gl.StreamHolder;
import app.gl.StreamUtils;
import app.gl.render.TrackSegment;
import app.gl.shader.ShaderProgram;
import app.track.parse.BitmapFont;
import app.track.parse.FontParser;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Base of a scene's resources: each load method builds a task and registers it in getLoadTasks.
 * Nothing runs until then is called on a task. Asset bytes come from resourceProvider, whose
 * handlers run on the GL thread, so every GL upload happens in those handlers; programs link
 * inline, on the thread that starts the task. Each loaded GL object is added to disposables.
 */
public class ResourceLoader {
    /**
     * Face names in GL's cube-map order, +X, -X, +Y, -Y, +Z, -Z.
     */
    private static final String[] CUBE_FACES = {"posx", "negx", "posy", "negy", "posz", "negz"};

    private final GlApi kgl;
    private final AssetSource resourceProvider;
    private final PlayerSource soundService;
    /**
     * Holds every task a load method has returned, in call order; getLoadTasks returns this live
     * list, not a copy.
     */
    private final List<Task<?>> loadTasks = new ArrayList<>();
    private final List<DeletableHandle> disposables = new ArrayList<>();

    public ResourceLoader(GlApi kgl, AssetSource resourceProvider, PlayerSource soundService) {
        this.kgl = kgl;
        this.resourceProvider = resourceProvider;
        this.soundService = soundService;
    }

    public static final List<DeletableHandle> getDisposables(ResourceLoader loader) {
        return loader.disposables;
    }

    public final List<Task<?>> getLoadTasks() {
        return this.loadTasks;
    }

    private <T> Task<T> register(Task<T> task) {
        this.loadTasks.add(task);
        return task;
    }

    public final <T extends ShaderProgram> Task<T> loadProgram(T program) {
        return register(Tasks.create(null, null, () -> {
            // If linkProgram throws, the handle is never added, so disposables lists only programs
            // that linked.
            program.linkProgram(this.kgl);
            this.disposables.add(new ProgramHandle(program));
            return program;
        }));
    }

    /**
     * The image goes into the given level as GL_RGBA; mipmaps are generated from it when mipmaps is
     * set, which a *_MIPMAP_* min filter needs.
     */
    public final Task<Integer> loadTexture(String path, int minFilter, int magFilter, int wrapS, int wrapT, int level, boolean mipmaps) {
        return register(Futures.map(this.resourceProvider.loadBuffer(path), (StreamHolder image) -> {
            int id = this.kgl.genTexture();
            // GL_TEXTURE_2D, then its min filter, mag filter, wrap S and wrap T.
            this.kgl.bindTexture(3553, id);
            this.kgl.texParameteri(3553, 10241, minFilter);
            this.kgl.texParameteri(3553, 10240, magFilter);
            this.kgl.texParameteri(3553, 10242, wrapS);
            this.kgl.texParameteri(3553, 10243, wrapT);
            // Filter and wrap parameters go in before the pixels, and level picks the mip level
            // filled. With level 0 and mipmaps false, a *_MIPMAP_* minFilter leaves the texture
            // incomplete.
            this.kgl.texImage2DFromResource(3553, level, 6408, 0, image);
            StreamUtils.closeStream(image);
            if (mipmaps) {
                this.kgl.generateMipmap(3553);
            }
            // The lambda captures this id, so the later cleanup deletes exactly this texture.
            this.disposables.add(gl -> gl.deleteTexture(id));
            return id;
        }));
    }

    /**
     * Default-argument helper: bits 1 to 6 of the mask select the defaults, in order, of minFilter
     * and magFilter (9729, GL_LINEAR), wrapS and wrapT (33071, GL_CLAMP_TO_EDGE), level (0) and
     * mipmaps (true), so the defaults alone give a complete texture of any size.
     */
    public static Task<Integer> loadTexture$default(ResourceLoader loader, String path, int minFilter, int magFilter, int wrapS, int wrapT, int level, boolean mipmaps, int mask, Object marker) {
        // The mask value 1 is never tested, so path always comes from the caller, and marker is
        // ignored. Mask 126 takes all six defaults; mask 96 keeps the caller's filters and wraps
        // but uses level 0 with mipmaps.
        return loader.loadTexture(path, (mask & 2) != 0 ? 9729 : minFilter, (mask & 4) != 0 ? 9729 : magFilter, (mask & 8) != 0 ? 33071 : wrapS, (mask & 16) != 0 ? 33071 : wrapT, (mask & 32) != 0 ? 0 : level, (mask & 64) != 0 ? true : mipmaps);
    }

    /**
     * Cube map with one image per face, each at the path nameMapper gives for the face's name.
     */
    public final Task<Integer> loadTexture(Function1<? super String, String> nameMapper) {
        // Face tasks are listed in CUBE_FACES order, and the upload loop below relies on images
        // arriving in that same order.
        List<Task<StreamHolder>> faces = new ArrayList<>();
        for (String face : CUBE_FACES) {
            faces.add(this.resourceProvider.loadBuffer(nameMapper.invoke(face)));
        }
        return register(Futures.map(Futures.allOf(faces), (List<StreamHolder> images) -> {
            int id = this.kgl.genTexture();
            this.kgl.bindTexture(GlApi.GL_TEXTURE_CUBE_MAP, id);
            for (int i = 0; i < images.size(); i++) {
                // GL_TEXTURE_CUBE_MAP_POSITIVE_X + i
                this.kgl.texImage2DFromResource(34069 + i, 0, 6408, 0, images.get(i));
                StreamUtils.closeStream(images.get(i));
            }
            // No mipmaps are generated for the cube map, so its min filter stays plain GL_LINEAR;
            // setting parameters after the uploads works because the same texture is still bound.
            this.kgl.texParameteri(GlApi.GL_TEXTURE_CUBE_MAP, 10241, 9729);
            this.kgl.texParameteri(GlApi.GL_TEXTURE_CUBE_MAP, 10240, 9729);
            this.kgl.texParameteri(GlApi.GL_TEXTURE_CUBE_MAP, 10242, 33071);
            this.kgl.texParameteri(GlApi.GL_TEXTURE_CUBE_MAP, 10243, 33071);
            this.disposables.add(gl -> gl.deleteTexture(id));
            return id;
        }));
    }

    /**
     * A triangulated OBJ file (v, vt, vn and f a/b/c lines) as 8 floats a vertex: position,
     * normal, u, v.
     */
    public final Task<TrackSegment> loadMesh(String path) {
        return register(Futures.map(this.resourceProvider.loadScanner(path), (Scanner scanner) -> {
            FloatList positions = new FloatList();
            FloatList uvs = new FloatList();
            FloatList normals = new FloatList();
            FloatList vertices = new FloatList();
            while (scanner.hasNextLine()) {
                // A blank line splits to an empty first part and matches no keyword, so it is
                // skipped, like comment, o, s or usemtl lines.
                String[] parts = scanner.nextLine().trim().split("\\s+");
                if (parts[0].equals("v")) {
                    positions.addAll(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                } else if (parts[0].equals("vt")) {
                    uvs.addAll(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
                } else if (parts[0].equals("vn")) {
                    normals.addAll(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                } else if (parts[0].equals("f")) {
                    // Only corners 1 to 3 are read, so every f line must be a triangle. Every
                    // corner also needs all three indices: 1//3 splits to an empty uv part and
                    // parseInt throws.
                    for (int corner = 1; corner <= 3; corner++) {
                        // OBJ indices count from 1, in the order position/uv/normal.
                        String[] index = parts[corner].split("/");
                        // An index can reach only data read so far, so the v, vt and vn lines must
                        // come before the faces. Position 4 starts at float (4 - 1) * 3 = 9, and
                        // uv 4 at (4 - 1) * 2 = 6.
                        int p = (Integer.parseInt(index[0]) - 1) * 3;
                        int t = (Integer.parseInt(index[1]) - 1) * 2;
                        int n = (Integer.parseInt(index[2]) - 1) * 3;
                        vertices.addAll(new float[]{positions.get(p), positions.get(p + 1), positions.get(p + 2), normals.get(n), normals.get(n + 1), normals.get(n + 2), uvs.get(t), uvs.get(t + 1)});
                    }
                }
            }
            scanner.close();
            // Four bytes a float: 12 triangles give 36 vertices, 288 floats and 1152 bytes.
            FloatArrayBuffer buffer = BufferFactory.allocate(vertices.size() * 4);
            buffer.putRange(vertices.toArray(), 0, vertices.size());
            // vertices.size() / 8 is the vertex count, 36 in that example; the GPU buffer is
            // created here, inside the handler.
            TrackSegment mesh = new TrackSegment(this.kgl, buffer, vertices.size() / 8, vertices.size() * 4);
            this.disposables.add(mesh::release);
            return mesh;
        }));
    }

    public final Task<BitmapFont> loadFont(String path) {
        // No GL object is made, so nothing goes into disposables; parser.build runs after the last
        // line has been fed.
        return register(Futures.map(this.resourceProvider.loadScanner(path), (Scanner scanner) -> {
            FontParser parser = new FontParser();
            while (scanner.hasNextLine()) {
                parser.parseLine(scanner.nextLine());
            }
            scanner.close();
            return parser.build();
        }));
    }

    public final Task<Player> loadSound(String path) {
        // flatMap chains the two steps: preparePlayer gets the opened descriptor, and this task
        // completes with the player it produces, which is not added to disposables.
        return register(Futures.flatMap(this.resourceProvider.openFd(path), this.soundService::preparePlayer));
    }
}
