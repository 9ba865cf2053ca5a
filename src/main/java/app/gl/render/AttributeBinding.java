/*
 * Passes the caller's float array to uniform3fv at the location ShaderBinding found at link time;
 * a set before linking uploads nothing.
 */
package app.gl.render;

import app.gl.GlApi;

/**
 * A vec3 uniform.
 */
public final class AttributeBinding extends ShaderBinding {
    public AttributeBinding(String name) {
        super(name);
    }

    public final void set(GlApi kgl, float[] value) {
        kgl.uniform3fv(getLocation(), value);
    }
}
