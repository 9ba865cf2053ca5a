/*
 * set hands the caller's sixteen floats straight to uniformMatrix4fv, so a row-major array would
 * reach the shader transposed.
 */
package app.gl.render;

import app.gl.GlApi;

/**
 * A mat4 uniform, uploaded column-major without transposing.
 */
public final class Mat4Uniform extends ShaderBinding {
    public Mat4Uniform(String name) {
        super(name);
    }

    public final void set(GlApi kgl, float[] matrix) {
        kgl.uniformMatrix4fv(getLocation(), false, matrix);
    }
}
