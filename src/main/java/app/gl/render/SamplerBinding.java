/*
 * Sends only value[0] and value[1], as separate uniform2f arguments; further elements are ignored
 * and a shorter array throws.
 */
package app.gl.render;

import app.gl.GlApi;

/**
 * A vec2 uniform, such as the blur step.
 */
public final class SamplerBinding extends ShaderBinding {
    public SamplerBinding(String name) {
        super(name);
    }

    public final void set(GlApi kgl, float[] value) {
        kgl.uniform2f(getLocation(), value[0], value[1]);
    }
}
