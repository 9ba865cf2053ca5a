/*
 * bind(kgl, unit) only calls set; the inherited bind that takes a program is the one that looks up
 * the location.
 */
package app.gl.render;

import app.gl.GlApi;

/**
 * A sampler uniform: the value is the texture unit, 0 for GL_TEXTURE0.
 */
public final class TextureUniform extends ShaderBinding {
    public TextureUniform(String name) {
        super(name);
    }

    public final void set(GlApi kgl, int unit) {
        kgl.uniform1i(getLocation(), unit);
    }

    public final void bind(GlApi kgl, int unit) {
        set(kgl, unit);
    }
}
