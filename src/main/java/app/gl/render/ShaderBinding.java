/*
 * Subclasses only add a typed set that uploads to getLocation. The name is fixed at construction.
 * Calling bind again, for example against another program, overwrites the stored location, and a
 * null lookup resets it to -1.
 */
package app.gl.render;

import app.gl.GlApi;
import app.gl.shader.ShaderProgram;

/**
 * A uniform declared by name. ShaderProgram.linkProgram calls bind, which looks up its location;
 * until then, or when the linked program has no such uniform, the location is -1, which GL
 * ignores on upload.
 */
public abstract class ShaderBinding {
    private final String name;
    private int location = -1;

    protected ShaderBinding(String name) {
        this.name = name;
    }

    public final void bind(GlApi kgl, ShaderProgram program) {
        Integer found = program.getUniformLocation(kgl, this.name);
        this.location = found != null ? found : -1;
    }

    protected final int getLocation() {
        return this.location;
    }
}
