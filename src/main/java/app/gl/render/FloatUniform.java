/*
 * Uploads one float with uniform1f to the location ShaderBinding looked up when the program
 * linked.
 */
package app.gl.render;

import app.gl.GlApi;

public final class FloatUniform extends ShaderBinding {
    public FloatUniform(String name) {
        super(name);
    }

    public final void set(GlApi kgl, float value) {
        kgl.uniform1f(getLocation(), value);
    }
}
